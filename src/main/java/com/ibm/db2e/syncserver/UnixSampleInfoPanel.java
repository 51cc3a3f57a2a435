/*
 * Shows a wizard panel with an information label, a masked password field and a continue label,
 * and copies whatever is typed into the shared PropertyHolder bean as the DB2 instance password.
 * createUI calls initialize first, which looks up the bean and creates the three components, then
 * builds their UI and stacks them in a column. Each text change on the password field goes through
 * textValueChanged, so the bean always holds the field's latest full text. build lists the
 * classes, resource bundles and packages the panel needs at run time.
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

public class UnixSampleInfoPanel extends ExtendedWizardPanel implements ConsoleWizardBean, TextListener{
	
	TextDisplayComponent lHostInfo;
	TextDisplayComponent lContinue;
	TextInputComponent ticPass;	
	/**
	 * Shared PropertyHolder bean from the wizard tree; initialize looks it up and textValueChanged
	 * writes to it, so it is null until initialize has run.
	 */
	PropertyHolder ph;

	protected void createUI(WizardBeanEvent evt) {
		// The components are created here rather than in a constructor, so initialize must run
		// before the createComponentUI calls below or the fields are still null.
		this.initialize();
		Container contentPane = this.getContentPane();
		
		this.lHostInfo.createComponentUI();
	    this.ticPass.createComponentUI();              	    
		this.lContinue.createComponentUI();
		
		Container thePanel = new Panel();
		thePanel.setLayout( new ColumnLayout());
		contentPane.add( thePanel);

		// ColumnLayout stacks the children top to bottom: spacing, info label, password field,
		// spacing, continue label.
		thePanel.add(Spacing.createVerticalSpacing(10)); 
		thePanel.add( this.lHostInfo,ColumnConstraints.createHorizontalFill());
	    thePanel.add( this.ticPass,ColumnConstraints.createHorizontalFill());
	    thePanel.add(Spacing.createVerticalSpacing(10)); 
	    thePanel.add( this.lContinue,ColumnConstraints.createHorizontalFill());	    
		super.createUI( evt );  		
	}

	protected void initialize()	{
		super.initialize();	
		
		ph = (PropertyHolder)this.getWizardTree().getBean( "PropertyHolder");
				    
	    String lHost = resolveString( "$L(com.ibm.db2e.syncserver.installerMessages, SAMPLE_INFO_LABEL)");
	    String lCont = resolveString( "$L(com.ibm.db2e.syncserver.installerMessages, CONTINUE_LABEL)");
		    	    
		this.lHostInfo = new TextDisplayComponent(lHost, true);  
		this.lContinue = new TextDisplayComponent(lCont,true);		
  	    this.ticPass    = new TextInputComponent(1, 20, false);
  	    this.ticPass.setPassword(true);
		this.ticPass.addTextListener(this);		
	}

	public void build(WizardBuilderSupport bs) {
		try	{			
		  bs.putClass( UnixSampleInfoPanel.class.getName());  
		  bs.putResourceBundles( WizardXResources.class.getName(), bs.getSelectedLocales());
		  bs.putPackage( "com.installshield.wizardx.ui");
		  bs.putPackage( "com.installshield.wizard.awt");  
		  bs.putClass( "com.installshield.wizard.console.ConsoleWizardBean");
		  bs.putPackage( "ice.htmlbrowser", true);  
		} catch (IOException e)	{
        	bs.logEvent(this, "err", e);
      	}
	}

	public void exited(WizardBeanEvent evt)	{
		//do nothing
	}	
	public void textValueChanged(java.awt.event.TextEvent event) {
		
		    // The source is ticPass, the one component this panel registers on; each keystroke
		    // overwrites the stored password with the whole current text rather than appending.
		    TextInputComponent myTIC = (TextInputComponent)event.getSource();
		    String myText = myTIC.getText();
		    ph.setDb2InstancePassword(myText);		    
	}	
}
