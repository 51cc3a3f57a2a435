// Stand-in for the installer framework's failure of a product action.
package com.installshield.product;

public class ProductException extends Exception {
    private int code;

    public ProductException(String message) {
        super(message);
    }

    public ProductException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ProductException(Exception cause) {
        super(cause.toString(), cause);
    }
}
