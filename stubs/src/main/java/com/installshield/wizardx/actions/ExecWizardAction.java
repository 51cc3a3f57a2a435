// Stand-in for the installer framework's "run a program" wizard action: runs commandLine (resolved, split at
// spaces outside double quotes) and waits for it.
package com.installshield.wizardx.actions;

import com.installshield.util.ProcessExec;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.util.Vector;

/**
 * Splits the resolved line into arguments and drops the quotes, so a "b c" "" gives a, b c and an
 * empty string. An exception from running is only logged, not thrown.
 */
public class ExecWizardAction extends WizardAction {
    private String commandLine = "";

    public String getCommandLine() { return commandLine; }
    public void setCommandLine(String commandLine) { this.commandLine = commandLine; }

    protected ProcessExec createProcessExec() {
        Vector args = new Vector();
        StringBuffer arg = null;
        boolean quoted = false;
        String line = resolveString(commandLine);
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                if (arg == null) {
                    arg = new StringBuffer();
                }
            } else if (c == ' ' && !quoted) {
                if (arg != null) {
                    args.addElement(arg.toString());
                }
                arg = null;
            } else {
                if (arg == null) {
                    arg = new StringBuffer();
                }
                arg.append(c);
            }
        }
        if (arg != null) {
            args.addElement(arg.toString());
        }
        String[] command = new String[args.size()];
        args.copyInto(command);
        return new ProcessExec(command);
    }

    public void execute(WizardBeanEvent event) {
        ProcessExec exec = createProcessExec();
        try {
            exec.executeProcess();
        } catch (Exception e) {
            logEvent(this, "err", "cannot run " + getCommandLine() + ": " + e);
        }
    }
}
