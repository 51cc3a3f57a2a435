/*
 * Looks up an existing DB2 Everyplace install under one registry key and copies its path, version,
 * release, modification, service level and setup type into the shared PropertyHolder bean. The
 * registry service is fetched on each run; if that fails the action returns and the bean is left
 * untouched. Values that are absent reach the bean as empty strings, and the found flag as "true"
 * or "false".
 */
package com.ibm.db2e.syncserver;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

public class WindowsDB2eDetectAction extends WizardAction {
  
  boolean founddb2e=false;
  Win32RegistryService regservice = null;

	public WindowsDB2eDetectAction() {		
	}

	public void execute(WizardBeanEvent evt) {
	    
	String path=null;
	String version=null;
	String release=null;
	String modification=null;
	String buildDate=null;
	String setupType=null;


	
    //setup the service
    try {
      regservice = (Win32RegistryService)this.getService( "win32RegistryService");
    } catch (ServiceException e) {
      e.printStackTrace();
      return;
    }
    
    //capture the existing path, version, release, mod...
		 try {
		  String key = ("SOFTWARE\\IBM\\DB2 Everyplace\\CurrentVersion");
		  if (regservice.keyExists (4, key)==true)
	    {

		  founddb2e=true;
		  
		  path = regservice.getStringValue( 4, key, "Path", true);
		  version = regservice.getStringValue( 4, key, "Version", true);
		  release = regservice.getStringValue( 4, key, "Release", true);
		  modification = regservice.getStringValue( 4, key, "Modification", true);
		  buildDate = regservice.getStringValue( 4, key, "Service Level", true);
		}
	} catch (ServiceException e) {
			//  catch serviceException and logError
			logEvent( this, "err", e);
	}
    
    // SetupType is read in its own try, so a failure here does not discard the values already read
    // above, and its error is not logged.
    try {
      String key = ("SOFTWARE\\IBM\\DB2 Everyplace\\CurrentVersion");
      if (regservice.keyExists (4, key)==true)
      {
      
      setupType = regservice.getStringValue( 4, key, "SetupType", true);
      
      }
      } catch (ServiceException e) {
          //  catch serviceException and do nothing
          
      }

		    
 	  //so now we need to store the previous DB2e install details in the iswizard tree
    	PropertyHolder bean = (PropertyHolder)this.getWizardTree().getBean("PropertyHolder");
    	// Null values become empty strings, so each bean property receives a non-null string.
    	bean.setFoundPreviousDb2e(founddb2e==true ? "true" : "false");
    	bean.setPreviousPath(path==null ? "" : path);
    	bean.setPreviousVersion(version==null ? "" : version);
    	bean.setPreviousRelease(release==null ? "" : release);
    	bean.setPreviousMod(modification==null ? "" : modification);
    	bean.setPreviousBuildDate(buildDate==null ? "" : buildDate);
    	bean.setPreviousSetupType(setupType==null ? "" : setupType); 
	}

	public void build( WizardBuilderSupport bs) {		
		super.build( bs);
	  bs.putRequiredService( "win32RegistryService");
	}
}
