/*
 * Shows a closing wizard page made of three localized text lines stacked in one column. createUI
 * first calls initialize, which resolves the three message keys and builds label1 to label3.
 * createUI then creates each label's UI and places the labels with 10-pixel vertical gaps before
 * handing over to the superclass. build registers this class, the wizard resource bundles and the
 * UI packages with the wizard builder so they are packaged into the installer.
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

public class FinalInstallPanel extends ExtendedWizardPanel implements ConsoleWizardBean   {

    TextDisplayComponent label1;
    TextDisplayComponent label2;
    TextDisplayComponent label3;

    String didcdb, didsdb, didmig;

   /**
    * Because initialize runs at the start of every createUI call, the labels are rebuilt from
    * freshly resolved text each time the UI is created.
    */
   protected void createUI(WizardBeanEvent ev) {
      initialize();
      Container  ct = getContentPane();

      // Each label gets its component UI created before it is added to the panel below.
      label1.createComponentUI();
      label2.createComponentUI();
      label3.createComponentUI();
      
      Container panel = new Panel();
      ct.add(panel);

      // ColumnLayout stacks the children top to bottom, and createHorizontalFill stretches each
      // label across the full width.
      panel.setLayout(new ColumnLayout());
      panel.add(Spacing.createVerticalSpacing(10)); 
      panel.add(label1,ColumnConstraints.createHorizontalFill());
      panel.add(Spacing.createVerticalSpacing(10)); 
      panel.add(label2,ColumnConstraints.createHorizontalFill());
      panel.add(Spacing.createVerticalSpacing(10));
      panel.add(label3,ColumnConstraints.createHorizontalFill());
        
      // The superclass createUI runs last, after the content pane has been populated.
      super.createUI(ev);
   }

    protected void  initialize()  
    {
	super.initialize();

	// resolveString turns the $L(bundle, key) form into the localized text for the key in the
	// installerMessages bundle.
	String labelText1 = "$L(com.ibm.db2e.syncserver.installerMessages, FINAL_LABEL1)";
	labelText1 = resolveString(labelText1);

	String labelText2 = "$L(com.ibm.db2e.syncserver.installerMessages, FINAL_LABEL2)";
	labelText2 = resolveString(labelText2);

	String labelText3 = "$L(com.ibm.db2e.syncserver.installerMessages, FINAL_LABEL3)";
	labelText3 = resolveString(labelText3);

	label1 = new TextDisplayComponent(labelText1,true);
	label2 = new TextDisplayComponent(labelText2,true);
	label3 = new TextDisplayComponent(labelText3,true);
   }

    public void build(  WizardBuilderSupport builder  )  {
        try  {
            // Everything put here is bundled with the installer, so the panel can load at install
            // time.
            builder.putClass( FinalInstallPanel.class.getName() );
            builder.putResourceBundles( WizardXResources.class.getName(), builder.getSelectedLocales() );
            builder.putPackage( "com.installshield.wizardx.ui" );
            builder.putPackage( "com.installshield.wizard.awt" );
            builder.putClass( "com.installshield.wizard.console.ConsoleWizardBean" );
            // This is required to include the htmlBrowser beans
            builder.putPackage( "ice.htmlbrowser", true );
            
        }
        catch ( IOException e ) { 
            // An IOException while adding resources is logged through the builder instead of being
            // thrown, so the build goes on.
            builder.logEvent( this, "err", e );
        }
    }
}
