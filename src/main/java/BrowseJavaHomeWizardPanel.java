import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.DirectoryInputComponent;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Properties;
import java.util.ResourceBundle;

public class BrowseJavaHomeWizardPanel extends ExtendedWizardPanel implements TextListener {


	public final static String copyright = "Licensed Materials -- Property of Example Corp\n(c) Copyright Example Corporation, 2002 - All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	String productURL = "/product.xml";

	
	TextDisplayComponent tdc_javahomeTitleText = null;	
	DirectoryInputComponent dic_javahomeFolderEntry = null;	
	TextDisplayComponent tdc_javahomeExampleText = null;	

	Container inner = null;
	
	/**
	 * These $L(bundle, key) strings are turned into display text by resolveString during
	 * initialize.
	 */
	String javahomeTitleText = "$L(BrowseJavaHomeResource, Javahome.TitleText)";
	String javahomeFolderText = "$L(BrowseJavaHomeResource, Javahome.FolderText)";
	String javahomeExampleText = "$L(BrowseJavaHomeResource, Javahome.ExampleText)";	

	AWTWizardUI ui = null;

	ResourceBundle prb = ResourceBundle.getBundle("BrowseJavaHomeResource");


	/**
	 * Sets up the panel with the JavaHome text and panel.
	 */
	public void initialize() {
		super.initialize();
		
		inner = getPane();
		inner.setLayout(new FlowLayout());

		// Initializes the JavaHome title text label.
		tdc_javahomeTitleText = new TextDisplayComponent(resolveString(javahomeTitleText), true);
		inner.add(tdc_javahomeTitleText);
		
		// Initializes the JavaHome directory input component.
		dic_javahomeFolderEntry = new DirectoryInputComponent(); 
		dic_javahomeFolderEntry.setLabel(resolveString(javahomeFolderText)); 
		// Prefills the field with the bin directory of the JVM running the installer, so the
		// default passes isValidPath whenever that directory holds java or java.exe.
		dic_javahomeFolderEntry.setDirectoryName(resolveJavaHomeEnv()); 
		inner.add(dic_javahomeFolderEntry);
		
		// Initializes the JavaHome example text label.
		tdc_javahomeExampleText = new TextDisplayComponent(resolveString(javahomeExampleText), true); 
		inner.add(tdc_javahomeExampleText);
		
		getContentPane().add(inner, "Center");
	}

	public void createUI(WizardBeanEvent evt) {
		
		super.createUI(evt);
		try {
			FileService fileService = (FileService)getService("fileService");
			dic_javahomeFolderEntry.setFileService(fileService);
		} catch (ServiceException e) {
		}

		tdc_javahomeTitleText.createComponentUI();
		dic_javahomeFolderEntry.createComponentUI();
		tdc_javahomeExampleText.createComponentUI();
		// Every edit re-runs isValidPath, so Next follows the typed path as it changes.
		dic_javahomeFolderEntry.getInputComponent().addTextListener(this);
	}

	
	/**
	 * Validates the Java home directory. This panel MUST have a valid Java
	 * bin directory entered before the Next button is enabled.
	 */
    public boolean queryExit(WizardBeanEvent evt) {
        boolean canExit = true;

        if (dic_javahomeFolderEntry != null) {
			// The path is checked again on exit, not only on text changes, and the result also
			// resets the Next button. A null component means initialize has not run, and exit is
			// then allowed without storing anything.
			canExit = isValidPath();
			refreshNavigationStates(canExit);

			if (canExit) {
				// Only a directory that passed the check is stored. SetServiceConfigWizardAction
				// reads it back as "javaLocation".
				updateProductTree(dic_javahomeFolderEntry.getDirectoryName());
			}
        }

        return canExit;
    }

    
	/**
	 * Stores the entered Java location as the "javaLocation" property
	 * in the product tree.
	 */
	private void updateProductTree(String javahomeLocation)
	{
		try
		{
			ProductService ps = (ProductService) getService("productService");
			// The stored value is the resolveString form of the entered text, not the raw text.
			ps.setProductBeanProperty(productURL, null, "javaLocation", resolveString(javahomeLocation));
		}
		catch (ServiceException e) {}
	}
	/**
	 * Tells whether the entered directory contains a java executable.
	 *
	 * @return true if "java" or "java.exe" exists in the entered directory.
	 */
	private boolean isValidPath() {
		String directoryName = dic_javahomeFolderEntry.getDirectoryName();

		boolean foundFile = false;

		try {
			// If the file service cannot be obtained, foundFile stays false, so Next stays
			// disabled and queryExit refuses to leave.
			FileService fs = (FileService)getService("fileService");

			// Trying both names lets one check cover Unix and Windows layouts. "/" is appended as
			// is, so "C:\jdk\bin" is checked as "C:\jdk\bin/java.exe", and an empty entry checks
			// "/java".
			if (fs.fileExists(directoryName + "/java")) {
				foundFile = true;
			}
			else if (fs.fileExists(directoryName + "/java.exe")) {
				foundFile = true;
			}
			else {
				foundFile = false;
			}
		}
		catch (ServiceException e) {
		}
		
		return foundFile;
	}

	private String getPlatformName() {

		SystemUtilService systemUtilService = null;
		Properties props = null;

		try {
			systemUtilService = (SystemUtilService)getServices().getService("systemUtilService");
			props = systemUtilService.getOSProperties();
		} catch (Exception e) {
		}

		if (props != null) {
			return props.getProperty("os.name");
		} else {
			return new String("Unknown");
		}
	}
	
	/**
	 * Checks the state of the "Next" button on the parent frame.
	 */
	private void refreshNavigationStates() {
		boolean canExit = isValidPath();
		refreshNavigationStates(canExit);
	}

	
	/**
	 * Enables or disables the "Next" button on the parent frame, based on
	 * the "canExit" parameter.
	 */
	private void refreshNavigationStates(boolean canExit) {
		
		// ui is set only in entered() for AWT interfaces. Under any other interface the button is
		// left alone, and queryExit still enforces the check.
		if (ui != null) {
			ui.getNavigationController().next().setEnabled(canExit);
		}
	}

	
	/**
	 * Enables or disables buttons on the parent frame based on the current
	 * state of the panel.
	 */
	public boolean entered(WizardBeanEvent evt) {

		if (evt.getUserInterface() instanceof AWTWizardUI) {

			// The first AWT interface seen is kept for the life of the panel.
			if (ui == null) {
				ui = (AWTWizardUI)evt.getUserInterface();
			}
			
			refreshNavigationStates();
		}
		return true;
	}

	public void textValueChanged(TextEvent ev) {

		refreshNavigationStates();
	}

	public String resolveJavaHomeEnv() {

		String return_env = null;

		String javahomeStr = System.getProperty("java.home");

		if (javahomeStr != null) {
			// For example, a java.home of "/opt/jre" gives "/opt/jre/bin". If the property is
			// unset, the field starts empty.
			return_env = new String(javahomeStr + "/bin");
		} else {
			return_env = new String("");
		}
		
		return return_env;
	}
	
}
