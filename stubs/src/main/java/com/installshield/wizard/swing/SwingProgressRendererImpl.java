// Stand-in for the installer framework's Swing progress display: itself the component that is shown.
package com.installshield.wizard.swing;

import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.ProgressRendererImpl;

import javax.swing.JPanel;

public abstract class SwingProgressRendererImpl extends JPanel implements ProgressRendererImpl {
    private ProgressRenderer renderer;

    public void setProgressRenderer(ProgressRenderer renderer) { this.renderer = renderer; }
    public ProgressRenderer getProgressRenderer() { return renderer; }
}
