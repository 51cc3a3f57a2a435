/*
 * Asks the user for a WebSphere home directory during an installer wizard and saves it in the
 * product tree as "wasLocation". initialize builds the label and directory field, createUI gives
 * the field a file service and its widgets, and registers the panel as a text listener. entered
 * keeps the AWT wizard UI so the Next button can be toggled, and each text change or exit attempt
 * rechecks the entry through isValidPath. Only when queryExit succeeds is the directory written to
 * the product tree.
 */
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.DirectoryInputComponent;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.ResourceBundle;

public class BrowseWASHomeWizardPanel extends ExtendedWizardPanel implements TextListener {


	public final static String copyright = "Licensed Materials -- Property of Example Corp\n(c) Copyright Example Corporation, 2002 - All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	String productURL = "/product.xml";
	
	/**
	 * Directory field whose text is stored as wasLocation when the user leaves the panel.
	 */
	DirectoryInputComponent washomeInputComponent = null;	
	TextDisplayComponent washomeDisplayComponent = null;	

	Container inner = null;
	
	/**
	 * A $L(bundle, key) string; initialize passes it through resolveString to get the localized
	 * prompt.
	 */
	String washomeText = "$L(BrowseWASHomeResource, WAShome.SpecifyWASHome)";
	/**
	 * Set by the first entered call with an AWT UI; while null, refreshNavigationStates leaves the
	 * Next button alone.
	 */
	AWTWizardUI ui = null;
	
	ResourceBundle prb = ResourceBundle.getBundle("BrowseWASHomeResource");

	public void initialize() {
		super.initialize();
		
		inner = getPane();
		inner.setLayout(new FlowLayout());
		
		washomeDisplayComponent = new TextDisplayComponent(resolveString(washomeText), true);
		inner.add(washomeDisplayComponent);
		
		washomeInputComponent = new DirectoryInputComponent();
		inner.add(washomeInputComponent);

		getContentPane().add(inner, "Center");
	}

	/**
	 * Depends on initialize having built both components; if the file service lookup fails, the
	 * field is still created, just without a file service.
	 */
	public void createUI(WizardBeanEvent evt) {
		
		super.createUI(evt);

		try {
			FileService fileService = (FileService)getService("fileService");
			washomeInputComponent.setFileService(fileService);
		} catch (ServiceException e) {
		}

		washomeDisplayComponent.createComponentUI();
		washomeInputComponent.createComponentUI();

		// Every edit calls textValueChanged, which rechecks the entry and updates Next.
		washomeInputComponent.getInputComponent().addTextListener(this);
	}

    /**
     * If initialize never ran, the field is null and exit is allowed without storing anything.
     */
    public boolean queryExit(WizardBeanEvent evt) {
        boolean canExit = true;

        if (washomeInputComponent != null) {
			canExit = isValidPath();
			refreshNavigationStates(canExit);

			if (canExit)
				updateProductTree(washomeInputComponent.getDirectoryName());
        }
        return canExit;
    }

    
	private void updateProductTree(String wasLocation)
	{
		try
		{
			ProductService ps = (ProductService) getService("productService");
			// resolveString expands any wizard placeholders in the typed path before it is stored.
			ps.setProductBeanProperty(productURL, null, "wasLocation", resolveString(wasLocation));
		}
		catch (ServiceException e) {}
	}
	
	/**
	 * Accepts every entry, including an empty one.
	 */
	private boolean isValidPath() {

		return true;
	}
	
	private void refreshNavigationStates() {
		boolean canExit = isValidPath();
		refreshNavigationStates(canExit);
	}

	
	private void refreshNavigationStates(boolean canExit) {
		
		if (ui != null) {
			ui.getNavigationController().next().setEnabled(canExit);
		}
	}

	
	public boolean entered(WizardBeanEvent evt) {

		// Other UI types skip caching and the button refresh, and the panel is entered either way.
		if (evt.getUserInterface() instanceof AWTWizardUI) {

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
    
}
