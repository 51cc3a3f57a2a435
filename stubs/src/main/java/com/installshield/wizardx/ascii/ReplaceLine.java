// Stand-in for the installer framework's ASCII file update that replaces the current line with new lines.
package com.installshield.wizardx.ascii;

import java.util.Vector;

public class ReplaceLine extends AbstractUpdate {
    private String[] newLines = new String[0];
    private int replaceOption;

    public void setNewLines(String[] newLines) { this.newLines = newLines; }
    /** 0: the whole current line is replaced (the only option here). */
    public void setReplaceOption(int replaceOption) { this.replaceOption = replaceOption; }

    public String getShortDescription() { return "Replace Line"; }
    public String getTypeDescription() { return "Replace Line"; }

    public void verify(AsciiFileUpdateSupport support) {
        if (newLines.length == 0) {
            support.logEvent(this, "wrn", "Replace Line requires New Line(s).");
        }
    }

    /** False when no search set a current line. */
    public boolean execute(ModifyFile file) {
        Vector lines = file.getLines();
        int at = file.getLine();
        if (at < 0 || at >= lines.size()) {
            return false;
        }
        lines.removeElementAt(at);
        for (int i = 0; i < newLines.length; i++) {
            lines.insertElementAt(newLines[i], at + i);
        }
        file.setPosition(at + newLines.length - 1, 1);
        return true;
    }
}
