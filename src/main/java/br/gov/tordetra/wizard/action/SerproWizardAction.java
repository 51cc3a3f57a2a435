package br.gov.tordetra.wizard.action;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * <p>
 * Description: Gravando preferências.
 * </p>
 * <p>
 * Grava ou remove dados no armazenamento de preferências apropriado para o
 * sistema operacional.
 */
public class SerproWizardAction extends WizardAction {

    private String node = "";

    private String[] keys = null;

    private String[] values = null;

    private int runtime = 1;

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    /**
     * @return Returns the keys.
     */
    public String[] getKeys() {
        return keys;
    }

    /**
     * @param keys
     *            The keys to set.
     */
    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    /**
     * @return Returns the values.
     */
    public String[] getValues() {
        return values;
    }

    /**
     * @param values
     *            The values to set.
     */
    public void setValues(String[] values) {
        this.values = values;
    }

    /**
     * @return Returns the runtime.
     */
    public int getRuntime() {
        return runtime;
    }

    /**
     * @param runtime
     *            The runtime to set.
     */
    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    /**
     * @see com.installshield.wizard.WizardAction#execute(com.installshield.wizard.WizardBeanEvent)
     */
    public void execute(WizardBeanEvent event) {
        try {
            Preferences pref = null;
            // The same fallback as the panel uses, so both read and write one node.
            if (userCanWriteSystemRoot()) {
                pref = Preferences.systemRoot().node(node);
            } else {
                pref = Preferences.userRoot().node(node);
            }
            // 1 writes the key/value pairs. Any other value clears every key under the node.
            if (runtime == 1) {
                // keys and values are parallel arrays. values needs at least keys.length entries,
                // otherwise the exception is only printed.
                for (int i = 0; i < keys.length; i++) {
                    pref.put(keys[i], resolveString(values[i]));
                }
            } else {
                pref.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean userCanWriteSystemRoot() {
        try {
            Preferences pref = Preferences.systemRoot();
            pref.put("teste", "bla");
            pref.remove("teste");
            // Flushing makes a missing write permission surface here rather than later. On success
            // the probe key is already removed.
            pref.flush();
            return true;
        } catch (SecurityException sex) {
            return false;
        } catch (BackingStoreException bex) {
            return false;
        }
    }
}
