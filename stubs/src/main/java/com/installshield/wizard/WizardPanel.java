// Stand-in for the installer framework's wizard panel: a step the UI shows.
package com.installshield.wizard;

public class WizardPanel extends WizardBean {
    private String title = "";
    private int navigationOptions;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    /** Which navigation buttons the panel offers (a bit set). */
    public int getNavigationOptions() { return navigationOptions; }
    public void setNavigationOptions(int navigationOptions) { this.navigationOptions = navigationOptions; }

    public boolean queryEnter(WizardBeanEvent event) { return true; }
    public void entered(WizardBeanEvent event) { }
    public boolean queryExit(WizardBeanEvent event) { return true; }
    public void exited(WizardBeanEvent event) { }
}
