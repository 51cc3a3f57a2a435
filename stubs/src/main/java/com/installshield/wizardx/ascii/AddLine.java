// Stand-in for the installer framework's ASCII file update that adds lines to the file.
package com.installshield.wizardx.ascii;

import java.util.Vector;

public class AddLine extends AbstractUpdate {
    private int location;
    private String[] textLines = new String[0];

    /** 0: at the start of the file, 1: at its end, 2: at the current position (before or after its line). */
    public void setLocation(int location) { this.location = location; }
    /** 0: the lines are added as they are (the only option here). */
    public void setAddOption(int addOption) { }
    public void setTextLines(String[] textLines) { this.textLines = textLines; }

    public String getShortDescription() { return "Add Line"; }
    public String getTypeDescription() { return "Add Line"; }

    public void verify(AsciiFileUpdateSupport support) {
        if (textLines.length == 0) {
            support.logEvent(this, "wrn", "Add Line requires Text Line(s).");
        }
    }

    /** False at the current position when no search set one. */
    public boolean execute(ModifyFile file) {
        Vector lines = file.getLines();
        int at;
        if (location == 0) {
            at = 0;
        } else if (location == 1) {
            at = lines.size();
        } else if (file.getLine() < 0) {
            return false;
        } else {
            at = file.getReturnPosition() == 1 ? file.getLine() + 1 : file.getLine();
        }
        for (int i = 0; i < textLines.length; i++) {
            lines.insertElementAt(textLines[i], at + i);
        }
        file.setPosition(at + textLines.length - 1, 1);
        return true;
    }
}
