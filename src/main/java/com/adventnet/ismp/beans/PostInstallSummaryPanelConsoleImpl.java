/*
 * Console form of the post-install summary panel: it prints the summary and the status and, only
 * on success, offers the active options as a multi-select list. The picks are stored on the panel
 * for exited to act on, and then the thanks message is printed.
 */
package com.adventnet.ismp.beans;

import com.installshield.util.MnemonicString;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.ConsoleChoice;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class PostInstallSummaryPanelConsoleImpl extends DefaultConsoleWizardPanelImpl {

	protected void consoleInteraction( TTYDisplay display ) {
		super.consoleInteraction( display );
		PostInstallSummaryPanel panel = (PostInstallSummaryPanel) getPanel();
		display.print( resolveString( panel.getSummary() ) );
		int status = panel.getStatus();
		logEvent(this, "dbg", "status = " + status);
		if ( status == 0 ) {
			
			// The console visibility flags must be set before getActiveCaptions so that it filters
			// by them.
			panel.setChoiceList(panel.getShowConsoleChoices());
			String [] choiceNames = panel.getActiveCaptions();
			
			if (choiceNames != null && choiceNames.length != 0) {
				String [] nonMnChoice = new String[choiceNames.length];
				for(int i = 0; i < choiceNames.length; i++) {
					// Mnemonic markers are removed from each caption so it shows as plain text in
					// the console list.
					nonMnChoice[i] = new String( MnemonicString.stripMn( resolveString( choiceNames[i] ) ) );
				}
			
				ConsoleChoice checkBoxChoice = new ConsoleChoice( nonMnChoice );
				checkBoxChoice.setMultiSelect( true );
			
				checkBoxChoice.consoleInteraction( display );
				display.printLine();
			
				// Selection flags are indexed like the active captions, which is how exited
				// matches them to option classes.
				panel.setSelectedValue( checkBoxChoice.getSelected() );
			}
			
			display.print( resolveString( panel.getThanksMessage() ) );
		}
	}
}
