/*
 * Displays one configurable message in a column-laid-out panel. The message is supplied through
 * setMessage and is resolved and wrapped in a display component each time createUI runs, so it
 * must be set before the panel is shown.
 */
package com.ibm.db2e.syncserver;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.Spacing;
import com.installshield.wizard.console.ConsoleWizardBean;
import com.installshield.wizardx.i18n.WizardXResources;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Container;
import java.awt.Panel;
import java.io.IOException;

public class SingleMessagePanel extends ExtendedWizardPanel
	implements ConsoleWizardBean 
{
	
	TextDisplayComponent label1;  
	/**
	 * Raw text or resource expression, resolved only in initialize, so changing it does not update
	 * a label that is already built.
	 */
	String message;
    
	 protected void createUI(WizardBeanEvent evt) {
		initialize();
	    Container containerPanel = getContentPane();
	    
	    label1.createComponentUI();
		
		Container panel = new Panel();
		containerPanel.add(panel);
		panel.setLayout(new ColumnLayout());


	    // Vertical spacing of 10 above the label, while horizontal fill stretches the label across
	    // the column width.
	    panel.add(Spacing.createVerticalSpacing(10));
		panel.add(label1, ColumnConstraints.createHorizontalFill());
		
		super.createUI(evt);
	
	}
	
    protected void initialize() {
        super.initialize();
		
		String labelString = resolveString(message);
		label1 = new TextDisplayComponent(labelString, true);
    }

	
    /**
     * Registers this class, the WizardX resource bundles for the selected locales and the UI
     * packages with the builder; an IOException is logged rather than thrown, so the build
     * continues.
     */
    public void build( WizardBuilderSupport support ){
        try {
            // import packages and class
            
            support.putClass(SingleMessagePanel.class.getName());
                    support.putResourceBundles(WizardXResources.class.getName(), support.getSelectedLocales());
            support.putPackage("com.installshield.wizardx.ui");
        support.putPackage("com.installshield.wizard.awt");
        support.putClass("com.installshield.wizard.console.ConsoleWizardBean");
        support.putPackage("ice.htmlbrowser", true);
        } catch (IOException ioe) {
            support.logEvent(this, "err", ioe);
        }
    }
	
	public void setMessage(String msg){
		message = msg;
	}	
	
	public String getMessage(){
		return message;
	}


}
