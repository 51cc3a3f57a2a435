// Stand-in for the maker's licence-file library (not served): its key routines are not here, so it makes no key.
package com.adventnet.tools.prevalent;

public class Encode {
    public static String getKey(String a1, String a2, String a3, String a4, String a5, String a6, String a7,
        String a8, String a9, String a10, String a11, String a12, String a13, String a14, String a15, String a16) {
        throw new IllegalStateException("licence refused: no key routine");
    }

    public static String getFinalKey(String buffer) {
        throw new IllegalStateException("licence refused: no key routine");
    }
}
