/*
 * Derives a drive name and a locale code for the UDB settings and stores both in the shared
 * PropertyHolder bean.
 */
package com.ibm.db2e.syncserver;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.util.Locale;

public class UdbLanguageAdjustAction extends WizardAction{
	ProductService ps = null;
	PropertyHolder ph;
	
    public void execute(WizardBeanEvent evt) {
		try{
			ps = (ProductService)getService("productService");
		} catch (ServiceException e) {
			logEvent(this, "err",e);
		}
		ph =  (PropertyHolder) getWizardTree().getBean("PropertyHolder");

	    String userHome = System.getProperty("user.home");
	    // Keeps the text before the first colon and then re-appends the colon, so a home of
	    // C:\Users\x yields C: for setUdbDir.
	    int index = userHome.indexOf(":");
	    userHome = userHome.substring(0,index);
	    userHome = userHome + ":";

	    // set the drive name
		ph.setUdbDir(userHome);

	    String country = Locale.getDefault().getCountry();
		// These four countries map to en, and any other country code is stored as is, so DE stays
		// DE.
		if (	(country.equals("IL")) ||
				(country.equals("EG")) ||
				(country.equals("CZ")) ||
				(country.equals("US")) ){
			ph.setUdbLocale("en");
		}
		else {
			ph.setUdbLocale(country);
			
		}
		
	}
	
    public void build( WizardBuilderSupport support ){
		super.build(support);
		}
	
	}
