// Stand-in for the installer framework's caption with a mnemonic marked by '&' ("&Next >").
package com.installshield.util;

public class MnemonicString {
    private String text;
    private char mnemonic;
    private boolean specified;

    public MnemonicString(String caption) {
        int i = caption == null ? -1 : caption.indexOf('&');
        if (i >= 0 && i + 1 < caption.length()) {
            text = caption.substring(0, i) + caption.substring(i + 1);
            mnemonic = caption.charAt(i + 1);
            specified = true;
        } else {
            text = caption;
        }
    }

    public static String stripMn(String caption) {
        return new MnemonicString(caption).toString();
    }

    public boolean isMnemonicSpecified() { return specified; }
    public char getMnemonicChar() { return mnemonic; }
    public String toString() { return text; }
}
