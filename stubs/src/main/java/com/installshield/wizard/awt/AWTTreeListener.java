// Stand-in for the installer framework's listener of AWTTree check boxes.
package com.installshield.wizard.awt;

public interface AWTTreeListener {
    void nodeStateChanged(AWTTree tree, AWTTreeNode node);
}
