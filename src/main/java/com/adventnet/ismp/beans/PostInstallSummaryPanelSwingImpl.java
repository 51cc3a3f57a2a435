/*
 * Rebuilds the whole panel each time it is entered: an HTML summary in the centre and, only when
 * the panel's status is 0, one check box per active caption plus the thanks label below. The boxes
 * array is shared with actionPerformed. Each click, and one call at the end of entered, sends the
 * panel an int array of 0/1 flags in box order.
 */
package com.adventnet.ismp.beans;

import com.installshield.util.MnemonicString;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.SwingWizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Swing display of PostInstallSummaryPanel: the summary and, after a successful install, a check
 * box per GUI choice (the selection goes to the panel as one 0/1 flag per active choice) and the
 * thanks message.
 */
public class PostInstallSummaryPanelSwingImpl extends SwingWizardPanelImpl implements ActionListener
{
	/**
	 * Starts empty, so a selection sent before the first entry is a zero-length array.
	 */
	private JCheckBox[] boxes = new JCheckBox[0];

	public void entered( WizardBeanEvent evt )
	{
		PostInstallSummaryPanel panel = (PostInstallSummaryPanel)getPanel();
		// Clearing first keeps a second visit from stacking another summary and another set of
		// boxes.
		removeAll();
		JEditorPane summary = new JEditorPane("text/html", resolveString(panel.getSummary()));
		summary.setEditable(false);
		summary.setOpaque(false);
		summary.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(summary, BorderLayout.CENTER);
		boxes = new JCheckBox[0];
		// Any other status leaves boxes empty, so the panel receives a zero-length selection.
		if (panel.getStatus() == 0) {
			panel.setChoiceList(panel.getShowGUIChoices());
			String[] captions = panel.getActiveCaptions();
			JPanel south = new JPanel();
			south.setLayout(new BoxLayout(south, BoxLayout.Y_AXIS));
			south.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
			boxes = new JCheckBox[captions.length];
			for (int i = 0; i < captions.length; i++) {
				MnemonicString caption = new MnemonicString(resolveString(captions[i]));
				boxes[i] = new JCheckBox(caption.toString());
				if (caption.isMnemonicSpecified())
					boxes[i].setMnemonic(caption.getMnemonicChar());
				boxes[i].addActionListener(this);
				south.add(boxes[i]);
			}
			south.add(new JLabel(resolveString(panel.getThanksMessage())));
			add(south, BorderLayout.SOUTH);
		}
		// Called with null to push the initial selection; new boxes start unchecked, so three
		// captions give {0, 0, 0}.
		actionPerformed(null);
		revalidate();
		repaint();
	}

	public void actionPerformed( ActionEvent e )
	{
		// Boxes that are checked, unchecked and checked produce {1, 0, 1}.
		int[] selected = new int[boxes.length];
		for (int i = 0; i < boxes.length; i++)
			selected[i] = boxes[i].isSelected() ? 1 : 0;
		((PostInstallSummaryPanel)getPanel()).setSelectedValue(selected);
	}
}
