// Stand-in for the installer framework's default progress renderer (status text and percentage of a bean's state).
package com.installshield.wizard;

public class DefaultProgressRenderer implements ProgressRenderer {
    private ProgressRendererImpl impl;
    private RunnableWizardBeanState state;

    public void setProgressRendererImpl(ProgressRendererImpl impl) { this.impl = impl; }
    public ProgressRendererImpl getProgressRendererImpl() { return impl; }

    public Class getProgressRendererImpl(String uiName) {
        try {
            return Class.forName("com.installshield.wizard." + uiName + ".DefaultProgressRenderer"
                + Character.toUpperCase(uiName.charAt(0)) + uiName.substring(1) + "Impl");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public RunnableWizardBeanState getProgressState() { return state; }
    public void setProgressState(RunnableWizardBeanState state) { this.state = state; }
}
