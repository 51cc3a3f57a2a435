// Stand-in (type only) for the installer framework's dialog controls of the event database: a Swing control.
package com.installshield.ui.controls.swing;

import java.awt.Component;

public interface DefaultSwingControl {
    Component getFirstFocusableComponent();
}
