// Stand-in (type only) for the installer framework's dialog controls of the event database: a control.
package com.installshield.ui.controls;

public interface ISControl {
}
