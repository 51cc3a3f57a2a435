/*
 * Lets the user choose whether to create a DB2 instance and a sample database after installation.
 * initialize builds both checkboxes already checked and stores their initial states in
 * PropertyHolder as createDb2Instance and createSample. createUI attaches this panel as item
 * listener to both boxes and lays out a caption above them. Each toggle reaches itemStateChanged,
 * which matches the event's label to choose the flag to update. PostInstallPrepAction later reads
 * createSample.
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

public class PostInstallActionsPanel extends ExtendedWizardPanel implements ConsoleWizardBean, ItemListener {

    Checkbox cbInstance;
    Checkbox cbSampleDB;
    /**
     * Both resolved label strings are kept because itemStateChanged tells the two checkboxes apart
     * by comparing the event item with them.
     */
    String   sDBLabelString;
    String   instanceLabelString;

    TextDisplayComponent topLabel;

   /**
    * Since initialize runs on every call, each call builds new checkboxes and stores "true" for
    * both flags again, discarding earlier choices.
    */
   protected void createUI(WizardBeanEvent ev) {
      initialize();
      Container  ct = getContentPane();

      GridBagConstraints   gbcConstraints = new GridBagConstraints();
      GridBagLayout        gbLayout       = new GridBagLayout();
      
      topLabel.createComponentUI();
      // This panel listens to both boxes, so a toggle of either one reaches the same
      // itemStateChanged.
      cbInstance.addItemListener(this);
      cbSampleDB.addItemListener(this);

      ct.setLayout(gbLayout);

      // The caption is anchored north with 8 pixels of padding, and the checkboxes get 4 pixels
      // and a west anchor. gridwidth REMAINDER stays set, so each component has a row of its own.
      gbcConstraints.anchor = GridBagConstraints.NORTH;
      gbcConstraints.ipady  = 8;

      gbcConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gbLayout.setConstraints(topLabel,gbcConstraints);
      ct.add(topLabel);
      gbcConstraints.ipady  = 4;
      
      gbcConstraints.anchor = GridBagConstraints.WEST;

       gbLayout.setConstraints(cbInstance,gbcConstraints);
       ct.add(cbInstance);
       // The same constraints are reused, so the sample database box sits on the row below the
       // instance box.
       gbLayout.setConstraints(cbSampleDB,gbcConstraints);
       ct.add(cbSampleDB);
       
      super.createUI(ev);
   }
	

    protected void  initialize()  
    {
	super.initialize();
	sDBLabelString = "$L(com.ibm.db2e.syncserver.installerMessages, SAMPLEDB_LABEL)";
	sDBLabelString = resolveString(sDBLabelString);
	instanceLabelString = "$L(com.ibm.db2e.syncserver.installerMessages, INSTANCEDB_LABEL)";
	instanceLabelString = resolveString(instanceLabelString);
	String textLabel = "$L(com.ibm.db2e.syncserver.installerMessages, POSTINSTALL_CAPTION)";
	textLabel = resolveString(textLabel);
	topLabel = new TextDisplayComponent(textLabel,true);


	// Both boxes start checked, and PropertyHolder gets that state here; a toggle changes it later.
	cbSampleDB = new Checkbox(sDBLabelString,true);
	cbInstance = new Checkbox(instanceLabelString,true);
	PropertyHolder ph = (PropertyHolder)getWizardTree().getBean("PropertyHolder");
	// String.valueOf on a checked box yields "true", the same text that Boolean.toString writes
	// later in itemStateChanged.
	ph.setCreateSample(String.valueOf(cbSampleDB.getState()));
	ph.setCreateDb2Instance(String.valueOf(cbInstance.getState()));

    }


    public void build(  WizardBuilderSupport builder  )  {
        try  {
            builder.putClass( PostInstallActionsPanel.class.getName() );
            builder.putResourceBundles( WizardXResources.class.getName(), builder.getSelectedLocales() );
            builder.putPackage( "com.installshield.wizardx.ui" );
            builder.putPackage( "com.installshield.wizard.awt" );

	    //This must be included to get the Console beans.
            builder.putClass( "com.installshield.wizard.console.ConsoleWizardBean" );
            
            // This is required to include the htmlBrowser beans
            builder.putPackage( "ice.htmlbrowser", true );
            
        }
        catch ( IOException e ) { 
            builder.logEvent( this, "err", e );
        }
    }    


    public void itemStateChanged(ItemEvent  ev )  
    {
       
       PropertyHolder  ph =  (PropertyHolder)getWizardTree().getBean("PropertyHolder");

       // Get the label corresponding to the control that triggered this
       // event
       String itemLabel = (String)ev.getItem();

       // Did the user check or uncheck this item?
       Boolean isSelected = new Boolean( ev.getStateChange() == ItemEvent.SELECTED );

       // An AWT Checkbox reports its label as the event item, so the label decides which flag
       // changes.
       if ( itemLabel.equals(instanceLabelString) )
	  ph.setCreateDb2Instance(isSelected.toString());
       
       // The two tests are independent, and each event updates only the flag whose label matches;
       // the other flag keeps its value.
       if ( itemLabel.equals(sDBLabelString) )
	  ph.setCreateSample(isSelected.toString());
       
	
    }	

}
