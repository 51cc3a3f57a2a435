// Stand-in for the installer framework's console display of extended panels: the panel builds its components
// once (before it is entered), then each visible one is shown in order: texts are printed, input fields,
// directories and check boxes are asked for.
package com.installshield.wizardx.panels;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;
import com.installshield.wizardx.ui.DirectoryInputComponent;
import com.installshield.wizardx.ui.TextDisplayComponent;
import com.installshield.wizardx.ui.TextInputComponent;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;

public class ExtendedWizardPanelConsoleImpl extends DefaultConsoleWizardPanelImpl {
    private boolean created;

    /** The panel builds its components before it is entered (as with the Swing display). */
    public void initialize(WizardBeanEvent event) {
        super.initialize(event);
        ExtendedWizardPanel panel = (ExtendedWizardPanel) getPanel();
        if (!created) {
            panel.initialize();
            panel.createUI(event);
            created = true;
        }
    }

    protected void consoleInteraction(TTYDisplay display) {
        super.consoleInteraction(display);
        show(((ExtendedWizardPanel) getPanel()).getContentPane(), display);
    }

    private void show(Component c, TTYDisplay display) {
        if (!c.isVisible()) {
            return;
        }
        if (c instanceof TextDisplayComponent) {
            display.printLine(((TextDisplayComponent) c).getText());
        } else if (c instanceof TextInputComponent) {
            TextInputComponent input = (TextInputComponent) c;
            input.setText(input.isPassword() ? display.promptPassword(input.getCaption())
                : display.prompt(input.getCaption(), input.getText()));
        } else if (c instanceof DirectoryInputComponent) {
            DirectoryInputComponent dir = (DirectoryInputComponent) c;
            dir.setDirectoryName(display.prompt(dir.getLabel(), dir.getDirectoryName()));
        } else if (c instanceof Checkbox) {
            // a check box is asked as y/n; a change reaches the box's item listeners as a click would
            Checkbox box = (Checkbox) c;
            boolean state = display.prompt(box.getLabel() + " (y/n)", box.getState() ? "y" : "n").trim().startsWith("y");
            if (state != box.getState()) {
                box.setState(state);
                box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(),
                    state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
            }
        } else if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                show(children[i], display);
            }
        }
    }
}
