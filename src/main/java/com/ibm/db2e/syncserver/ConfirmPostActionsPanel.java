/*
 * Confirmation panel that lists the post-install actions the user chose. It reads the
 * createControldb and createSample strings from the PropertyHolder wizard bean and shows each
 * action's line only when its string is "true". createUI calls initialize to build the text
 * components and load the flags, then stacks everything in a single column. entered reloads the
 * flags each time the panel is shown, so a choice changed on an earlier panel, such as the
 * CreateSamplePanel checkbox, is reflected here.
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

public class ConfirmPostActionsPanel extends ExtendedWizardPanel implements ConsoleWizardBean {
    /**
     * Heading, control-database line, sample-database line and continue prompt, created fresh by
     * each initialize call.
     */
    TextDisplayComponent lConfirm, lcDB, lsDB, lContinue;

    /**
     * Flags copied from PropertyHolder as strings; only a case-insensitive "true" makes the
     * matching line visible.
     */
    String createControldb, createSample, doMig;
	
  /**
   * initialize must run first, because the four components it creates are used straight away
   * below.
   */
  protected void createUI( WizardBeanEvent evt ) {
	initialize();

	Container c = getContentPane();
	lConfirm.createComponentUI();
	lcDB.createComponentUI();
	lsDB.createComponentUI();
	lContinue.createComponentUI();
			
	Container ci = new Panel();
	ci.setLayout(new ColumnLayout());
	c.add(ci);
	ci.add(Spacing.createVerticalSpacing(10));
	ci.add(lConfirm, ColumnConstraints.createHorizontalFill());
	ci.add(Spacing.createVerticalSpacing(10));
	// new Boolean(String) yields true only for "true" in any case, so a null or any other string
	// hides the line. For example, "TRUE" shows it and "yes" hides it.
	lcDB.setVisible(new Boolean(createControldb).booleanValue());
	lsDB.setVisible(new Boolean(createSample).booleanValue());
	ci.add(lcDB, ColumnConstraints.createHorizontalFill());
	ci.add(lsDB, ColumnConstraints.createHorizontalFill());
	ci.add(Spacing.createVerticalSpacing(10));
	ci.add(lContinue, ColumnConstraints.createHorizontalFill());

	super.createUI( evt );
	}

	protected void initialize(){
		super.initialize();
		//resource loading
		String cActionsStr = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, CONFIRM_ACTIONS)");
		String cdbStr = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, CONTROLDB_ACTION_LABEL)");
    	String sdbStr = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, SAMPLEDB_ACTION_LABEL)");
		String continueStr = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, ACTIONS_NEXT)");
	
    	lConfirm = new TextDisplayComponent(cActionsStr, true);
		lcDB = new TextDisplayComponent(cdbStr, true);
		lsDB = new TextDisplayComponent(sdbStr, true);
		lContinue = new TextDisplayComponent(continueStr, true);
				
		//get things from propertyholder
		PropertyHolder ph = (PropertyHolder)this.getWizardTree().getBean("PropertyHolder");
		// These values are only the ones current when the UI is built; entered refreshes them
		// later.
		createControldb = ph.getCreateControldb(); 
		createSample = ph.getCreateSample();
	}					
	
  /**
   * Registers the classes, resource bundles and packages this panel needs at run time. An
   * IOException is logged rather than thrown, so the build continues.
   */
  public void build( WizardBuilderSupport support ) {
	try {
		// The classes, bundles and packages put here are the ones this panel needs at run
		// time.
		support.putClass( ConfirmPostActionsPanel.class.getName() );
		support.putResourceBundles( WizardXResources.class.getName(), support.getSelectedLocales() );
		support.putPackage( "com.installshield.wizardx.ui" );
		support.putPackage( "com.installshield.wizard.awt" );
		support.putClass( "com.installshield.wizard.console.ConsoleWizardBean" );
		support.putPackage( "ice.htmlbrowser", true );
	}
	catch( IOException e ) {
		support.logEvent( this, "err", e );
	}
  }

    /**
     * Runs every time the panel is entered. It re-reads both flags and resets the visibility of
     * the two action lines before delegating to the superclass.
     */
    public boolean entered(WizardBeanEvent b){
		PropertyHolder ph = (PropertyHolder)this.getWizardTree().getBean("PropertyHolder");
		createControldb = ph.getCreateControldb(); 
		createSample = ph.getCreateSample();
		
		lcDB.setVisible(new Boolean(createControldb).booleanValue());
		lsDB.setVisible(new Boolean(createSample).booleanValue());

		// Revalidating the content pane makes the layout recompute after visibility changes, so
		// shown or hidden lines do not leave stale gaps.
		getContentPane().validate();
		
		return super.entered(b);
    }
	
	
}
