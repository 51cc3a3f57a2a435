// Stand-in for the installer framework's default Swing progress display: the running bean's status text and
// a progress bar (running while the bean reports no percentage), refreshed from its state.
package com.installshield.wizard.swing;

import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class DefaultProgressRendererSwingImpl extends SwingProgressRendererImpl implements ActionListener {
    private JLabel status = new JLabel(" ");
    private JProgressBar bar = new JProgressBar(0, 100);
    private Timer timer = new Timer(200, this);
    private boolean shown;

    public void initialize() {
        setLayout(new ColumnLayout(5));
        add(status, ColumnConstraints.createHorizontalFill());
        add(bar, ColumnConstraints.createHorizontalFill());
        bar.setIndeterminate(true);
        timer.start();
    }

    public void actionPerformed(ActionEvent e) {
        if (isShowing()) {
            shown = true;
        } else if (shown) {
            timer.stop();
            return;
        }
        RunnableWizardBeanState state = getProgressRenderer().getProgressState();
        if (state != null) {
            status.setText(state.getStatusDescription());
            bar.setIndeterminate(state.getPercentComplete() <= 0);
            bar.setValue(state.getPercentComplete());
        }
    }
}
