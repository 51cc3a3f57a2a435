package com.ibm.db2e.syncserver;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

public class WindowsDB2DetectAction extends WizardAction {
  
  /**
   * These flags are fields, reset at the start of each execute so an earlier run does not carry over.
   */
  boolean foundpath=false;
  boolean foundversion=false;
  boolean usableversion=false;
  
  Win32RegistryService regservice = null;

	public WindowsDB2DetectAction() {		
	}

	public void execute(WizardBeanEvent evt) {
    foundpath=false;
    foundversion=false;
    usableversion=false;
		
    //setup the service
    try {
      regservice = (Win32RegistryService)this.getService( "win32RegistryService");
    } catch (ServiceException e) {
      e.printStackTrace();
      return;
    }
    
    //check for path location of DB2
		 try {
		  String key = ("SOFTWARE\\IBM\\DB2");
		  if (regservice.keyExists (4, key)==true)
	    {
		  foundpath=true;
		  logEvent( this, "dbg", "foundpath: "+ foundpath );
	
		  // The path, hostname and system root are only recorded when the base key exists.
		  this.assignProductLocation( regservice.getStringValue( 4, key, "DB2 Path Name", true));
		  
		  //grab the hostname while we are at it
		  String value="";
		  value = regservice.getStringValue(4, "SYSTEM\\CurrentControlSet\\Services\\Tcpip\\Parameters", "Hostname", true );
		  PropertyHolder bean = (PropertyHolder)this.getWizardTree().getBean("PropertyHolder");
		  // A missing value is stored as an empty string, never null.
		  if (value==null)
		    bean.setHostname(""); 
		  else		
		    bean.setHostname( value );
		  
		  //grab the windows dir while we are at it
		  value="";
		  value = regservice.getStringValue(4, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion", "SystemRoot", true );
		 
		  if (value==null)
		    bean.setWin32SystemRoot(""); 
		  else		
		    bean.setWin32SystemRoot( value );
		 
		}
	
			} catch (ServiceException e) {
			//  catch serviceException and logError
			logEvent( this, "err", e);
		}

		// Edition keys are tried in this order and the first one that exists wins. Once
		// foundversion is set, the later keys are skipped.
		this.evaluateKeyforVersion("SOFTWARE\\IBM\\DB2\\DB2 Universal Database Personal Edition\\CurrentVersion");
    if (foundversion==false)
        this.evaluateKeyforVersion("SOFTWARE\\IBM\\DB2\\DB2 Universal Database Workgroup Edition\\CurrentVersion");
    if (foundversion==false)
        this.evaluateKeyforVersion("SOFTWARE\\IBM\\DB2\\DB2 Universal Database Enterprise Edition\\CurrentVersion");
		if (foundversion==false)
		    this.evaluateKeyforVersion("SOFTWARE\\IBM\\DB2\\DB2 Universal Database Enterprise - Extended Edition\\CurrentVersion");
    

	//so now we need to record whether DB2 was found and is usable in the iswizard tree
	PropertyHolder bean = (PropertyHolder)this.getWizardTree().getBean("PropertyHolder");
	// All three checks must pass for Db2NotFound to be "false". Usability is overridden below, so
	// IsDB2Usuable always ends up equal to usableversion.
	if (foundversion==true&&foundpath==true&&usableversion==true)
	{
	    bean.setDb2NotFound("false");
	    bean.setIsDB2Usuable("true");
	}
	else
	{
	    bean.setDb2NotFound("true");
	    bean.setIsDB2Usuable("true");
	}
	
	if (usableversion==false)
	   bean.setIsDB2Usuable("false");
	 
	 
	}
  
  public void assignProductLocation (String path)	{

    PropertyHolder bean = (PropertyHolder)this.getWizardTree().getBean( "PropertyHolder");
	    bean.setDb2Path(path);		
	}
  
  
  
  public void evaluateKeyforVersion(String key)
  {
	    //check for version of db2
    	    String version=null;
    	    String release=null;
    	    String mod=null;	    
    	    
    		 try {
    		  if (regservice.keyExists (4, key)==true)
    	    {
    	    foundversion=true;
    	    
    	     logEvent( this, "dbg", "Regkey found: "+key );
    		  version = regservice.getStringValue( 4, key, "Version", true);
    		  release = regservice.getStringValue( 4, key, "Release", true);
    		  mod = regservice.getStringValue( 4, key, "Modification", true);
    		  
    		  PropertyHolder bean = (PropertyHolder)this.getWizardTree().getBean("PropertyHolder");
    		  bean.setDb2Version(version);
    		  bean.setDb2Release(release);
    		  bean.setDb2Mod(mod);		  
    				    
    		    
    			}
    			else
    			{
    			  usableversion=true; //a missing key is treated as a usable version
    			  logEvent( this, "dbg", "Regkey not found: "+key );
    			  }
    			} catch (ServiceException e) {
    			//  catch serviceException and logError
    			logEvent( this, "err", e);
    		}
    		
    		//write out variable for debugging
         logEvent( this, "dbg", "foundversion: "+ foundversion );
         logEvent( this, "dbg", "version: "+ version );
         logEvent( this, "dbg", "release: "+ release );
         logEvent( this, "dbg", "mod: "+ mod );

        try{        		
        		if (foundversion==true)
        		{
        		    // Only version 7 qualifies, from 7.1.3 on: release and modification are compared
        		    // in order. 7.1.3, 7.2.0 and 7.2.3 pass, 7.1.2 fails, and 8.1.3 fails on the version.
        		    if (Integer.parseInt(version)==7&&(Integer.parseInt(release)>1||Integer.parseInt(release)==1&&Integer.parseInt(mod)>=3))
        		        usableversion=true;
        		    else
        		      usableversion=false;
        		  }
         } catch(NumberFormatException nfe)
         {
           // A null or non-numeric value makes parseInt throw, which counts as unusable.
           usableversion = false;
         }
         logEvent( this, "dbg", "usableversion: "+ usableversion );
      
  }
  

	public void build( WizardBuilderSupport bs) {		
		super.build( bs);
	  // Declares the registry service that execute looks up.
	  bs.putRequiredService( "win32RegistryService");
	}
}
