// Stand-in for the installer framework's answer to a UserInputRequest.
package com.installshield.util;

public class UserInputResponse {
    private Object response;
    private String textValue;

    /** The answer to a text question: the text entered and the button chosen. */
    public UserInputResponse(String textValue, Object response) {
        this.textValue = textValue;
        this.response = response;
    }

    public UserInputResponse(Object response) { this.response = response; }

    public Object getResponse() { return response; }

    public String getTextValue() { return textValue; }
}
