// Stand-in for the installer framework's condition on a wizard bean.
package com.installshield.wizard;

public abstract class WizardBeanCondition {
    /** 1 = the bean runs when the condition is true, 2 = when it is false. */
    private int evaluate = 1;
    private WizardBean wizardBean;

    public int getEvaluate() { return evaluate; }
    public void setEvaluate(int evaluate) { this.evaluate = evaluate; }

    public WizardBean getWizardBean() { return wizardBean; }
    public void setWizardBean(WizardBean wizardBean) { this.wizardBean = wizardBean; }

    protected abstract boolean evaluateTrueCondition();
    public abstract String defaultName();
    public abstract String describe();

    public boolean evaluate() {
        boolean result = evaluateTrueCondition();
        return evaluate == 2 ? !result : result;
    }

    public void logEvent(Object source, String type, Object message) {
        wizardBean.logEvent(source, type, message);
    }

    public void build(WizardBuilderSupport support) {
    }
}
