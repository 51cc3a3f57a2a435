/*
 * Shows a wizard panel with a warning message above a checkbox, both read from the
 * installerMessages bundle, and records the checkbox choice in the shared PropertyHolder bean as
 * the string "true" or "false". createUI first calls initialize to build the components, then lays
 * them out and hands off to the superclass. The checkbox listener is the only path by which the
 * choice reaches the holder.
 */
package com.ibm.db2e.syncserver;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.console.ConsoleWizardBean;
import com.installshield.wizardx.i18n.WizardXResources;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Checkbox;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

public class ShutdownWarningPanel extends ExtendedWizardPanel
	implements ConsoleWizardBean, ItemListener
{
    /**
     * Starts checked, and each toggle drives itemStateChanged.
     */
    Checkbox cbReadme;
	TextDisplayComponent warningLabel;
    
    
    protected void createUI(WizardBeanEvent evt) {
		initialize();
	    Container containerPanel = getContentPane();
	    
	    	// One constraints object is reused and only the anchor changes before the checkbox, so
	    	// both components keep ipady 4 and REMAINDER width; REMAINDER ends each row, which
	    	// stacks the label and checkbox vertically.
	    	GridBagConstraints gbc = new GridBagConstraints();
	    	GridBagLayout gbl = new GridBagLayout();
			
			warningLabel.createComponentUI();
			
			containerPanel.setLayout( gbl );

			gbc.anchor = GridBagConstraints.NORTH;
			gbc.ipady = 4;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbl.setConstraints( warningLabel,gbc);

			containerPanel.add(warningLabel);

			gbc.anchor = GridBagConstraints.CENTER;

			gbl.setConstraints(cbReadme, gbc);
			containerPanel.add(cbReadme);
			
			super.createUI(evt);
	
	}
	
    protected void initialize() {
        super.initialize();
		String warnMessage = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, WARNING_MESSAGE)");
		String readmeLabel = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, README_LABEL)");

        warningLabel = new TextDisplayComponent(warnMessage, true);
        
        cbReadme = new Checkbox(readmeLabel,true); 
        cbReadme.addItemListener(this);
    }
	
	

    
    /**
     * Called by WizardX builder.
     */
	public void build( WizardBuilderSupport support ){
        try {
            // import packages and class
            
            support.putClass(ShutdownWarningPanel.class.getName());
                    support.putResourceBundles(WizardXResources.class.getName(), support.getSelectedLocales());
            support.putPackage("com.installshield.wizardx.ui");
        support.putPackage("com.installshield.wizard.awt");
        support.putClass("com.installshield.wizard.console.ConsoleWizardBean");
        support.putPackage("ice.htmlbrowser", true);
        } catch (IOException ioe) {
            support.logEvent(this, "err", ioe);
        }
    }
	
	/**
	 * Setting the initial checked state in initialize fires no event, so the holder is written
	 * only when the user toggles the box: unchecking writes "false" and rechecking writes "true".
	 */
	public void itemStateChanged(ItemEvent e) {
		int state = e.getStateChange();
			PropertyHolder ph =  (PropertyHolder) 
				getWizardTree().getBean("PropertyHolder");
		if (state == ItemEvent.SELECTED)
			ph.setShowReadme("true");
		else
			ph.setShowReadme("false");
	}


}
