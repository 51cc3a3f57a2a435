/*
 * Decides, from flags in PropertyHolder, whether windowsPostInstallSequence runs. The flags are
 * strings read with Boolean.valueOf, so any value other than a case-insensitive "true", including
 * null, counts as false.
 */
package com.ibm.db2e.syncserver;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardSequence;

public class PostInstallPrepAction extends WizardAction 
{


    public void execute( WizardBeanEvent event )  
    {
	// first get a reference to the property holder bean
	PropertyHolder  ph =  (PropertyHolder)getWizardTree().getBean("PropertyHolder");
	Boolean createSample = Boolean.valueOf(ph.getCreateSample());
	Boolean createControldb = Boolean.valueOf(ph.getCreateControldb());
	// The sequence is deactivated only when no sample is wanted and a control database is wanted.
	// For example, createSample "false" with createControldb "true" deactivates it, while "true"
	// with "true" leaves it as it is. This action never switches the sequence back on.
	if (!createSample.booleanValue() && createControldb.booleanValue()) {
		WizardSequence  sequence =(WizardSequence)getWizardTree().getBean("windowsPostInstallSequence" ); 
		sequence.setActive(false);
	}
}

    public void build( WizardBuilderSupport builder )  {
		super.build(builder);
    }
}
