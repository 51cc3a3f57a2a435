// Stand-in for the installer framework's wizard panel: a step the UI shows.
package com.installshield.wizard;

public class WizardPanel extends WizardBean {
    private String title = "";

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public boolean queryEnter(WizardBeanEvent event) { return true; }
    public void entered(WizardBeanEvent event) { }
    public boolean queryExit(WizardBeanEvent event) { return true; }
    public void exited(WizardBeanEvent event) { }
}
