// Stand-in (type only) for the installer framework's dialog controls of the event database: a button.
package com.installshield.ui.controls;

public interface ISButton extends ISControl {
    Object getNativeComponent();
}
