package com.adventnet.ismp.beans;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class AdvancedDestinationPanelConsoleImpl extends DefaultConsoleWizardPanelImpl
{
	protected void consoleInteraction( TTYDisplay display )
	{
		AdvancedDestinationPanel panel = ( AdvancedDestinationPanel ) getPanel();

		String destination = panel.getDestination();
		// A blank or whitespace-only destination falls back to "/" so the prompt always offers a
		// non-empty default.
		if ( destination.trim().length() == 0 )
			destination = "/";
		String displayName = resolveString( "$P(displayName)" );

		display.printLine(LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "DestinationPanel.ote1Title", new String [] {displayName }));
		display.printLine();
		String captionText = MnemonicString.stripMn( resolveString( ( ( AdvancedDestinationPanel ) getPanel() ).getDestinationCaption() ) );
		String answer = display.prompt( captionText, destination );
		String descriptionText = MnemonicString.stripMn( resolveString( ( ( AdvancedDestinationPanel ) getPanel() ).getDescription() ) );
		display.printLine( descriptionText );
		display.printLine();
		// The first answer becomes the default for this second prompt, which also shows the
		// description; only this second answer is stored.
		panel.setDestination( display.prompt( captionText, answer, descriptionText ) );
	}
}
