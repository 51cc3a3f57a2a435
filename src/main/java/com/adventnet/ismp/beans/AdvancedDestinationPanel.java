package com.adventnet.ismp.beans;

import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.StringUtils;
import com.installshield.wizard.OptionsTemplateEntry;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

/**
 * A panel used to gather the destination installation directory for a product.
 */

public class AdvancedDestinationPanel extends WizardPanel
{

	private static final String CREATE_DIR = "createDirectoryResponse";

	private static final String YES_RESPONSE = "yes";

	private static final String NO_RESPONSE = "no";
	
	private final String productURL = "/product.xml";
	
	private String destinationCaption = "";
	private String browseCaption = "";
	private String destination = "";
	private String initializeVisit = "0"; 
	private boolean spaceCharacterAllowed = true;
	private boolean specialCharacterAllowed = false;
	private String spaceCheckMessage = "";
	private String specialCharMessage = "";
	private String confirmationMessage = "";
	private boolean visited = false;
	private String	previoustext;
	private boolean confirmationNeeded = true;

	//Set/get value
	public void setInitializeVisit(String value) {
		initializeVisit = value;
	}
	public String getInitializeVisit() {
		return initializeVisit;
	}
	public void setSpecialCharacterAllowed(boolean value) {
		specialCharacterAllowed = value;
	}
	public boolean isSpecialCharacterAllowed(){
		return specialCharacterAllowed;
	}
	public void setSpaceCharacterAllowed(boolean value) {
		spaceCharacterAllowed = value;
	}
	public boolean isSpaceCharacterAllowed(){
		return spaceCharacterAllowed;
	}
	public void setSpaceCheckMessage(String value) {
		spaceCheckMessage = value;
	}
	public String getSpaceCheckMessage(){
		return spaceCheckMessage;
	}
	public void setSpecialCharMessage(String value) {
		specialCharMessage = value;
	}
	public String getSpecialCharMessage(){
		return specialCharMessage;
	}
	public void setConfirmationMessage(String value) {
		confirmationMessage = value;
	}
	public String getConfirmationMessage(){
		return confirmationMessage;
	}
	/**
	 * Sets whether the user is asked to confirm the destination on exiting the panel.
	 */
	public void setConfirmationNeeded(boolean value){
		this.confirmationNeeded = value;
	}

	/**
	 * Indicates whether the user is asked to confirm the destination on exiting the panel.
	 */	
	public boolean isConfirmationNeeded(){
		return this.confirmationNeeded;
	}

	public AdvancedDestinationPanel()
	{
		setDescription("$L(com.installshield.product.i18n.ProductResources,DestinationPanel.description,$P(displayName))");
		setDestinationCaption("$L(com.installshield.wizardx.i18n.WizardXResources,DirectoryInputComponent.DirectoryName)");
		setBrowseCaption("$L(com.installshield.wizard.i18n.WizardResources,browseWithMn)");
	}

	//Destination Caption
	/**
	 * Sets the localizable string that is used in front of the text box to instruct the user as to what type of text should be entered or selected.
	 * @param value The directory name caption string resource pointer.
	 * 
	 */
	public void setDestinationCaption( String value ) {
		destinationCaption = value;
		propertyChanged( "destinationCaption" );
	}

	/**
	 * Returns the string used in front of the directory text box to instruct the user as to what type of text should be entered/selected.
	 * @return String
	 * 
	 */	
	public String getDestinationCaption(){
		return destinationCaption;
	}

	//Browse Caption
	/**
	 * Sets the caption of the browse button.
	 *
	 * @param value The string identifying the browse text.
	 * 
	 */	
	public void setBrowseCaption( String value ) {
		//Use the browse caption with a mnemonic instead of the plain one
		if ( value.equals("$L(com.installshield.wizard.i18n.WizardResources,browse)")) {
			value = "$L(com.installshield.wizard.i18n.WizardResources,browseWithMn)";
		}
		browseCaption = value;
		propertyChanged( "browseCaption" );
	}

	/**
	 * Returns the caption of the browse button.
	 *
	 * @return String
	 * 
	 */
	public String getBrowseCaption() {
		return browseCaption;
	}

	//Destination Getter and Setter
	/**
	 * Sets the installation directory.
	 * @see #getDestination()
	 * 
	 */	
	void setDestination( String value ) {
		destination = value;
	}
	
	/**
	 * Gets the installation directory.
	 * 
	 * @return String The installation directory.
	 */
	String getDestination() {
		return destination;
	}

/**
	* Returns the value of the <CODE>absoluteInstallLocation</CODE>
	* <p>property in the product tree.
	* <p>If <CODE>productService.getProductBeanProperty()</CODE> 
	* <p>throws <CODE>ServiceException</CODE> the current
	* <p>destination will be returned.
	*/
	private String getProductInstallLocation()	{
	
		try{
			ProductService ps = 
			(ProductService)getService("productService");
			return (String)ps.getProductBeanProperty(productURL,null,"absoluteInstallLocation");
		}catch(ServiceException e){
			// Falls back to the panel's own destination when the product service fails.
			logEvent(this,"err",e);
			return getDestination();
		}
	}

	/**
	 * Invoked before this panel is entered.
	 * 
	 * @param evt A <CODE>WizardBeanEvent</CODE> which instructs the wizard as to what actions to perform.
	 */
	public boolean queryEnter( WizardBeanEvent evt ) {
	
		String resolvedpath="";
		String path = "";
		String previouspath = ""; 
		Object result = null;

		try{
			ProductService ps =(ProductService)getService("productService");

			String resolvedvisit=resolveString(initializeVisit);
			logEvent(this,"dbg","resolvedvisit = "+resolvedvisit);

			// Any initializeVisit other than "0" resets the flag, so the location is re-read from
			// the product tree on every entry. With "0", later visits keep the user's last value.
			if(!resolvedvisit.equals("0")) {
				visited = false;
		}
		logEvent(this,"dbg","visited = "+visited);

		if ( !visited ) {
			result=ps.getProductBeanProperty(productURL,null,"alreadyInstalledLocation");
			logEvent(this,"dbg","alreadyinstalledlocation = "+result);

			// A non-blank alreadyInstalledLocation takes precedence, and absoluteInstallLocation
			// is used only when it is null or blank.
			if( ( result == null ) || ( ( (String)result ).trim().length() == 0 ) ) {

				result = ps.getProductBeanProperty(productURL,null,"absoluteInstallLocation");

			}
			visited = true;
		}else {

			logEvent(this,"dbg","Visited = "+visited);
			previouspath = destination;

			logEvent(this,"dbg","previouspath = "+previouspath);

			// On a revisit a blank destination falls back to absoluteInstallLocation.
			if ( ( previouspath == null ) || ( previouspath.trim().length() == 0 ) ) {
				result = ps.getProductBeanProperty(productURL,null,"absoluteInstallLocation");

				logEvent(this,"dbg","productInstallLocation = "+result);
			}else {
				result = previouspath;
			}
		}

		path = (String)result;

		resolvedpath=resolveString(path);

		// A null resolved path leaves the current destination unchanged.
		if((resolvedpath)!=null)
			setDestination(resolvedpath);

		}catch(Exception e){
			// Any failure while reading the product tree blocks entry to the panel.
			logEvent(this,"err",e);
			return(false);
		}
		return true;
	}

	/**
	 *
	 * Asks the end user to confirm that the product will be installed directly under the destination directory. Returns <b>true</b> only if the
	 * response is <b>&Yes</b>.
	 * 
	 */
	public boolean acceptDestination() {
		try {
			String response;
			String[] responses = { "&Yes" , "&No" };
		
			// The confirmationMessage property, when set, replaces the built-in question.
			String message = getConfirmationMessage().trim().length() > 0 ? resolveString(getConfirmationMessage())
				: resolveString("$P(displayName) will be installed directly under " + destination + ". Do you want to continue?");
			
			Object result = getWizard().getServices().getUserInput("Message", message, responses, "&Yes");
			logEvent(this,"dbg","respose = "+result);
			response = ( (String)result).trim();
			// Only "&Yes" after trimming accepts. Any other answer or any exception rejects exit.
			return response.equals( "&Yes" );
		}catch ( Exception e ) {
			logEvent(this,"dbg",e);
			return false;
		}
	}

	/**
	 * Invoked before exiting this panel. Checks if the directory the end user selected during the installation process is valid and, if confirmation
	 * is needed, prompts the end user with a dialog box asking whether to continue with the selected directory.
	 *
	 * @return boolean If the value of this is <b>true</b>, exiting is allowed. If <b>false</b>, exiting is not allowed.
	 */
	public boolean queryExit(WizardBeanEvent evt) {
		boolean result = true;
		result = validateDestination();

		// Confirmation is asked only after validation passes, so an invalid path never reaches the
		// dialog.
		if (result && isConfirmationNeeded()){
		result = acceptDestination();
	}

		return result;
}

/**
* This method will be called whenever the panel is exited.
* So, we take this opportunity to update the product tree
* property <CODE>installLocation</CODE>.
*/
	public void exited(WizardBeanEvent evt)	{

		// Every exit from the panel writes the resolved destination to installLocation, whether or
		// not the destination was accepted.
		updateProductTree();
		previoustext=resolveString(destination);

	}

	/* Method to check the spaces in the destination.
	*/
	public boolean checkSpaceCharacter(String spaceText) throws Exception
	{
	    // A space anywhere, leading ones included, is rejected.
	    if(spaceText.indexOf(" ")>=0)
	    {
	      showErrorMsg("Select Directory",resolveString(getSpaceCheckMessage()));
	      return false;
	    }
	    return true;
     }
     
 	private boolean isWindows()
 	{
		if((System.getProperty("os.name") != null) && System.getProperty("os.name").startsWith("Windows")) return true;   
		else return false;
	} 
  
  	/* Method to check the special characters in the destinations
	*/
  	public boolean checkSpecialCharacter(String specialText) throws Exception
  	{
   		boolean specialCharacter= true;

      	String spchars[] = new String[26];
      	spchars[0] = "~";    spchars[1] = "`";
      	spchars[2] = "!";    spchars[3] = "@";
      	spchars[4] = "#";    spchars[5] = "$";
      	spchars[6] = "%";    spchars[7] = "^";
      	spchars[8] = "&";    spchars[9] = "*";
      	spchars[10] = "(";   spchars[11] = ")";
      	spchars[12] = "+";   spchars[13] = "=";
      	spchars[14] = "|";   spchars[15] = "{";
      	spchars[16] = "}";   spchars[17] = "[";
      	spchars[18] = "]";   spchars[19] = ";";
      	spchars[20] = "\"";  spchars[21] = "'";
      	spchars[22] = "?";   spchars[23] = ">";
      	spchars[24] = "<";   spchars[25] = ",";
	
		// The scan stops at the first listed character found.
		for(int j=0;j<spchars.length;j++)
		{
		    	if(specialText.indexOf(spchars[j]) >= 0)
         	{
         	    specialCharacter = false;
        	    break;
         	}    
      	}    
      	if (specialCharacter)
      	{        	
       		if (specialText.indexOf(":") >= 0)
       		{
       			specialCharacter = false;

				if(isWindows())	
				{
      				File roots[] = File.listRoots();
					for (int i = 0; i < roots.length; i++)
					{
						String drive_str=roots[i].getAbsolutePath();
						// On Windows a colon is accepted only if the path starts with an existing
						// root in either case and its last colon sits where that root's colon
						// does. With root "C:\", "C:\app" passes and "C:\a:b" does not.
						if( (specialText.startsWith(drive_str.toLowerCase()) || specialText.startsWith(drive_str.toUpperCase()))
							&&(specialText.lastIndexOf(":") == drive_str.indexOf(":")))
						{
							specialCharacter=true;
							break;
						}
					}
					// If no root matched, a single colon at index 1 is still accepted, so "Z:\app"
					// passes even when Z: is not a listed root. On other systems any colon is
					// rejected.
					if (!specialCharacter && (specialText.lastIndexOf(':') != 1))
        			{
        				specialCharacter = false;
        			}
					else{
						specialCharacter = true;
					}
				}
       		}  
      	}
      	if (!specialCharacter)
      	{
         	showErrorMsg("Select Directory",resolveString(getSpecialCharMessage()));
      	}
      	return specialCharacter;
  	}

	private boolean validateDestination() {
		try {
			// Checks run in order: blank, spaces, special characters, file name validity, then
			// writability. The first failure shows its message and stops.
			if ( StringUtils.isWhitespace( destination ) ) {
				showLocalizedErrorMsg( "com.installshield.product.i18n.ProductResources",
				"DestinationPanel.destinationDirectory", 
				"DestinationPanel.specifyDirectory" );
				return false;
			}
			if (! isSpaceCharacterAllowed() )
			{
				if (!checkSpaceCharacter(this.destination) )
					return false;
			}
			if (! isSpecialCharacterAllowed() )
			{
				if (!checkSpecialCharacter(this.destination) )
					return false;
			}

			FileService fs = (FileService)getService( "fileService" );
			// An invalid name throws, and the catch shows the exception message under the
			// destination title.
			fs.validateFileName( destination );

			if ( ! isDirectoryWritable( fs, destination ) ) {
				showLocalizedErrorMsg("com.installshield.product.i18n.ProductResources", 
				"DestinationPanel.destinationDirectory", 
				"notWritable", 
				new String[] { destination } );
				return false;
			}
		return true;
		} catch ( Exception e ) {
			showErrorMsg( LocalizedStringResolver.resolve( "com.installshield.product.i18n.ProductResources",
			"DestinationPanel.destinationDirectory" ),e.getMessage() );
			return false;
		}
	}

	private void showErrorMsg( String title, String description ) {
		try {
			getWizard().getServices().displayUserMessage( title, description, 4 );
		}catch( Exception e ) {
			// A failed message display becomes an Error, which the catch(Exception) blocks in
			// validateDestination and queryExit callers do not intercept.
			throw new Error();
		}
		
	}

	private void showLocalizedErrorMsg( String bundle, String titleKey, String descriptionKey ) {
		try {
			String title = LocalizedStringResolver.resolve( bundle, titleKey );
			String description = LocalizedStringResolver.resolve( bundle, descriptionKey );
			
			getWizard().getServices().displayUserMessage( title, description,
			4 );
		}catch( Exception e ) {
			throw new Error();
		}
		
	}
	private void showLocalizedErrorMsg( String bundle, String titleKey, String descriptionKey, String[] objects )
	{
		try {
			String title = LocalizedStringResolver.resolve( bundle, titleKey );
			String description = LocalizedStringResolver.resolve( bundle, descriptionKey, objects );
			
			getWizard().getServices().displayUserMessage( title, description,
			4 );
		}catch( Exception e ) {
			throw new Error();
		}
	}

/**
* Updates the product tree property <CODE>installLocation</CODE>
*/	
	private void updateProductTree()
	{
		try{
		
			ProductService ps = (ProductService)getService("productService");
			ps.setProductBeanProperty(productURL,null,"installLocation",resolveString(destination));
		}catch(ServiceException se){
			logEvent(this,"err",se);
		}
	}

	/**
	 * Performs the action of creating a directory on disk.
	 * 
	 * @param evt A WizardBeanEvent which instructs the wizard as to what actions to perform.
	 */
	public void execute( WizardBeanEvent evt ) {
		try {
			String destinationDirectory ="";
			ProductService ps = (ProductService)getService("productService");

			String productInstallLocation = (String)ps.getProductBeanProperty(productURL,null,"absoluteInstallLocation");			

			FileService fs = (FileService)getService( "fileService" );
			destinationDirectory = "";

			if(productInstallLocation!=null)
				destinationDirectory = resolveString(productInstallLocation);

			// The directory is created only when the location resolves to non-blank text, does not
			// exist yet, and the wizard value createDirectoryResponse is exactly "yes".
			if( ( destinationDirectory.trim().length() > 0 ) 
				&& ( !destinationDirectory.equals( "" ) ) 
				&& ( !fs.fileExists( destinationDirectory ) ) 
				&& ( getWizard().getServices().getValue( CREATE_DIR )!=null 
				&& ( ( (String)getWizard().getServices().getValue( CREATE_DIR ) ).equals( YES_RESPONSE ) ) ) ) {
				fs.createDirectory( destinationDirectory );
			}
		}catch(ServiceException e) {
			logEvent(this,"err",e);
		}
	}

	/**
	 * Invoked by Wizard Builder.
	 *
	 * @param builder A support to the services used by this panel.
	 */
	public void build( WizardBuilderSupport builder ) {
		super.build( builder );
		builder.putRequiredService( "productService" );
		builder.putRequiredService( "fileService" );
		try {
			builder.putResourceBundles( "com.installshield.product.i18n.ProductResources" );
		}catch( IOException e ) {
			// A missing resource bundle is only logged and does not cancel the build.
			builder.logEvent( this,"err",e );
		}
	}

	/**
	 * Returns <b>true</b> if the given directory is writable or can be created.
	 * 
	 */
	private boolean isDirectoryWritable( FileService fs, String dir ) {
		try{
			if ( !fs.fileExists( dir ) ||  fs.isDirectoryWritable( dir ) ){
				Stack mustCreate = new Stack();
				String d = dir;

				// Collect every missing ancestor, deepest first, stopping at an existing directory
				// or a null parent. For "/opt/a/b" with only "/opt" present, this pushes
				// "/opt/a/b", then "/opt/a".
				while ( d != null && !fs.fileExists( d ) ) {
					mustCreate.push( d );
					d = fs.getParent( d );
				}

				Vector wasCreated = new Vector();

				// Popping creates the outermost missing directory first, so each parent exists
				// before its child.
				try {
					while ( !mustCreate.isEmpty() ){
						String next = ( String ) mustCreate.pop();
						fs.createDirectory( next );
						wasCreated.addElement( next );
					}
				} finally {
					// Delete in reverse order of creation, child before parent, so the probe leaves
					// the disk as it found it, also when a creation failed.
					for ( int i = ( wasCreated.size() - 1 ) ; i >= 0 ; i-- ){
						String next = ( String ) wasCreated.elementAt( i );
						fs.deleteDirectory( next );
					}
				}
				}
				else{
					throw new IOException( "Directory exists and its read-only" );
				}
			return true;
		}catch( Exception e ) {
			logEvent(this,"wrn",e.getMessage());
			return false;
		}
	}//End of method isDirectoryWritable
	
  	/**
	* Provides the options template for destination location, which is required for silent mode.
	*/
	public OptionsTemplateEntry[] getOptionsTemplateEntries(int mode){
	
		String productName 			= resolveString("$P(displayName)");

		String ote1Title 			= LocalizedStringResolver.resolve(		
		"com.installshield.product.i18n.ProductResources" , "DestinationPanel.ote1Title" , new String[]{productName} );
		
	    String ote1Doc				= LocalizedStringResolver.resolve(
		"com.installshield.product.i18n.ProductResources" , "DestinationPanel.ote1Doc"   );
		
		String ote1Entry 			= "-P installLocation=";
		
		// Mode 1 writes the template placeholder value. Any other mode writes the current location
		// in quotes, e.g. -P installLocation="/opt/app".
		if(mode==1)
		ote1Entry += getOptionsFileTemplateValueStr();
		else
		ote1Entry += "\"" + getProductInstallLocation() + "\"";


	return new OptionsTemplateEntry[] 
	{
		new OptionsTemplateEntry(ote1Title, ote1Doc , ote1Entry)
	};
	
	}
	
}
