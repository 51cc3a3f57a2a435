// Stand-in (type only) for the installer framework's dialog controls of the event database: a frame.
package com.installshield.ui.controls;

public interface ISFrame {
    String getName();

    ISControl[] getControls();
}
