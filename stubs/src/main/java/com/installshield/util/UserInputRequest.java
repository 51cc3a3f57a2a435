// Stand-in for the installer framework's question put to the user.
package com.installshield.util;

public class UserInputRequest {
    private String title;
    private String prompt;
    private int type;
    private Object[] responseOptions;
    private Object defaultResponse;

    public UserInputRequest(String title, String prompt, int type, Object[] responseOptions, Object defaultResponse) {
        this.title = title;
        this.prompt = prompt;
        this.type = type;
        this.responseOptions = responseOptions;
        this.defaultResponse = defaultResponse;
    }

    public String getTitle() { return title; }
    public String getPrompt() { return prompt; }
    public int getType() { return type; }
    public Object[] getResponseOptions() { return responseOptions; }
    public Object getDefaultResponse() { return defaultResponse; }
}
