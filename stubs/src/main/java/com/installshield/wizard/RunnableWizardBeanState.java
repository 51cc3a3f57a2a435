// Stand-in for the installer framework's status of a running wizard action, which the UI shows.
package com.installshield.wizard;

public class RunnableWizardBeanState {
    private String statusDescription = "";

    public String getStatusDescription() { return statusDescription; }
    public void setStatusDescription(String description) { statusDescription = description; }
}
