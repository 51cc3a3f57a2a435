/*
 * Packages the configuration libraries into the installer at build time and writes the service
 * configuration at install time. execute starts from a default configuration, then fills in the
 * install location, the Java and WebSphere homes stored in the product tree by earlier panels, and
 * the security and host choices from wizard beans. The result is written to
 * config/serviceconfig.xml under the install location. On platforms whose os.name does not start
 * with "Windows", a RAStart.sh start script is also written to bin and made executable. Write
 * failures are logged and do not stop the action.
 */
import com.installshield.archive.AllArchiveFilter;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;

import serviceconfig.FileError;
import serviceconfig.SetConfigCommon;

public class SetServiceConfigWizardAction extends WizardAction {

    public final static String copyright = "Licensed Materials -- Property of Example Corp\n(c) Copyright Example Corporation, 2002 - All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    
    /**
     * This method gets called at build time.
     * It adds the archives to be packaged and installed with the Wizard.
     */
    public void build( WizardBuilderSupport support ) {
	// All four archives share one try, so an IOException on one skips any later putArchive calls.
	try {
	    AllArchiveFilter  all = new AllArchiveFilter();
	    support.putArchive("config.jar", all);
	    support.putArchive("xercesImpl.jar", all);
	    support.putArchive("xmlParserAPIs.jar", all);
	    support.putArchive("xsdbeans.jar", all);
	}catch( IOException e ) {
	    logEvent( this, "err", e );
	}

    }
    
    /**
     * This method gets called at install time.
     */
    public void execute( WizardBeanEvent event ) {
	// Defaults must come first so the setters below override them; removeAllowHosts clears the
	// default allow-host entries so only the user's choice remains.
	SetConfigCommon config = new SetConfigCommon();
	config.createDefaultConfiguration();

	//from panel
	config.removeAllowHosts();
	config.setRACHome(getUserRacHome());
	config.setJAVAHome(getUserJavaPath());
	config.setWASV5Home(getUserWASHome());
	// Users are added only when the security bean resolves to exactly "Enable".
	if(getSecurity().equals("Enable")) {
        	config.addUserList(getUsers());
    	}
	String allowHosts = getAllow();

	// "CUSTOM" means the user typed a host list; any other hostType value is added as a single
	// host.
	if(allowHosts.equals("CUSTOM")) {
            config.addAllowHostList(getHosts());
	}else {
            config.addAllowHost(allowHosts);
	}

	// save it
	String filename = new String(config.getRACHome() +
				     "/config/serviceconfig.xml");
	try {
	    config.writeConfigFile(filename);
	}catch (FileError fe) {
	    // A write failure is logged as an error, and execution goes on to the script step.
	    logEvent(this, "err", "Error writing to config file " + fe.get_fileName() + ": " + fe.get_exception());
	}
	
	// only non-Windows platforms get the RAStart script file
	if(System.getProperty("os.name", "null").startsWith("Windows") != true) {
		// Built from the same install location as serviceconfig.xml, giving
		// <install>/bin/RAStart.sh.
		String raAdmFilename = new String(config.getRACHome() +
	                            	    "/bin/RAStart.sh");
   		try {
	    		config.writeToFile(raAdmFilename, config.getStartSh());
	    		// The start script is meant to be run: make it executable for everyone.
	    		new File(raAdmFilename).setExecutable(true, false);
	    	}catch (FileError fe) {
			logEvent(this, "err", "Error writing to RAStart script file " + fe.get_fileName() + ": " + fe.get_exception());
	    	}
	} 
    }	

    
    /**
     * Returns null when the product service cannot be reached.
     */
    private String getUserRacHome() {

	Object installdir = null;

	try {
	    ProductService ps = (ProductService) getService("productService");
	    installdir = ps.getProductBeanProperty("/product.xml", null, "absoluteInstallLocation");
	} catch (ServiceException e) {
	    System.out.println("No InstallShield Multiplatform ProductService available.");
	}

	return (String) installdir;
    }

    private String getUserWASHome() {
	Object installdir = null;
	
	try {
	    ProductService ps = (ProductService) getService("productService");
	    installdir = ps.getProductBeanProperty("/product.xml", null, "wasLocation");
	} catch (ServiceException e) {
	    System.out.println("No InstallShield Multiplatform ProductService available.");
	    // Unlike the Java and install locations, the WebSphere home falls back to a literal
	    // %WAS_HOME% text when the service is missing.
	    installdir = new String("%WAS_HOME%");
	}
	return (String) installdir;
    }

    private String getUserJavaPath() {
	return getJavaHome();
    }

    /**
     * Reads the javaLocation property that the Java home panel stores on exit.
     */
    private String getJavaHome() {
	Object javaloc = null;
	try {
	    ProductService ps = (ProductService) getService("productService");
	    javaloc = ps.getProductBeanProperty("/product.xml", null, "javaLocation");
	}catch (ServiceException e) {
	    System.out.println("No InstallShield Multiplatform ProductService available.");
	}
	return (String) javaloc;
    }
    
    private String getSecurity() {
	// $W(bean.property) resolves to the current value of that wizard bean property.
	return resolveString("$W(enableSecurity.security)");
    }

    private String getUsers() {
	return resolveString("$W(securedUsers.securedUsers)");
    }

    private String getAllow() {
	return resolveString("$W(hostList.hostType)");
    }

    /**
     * The raw host list text is handed to addAllowHostList unchanged.
     */
    private String getHosts() {
	return resolveString("$W(hostList.hostList)");
    }

}
