// Stand-in for the installer framework's wizard panel: a step the UI shows.
package com.installshield.wizard;

public class WizardPanel extends WizardBean {
    private String title = "";
    private WizardPanelImpl wizardPanelImpl;
    private int navigationOptions;
    private String description = "";

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    /** Which navigation buttons the panel offers (a bit set). */
    public int getNavigationOptions() { return navigationOptions; }
    public void setNavigationOptions(int navigationOptions) { this.navigationOptions = navigationOptions; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    /** Tells the panel's display that a property changed (the stand-in displays read properties when shown). */
    protected void propertyChanged(String name) { }

    /** The placeholder value a silent-mode options template shows for an entry. */
    protected String getOptionsFileTemplateValueStr() { return "<value>"; }

    public boolean queryEnter(WizardBeanEvent event) { return true; }
    public boolean entered(WizardBeanEvent event) { return true; }
    public boolean queryExit(WizardBeanEvent event) { return true; }
    public void exited(WizardBeanEvent event) { }

    /** What the panel does in silent mode, where it is not shown: the silent interface runs it once entered. */
    public void execute(WizardBeanEvent event) { }

    /**
     * The panel's implementation class for a user interface ("swing", "console"): the class named
     * like the panel (or its nearest superclass that has one) followed by "SwingImpl", "ConsoleImpl", ...
     * Null when there is none.
     */
    public Class getWizardPanelImpl(String uiName) {
        String suffix = Character.toUpperCase(uiName.charAt(0)) + uiName.substring(1) + "Impl";
        for (Class c = getClass(); c != null && c != WizardBean.class; c = c.getSuperclass()) {
            try {
                return Class.forName(c.getName() + suffix, true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                // try the superclass
            }
        }
        return null;
    }

    public WizardPanelImpl getWizardPanelImpl() { return wizardPanelImpl; }
    public void setWizardPanelImpl(WizardPanelImpl impl) { this.wizardPanelImpl = impl; }
}
