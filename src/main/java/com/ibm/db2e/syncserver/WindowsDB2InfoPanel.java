/*
 * A wizard panel that lays out an info label, a user name field, a masked password field and a
 * continue label in one column, and keeps the remote control database credentials in the shared
 * PropertyHolder bean in step with what is typed. initialize resolves the localized labels,
 * fetches the bean, builds the components, prefills them from the bean and registers the panel as
 * their text listener. createUI then builds each component's UI and adds them to a nested panel.
 * textValueChanged routes each edit to the matching bean setter by the field's caption.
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
 * Panel that edits the remote control database user name and password. Both are prefilled from
 * PropertyHolder and written back on every change.
 */
public class WindowsDB2InfoPanel extends ExtendedWizardPanel implements ConsoleWizardBean, TextListener{
	
	TextDisplayComponent lHostInfo;
	TextDisplayComponent lContinue;
	TextDisplayComponent lUser;
	TextDisplayComponent lPass;
	TextInputComponent ticUser;
	TextInputComponent ticPass;	
	/**
	 * Shared wizard bean that supplies the prefilled values and receives every edit, so the panel
	 * holds no copy of the credentials itself.
	 */
	PropertyHolder ph;


	/**
	 * initialize() runs first so every component exists before createComponentUI. Calling createUI
	 * again rebuilds all of them.
	 */
	protected void createUI(WizardBeanEvent evt) {
		this.initialize();
		Container contentPane = this.getContentPane();
		
		this.lHostInfo.createComponentUI();
	    this.lUser.createComponentUI();
		this.lPass.createComponentUI();
		this.ticUser.createComponentUI();              	    
	    this.ticPass.createComponentUI();              	    
		this.lContinue.createComponentUI();
		

		
		// The add calls below run top to bottom in the order the items appear, with spacers of 10
		// or 20 between groups.
		Container thePanel = new Panel();
		thePanel.setLayout( new ColumnLayout());
		contentPane.add( thePanel);

		thePanel.add(Spacing.createVerticalSpacing(10)); 		
		thePanel.add( this.lHostInfo,ColumnConstraints.createHorizontalFill());
		thePanel.add(Spacing.createVerticalSpacing(20));
		thePanel.add( this.lUser,ColumnConstraints.createHorizontalFill());
    	thePanel.add( this.ticUser,ColumnConstraints.createHorizontalFill());
    	thePanel.add(Spacing.createVerticalSpacing(20));
	    thePanel.add( this.lPass,ColumnConstraints.createHorizontalFill());
	    thePanel.add( this.ticPass,ColumnConstraints.createHorizontalFill());
	    thePanel.add(Spacing.createVerticalSpacing(20));
	    thePanel.add( this.lContinue,ColumnConstraints.createHorizontalFill());	    
		super.createUI( evt );  		
	}

	protected void initialize()	{
		super.initialize();	
	    String lHost = resolveString( "$L(com.ibm.db2e.syncserver.installerMessages, WINDOWS_DB2INFO_LABEL)");
	    String lUse = resolveString( "$L(com.ibm.db2e.syncserver.installerMessages, USER_NAME_LABEL)");
	    String lPas = resolveString( "$L(com.ibm.db2e.syncserver.installerMessages, PASSWORD_LABEL)");	    
	    String lCont = resolveString( "$L(com.ibm.db2e.syncserver.installerMessages, CONTINUE_LABEL)");	    		
		// Fetched before the components are built, because the prefill below reads the bean's
		// getters.
		ph = (PropertyHolder)this.getWizardTree().getBean( "PropertyHolder");
		this.lHostInfo = new TextDisplayComponent(lHost, true);  
		this.lUser = new TextDisplayComponent(lUse, true);
		this.lPass = new TextDisplayComponent(lPas, true);		
		this.lContinue = new TextDisplayComponent(lCont,true);		
		this.ticUser = new TextInputComponent(1, 20, false);
  	    this.ticPass    = new TextInputComponent(1, 20, false);
  	    this.ticPass.setPassword(true);
		// Stored values are filled in before the listeners are added, so the initial setText
		// cannot reach textValueChanged.
		this.ticUser.setText(ph.getRemoteControldbUsername());
		this.ticPass.setText(ph.getRemoteControldbPassword());  	    
		// textValueChanged switches on these exact captions. Changing one here without changing it
		// there stops that value being saved.
		this.ticPass.setCaption("Password");
		this.ticUser.setCaption("User");
		this.ticUser.addTextListener(this);
  	    this.ticPass.addTextListener(this);		
	}

	/**
	 * Lists the panel class, the UI and layout packages and the resource bundles for every
	 * selected locale, so the built wizard can load them; an IOException is logged, not thrown.
	 */
	public void build(WizardBuilderSupport bs) {
		try	{			
		  bs.putClass( WindowsDB2InfoPanel.class.getName());  
		  bs.putResourceBundles( WizardXResources.class.getName(), bs.getSelectedLocales());
		  bs.putPackage( "com.installshield.wizardx.ui");
		  bs.putPackage( "com.installshield.wizard.awt");  
		  bs.putClass( "com.installshield.wizard.console.ConsoleWizardBean");
		  bs.putPackage( "ice.htmlbrowser", true);  
		} catch (IOException e)	{
        	bs.logEvent(this, "err", e);
      	}
	}

	/**
	 * Nothing needs saving on exit, since every edit has already been written to ph.
	 */
	public void exited(WizardBeanEvent evt)	{
		//do nothing
	}
	
	public void textValueChanged(java.awt.event.TextEvent event) {
		
		    // The cast relies on the only registered sources being ticUser and ticPass.
		    TextInputComponent myTIC = (TextInputComponent)event.getSource();
	        // getText returns the whole field, so each event replaces the stored value: typing
	        // "ab" into the user field stores "a", then "ab".
	        String myText = myTIC.getText();
	        // Both checks run independently. A component whose caption matches neither is ignored.
	        if (myTIC.getCaption().equals("User"))
		    	 ph.setRemoteControldbUsername(myText);
			if (myTIC.getCaption().equals("Password"))
		    	 ph.setRemoteControldbPassword(myText);
 
	}
	
}
