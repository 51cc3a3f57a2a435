// Stand-in for the installer framework's progress state of a running wizard action (status text, detail, percent).
package com.installshield.wizard;

public class RunnableWizardBeanState {
    private String statusDescription = "";
    private String statusDetail = "";
    private int percentComplete;

    public String getStatusDescription() { return statusDescription; }
    public void setStatusDescription(String s) { statusDescription = s; }

    public String getStatusDetail() { return statusDetail; }
    public void setStatusDetail(String s) { statusDetail = s; }

    public int getPercentComplete() { return percentComplete; }

    /** Progress as done out of total. */
    public void setPercentComplete(long done, long total) {
        percentComplete = total <= 0 ? 100 : (int) Math.max(0, Math.min(100, done * 100 / total));
    }
}
