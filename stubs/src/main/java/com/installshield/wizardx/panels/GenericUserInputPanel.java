// Stand-in for the installer framework's panel of user input fields: each field holds a String[] value
// (a text field: one entry), set from the wizard definition ("<id>.<field>=value") and read back by
// getValue and by $W(<id>.<field>).
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

import java.util.Hashtable;

public class GenericUserInputPanel extends WizardPanel {
    private String[] fields = new String[0];
    private Hashtable values = new Hashtable();

    /** The names of the panel's fields, in the order they show. */
    public String[] getFields() { return fields; }
    public void setFields(String[] fields) { this.fields = fields; }

    /** The field's value (String[]), null when the field has none. */
    public Object getValue(String fieldName) {
        return values.get(fieldName);
    }

    public void setValue(String fieldName, Object value) {
        values.put(fieldName, value);
    }
}
