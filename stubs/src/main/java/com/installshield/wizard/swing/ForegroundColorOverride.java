// Stand-in for the installer framework's per-key foreground colors of the Swing look and feel.
package com.installshield.wizard.swing;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

public class ForegroundColorOverride {
    private String color;
    private Hashtable overrides = new Hashtable();

    public ForegroundColorOverride(String color) { this.color = color; }

    /** Sets the color of one UIManager key. */
    public void setColor(String key, String value) { overrides.put(key, value); }

    /** Replaces the base color and every key's color with this one. */
    public void update(String value) {
        color = value;
        for (Enumeration e = overrides.keys(); e.hasMoreElements();) {
            overrides.put(e.nextElement(), value);
        }
    }

    public boolean isOverriden(String key) { return overrides.containsKey(key); }

    public Map getOverridenColors() { return overrides; }
}
