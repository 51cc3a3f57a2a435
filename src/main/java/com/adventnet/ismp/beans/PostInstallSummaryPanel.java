/*
 * Final wizard panel that shows an install summary and offers optional follow-up actions. Parallel
 * arrays describe each option: its caption, the class to instantiate, the properties file bundled
 * at build time, and GUI and console visibility flags. A UI implementation puts one set of flags
 * into choiceList and later stores the user's picks in selectedValue; getActiveValues filters the
 * parallel arrays by those flags. On exit each picked option's class is instantiated, its fields
 * are filled from its properties file, and it is started on a new thread if it is Runnable. Status
 * and summary come either from errorValue with custom messages or from the installStatus property
 * and the product service.
 */
package com.adventnet.ismp.beans;

import com.adventnet.ismp.beans.utils.FileBuildUtils;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;

import java.lang.reflect.Field;
import java.util.StringTokenizer;
import java.util.Vector;

public class PostInstallSummaryPanel extends WizardPanel
{

	private String thanksMessage = "";
	private String[] choiceNames = new String[0];
	private String[] classNames = new String[0];
	private String[] propertiesFiles = new String[0];
	private String[] showGUIChoices = new String[0];
	private String[] showConsoleChoices = new String[0];
	private boolean overrideDefaultSummary = false;
	private String successMessage = "";
	private String failureMessage = "";
	/**
	 * With overrideDefaultSummary set, this resolves to exactly "0" on success; any other value,
	 * or null, counts as failure.
	 */
	private String errorValue = "0";
	private String[] choiceList = new String[0];
	private String[] activeCaptions = new String[0];
	private String[] activeClasses = new String[0];
	private String[] activeFiles = new String[0];
	private int[] selectedValue = new int[0];

	/**
	 * Product descriptor path handed to the product service when the default summary is built.
	 */
	private final String productURL = "/product.xml";

	public void setThanksMessage( String thanksMessage ) {
		this.thanksMessage = thanksMessage;
	}

	public String getThanksMessage() {
		return this.thanksMessage;
	}

	public void setChoiceNames( String[] choiceNames ) {
		this.choiceNames = choiceNames;
	}

	public String[] getChoiceNames() {
		return this.choiceNames;
	}

	public void setClassNames( String[] classNames ) {
		this.classNames = classNames;
	}

	public String[] getClassNames() {
		return this.classNames;
	}

	public void setPropertiesFiles( String[] propertiesFiles ) {
		this.propertiesFiles = propertiesFiles;
	}

	public String[] getPropertiesFiles() {
		return this.propertiesFiles;
	}

	public void setShowGUIChoices( String[] showGUIChoices ) {
		this.showGUIChoices = showGUIChoices;
	}

	public String[] getShowGUIChoices() {
		return this.showGUIChoices;
	}

	public void setShowConsoleChoices( String[] showConsoleChoices ) {
		this.showConsoleChoices = showConsoleChoices;
	}

	public String[] getShowConsoleChoices() {
		return this.showConsoleChoices;
	}

	public void setOverrideDefaultSummary( boolean overrideDefaultSummary ) {
		this.overrideDefaultSummary = overrideDefaultSummary;
	}

	public boolean isOverrideDefaultSummary() {
		return this.overrideDefaultSummary;
	}

	public void setSuccessMessage( String successMessage ) {
		this.successMessage = successMessage;
	}

	public String getSuccessMessage() {
		return this.successMessage;
	}

	public void setFailureMessage( String failureMessage ) {
		this.failureMessage = failureMessage;
	}

	public String getFailureMessage() {
		return this.failureMessage;
	}

	public void setErrorValue( String errorValue ) {
		this.errorValue = errorValue;
	}

	public String getErrorValue() {
		return this.errorValue;
	}

	protected void setChoiceList( String[] choiceList ) {
		this.choiceList = choiceList;
	}

	protected void setSelectedValue( int[] selectedValue ) {
		this.selectedValue = selectedValue;
	}

	/**
	 * Each getActive call recomputes its array from the current choiceList and caches it in a
	 * field; queryExit reads the cached activeCaptions.
	 */
	protected String [] getActiveCaptions() {
		activeCaptions = getActiveValues(choiceNames);
		return activeCaptions;
	}

	protected String[] getActiveClasses() {
		activeClasses = getActiveValues(classNames);
		return activeClasses;
	}

	protected String[] getActiveFiles() {
		activeFiles = getActiveValues(propertiesFiles);
		return activeFiles;
	}

	/* returns 0 on success, 1 on failure */
	protected int getStatus() {
		int status = 0;

		// Success (0) needs errorValue to resolve to exactly "0" in override mode; otherwise
		// $P(installStatus) must trim to "3", so " 3 " succeeds and "2" fails.
		if (overrideDefaultSummary) {
			String actualStatus = resolveString(errorValue);
			logEvent(this, "dbg", "actual status = " + actualStatus);
			if (actualStatus == null || ! actualStatus.equals("0") )
				status = 1;
		} else {
			String installStatus = resolveString("$P(installStatus)");
			logEvent(this, "dbg", "status = " + installStatus);
			String checkStatus = new String("3");
			if (installStatus == null || ! installStatus.trim().equals(checkStatus)) {
				status = 1;
			}
		}
		return status;
	}

	protected String getSummary() {
		String summary = "";
		if (overrideDefaultSummary) {
			if (getStatus() == 0) {
				summary = resolveString(successMessage);
			} else {
				summary = resolveString(failureMessage);
			}
		} else {
			try {
				// The action code sent to the product service is 2 when this panel is the last one
				// and 5 otherwise.
				int installAction = 2;
				String nullWarnings = "However, the following warnings were generated:<ul><li>";
				nullWarnings += "null";
				nullWarnings += "</ul>";
				ProductService service =
					(ProductService)getService("productService");
				if (!isLast()) {
					installAction = 5;
				}
				summary = service.getProductSummary(productURL, installAction,
					"html").getProperty("summary.msg");
				logEvent(this, "dbg", "Summary = " + summary);
				// Cuts off a trailing warnings list whose only item is "null", e.g. "Done.
				// However, ...<ul><li>null</ul>" becomes "Done. ".
				if (summary.endsWith(nullWarnings)) {
					summary = summary.substring(0, summary.lastIndexOf(nullWarnings));
				}
			} catch (ServiceException e) {
				logEvent(this, "err", e); 
				// When the service fails, the summary becomes a localized error text followed by
				// the exception's string.
				summary = LocalizedStringResolver.resolve(
					"com.installshield.product.i18n.ProductResources",
					"errorOccured") + e;
			}
		}
		return summary;
	}

	public PostInstallSummaryPanel() {
		setDescription("");
	}

	public void build( WizardBuilderSupport builder ) {
		try {
			super.build( builder );

			/* putting all required services */			
			builder.putRequiredService( "productService" );

			// All five option arrays must have the same length, because index i ties a caption,
			// class, properties file and both flags together; a mismatch cancels the build.
			int length = showGUIChoices.length;
			int consoleLength = showConsoleChoices.length;
			if( consoleLength!= length || length != choiceNames.length || 
				length != classNames.length || length != propertiesFiles.length)
			 throw new Exception("Array length should be equal");


			// The helper class, every properties file and every option class are bundled, since
			// exited loads them at install time.
			builder.putClass(this.getClass().getPackage().getName()+".utils.FileBuildUtils");
			for(int i=0;i<length;i++) {
				FileBuildUtils.buildFile(resolveString(propertiesFiles[i]),getBeanId(),builder);
				/* Putting all the classes into the zip */
				builder.putClass(resolveString(classNames[i]));
			}

		} catch(Exception e) {
			builder.logEvent(this, "err", e );
			builder.setBuildCanceled( true );
		}
	}

	public boolean queryExit( WizardBeanEvent evt ) {
		if (super.queryExit(evt)) {
			// Prints one selection flag per cached active caption to standard output before
			// leaving.
			for (int i = 0; i < activeCaptions.length; i++) {
				System.out.println(selectedValue[i]);
			}
			return true;
		}
		return false;
	}

	public void exited( WizardBeanEvent evt ) {

		try {
			// The active arrays are refreshed so that index i of selectedValue refers to the same
			// option in activeClasses and activeFiles.
			activeCaptions = getActiveCaptions();
			activeClasses  = getActiveClasses();
			activeFiles    = getActiveFiles();

			/* no need to validate ui and class properties arrays bcos it 
			is already done when the build happens */
			for (int i = 0; i < selectedValue.length; i++){
				if(selectedValue[i] == 1) {
					// newInstance needs an accessible no-argument constructor; any failure here
					// abandons all remaining options.
					Class optionClass = Class.forName(activeClasses[i]);
					Object option = optionClass.newInstance();
					// The resource name beanId_fileName matches the name under which build bundled
					// the file.
					String content = FileBuildUtils.getfilecontent(getResource( getBeanId()+"_"+FileUtils.getName(activeFiles[i])
										));
					// Each line is split at its first '='; blank and '#' comment lines are skipped.
					// Another line without '=' throws and abandons the remaining options. CR LF line
					// ends count as one.
					StringTokenizer st = new StringTokenizer(content, "\r\n");
					while(st.hasMoreTokens()) {
						String line = st.nextToken();
						if(line.trim().length() == 0 || line.trim().startsWith("#")) continue;
						String field   = line.substring(0,line.indexOf('='));
						String value   = line.substring(line.indexOf('=')+1,line.length());

						field = resolveString(field);
						value = resolveString(value);

						// Only fields declared on the class itself are found, and they are set
						// without setAccessible and always with a String, so the field must be an
						// accessible String field, such as OpenBrowser's public url.
						Field member = optionClass.getDeclaredField(field);
						logEvent(this, "dbg", "Assigning "+field+" = "+value);
						member.set(option, value);
					}
					// A Runnable option runs on its own thread, so exited does not wait for it to
					// finish.
					if(option instanceof Runnable) {
						Runnable call = (Runnable)option;
						Thread t = new Thread( call );
						t.start();
					}
				}
				// Pauses two seconds after every option, picked or not.
				Thread.sleep(2000);
			}


		} catch ( Exception ex ) {
			logEvent(this, "err", ex );		
		}

		// Runs even when an option failed, since the catch above only logs the error.
		super.exited( evt );
	}

	/**
	 * Determines whether this panel is the final one shown in the wizard.
	 *
	 * @return <code>true</code> if this panel is the final one shown before
	 * the wizard exits with success; <code>false</code> otherwise.
	 */
	private boolean isLast() {
		// Defaults to true when the wizard, its iterator or the current bean is unavailable.
		boolean doneNavigating = true;
		if ( getWizard() != null && getWizard().getIterator() != null &&
			getWizard().getCurrentBean() != null ) {
			doneNavigating = getWizard().getIterator().getNext( getWizard().getCurrentBean() )
									== getWizard().getIterator().end();
		}
		return doneNavigating;
	}

	/**
	 * Keeps arrayToModify[i] wherever choiceList[i] resolves to a non-empty value other than "0";
	 * for flags {"1","0","1"} it returns elements 0 and 2. A null or empty choiceList yields an
	 * empty array, and choiceList must not be longer than arrayToModify.
	 */
	private String [] getActiveValues(String[] arrayToModify) {
		Vector vectorToInclude = new Vector();
		if(choiceList == null || choiceList.length == 0)
			return (String [])vectorToInclude.toArray(new String[0]);

		for(int i = 0; i < choiceList.length; i++) {
			String value = resolveString(choiceList[i]);
			if(value != null && value.length() > 0 && !value.equals("0")) {
				vectorToInclude.add(new String(resolveString(arrayToModify[i])));
			}
		}
		return (String [])vectorToInclude.toArray(new String[0]);
	}

}
