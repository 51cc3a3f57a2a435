/*
 * Panel that collects a DB2 user name and password. Each edit in either input field is copied
 * immediately into the PropertyHolder bean's remote control-database username or password through
 * textValueChanged. When the panel is exited, both values are checked and invalidDb2Info is set to
 * "true" if either is shorter than three characters, otherwise "false". initialize builds the
 * components, fetches PropertyHolder and registers the listeners, and createUI calls it before
 * laying the components out in one column.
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

/**
 * EmbeddedDB2InfoPanel
 * Asks for the DB2 user name and password.
 */
public class EmbeddedDB2InfoPanel extends ExtendedWizardPanel implements ConsoleWizardBean, TextListener {
    /**
     * Heading, continue prompt and the labels above the two input fields.
     */
    TextDisplayComponent lHostInfo, lContinue, lUser, lPass;
    /**
     * Input fields, told apart in textValueChanged only by their captions.
     */
    TextInputComponent ticUser, ticPass;
	/**
	 * Fetched in initialize and used by both exited and textValueChanged, so initialize must have
	 * run before either is called.
	 */
	PropertyHolder ph;
    
  protected void createUI( WizardBeanEvent evt ) {
	initialize();
	
    Container c = getContentPane();
    lHostInfo.createComponentUI();
    lUser.createComponentUI();
    lPass.createComponentUI();
    ticUser.createComponentUI();
    ticPass.createComponentUI();
    lContinue.createComponentUI();  
    	
    // Column order is heading, user label and field, password label and field, then the continue
    // prompt, separated by vertical spacing.
    Container ci = new Panel();
	ci.setLayout(new ColumnLayout());
	c.add(ci);

	ci.add(Spacing.createVerticalSpacing(10));
	ci.add(lHostInfo, ColumnConstraints.createHorizontalFill());
	ci.add(Spacing.createVerticalSpacing(20));
	ci.add(lUser, ColumnConstraints.createHorizontalFill());
	ci.add(ticUser, ColumnConstraints.createHorizontalFill());
	ci.add(Spacing.createVerticalSpacing(20));
	ci.add(lPass, ColumnConstraints.createHorizontalFill());
	ci.add(ticPass, ColumnConstraints.createHorizontalFill()); 	
	ci.add(Spacing.createVerticalSpacing(20));
	ci.add(lContinue, ColumnConstraints.createHorizontalFill());   

	super.createUI( evt );
  }
	  
	protected void initialize() {
  		super.initialize();	  		
  		
  		ph = (PropertyHolder)getWizardTree().getBean( "PropertyHolder" );
  		
    	String hostInfoText = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, INSTALL_DB2_LABEL)");
    	String user = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, USER_NAME_LABEL)");
		String pass = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, PASSWORD_LABEL)");
    	String continueText = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, CONTINUE_LABEL)");	
    	
    	lHostInfo = new TextDisplayComponent(hostInfoText, true);
		lContinue = new TextDisplayComponent(continueText,true);
		lUser = new TextDisplayComponent(user, true);
		lPass = new TextDisplayComponent(pass, true);   
    	ticUser = new TextInputComponent(1, 40, false);
    	ticPass = new TextInputComponent(1, 40, false);
    	    	
    	// These caption strings are matched exactly in textValueChanged, so changing one here
    	// means changing it there too.
    	ticUser.setCaption("User");
    	ticPass.setCaption("Password");
    	// Masks the typed password characters.
    	ticPass.setPassword(true);
    	    	    	
    	// Every text change in either field calls textValueChanged on this panel.
    	ticUser.addTextListener(this);
    	ticPass.addTextListener(this);
	}


  public void build( WizardBuilderSupport support ) {
	try {
		support.putClass( EmbeddedDB2InfoPanel.class.getName() );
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
     * Resets the flag to "false" first so that a "true" from an earlier visit is cleared once both
     * values pass. For example, user "db" (2 characters) with password "secret" leaves the flag
     * "true".
     */
    public void exited(WizardBeanEvent b){
    	ph.setInvalidDb2Info("false");
    	
    	// user name and password need at least three characters each
    	if (ph.getRemoteControldbUsername().length() < 3){
    		ph.setInvalidDb2Info("true");
    	}
    	if (ph.getRemoteControldbPassword().length() < 3){
    		ph.setInvalidDb2Info("true");
    	}
    }
    
    /**
     * Routes the current text to the PropertyHolder property chosen by the source field's caption.
     * Since each change overwrites the stored value, PropertyHolder always holds the field's full
     * current text.
     */
    public void textValueChanged (TextEvent te){
    	TextInputComponent field = (TextInputComponent) te.getSource();
    	String text = field.getText();
    	if(field.getCaption().equals("User"))
    		ph.setRemoteControldbUsername(text);
    	if(field.getCaption().equals("Password"))
    		ph.setRemoteControldbPassword(text);
    }
    
} //End of class definition
