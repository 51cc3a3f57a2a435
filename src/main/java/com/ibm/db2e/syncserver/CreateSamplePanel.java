/*
 * Panel with a single checkbox that asks whether the sample database should be created. Its state
 * is stored as the string "true" or "false" in the createSample property of the PropertyHolder
 * bean, which ConfirmPostActionsPanel later reads. initialize creates the checkbox already checked
 * and writes that initial state at once, and itemStateChanged writes every later toggle.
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

public class CreateSamplePanel extends ExtendedWizardPanel implements ConsoleWizardBean, ItemListener { 
   /**
    * Plain AWT checkbox whose label also identifies it in itemStateChanged.
    */
   Checkbox cbSampleDB;
   String sDBLabelString;

   TextDisplayComponent topLabel, sampleDBHelpText;

  /**
   * initialize creates topLabel and cbSampleDB, so it must run before they are laid out or given a
   * listener.
   */
  protected void createUI( WizardBeanEvent evt ) {
	initialize();
		
	Container c = getContentPane();
	GridBagConstraints gbc = new GridBagConstraints();
	GridBagLayout grid = new GridBagLayout();
	
	topLabel.createComponentUI();
	// Registering this panel as the listener is how checkbox toggles reach PropertyHolder.
	cbSampleDB.addItemListener(this);

	c.setLayout (grid);
	gbc.anchor=GridBagConstraints.NORTH;
	gbc.ipady=8;
	// REMAINDER ends the row after each component, so topLabel and the checkbox sit on separate
	// rows. The label is anchored north with 8 pixels of internal vertical padding, and the
	// checkbox is anchored west with 4.
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	grid.setConstraints(topLabel, gbc);
	c.add(topLabel);
	gbc.ipady=4;
	gbc.anchor=GridBagConstraints.WEST;
	grid.setConstraints(cbSampleDB, gbc);
	c.add(cbSampleDB);

	super.createUI( evt );
  }
	
	protected void initialize(){
		super.initialize();	
		
		// load the resources from the bundle
		sDBLabelString = resolveString( "$L(com.ibm.db2e.syncserver.installerMessages, SAMPLEDB_LABEL)");
		String topLabelText = resolveString( "$L(com.ibm.db2e.syncserver.installerMessages, SAMPLE_LABEL)");

		//instantiate text components
        topLabel = new TextDisplayComponent(topLabelText, true);
		// The checkbox starts checked, and PropertyHolder gets that state here; a toggle changes it later.
		cbSampleDB = new Checkbox(sDBLabelString, true);
		PropertyHolder ph = (PropertyHolder)getWizardTree().getBean("PropertyHolder");
		// String.valueOf(true) stores "true", so the sample database counts as chosen unless the
		// user unchecks the box.
		ph.setCreateSample(String.valueOf(cbSampleDB.getState()));
	}					
	
  public void build( WizardBuilderSupport support ) {
	try {
		support.putClass( CreateSamplePanel.class.getName() );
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
     * For an AWT Checkbox the event item is the label string, so comparing it with sDBLabelString
     * picks out this checkbox. Unchecking gives DESELECTED, so state is false and "false" is
     * stored.
     */
    public void itemStateChanged(ItemEvent e){
        PropertyHolder ph = (PropertyHolder)this.getWizardTree().getBean("PropertyHolder");
        String item = (String)e.getItem();
        Boolean state = new Boolean(e.getStateChange() == ItemEvent.SELECTED);
    
        if  (item.equals(sDBLabelString)) {
            ph.setCreateSample(state.toString());
        }
    }

}
