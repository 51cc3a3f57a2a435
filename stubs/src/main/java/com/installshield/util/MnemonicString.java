// Stand-in for the installer framework's mnemonic text: "&" marks the mnemonic letter.
package com.installshield.util;

public class MnemonicString {
    public static String stripMn(String s) {
        return s == null ? null : s.replaceFirst("&(?=.)", "");
    }
}
