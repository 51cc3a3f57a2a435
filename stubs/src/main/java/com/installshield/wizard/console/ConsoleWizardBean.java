// Stand-in for the installer framework's mark of beans that have a console display.
package com.installshield.wizard.console;

public interface ConsoleWizardBean {
}
