// Stand-in for the installer framework's base of wizard actions that report progress while they run (the UI
// shows its busy display, or a panel of the event database, around them).
package com.installshield.wizard;

public class AsynchronousWizardAction extends WizardAction implements RunnableWizardBean {
    private RunnableWizardBeanState state = new RunnableWizardBeanState();
    private boolean useCustomPanel;
    private String panelId;

    public void execute(WizardBeanEvent event) {
    }

    public RunnableWizardBeanState getState() { return state; }

    public boolean isCancelable() { return false; }

    /** A panel of the event database shows the progress instead of the UI's own busy display. */
    public boolean isUseCustomPanel() { return useCustomPanel; }
    public void setUseCustomPanel(boolean useCustomPanel) { this.useCustomPanel = useCustomPanel; }

    public String getPanelId() { return panelId; }
    public void setPanelId(String panelId) { this.panelId = panelId; }
}
