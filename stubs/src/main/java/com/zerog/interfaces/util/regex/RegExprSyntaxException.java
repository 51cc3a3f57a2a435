// Stand-in for the installer framework's failure of a regular expression's syntax.
package com.zerog.interfaces.util.regex;

public class RegExprSyntaxException extends Exception {
    public RegExprSyntaxException(String message) {
        super(message);
    }
}
