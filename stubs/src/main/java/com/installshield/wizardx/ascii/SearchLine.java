// Stand-in for the installer framework's ASCII file update that finds a line holding all tokens (in order)
// and makes it the current position of the file.
package com.installshield.wizardx.ascii;

import java.util.Vector;

public class SearchLine extends AbstractUpdate {
    private String[] tokens = new String[0];
    private boolean respectCase;
    private int returnPosition;
    private int occurrenceFrequency;
    private boolean ignoreCommentLines;

    public void setTokens(String[] tokens) { this.tokens = tokens; }
    public void setRespectCase(boolean respectCase) { this.respectCase = respectCase; }
    /** 0: the start of the found line, 1: its end. */
    public void setReturnPosition(int returnPosition) { this.returnPosition = returnPosition; }
    /** 0: the first line found, 1: the last. */
    public void setOccurrenceFrequency(int occurrenceFrequency) { this.occurrenceFrequency = occurrenceFrequency; }
    /** Lines starting with # do not count. */
    public void setIgnoreCommentLines(boolean ignoreCommentLines) { this.ignoreCommentLines = ignoreCommentLines; }

    public String getShortDescription() { return "Search Line"; }
    public String getTypeDescription() { return "Search Line"; }

    public void verify(AsciiFileUpdateSupport support) {
        if (tokens.length == 0) {
            support.logEvent(this, "wrn", "Search Line requires tokens.");
        }
    }

    public boolean execute(ModifyFile file) {
        Vector lines = file.getLines();
        int found = -1;
        for (int i = 0; i < lines.size() && (found < 0 || occurrenceFrequency == 1); i++) {
            if (matches((String) lines.elementAt(i))) {
                found = i;
            }
        }
        if (found < 0) {
            return false;
        }
        file.setPosition(found, returnPosition);
        return true;
    }

    private boolean matches(String line) {
        if (ignoreCommentLines && line.trim().startsWith("#")) {
            return false;
        }
        String text = respectCase ? line : line.toLowerCase();
        int from = 0;
        for (int i = 0; i < tokens.length; i++) {
            int at = text.indexOf(respectCase ? tokens[i] : tokens[i].toLowerCase(), from);
            if (at < 0) {
                return false;
            }
            from = at + tokens[i].length();
        }
        return true;
    }
}
