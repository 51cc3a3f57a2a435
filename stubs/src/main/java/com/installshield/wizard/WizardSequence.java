// Stand-in for the installer framework's wizard sequence: a group of wizard beans (listed in "<id>.beans")
// that runs in place of the sequence while it is active and its conditions hold.
package com.installshield.wizard;

public class WizardSequence extends WizardBean {
    private boolean active = true;

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
}
