package com.installshield.wizardx.actions;

import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

/**
 * This action pauses the wizard for the specified amount of time.
 */

public class WaitAction extends WizardAction {
    private int seconds = 0;
    private String description = "";

    public void execute(WizardBeanEvent evt) {
	RunnableWizardBeanState state = getState();
	state.setStatusDescription(this.resolveString(this.description));
	
	long startTime = System.currentTimeMillis();
	// seconds * 1000 is int arithmetic, so values above 2147483 wrap; zero or negative seconds
	// skip the loop.
	long endTime = startTime + (this.seconds * 1000);
	long timeLeft = endTime - System.currentTimeMillis();
	while (timeLeft > 0) {
	    // Adding a second before truncating rounds up: 2500 ms left shows 3 seconds, and 1 ms left
	    // still shows 1.
	    state.setStatusDetail((int) ((double) (timeLeft + 1000) / 1000) + " seconds remaining");
	    // Progress is elapsed milliseconds out of the total.
	    state.setPercentComplete(seconds * 1000 - timeLeft, seconds * 1000);
	    try {
		Thread.sleep(Math.min(timeLeft, 200));
	    } catch (InterruptedException e) {
		break;
	    }
	    timeLeft = endTime - System.currentTimeMillis();
	}
    }

    /**
     * Gets the initial text to display.
     * 
     * @return description to display
     */
    public String getDescription() { return description; }
    
    /** gets the number of seconds to wait */
    public int getSeconds() { return seconds; }

    /** 
     * Sets the initial text to display.
     * 
     * @param str description to display
     */
    public void setDescription(String str) { description = str; }
    
    /** sets the number of seconds to wait */
    public void setSeconds(int seconds) { this.seconds = seconds; }
}
