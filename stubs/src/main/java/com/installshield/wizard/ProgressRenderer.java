// Stand-in for the installer framework's progress display of a running bean, independent of the UI.
package com.installshield.wizard;

public interface ProgressRenderer {
    void setProgressRendererImpl(ProgressRendererImpl impl);

    ProgressRendererImpl getProgressRendererImpl();

    /** The implementation class for a user interface ("swing"), or null. */
    Class getProgressRendererImpl(String uiName);

    RunnableWizardBeanState getProgressState();

    void setProgressState(RunnableWizardBeanState state);
}
