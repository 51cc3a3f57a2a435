/*
 * Text-mode input for the destination panel. It takes the panel's current destination as the
 * default answer and prints the localized title and prompt. It then writes whatever the user
 * enters back with setDestination.
 */
package com.adventnet.ismp.beans;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class AdvancedDestinationPanelConsoleImpl extends DefaultConsoleWizardPanelImpl 
{
	protected void consoleInteraction( TTYDisplay display ) 
	{
		AdvancedDestinationPanel panel = (AdvancedDestinationPanel)getPanel();
		String dest = panel.getDestination();
		// A blank or whitespace-only destination is replaced by "/" so the prompt always offers a
		// default.
		if ( dest.trim().length() == 0 ) 
		{
			dest = "/";
		}
		String productName = resolveString("$P(displayName)");
	
		String ote1Title	= LocalizedStringResolver.resolve(		
		"com.installshield.product.i18n.ProductResources" , "DestinationPanel.ote1Title" , new String[]{productName} );
		display.printLine(ote1Title);
		display.printLine();
	
		display.printLine( LocalizedStringResolver.resolve( 
		"com.installshield.product.i18n.ProductResources" , "DestinationPanel.consolePrompt" ) + "." );
		display.printLine();
		// The mnemonic marker is stripped for console display. Whatever the prompt returns is
		// stored as is. The prompt also offers the panel description.
		String descriptionText = MnemonicString.stripMn( resolveString( panel.getDescription() ) );
		dest = display.prompt( MnemonicString.stripMn( resolveString( panel.getDestinationCaption() ) ) , dest, descriptionText );
		panel.setDestination( dest );
	}
}
