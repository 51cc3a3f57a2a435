/*
 * Reads the "active" property of each client device feature in product.xml and turns the selection
 * into two strings stored on the shared PropertyHolder bean. The server string is a
 * semicolon-terminated list of numeric device codes for the selected features only. The wizard
 * string starts with "dword:" and gets one 0 or 1 digit per feature slot in a fixed order, so its
 * length does not depend on the selection. Both strings are built in one pass through the features
 * and set on the bean only at the end.
 */
package com.ibm.db2e.syncserver;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

public class UpdateClientPropertiesAction extends WizardAction {

	public void execute (WizardBeanEvent evt) {

		Object result=null;

		ProductService productService = null;
		try {productService =(ProductService) getService ("productService");
		} catch (ServiceException e) {
    	logEvent (this, "err", e);
    // Without the product service neither string is set on the bean.
    return;	
		}
		
		Boolean activePalm = new Boolean (false);
		Boolean activeW32CE= new Boolean (false);	
	
		// setup the string used by the server
		StringBuffer clientTypes = new StringBuffer();
	
		// setup the string used by the wizard
		StringBuffer winClientTypes = new StringBuffer("dword:");
		//did they select PalmOS ?
		try {
			// Wizard digits follow this fixed slot order: PalmOS, WinCE, Symbian 6, Neutrino,
			// Symbian 5, embedded Linux, Win32, MIDP; a failed lookup still appends 0 so later
			// digits keep their positions.
			result=(Boolean)productService.getProductBeanProperty("/product.xml","PalmOSClientFeature", "active");
			if (result.toString().equals("true"))
			{	
			  // Server codes do not follow slot order: PalmOS 1, WinCE 2, Neutrino 4, embedded
			  // Linux 6, Win32 7 and 9, Symbian 6 8, MIDP 10.
			  clientTypes.append("1;"); 
			  winClientTypes.append("1");			
			}
			else		winClientTypes.append("0");
		
		    
		} catch (ServiceException e) {
                winClientTypes.append("0");		
	 	}
				
		//did they select Wince ?
		try {
			result=(Boolean)productService.getProductBeanProperty("/product.xml","WinCEClientFeature", "active");
			if (result.toString().equals("true"))
			{	clientTypes.append("2;"); 
			  
			  winClientTypes.append("1");						
			}
			else		winClientTypes.append("0");
		
		} catch (ServiceException e) {
  			winClientTypes.append("0");				
		}

		//did they select Symbian 6 ?
		try {
			result=(Boolean)productService.getProductBeanProperty("/product.xml","Symbian6ClientFeature", "active");
			if (result.toString().equals("true"))
			{	clientTypes.append("8;"); 
			  
			  winClientTypes.append("1");						
			}
			else		winClientTypes.append("0");
		
		} catch (ServiceException e) {
  			winClientTypes.append("0");				
		}


	    	//did they select Neutrino ?
		try {
			result=(Boolean)productService.getProductBeanProperty("/product.xml","NeutrinoClientFeature", "active");
			if (result.toString().equals("true"))
			{	clientTypes.append("4;"); 
			  winClientTypes.append("1");								
			}
			else			winClientTypes.append("0");

		} catch (ServiceException e) {
    		winClientTypes.append("0");				
		}		
		
        	//Symbian 5/Series5mx is never selected
		winClientTypes.append("0");					


        	//did they select embedded linux ?
		try {
			result=(Boolean)productService.getProductBeanProperty("/product.xml","EmbeddedLinuxClientFeature", "active");
			if (result.toString().equals("true"))
			{	clientTypes.append("6;"); 
				winClientTypes.append("1");			
			}
			else			winClientTypes.append("0");
		
		} catch (ServiceException e) {
    		winClientTypes.append("0");						
		}	
		
		
		//did they select Win32 ?
		try {
			result=(Boolean)productService.getProductBeanProperty("/product.xml","Win32ClientFeature", "active");
			if (result.toString().equals("true"))
			{	clientTypes.append("7;"); 
				// Win32 adds two server codes, 7 and 9, but only one wizard digit.
				clientTypes.append("9;");
				winClientTypes.append("1");								
			}
			else			winClientTypes.append("0");
		
		} catch (ServiceException e) {
    		winClientTypes.append("0");						
		}			
      		
        	//did they select Midp ?
		try {
			result=(Boolean)productService.getProductBeanProperty("/product.xml","MidpClientFeature", "active");
			if (result.toString().equals("true"))
			{	clientTypes.append("10;");
			  winClientTypes.append("1");												
			}
			else			winClientTypes.append("0");
		
		} catch (ServiceException e) {
                winClientTypes.append("0");				
		}	
		
		
		
		// grab the bean
	  	PropertyHolder bean = (PropertyHolder)this.getWizardTree().getBean( "PropertyHolder");
	  	
	  	//set it into the bean
	  	bean.setDsyInstalledDeviceTypes( clientTypes.toString());
	  	// Example: with only PalmOS and Win32 active, the server string is "1;7;9;" and the wizard
	  	// string is "dword:10000010".
	  	bean.setWinInstalledDeviceTypes( winClientTypes.toString());
	}

	public void build(WizardBuilderSupport bs) {
		super.build( bs);
	}
}
