/*
 * Shows one localized message, read from the RESTRICT_TO_ROOT key of the installerMessages bundle,
 * in a single-column panel. The panel has no input fields and does not override exited, so it
 * writes nothing to PropertyHolder. createUI calls initialize to build the label, then places it
 * below 10 units of space. build registers the classes and packages the panel needs and logs an
 * IOException instead of throwing it.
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

public class RestrictToRootPanel extends ExtendedWizardPanel implements ConsoleWizardBean {
  TextDisplayComponent label1;

  /**
   * Calls initialize again on each call, so the label is rebuilt from the bundle every time the UI
   * is created.
   */
  protected void createUI(WizardBeanEvent event) {
    initialize();

    Container contentPane = getContentPane();

    label1.createComponentUI();

    Container panel = new Panel();
    contentPane.add(panel);
    panel.setLayout(new ColumnLayout());
    panel.add(Spacing.createVerticalSpacing(10));
    panel.add(label1,ColumnConstraints.createHorizontalFill());

    super.createUI(event);
  }

  protected void initialize() {
    super.initialize();

    String RESTRICT_TO_ROOT = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, RESTRICT_TO_ROOT)");

    label1 = new TextDisplayComponent(RESTRICT_TO_ROOT, true);
  }

  /**
   * If any put call throws IOException, the later ones are skipped and the error is logged with
   * the "err" tag.
   */
  public void build(WizardBuilderSupport support) {
    try {
      support.putClass(RestrictToRootPanel.class.getName());

      support.putResourceBundles(WizardXResources.class.getName(),support.getSelectedLocales());
      support.putPackage("com.installshield.wizardx.ui");
      support.putPackage("com.installshield.wizard.awt");

      support.putClass("com.installshield.wizard.console.ConsoleWizardBean");

      support.putPackage("ice.htmlbrowser",true); //support for HTML doc display
    } catch(IOException e) {
      support.logEvent(this,"err",e);
    }
  }
}
