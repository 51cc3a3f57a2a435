// Stand-in for the installer framework's progress state of a running wizard bean.
package com.installshield.wizard;

public class RunnableWizardBeanState {
    private String statusDescription = "";
    private int percentComplete;

    public String getStatusDescription() { return statusDescription; }
    public void setStatusDescription(String statusDescription) { this.statusDescription = statusDescription; }

    public int getPercentComplete() { return percentComplete; }
    public void setPercentComplete(int percentComplete) { this.percentComplete = percentComplete; }
}
