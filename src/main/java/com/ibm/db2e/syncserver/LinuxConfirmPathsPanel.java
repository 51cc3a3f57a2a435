/*
 * Confirms the install paths on Linux and collects a JVM path. initialize reads the DB2 path and
 * install path from PropertyHolder and appends each to its localized label. It also fills a
 * 40-column field with the stored 118 JVM path and tags the field with the caption "118".
 * textValueChanged writes edits back to PropertyHolder, choosing the property by caption. When the
 * panel is left, exited writes the resolved install path as the installLocation property of the
 * product bean in /product.xml through the product service.
 */
package com.ibm.db2e.syncserver;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.Spacing;
import com.installshield.wizard.console.ConsoleWizardBean;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.i18n.WizardXResources;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;
import com.installshield.wizardx.ui.TextInputComponent;

import java.awt.Container;
import java.awt.Panel;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;

public class LinuxConfirmPathsPanel extends ExtendedWizardPanel implements ConsoleWizardBean, TextListener    {

    TextDisplayComponent lConfirm;
    TextDisplayComponent ldb2path;
    TextDisplayComponent ldb2epath;
    TextDisplayComponent lContinue;
    TextDisplayComponent lJvm;
    TextDisplayComponent lJ118;
    TextDisplayComponent lJ130;
    TextInputComponent tic118;
    TextInputComponent tic130;
    
    /**
     * The shared PropertyHolder bean, assigned in initialize and read again by exited and
     * textValueChanged.
     */
    PropertyHolder ph;

   protected void createUI(WizardBeanEvent ev) {
      // All the labels and the field are created inside initialize, so it has to run before their
      // createComponentUI calls.
      initialize();
      Container  ct = getContentPane();

      lConfirm.createComponentUI();
      ldb2path.createComponentUI();
      ldb2epath.createComponentUI();
      lContinue.createComponentUI();
      lJvm.createComponentUI();
      lJ118.createComponentUI();
      tic118.createComponentUI();

      
      Container panel = new Panel();
      panel.setLayout(new ColumnLayout());
      ct.add(panel);

      // Each component gets its own row; vertical gaps of 10 pixels separate the confirmation
      // text, the two path lines, the JVM text, the 118 entry and the continue text.
      panel.add(Spacing.createVerticalSpacing(10)); 
      panel.add(lConfirm,ColumnConstraints.createHorizontalFill());
      panel.add(Spacing.createVerticalSpacing(10)); 
      panel.add(ldb2path,ColumnConstraints.createHorizontalFill());
      panel.add(ldb2epath,ColumnConstraints.createHorizontalFill());
      panel.add(Spacing.createVerticalSpacing(10));
      panel.add(lJvm,ColumnConstraints.createHorizontalFill());
      panel.add(Spacing.createVerticalSpacing(10));
      panel.add(lJ118,ColumnConstraints.createHorizontalFill());
      panel.add(tic118,ColumnConstraints.createHorizontalFill());
      panel.add(Spacing.createVerticalSpacing(10));
      panel.add(lContinue,ColumnConstraints.createHorizontalFill());
      // The superclass createUI runs only after the panel has been filled.
      super.createUI(ev);
   }
	

    protected void  initialize()  
    {
	super.initialize();
	String textconfirm = "$L(com.ibm.db2e.syncserver.installerMessages, UNIX_PATH_LABEL)";
	textconfirm = resolveString(textconfirm);
	String db2path = "$L(com.ibm.db2e.syncserver.installerMessages, UNIX_DB2_PATH)";
	db2path = resolveString(db2path);
	String db2epath = "$L(com.ibm.db2e.syncserver.installerMessages, UNIX_DB2E_PATH)";
	db2epath = resolveString(db2epath);
	String textContinue = "$L(com.ibm.db2e.syncserver.installerMessages, CONTINUE_LABEL)";
	textContinue = resolveString(textContinue);
	String textJvm = "$L(com.ibm.db2e.syncserver.installerMessages, UNIX_JVM_LABEL)";
	textJvm = resolveString(textJvm);
	String textJ118 = "$L(com.ibm.db2e.syncserver.installerMessages, JVM_118_LABEL)";
	textJ118 = resolveString(textJ118);

	lConfirm = new TextDisplayComponent(textconfirm,true);
	lContinue = new TextDisplayComponent(textContinue,true);
	lJvm = new TextDisplayComponent(textJvm,true);
	lJ118 = new TextDisplayComponent(textJ118,true);

	// The bean is fetched after the plain labels, which don't need it, and before the path labels
	// and the field, which read from it.
	ph = (PropertyHolder)getWizardTree().getBean( "PropertyHolder" );
        // The stored path is joined to the localized label with one space; for example, a label
        // "DB2 path:" and a path "/opt/x" give "DB2 path: /opt/x".
        db2path += " " + ph.getDb2Path();
	db2epath += " " + ph.getInstallPath();
	
	ldb2path = new TextDisplayComponent(db2path,true);
	ldb2epath = new TextDisplayComponent(db2epath,true);

	tic118 = new TextInputComponent(1,40,false);
	tic118.setText(ph.getUnix118JvmPath());
	// textValueChanged compares against this caption to recognise the field, so the two strings
	// must stay in step.
	tic118.setCaption("118");
	tic118.addTextListener(this);
	
	
    }


    public void build(  WizardBuilderSupport builder  )  {
        try  {
            builder.putClass( LinuxConfirmPathsPanel.class.getName() );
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
     * resolveString expands any wizard variables in the stored install path before it becomes the
     * product's installLocation. A ServiceException from the service lookup or the property update
     * is logged, and the wizard carries on.
     */
    public void exited( WizardBeanEvent ev )  {
	
	try {
	    ProductService ps = (ProductService)getService( "productService" );
	    ps.setProductBeanProperty(
				      "/product.xml", null, "installLocation", resolveString(ph.getInstallPath()));
		
		
	} catch (ServiceException ex) {
		logEvent( this, "err", ex );
	    }	
    }

    public void textValueChanged(TextEvent e) {
	TextInputComponent ti = (TextInputComponent)e.getSource();
	String value = ti.getText();
	// Only events from the field captioned "118" are stored; text events from any other source
	// change nothing.
	if (ti.getCaption().equals("118"))
	    ph.setUnix118JvmPath(value);
    }

}
