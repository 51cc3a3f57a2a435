// Stand-in for the installer framework's walk over the wizard beans: the bean after a given one whose
// conditions hold, or end().
package com.installshield.wizard;

public class WizardTreeIterator {
    private static final WizardBean END = new WizardBean();
    private WizardTree tree;

    public WizardTreeIterator(WizardTree tree) { this.tree = tree; }

    public WizardBean getNext(WizardBean bean) {
        int i = 0;
        while (i < tree.size() && tree.get(i) != bean) {
            i++;
        }
        for (i++; i < tree.size(); i++) {
            if (tree.get(i).isConditionTrue()) {
                return tree.get(i);
            }
        }
        return END;
    }

    public WizardBean end() { return END; }
}
