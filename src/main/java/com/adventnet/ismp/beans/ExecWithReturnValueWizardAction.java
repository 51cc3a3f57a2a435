/*
 * Runs an external process the way the parent action does, then keeps its exit code for
 * getReturnValue; createProcessExec resets the code and holds the new process so execute can read
 * its exit code afterwards.
 */
package com.adventnet.ismp.beans;

import com.installshield.util.ProcessExec;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.actions.ExecWizardAction;

public class ExecWithReturnValueWizardAction extends ExecWizardAction
{
	private int returnValue 	= 0;
	private ProcessExec exec	= null;

	/**
	* This method returns the return value 
	* @return returnValue
	*/
	public int getReturnValue(){
		return returnValue;
	}

	protected ProcessExec createProcessExec() {
		returnValue = 0;
		exec 		= super.createProcessExec();
		return exec;
	}

	public void execute(WizardBeanEvent evt) {
		super.execute(evt);
		returnValue = exec.getExitCode();
		exec		= null;
	}
}
