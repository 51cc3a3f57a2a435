// Stand-in for the installer framework's panel of user input fields: each field holds a String[] value
// (a text field: one entry), preset from the wizard definition ("<id>.<field>=value"), shown as a text input
// (Swing and console) and read back by getValue and by $W(<id>.<field>).
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.console.ConsoleWizardBean;
import com.installshield.wizardx.ui.TextInputComponent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.Hashtable;

public class GenericUserInputPanel extends ExtendedWizardPanel implements ConsoleWizardBean {
    private String[] fields = new String[0];
    private Hashtable values = new Hashtable();
    private TextInputComponent[] inputs;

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

    protected void initialize() {
        Container pane = getPane();
        pane.setLayout(new GridLayout(0, 1, 0, 5));
        inputs = new TextInputComponent[fields.length];
        for (int i = 0; i < fields.length; i++) {
            String[] value = (String[]) getValue(fields[i]);
            inputs[i] = new TextInputComponent(1, 30, false);
            inputs[i].setCaption(fields[i]);
            inputs[i].setText(value == null || value.length == 0 ? "" : value[0]);
            pane.add(inputs[i]);
        }
        getContentPane().add(pane, BorderLayout.NORTH);
    }

    protected void createUI(WizardBeanEvent event) {
        for (int i = 0; i < inputs.length; i++) {
            inputs[i].createComponentUI();
        }
    }

    /** The shown fields' texts become their values. */
    public boolean queryExit(WizardBeanEvent event) {
        for (int i = 0; inputs != null && i < inputs.length; i++) {
            setValue(fields[i], new String[] {inputs[i].getText()});
        }
        return true;
    }
}
