// Stand-in for the installer framework's tree of wizard beans, looked up by bean id.
package com.installshield.wizard;

import java.util.Vector;

public class WizardTree {
    private Vector beans = new Vector();

    public void add(WizardBean bean) { beans.addElement(bean); }

    public int size() { return beans.size(); }

    public WizardBean get(int index) { return (WizardBean) beans.elementAt(index); }

    public WizardBean getBean(String id) {
        for (int i = 0; i < beans.size(); i++) {
            WizardBean bean = get(i);
            if (id.equals(bean.getBeanId())) {
                return bean;
            }
        }
        return null;
    }
}
