// Stand-in for the installer framework's question put to the user.
package com.installshield.util;

public class UserInputRequest {
    private String title;
    private String prompt;
    private int type;
    private Object[] responseOptions;
    private Object defaultResponse;
    private String textValue;

    /** A message (type 1 information, 2 question, 3 warning, 4 error) or a text question (5 to 9). */
    public UserInputRequest(String title, String prompt, int type) {
        this(title, prompt, type, null, null);
    }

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

    /** The text shown first in the input field of a text question. */
    public String getTextValue() { return textValue; }
    public void setTextValue(String textValue) { this.textValue = textValue; }
}
