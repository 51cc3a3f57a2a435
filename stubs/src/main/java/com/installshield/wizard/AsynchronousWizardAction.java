// Stand-in for the installer framework's wizard action that runs while the UI shows its progress.
package com.installshield.wizard;

public abstract class AsynchronousWizardAction extends WizardAction implements RunnableWizardBean {
    private RunnableWizardBeanState state = new RunnableWizardBeanState();
    private boolean useCustomPanel;
    private String panelId;

    public RunnableWizardBeanState getState() { return state; }

    public boolean isCancelable() { return false; }

    /** A panel of the event database shows the progress instead of the UI's own busy display. */
    public boolean isUseCustomPanel() { return useCustomPanel; }
    public void setUseCustomPanel(boolean useCustomPanel) { this.useCustomPanel = useCustomPanel; }

    public String getPanelId() { return panelId; }
    public void setPanelId(String panelId) { this.panelId = panelId; }
}
