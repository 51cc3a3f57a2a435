/*
 * Shows a wizard panel with an information text, a user name field, a masked password field and a
 * closing text. When the user leaves the panel, it copies the two typed values into the shared
 * PropertyHolder bean. createUI first calls initialize to make the components with texts resolved
 * from the installerMessages bundle. It then lays those components out in a single column. build
 * registers the classes, packages and resource bundles the panel needs, and logs a failure to do
 * so instead of throwing it.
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
import java.io.IOException;

public class RemoteHostInfoPanel extends ExtendedWizardPanel implements ConsoleWizardBean {
  TextDisplayComponent lHostInfo;
  TextDisplayComponent lContinue;
  TextInputComponent ticHost;
  TextInputComponent ticUser;
  TextInputComponent ticPass;

  /**
   * Calls initialize every time it runs, so each call creates new components. Each component's UI
   * is created before that component is added to the layout.
   */
  protected void createUI(WizardBeanEvent event) {
    initialize();

    Container contentPane = getContentPane();

    lHostInfo.createComponentUI();
    ticUser.createComponentUI();
    ticPass.createComponentUI();
    lContinue.createComponentUI();

    // With ColumnLayout, the order of the add calls below sets the order from top to bottom: 10
    // units of space, then each component preceded by 20.
    Container panel = new Panel();
    panel.setLayout(new ColumnLayout());
    contentPane.add(panel);

    panel.add(Spacing.createVerticalSpacing(10));

    panel.add(lHostInfo,ColumnConstraints.createHorizontalFill());

    panel.add(Spacing.createVerticalSpacing(20));
    panel.add(ticUser,ColumnConstraints.createHorizontalFill());

    panel.add(Spacing.createVerticalSpacing(20));
    panel.add(ticPass,ColumnConstraints.createHorizontalFill());

    panel.add(Spacing.createVerticalSpacing(20));
    panel.add(lContinue,ColumnConstraints.createHorizontalFill());

    // The superclass's createUI runs last, after the content pane has been filled.
    super.createUI(event);
  }

  protected void initialize() {
    super.initialize();

    String REMOTE_HOSTINFO_LABEL = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, REMOTE_HOSTINFO_LABEL)");
    String REMOTE_USER_LABEL = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, REMOTE_USER_LABEL)");
    String REMOTE_PASS_LABEL = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, REMOTE_PASS_LABEL)");
    String REMOTE_CONT_LABEL = resolveString("$L(com.ibm.db2e.syncserver.installerMessages, REMOTE_CONT_LABEL)");

    lHostInfo = new TextDisplayComponent(REMOTE_HOSTINFO_LABEL, true);
    lContinue = new TextDisplayComponent(REMOTE_CONT_LABEL,true);
    ticUser = new TextInputComponent(1, 40, false);
    ticPass = new TextInputComponent(1, 40, false);

    ticUser.setCaption(REMOTE_USER_LABEL);
    ticPass.setCaption(REMOTE_PASS_LABEL);

    // Masks the typed characters. getText in exited still returns the plain text.
    ticPass.setPassword(true);
  }

  /**
   * An IOException from any put call is logged with the "err" tag. The remaining put calls after
   * the failing one are then skipped.
   */
  public void build(WizardBuilderSupport support) {
    try {
      support.putClass(RemoteHostInfoPanel.class.getName());

      support.putResourceBundles(WizardXResources.class.getName(),support.getSelectedLocales());
      support.putPackage("com.installshield.wizardx.ui");
      support.putPackage("com.installshield.wizard.awt");

      support.putClass("com.installshield.wizard.console.ConsoleWizardBean");

      support.putPackage("ice.htmlbrowser",true); //support for HTML doc display
    } catch(IOException e) {
      support.logEvent(this,"err",e);
    }
  }

  /**
   * The cast throws ClassCastException if the bean under "PropertyHolder" is not a PropertyHolder.
   * Both values are stored even when empty, before super.exited runs.
   */
  public void exited(WizardBeanEvent event) {
    PropertyHolder propertyHolder = (PropertyHolder)getWizardTree().getBean("PropertyHolder");
    propertyHolder.setRemoteControldbUsername(ticUser.getText());
    propertyHolder.setRemoteControldbPassword(ticPass.getText());

    super.exited(event);
  }
}
