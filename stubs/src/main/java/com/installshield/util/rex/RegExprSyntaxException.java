// Stand-in for the installer framework's regular expression syntax failure (util.rex).
package com.installshield.util.rex;

public class RegExprSyntaxException extends Exception {
    public RegExprSyntaxException(String message) {
        super(message);
    }
}
