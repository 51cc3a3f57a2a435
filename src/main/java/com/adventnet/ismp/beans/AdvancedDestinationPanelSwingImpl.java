/*
 * Builds a Swing view of the destination panel. initialize lays out a description label, a
 * caption, a text field and a Browse button once. entered fills the label and the field from the
 * panel each time the page is shown. Every change to the field, whether typed or set by the
 * directory chooser, reaches the panel's destination through the document listener.
 */
package com.adventnet.ismp.beans;

import com.installshield.util.MnemonicString;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.SwingWizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Swing display of AdvancedDestinationPanel: the description, the directory field (kept in the
 * panel's destination as it is typed) and a Browse button.
 */
public class AdvancedDestinationPanelSwingImpl extends SwingWizardPanelImpl implements DocumentListener, ActionListener
{
	private JLabel description = new JLabel();
	private JTextField directory = new JTextField(30);
	private JButton browse = new JButton();

	public void initialize( WizardBeanEvent evt )
	{
		AdvancedDestinationPanel panel = (AdvancedDestinationPanel)getPanel();
		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		description.setAlignmentX(0f);
		content.add(description);
		content.add(Box.createVerticalStrut(12));
		JLabel caption = new JLabel(MnemonicString.stripMn(resolveString(panel.getDestinationCaption())));
		caption.setLabelFor(directory);
		caption.setAlignmentX(0f);
		content.add(caption);
		JPanel row = new JPanel(new BorderLayout(6, 0));
		row.add(directory, BorderLayout.CENTER);
		MnemonicString browseCaption = new MnemonicString(resolveString(panel.getBrowseCaption()));
		browse.setText(browseCaption.toString());
		if (browseCaption.isMnemonicSpecified())
			browse.setMnemonic(browseCaption.getMnemonicChar());
		browse.addActionListener(this);
		row.add(browse, BorderLayout.EAST);
		row.setAlignmentX(0f);
		// Caps the row at its preferred height while allowing any width, so the vertical BoxLayout
		// does not stretch the text field taller.
		row.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, row.getPreferredSize().height));
		content.add(row);
		add(content, BorderLayout.NORTH);
		// The listener is attached last. A later setText fires a removal and then an insertion, so
		// the panel's destination briefly becomes empty before it takes the new text.
		directory.getDocument().addDocumentListener(this);
	}

	public void entered( WizardBeanEvent evt )
	{
		AdvancedDestinationPanel panel = (AdvancedDestinationPanel)getPanel();
		description.setText(resolveString(panel.getDescription()));
		directory.setText(panel.getDestination());
	}

	public void actionPerformed( ActionEvent e )
	{
		// The chooser opens at the field's current text. On approve, the chosen path goes into the
		// field and the document listener passes it on to the panel; cancel changes nothing.
		JFileChooser chooser = new JFileChooser(directory.getText());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			directory.setText(chooser.getSelectedFile().getPath());
	}

	/**
	 * Any insertion, removal or attribute change copies the whole field text to the panel.
	 */
	public void insertUpdate( DocumentEvent e ) { changed(); }
	public void removeUpdate( DocumentEvent e ) { changed(); }
	public void changedUpdate( DocumentEvent e ) { changed(); }

	private void changed()
	{
		((AdvancedDestinationPanel)getPanel()).setDestination(directory.getText());
	}
}
