/*
 * Collects the DB2 instance user, password and locale in three text fields and writes each edit
 * straight into the shared PropertyHolder bean. createUI calls initialize, which resolves the
 * labels from the installerMessages bundle, fetches the holder and prefills the user and password
 * fields from it. initialize also attaches this panel as the text listener of all three fields,
 * and createUI then stacks the labels and fields in one column. textValueChanged routes each
 * change to a holder setter by the field's caption, so the captions and that dispatch must stay in
 * step.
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

public class UnixInstancePanel extends ExtendedWizardPanel
	implements ConsoleWizardBean, TextListener
{
	
	TextDisplayComponent lHostInfo; 
	TextDisplayComponent lContinue; 
	TextDisplayComponent lUser; 
	TextDisplayComponent lPass;
	TextDisplayComponent lLocale;
	TextInputComponent ticUser;
	TextInputComponent ticPass;
	TextInputComponent ticLocale;
	/**
	 * Shared with the other panels and actions through the wizard tree, it holds the instance
	 * values that this panel reads and writes.
	 */
	PropertyHolder ph;
    
	 protected void createUI(WizardBeanEvent evt) {
		initialize();
	    Container containerPanel = getContentPane();
	    
	    lHostInfo.createComponentUI();
	    lUser.createComponentUI();
	    lPass.createComponentUI();
	    lLocale.createComponentUI();
	    ticUser.createComponentUI();
	    ticPass.createComponentUI();
	    ticLocale.createComponentUI();
		lContinue.createComponentUI();
		
		Container panel = new Panel();
		panel.setLayout(new ColumnLayout());
		containerPanel.add(panel);


	    panel.add(Spacing.createVerticalSpacing(10));
		panel.add(lHostInfo, ColumnConstraints.createHorizontalFill());
		panel.add(Spacing.createVerticalSpacing(20));
	    panel.add(lUser, ColumnConstraints.createHorizontalFill());
	    panel.add(ticUser, ColumnConstraints.createHorizontalFill());
		panel.add(Spacing.createVerticalSpacing(20));
	    panel.add(lPass, ColumnConstraints.createHorizontalFill());
	    panel.add(ticPass, ColumnConstraints.createHorizontalFill());
		panel.add(Spacing.createVerticalSpacing(20));
	    panel.add(lLocale, ColumnConstraints.createHorizontalFill());
	    panel.add(ticLocale, ColumnConstraints.createHorizontalFill());
		panel.add(Spacing.createVerticalSpacing(20));
 		panel.add(lContinue, ColumnConstraints.createHorizontalFill());
		
		super.createUI(evt);
	
	}
	
    protected void initialize() {
        super.initialize();
		String sLabel;
		String sUserLabel; 
		String sPassLabel; 
		String sContinue;
		String sLocale;

		sLabel = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, INSTANCE_INFO_LABEL)");
		sUserLabel = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, INSTANCE_USER)");
		sPassLabel = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, INSTANCE_PASSWORD)");
		sLocale = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, INSTANCE_LOCALE)");
		sContinue = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, CONTINUE_LABEL)");
		
ph =  (PropertyHolder) getWizardTree().getBean("PropertyHolder");
		lHostInfo = new TextDisplayComponent(sLabel, true);
		lUser = new TextDisplayComponent(sUserLabel, true);
		lPass = new TextDisplayComponent(sPassLabel, true);
		lLocale = new TextDisplayComponent(sLocale, true);
		lContinue = new TextDisplayComponent(sContinue, true);

		ticUser = new TextInputComponent(1,20,false);
		ticPass =  new TextInputComponent(1,20,false);
		// The locale field is given no text from the holder, unlike the user and password fields.
		ticLocale =  new TextInputComponent(1,5,false);


		// Masks the typed password. The user and password fields are filled before any listener is
		// attached, so prefilling them does not write back to the holder.
		ticPass.setPassword(true);
		ticUser.setText(ph.getDb2Instance());
		ticPass.setText(ph.getDb2InstancePassword());
		// These captions are the keys that textValueChanged matches on, so a caption changed here
		// must be changed there too.
		ticPass.setCaption("Password");
		ticUser.setCaption("User");
		ticLocale.setCaption("Locale");


		ticUser.addTextListener(this);
		ticPass.addTextListener(this);
		ticLocale.addTextListener(this);
    }	

    public void build( WizardBuilderSupport support ){
        try {
            // import packages and class
            
            support.putClass(UnixInstancePanel.class.getName());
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
	 * Nothing is saved on exit, because textValueChanged has already stored every edit.
	 */
	public void exited(WizardBeanEvent evt){

	}
	
	/**
	 * Each edit replaces the whole stored value with the field's current text, and a field whose
	 * caption matches none of the three strings changes nothing. Clearing the user field, for
	 * instance, stores an empty string as the instance name.
	 */
	public void textValueChanged(TextEvent e){
		TextInputComponent tic = (TextInputComponent)e.getSource();
		String text = tic.getText();
		if (tic.getCaption().equals("User"))
			ph.setDb2Instance(text);
		if (tic.getCaption().equals("Password"))
			ph.setDb2InstancePassword(text);
		if (tic.getCaption().equals("Locale"))
			ph.setInstanceLocale(text);
	}



}
