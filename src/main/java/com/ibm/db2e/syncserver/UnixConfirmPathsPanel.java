/*
 * Shows a confirmation screen that lists the DB2 path and the install path held by the shared
 * PropertyHolder bean, framed by a heading and a continue prompt from the installerMessages
 * bundle. createUI calls initialize to read the bundle strings and the holder, then stacks the
 * four labels in a single column before passing control to the superclass. The paths are read only
 * while the panel is being built, so they reflect whatever earlier panels or actions stored in the
 * holder by then.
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

public class UnixConfirmPathsPanel extends ExtendedWizardPanel
	implements ConsoleWizardBean 
{
	
	TextDisplayComponent lConfirm;
	TextDisplayComponent ldb2path;
	TextDisplayComponent ldb2epath;
	TextDisplayComponent lContinue;
	/**
	 * Looked up from the wizard tree under the bean name PropertyHolder during initialize; the
	 * bean must exist there, because its getters are called right away.
	 */
	PropertyHolder ph;

    
	 protected void createUI(WizardBeanEvent evt) {
		initialize();
	    Container containerPanel = getContentPane();
	    
	    lConfirm.createComponentUI();
	    ldb2path.createComponentUI();
	    ldb2epath.createComponentUI();
	    lContinue.createComponentUI();
		
		Container panel = new Panel();
		panel.setLayout(new ColumnLayout());
		containerPanel.add(panel);


	    panel.add(Spacing.createVerticalSpacing(10));
		panel.add(lConfirm, ColumnConstraints.createHorizontalFill());
	    panel.add(Spacing.createVerticalSpacing(10));
		panel.add(ldb2path, ColumnConstraints.createHorizontalFill());
		panel.add(ldb2epath, ColumnConstraints.createHorizontalFill());
		// These two consecutive spacings give a double gap before the continue prompt.
		panel.add(Spacing.createVerticalSpacing(10));
	    panel.add(Spacing.createVerticalSpacing(10));
 		panel.add(lContinue, ColumnConstraints.createHorizontalFill());
		
		
		super.createUI(evt);
	
	}
	
    protected void initialize(){
        super.initialize();
		String sConfirm;
		String db2path; 
		String db2epath;
		String sContinue;

		sConfirm = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, UNIX_PATH_LABEL)");
		db2path = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, UNIX_DB2_PATH)");
		db2epath = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, UNIX_DB2E_PATH)");
		sContinue = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, CONTINUE_LABEL)");

		
		lConfirm = new TextDisplayComponent(sConfirm, true);
		lContinue = new TextDisplayComponent(sContinue,true);
		ph =  (PropertyHolder) getWizardTree().getBean("PropertyHolder");
		
		// Each path line is its label, a space and the value, so a label "DB2 path:" with /opt/db2
		// gives "DB2 path: /opt/db2".
		db2path =db2path + " " + ph.getDb2Path();
		db2epath =db2epath + " " + ph.getInstallPath();
		
		ldb2path = new TextDisplayComponent(db2path, true);
		ldb2epath = new TextDisplayComponent(db2epath, true);


    }

    public void build( WizardBuilderSupport support ){
        try {
            // import packages and class
            
            support.putClass(UnixConfirmPathsPanel.class.getName());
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
	 * Leaving the panel stores nothing, because the panel only displays values.
	 */
	public void exited(WizardBeanEvent evt){

	}

}
