package com.ibm.db2e.syncserver;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

/**
 * Shows or hides the product features according to nonClientFeatureState.
 */
public class AdjustFeaturePanelAction extends WizardAction {

	/**
		Read-write, JavaBeans-style property.
	
		@see #setNonClientFeatureState
	*/
	boolean nonClientFeatureState = false;

	// override this method to perform installation actions
	public void execute(WizardBeanEvent evt) {
		// If the product service cannot be obtained, the error is logged and no feature visibility
		// is changed.
		ProductService ps = null;
		try {
			ps = (ProductService) getService("productService");
		}
		catch (ServiceException se){
			logEvent(this, "err", se);
			return;
		}

		// Each feature has its own try, so a ServiceException on one feature is ignored and the
		// remaining features are still set. All five get the same visibility value.
		try{
			// The visibility is passed here as a Boolean object, not as "true"/"false" text.
			ps.setProductBeanProperty("/product.xml", "BaseProductFeature", "visible", new Boolean(this.nonClientFeatureState));
		}
		catch (ServiceException se) {
        }
		try{
			ps.setProductBeanProperty("/product.xml", "DocumentationFeature", "visible", new Boolean(this.nonClientFeatureState));
		}
		catch (ServiceException se) {
        }
		try{
			ps.setProductBeanProperty("/product.xml", "SampleFeature", "visible", new Boolean(this.nonClientFeatureState));
		}
		catch (ServiceException se) {
        }
		try{
			ps.setProductBeanProperty("/product.xml", "BobcatFeature", "visible", new Boolean(this.nonClientFeatureState));
		}
		catch (ServiceException se) {
        }
		try{
			ps.setProductBeanProperty("/product.xml", "LocalizedResourcesFeature", "visible", new Boolean(this.nonClientFeatureState));
		}
		catch (ServiceException se) {
        }
	}
	
	public void build(WizardBuilderSupport support) {
		super.build(support);
	}
	
	
	/**
		Retrieves the data for the read-write, JavaBeans-style property "nonClientFeatureState".
	
		@see #setNonClientFeatureState
	*/
	public boolean getNonClientFeatureState() {
		return nonClientFeatureState;
	}

	/**
		Sets the data for the boolean read-write, JavaBeans-style property "nonClientFeatureState".
	
		@see #getNonClientFeatureState
	*/
	public void setNonClientFeatureState(boolean val) {
		nonClientFeatureState = val;
	}

}
