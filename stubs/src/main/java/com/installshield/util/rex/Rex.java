// Stand-in for the installer framework's regular expression matcher (util.rex), on java.util.regex.
package com.installshield.util.rex;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Rex {
    /** True when the pattern matches somewhere in input (anchor it with ^ and $ for more). */
    public static boolean matches(String input, String pattern) throws RegExprSyntaxException {
        try {
            return input != null && Pattern.compile(pattern).matcher(input).find();
        } catch (PatternSyntaxException e) {
            throw new RegExprSyntaxException(e.getMessage());
        }
    }
}
