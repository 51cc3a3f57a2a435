/*
 * Offers a single checkbox that decides whether a control database and a message database are
 * created. initialize resets the createControldb, createMessagedb and createSample flags in
 * PropertyHolder to "false" every time the UI is built, which matches the unchecked default of the
 * box. Toggling the box reaches itemStateChanged, which writes its state to both the control and
 * the message database flags. createUI places a top label and the checkbox in a GridBagLayout.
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

public class MultipleServerPanel extends ExtendedWizardPanel implements ConsoleWizardBean, ItemListener {

    Checkbox cbControldb;
    /**
     * Keeps the resolved checkbox label, because itemStateChanged identifies the checkbox by
     * comparing the event item with this text.
     */
    String   controldbLabelString;

    TextDisplayComponent topLabel;
    TextDisplayComponent instanceHelpText;

   /**
    * initialize() runs first, because it creates topLabel and cbControldb. The listener is attached
    * here, after the checkbox exists.
    */
   protected void createUI(WizardBeanEvent ev) {
      initialize();
      Container  ct = getContentPane();

      GridBagConstraints   gbcConstraints = new GridBagConstraints();
      GridBagLayout        gbLayout       = new GridBagLayout();
      
      topLabel.createComponentUI();
      cbControldb.addItemListener(this);

      ct.setLayout(gbLayout);

      // The constraints object is reused: the top label is anchored north with 8 pixels of
      // internal vertical padding, and then the checkbox gets 4 pixels and a west anchor.
      // gridwidth stays REMAINDER, so each component takes a row of its own.
      gbcConstraints.anchor = GridBagConstraints.NORTH;
      gbcConstraints.ipady  = 8;

      gbcConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gbLayout.setConstraints(topLabel,gbcConstraints);
      ct.add(topLabel);
      gbcConstraints.ipady  = 4;
      
      gbcConstraints.anchor = GridBagConstraints.WEST;

       gbLayout.setConstraints(cbControldb,gbcConstraints);
       ct.add(cbControldb);
       
      // The superclass createUI runs after both components are in place.
      super.createUI(ev);
   }
	

    protected void  initialize()  
    {
	super.initialize();
	controldbLabelString = "$L(com.ibm.db2e.syncserver.installerMessages, CONTROLDB_LABEL)";
	controldbLabelString = resolveString(controldbLabelString);
	String textLabel = "$L(com.ibm.db2e.syncserver.installerMessages, MS_LABEL)";
	textLabel = resolveString(textLabel);
	topLabel = new TextDisplayComponent(textLabel,true);


	// The box starts unchecked, which matches the "false" flags stored just below.
	cbControldb = new Checkbox(controldbLabelString,false);

	PropertyHolder ph = (PropertyHolder)getWizardTree().getBean( "PropertyHolder" );
	// The flags are the strings "true" and "false", the form that Boolean.toString writes in
	// itemStateChanged and that Boolean.valueOf reads in PostInstallPrepAction. Setting
	// createSample to "false" here means that if the box is later checked, PostInstallPrepAction
	// deactivates windowsPostInstallSequence unless something else sets createSample.
	ph.setCreateControldb("false");
    	ph.setCreateMessagedb("false");
	ph.setCreateSample("false");
	
    }


    public void build(  WizardBuilderSupport builder  )  {
        try  {
            builder.putClass( MultipleServerPanel.class.getName() );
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


    /**
     * For an AWT Checkbox, the event item is the checkbox's label string, which is why it is
     * compared with controldbLabelString.
     */
    public void itemStateChanged(ItemEvent  ev )  
    {
       
       // The bean is looked up again on each event instead of being kept in a field.
       PropertyHolder  ph =  (PropertyHolder)getWizardTree().getBean("PropertyHolder");

       // Get the label corresponding to the   checkBox
       String itemLabel = (String)ev.getItem();

       // Did the user check or uncheck this item?
       Boolean isSelected = new Boolean( ev.getStateChange() == ItemEvent.SELECTED );

       if ( itemLabel.equals(controldbLabelString) )
	  ph.setCreateControldb(isSelected.toString());
       
       // This test uses the same label as the one above, so a single checkbox sets createControldb
       // and createMessagedb to the same value: "true" when checked and "false" when unchecked.
       if ( itemLabel.equals(controldbLabelString) )
	  ph.setCreateMessagedb(isSelected.toString());
       
	
    }	

}
