// Stand-in for the installer framework's regular expressions, on java.util.regex.
package com.installshield.util.regex;

import com.zerog.interfaces.util.regex.RegExprSyntaxException;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexUtil {
    private static RegexUtil instance = new RegexUtil();

    public static RegexUtil getInstance() {
        return instance;
    }

    /** True when the whole input matches the pattern. */
    public boolean matches(String input, String pattern) throws RegExprSyntaxException {
        try {
            return Pattern.matches(pattern, input);
        } catch (PatternSyntaxException e) {
            throw new RegExprSyntaxException(e.getMessage());
        }
    }
}
