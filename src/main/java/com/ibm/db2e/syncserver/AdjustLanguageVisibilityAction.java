package com.ibm.db2e.syncserver;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

/**
 * Shows or hides the localized resources according to the visible property.
 */
public class AdjustLanguageVisibilityAction extends WizardAction {
	// bean property
	boolean visible;
	
	/**
	 * Only the LocalizedResourcesFeature bean in /product.xml is changed by this action.
	 */
	public void execute(WizardBeanEvent evt) {
		ProductService ps = null;
		
		try {
			ps = (ProductService)getService("productService");
		}
		catch (ServiceException se) {
			logEvent(this, "err", se);
			return;
		}

		try {
			// Visibility is stored as the text "true" or "false".
			ps.setProductBeanProperty("/product.xml", "LocalizedResourcesFeature", "visible", new Boolean(getVisible()).toString());
		}
		catch (ServiceException se) {
			logEvent(this, "err", se);
		}
	}
	public void setVisible(boolean value ) {
		visible = value;
	}
	public boolean getVisible() {
		return visible;
	}
	public void build(WizardBuilderSupport support) {
		super.build(support);
	}
}
