/*
 * Condition that is true when the product registry holds a matching software object for the
 * configured UID. With ignoreVersions, which is true by default, it takes the first object
 * registered under the UID. Otherwise it builds a key from the UID and the version fields and
 * looks up the newest instance. build declares the registry service, which evaluateTrueCondition
 * fetches from the product bean's services. A ServiceException leaves the condition false and is
 * logged only when error logging is enabled.
 */
package com.ibm.installer.patch.product.conditions;

import com.installshield.product.ProductBeanCondition;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardLog;

import java.io.IOException;

public class FeatureInstalledProductConditon extends ProductBeanCondition
{
	/**
	 * Set through setKey and getKey; null until set.
	 */
	private String uid;
	private String major;
	private String minor;
	private String maintenance;
	private String update;
	private String format;
	private boolean installed;
	private boolean ignoreVersions;
    /**
     * Taken from the matched object on a successful lookup; it keeps its previous value when
     * nothing matches.
     */
    private int installStatus;

	public FeatureInstalledProductConditon()
	{
		super();

		major = "";
		minor = "";
		maintenance = "";
		update = "";
		format = "";
		// Matching any version is the default, so the version fields only matter after
		// setIgnoreVersions(false).
		ignoreVersions = true;
	}
	
	public boolean getIgnoreVersions()
	{
  		return ignoreVersions;
	}
	
	public void setIgnoreVersions(boolean ig)
	{
  		ignoreVersions = ig;
	}
	
	public String getFormat()
	{
  		return format;
  	}
	
	public void setFormat(String formatted)
	{
  		format = formatted;
  	}

	public String getUpdate()
	{
  		return update;
  	}
	public void setUpdate(String upd)
	{
  		update = upd;
  	}

	public String getMaintenance()
	{
  		return maintenance;
  	}
	public void setMaintenance(String maint)
	{
  		maintenance = maint;
  	}
  
	public String getMinor()
	{
  		return minor;
  	}
	public void setMinor(String min)
	{
  		minor = min;
	}
  
	public String getMajor()
	{
  		return major;
  	}
	public void setMajor(String maj)
	{
  		major = maj;
	}

	public String getKey()
	{
		return uid;
	}
  
	public void setKey(String id)
	{
		uid = id;
	}
  
	public String defaultName()
	{
		return "software installed";
	}
  
	public String describe()
	{
		// Phrase for every evaluate mode other than 2.
		String description = " must be installed ";
		// evaluate mode 2: the software must not be installed
		if (getEvaluate() == 2)
			description = " must NOT be installed ";    
		return description;
	}
  
	public boolean evaluateTrueCondition()
	{
  		boolean conditionTrue = false;
  		SoftwareObjectKey key = null;
  		SoftwareObject sw;
  		RegistryService rs;
 
  		try
  		{
  			rs = (RegistryService)getProductBean().getServices().getService("registryService");
  			sw = null;
  
  			// Version-free lookup: with several registered entries, whichever the registry returns
  			// first decides the result.
  			if (ignoreVersions)
  			{
	  			SoftwareObject[] objects = rs.getSoftwareObjects(uid); 
	  
	  			if (objects.length != 0)
	  				sw = objects[0];
	  		}
	  		else
	  		{
	  			// Unset version parts stay empty strings, as set in the constructor.
	  			SoftwareVersion version = new SoftwareVersion();
	    
	  			version.setMajor( major);
	  			version.setMinor( minor);
	  			version.setMaintenance( maintenance);
	  			version.setUpdate( update);
	  			version.setFormatted( format);
	    
	  			key = new SoftwareObjectKey();
	    		key.setUID( uid);
	    		key.setVersion( version);
	    
	    		// A negative result means no instance matches the key, so sw stays null and the
	    		// condition is false.
	    		int instance = rs.getNewestInstance(key);
	    
	    		if (instance >= 0)
	    		{
	    			// The instance must be on the key before getSoftwareObject, so the fetch
	    			// targets the newest instance just found.
	    			key.setInstance(instance);
	    			sw = rs.getSoftwareObject(key);
	    		}
	    	}
  
  			if (sw != null)
  			{
  				installStatus = sw.getInstallStatus();
  	  
  				// Presence alone makes the condition true; the recorded install status is not
  				// checked.
  				conditionTrue = true;
  			}
  		}
  		catch (ServiceException exc)
  		{
  			WizardLog log = getProductBean().getServices().getWizardLog();
  
  			// When log output or "err" events are off, the failure is silent and the method
  			// returns false.
  			if (log.isLogOutputEnabled() && isEventLogged("err"))
  			{
  				logEvent(this, "err", "Error occured getting RegistryService.");
    
  				if (log.getLogExceptionStackTraces())
  					logEvent(this, "err", exc.getData());
  			}
  		}
    
  		return conditionTrue;
	}

	public void build(ProductBuilderSupport support)
	{
	  	support.putRequiredService("registryService");
	  	try{
		  	// An IOException here is ignored, so build completes without the package.
		  	support.putPackage("com.ibm.installer.patch.wizardx.ascii");
	  	}catch(IOException ioe)
	  	{
	  	}
	}
}
