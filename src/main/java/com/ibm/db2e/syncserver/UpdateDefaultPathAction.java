/*
 * Copies a configured default path into both the shared PropertyHolder bean and the product's
 * installLocation property when the action runs; defaultPath is set through its accessor and stays
 * empty if never set.
 */
package com.ibm.db2e.syncserver;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

/*
 * this class will set the install location
 * to the configured default path
 */
public class UpdateDefaultPathAction extends WizardAction {
	
	String defaultPath="";
     /*
	* executing the action
	*/
	public void execute( WizardBeanEvent evt )	{
 	 
 
 	  // The bean is updated before the service lookup, so it gets the path even when the product
 	  // service is unavailable and installLocation is left unchanged.
 	  PropertyHolder bean = (PropertyHolder)this.getWizardTree().getBean( "PropertyHolder");
	  bean.setInstallPath( this.defaultPath);
		
	  ProductService ps = null; 
			try {
				ps = (ProductService) this.getService(
					"productService");
			} catch (ServiceException e) {
				logEvent( this, "err", e);
				return;
			}
	
	
	 try {
		ps.setProductBeanProperty("/product.xml" , null ,"installLocation" , this.defaultPath );
	    } catch (ServiceException e) {
		    logEvent( this, "err", e);    
		}
	}
	
	public void build( WizardBuilderSupport bs) {
		super.build( bs);
	}
	public String getDefaultPath() {
		return defaultPath;
	}

	public void setDefaultPath(String path) {
		defaultPath = path;
	}


}
