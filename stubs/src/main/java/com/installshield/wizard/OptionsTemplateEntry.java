// Stand-in for the installer framework's entry of a silent-mode options file: title, documentation, and the line.
package com.installshield.wizard;

public class OptionsTemplateEntry {
    private String title;
    private String documentation;
    private String value;

    public OptionsTemplateEntry(String title, String documentation, String value) {
        this.title = title;
        this.documentation = documentation;
        this.value = value;
    }

    public String getTitle() { return title; }
    public String getDocumentation() { return documentation; }
    public String getValue() { return value; }
}
