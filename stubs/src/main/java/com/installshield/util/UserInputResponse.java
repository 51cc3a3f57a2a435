// Stand-in for the installer framework's answer to a UserInputRequest.
package com.installshield.util;

public class UserInputResponse {
    private Object response;

    public UserInputResponse(Object response) { this.response = response; }

    public Object getResponse() { return response; }
}
