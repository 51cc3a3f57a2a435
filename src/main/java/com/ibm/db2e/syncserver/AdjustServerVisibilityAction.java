/*
 * Sets the "visible" property of the BaseProductFeature and BobcatFeature beans in /product.xml to
 * the string form of the visible bean property. Both beans get the same value, so setting visible
 * to false hides both and setting it to true shows both.
 */
package com.ibm.db2e.syncserver;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

/**
 * Shows or hides the server features according to the visible property.
 */
public class AdjustServerVisibilityAction extends WizardAction {
	// bean property
	boolean visible;
	
	public void execute(WizardBeanEvent evt) {
		ProductService ps = null;

		
		// If the product service cannot be obtained, the failure is logged and the action returns
		// without changing any bean.
		try {
			ps = (ProductService)getService("productService");
		}
		catch (ServiceException se) {
			logEvent(this, "err", se);
			return;
		}

		// Both calls share one try block, so if the BaseProductFeature update throws, the
		// BobcatFeature update is skipped and only the error is logged.
		try {
			ps.setProductBeanProperty("/product.xml", "BaseProductFeature", "visible", new Boolean(getVisible()).toString());
			ps.setProductBeanProperty("/product.xml", "BobcatFeature", "visible", new Boolean(getVisible()).toString());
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
