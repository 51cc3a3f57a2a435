/*
 * Collects the HTTP port for the server. initialize fetches the shared PropertyHolder bean from
 * the wizard tree and fills the input field with the port already stored there. It also registers
 * this panel as the field's text listener. textValueChanged then writes every edit straight back,
 * so PropertyHolder holds the field's current text. createUI lays out an info label, the input
 * field and a continue label in one column.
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
import com.installshield.wizardx.ui.TextInputComponent;

import java.awt.Container;
import java.awt.Panel;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;

public class HttpPortPanel extends ExtendedWizardPanel implements ConsoleWizardBean, TextListener {

    TextDisplayComponent lPortInfo;
    TextDisplayComponent lContinue;
    TextInputComponent ticPort;
    /**
     * The wizard-wide PropertyHolder bean, looked up by the id "PropertyHolder", through which
     * this panel shares the port with later beans.
     */
    PropertyHolder ph;
    
   protected void createUI(WizardBeanEvent ev) {
      // initialize builds the components and reads the stored port, so the UI calls below need it
      // to have run first.
      initialize();
      Container  ct = getContentPane();

      lPortInfo.createComponentUI();
      ticPort.createComponentUI();
      lContinue.createComponentUI();
      
      Container panel = new Panel();
      panel.setLayout(new ColumnLayout());
      ct.add(panel);

      panel.add(Spacing.createVerticalSpacing(10)); 
      panel.add(lPortInfo,ColumnConstraints.createHorizontalFill());
      panel.add(ticPort,ColumnConstraints.createHorizontalFill());
      panel.add(Spacing.createVerticalSpacing(10));
      panel.add(lContinue,ColumnConstraints.createHorizontalFill());
      
      super.createUI(ev);
   }
	

    protected void  initialize()  
    {
	super.initialize();
	// The bean must be fetched before ticPort is built, because setText below reads the stored
	// port from it.
	ph = (PropertyHolder)getWizardTree().getBean( "PropertyHolder" );
	
	String textPortInfo = "$L(com.ibm.db2e.syncserver.installerMessages, INSTANCE_PORT)";
	textPortInfo = resolveString(textPortInfo);
	String textContinue = "$L(com.ibm.db2e.syncserver.installerMessages, CONTINUE_LABEL)";
	textContinue = resolveString(textContinue);
	
	lPortInfo = new TextDisplayComponent(textPortInfo,true);
	lContinue = new TextDisplayComponent(textContinue,true);

	ticPort = new TextInputComponent(1,20,false);
	// Seeding from PropertyHolder means a revisit of the page shows the last value entered, not an
	// empty field.
	ticPort.setText(ph.getHttpPort());
	ticPort.addTextListener(this);

	
    }


    public void build(  WizardBuilderSupport builder  )  {
        try  {
            builder.putClass( HttpPortPanel.class.getName() );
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
     * Nothing is needed on exit, because textValueChanged has already stored the port with each
     * change.
     */
    public void exited( WizardBeanEvent ev )  {
    }

    /**
     * Stores the raw text exactly as typed, with no parsing or range check, so an empty or
     * non-numeric entry is saved as is.
     */
    public void textValueChanged(TextEvent e) {
	TextInputComponent ti = (TextInputComponent)e.getSource();
	String value = ti.getText();
	ph.setHttpPort(value);
    }

}
