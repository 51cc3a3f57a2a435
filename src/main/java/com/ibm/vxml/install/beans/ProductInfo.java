/*
 * Serves as an InstallShield custom service that reports product metadata and detects an earlier
 * installation. Name, version and install location come from the "product" bean in /product.xml
 * through the productService, which each call looks up again; setProductName writes the name back
 * there. getInstalledVersion and isServerInstalled both read the IBMVS environment variable, store
 * it in ibmvsValue for getPreviousProductInstallDir, and check for files under that directory.
 * Once getInstalledVersion has stored "0", isServerInstalled returns false without checking, so
 * call order matters.
 */
package com.ibm.vxml.install.beans;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.custom.AbstractCustomService;
import com.installshield.wizard.service.custom.CustomServiceImplementor;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.FileInputStream;
import java.util.Properties;

public class ProductInfo extends AbstractCustomService implements CustomServiceImplementor {

/* Data members */
  ProductService service;
  private String productName = "";
  private String productDestination = "";
  private String productVersion = "";
  private String ibmvsValue = "";
  private String installedVersion = "";

/* Accessor methods */
  
  public String getProductName() {
    try {
	   // On a ServiceException the previously cached productName is returned, which is "" if no
	   // lookup has succeeded yet.
	   service = (ProductService) getServices().getService("productService");
	   productName = (String) service.getProductBeanProperty("/product.xml", "product", "displayName" );	   
    }
    catch (ServiceException ex) {
	   Debug.print(ex.getMessage());
       Debug.print(ex);
    }
	return productName;
  }	

  public void setProductName(String productname) {
    try {
	   service = (ProductService) getServices().getService("productService");
	   service.setProductBeanProperty("/product.xml", "product", "displayName", productname);	   
    }
    catch (ServiceException ex) {
	   Debug.print(ex.getMessage());
       Debug.print(ex);
    }
  }	

  public String getProductVersion() {
    try {
	   service = (ProductService) getServices().getService("productService");
	   productVersion = (String) service.getProductBeanProperty("/product.xml", "product", "productNumber" );	   
    }
    catch (ServiceException ex) {
	   Debug.print(ex.getMessage());
       Debug.print(ex);
    }
	return productVersion;
  }	
  
  public String getProductDestination() {
    try {
      service = (ProductService) getServices().getService("productService");
      productDestination = (String) service.getProductBeanProperty("/product.xml", "product", "installLocation" ); 
    }
    catch (Exception ex) {
	   Debug.print(ex.getMessage());
       Debug.print(ex);
    }
    return productDestination;
  }

  public String getInstalledVersion() {
	WizardServices ws = getServices();
	SystemUtilService systemUtilService;
	FileService fileService;
	Properties properties = new Properties();
	  
    try {
      systemUtilService = (SystemUtilService) ws.getService("systemUtilService");
      String ibmvsval = systemUtilService.getEnvironmentVariable("IBMVS");
      // A null from getEnvironmentVariable throws at equals, and the outer catch then turns that
      // into "0".
      if (ibmvsval.equals("") || (ibmvsval.equals(null)))
       installedVersion = "0";
      else
      {
   	  ibmvsValue = ibmvsval;
      fileService = (FileService)ws.getService("fileService");
      // The path is joined with a backslash, so IBMVS=C:\vs probes C:\vs\envsetup.properties.
      if (fileService.fileExists(ibmvsval+"\\envsetup.properties"))
      {
   	    FileInputStream in = new FileInputStream(ibmvsValue+"\\envsetup.properties");
   	    try {
   	      properties.load(in);
   	    } finally {
   	      in.close();
   	    }
   	    // If the file has no version key, getProperty gives null, and installedVersion becomes
   	    // null rather than "0".
   	    installedVersion = properties.getProperty("version");
      }
      else
       installedVersion = "0";
      }
    }
    catch (Exception ex) {
       // Any failure, including a read error while loading the properties file, reports the
       // version as "0".
       installedVersion = "0";
    }
	return installedVersion;
  }	
  
  
  public boolean isServerInstalled() 
  {

	WizardServices ws = getServices();
	SystemUtilService systemUtilService;
	FileService fileService;
	Properties properties = new Properties();
	  
    // Only a previous getInstalledVersion result of "0" short-circuits here. Before that call the
    // field is "" (null after a file without a version), so the environment and file check still runs.
    if ("0".equals(installedVersion))
     return false;
    else
    { 
     try {
      systemUtilService = (SystemUtilService) ws.getService("systemUtilService");
      String ibmvsval = systemUtilService.getEnvironmentVariable("IBMVS");
      if (ibmvsval.equals("") || (ibmvsval.equals(null)))
       return false;
      else
      {
   	   ibmvsValue = ibmvsval;
       fileService = (FileService)ws.getService("fileService");
       // Only whether cfg\sysmgmt.properties exists is checked; its contents are never read.
       if (fileService.fileExists(ibmvsval+"\\cfg\\sysmgmt.properties"))
        return true;
       else
        return false;
      }
     }
     catch (Exception ex) {
       return false;
     }
    }
  }	  
  
  public String getPreviousProductInstallDir() {
	// Stays "" until getInstalledVersion or isServerInstalled has seen a non-empty IBMVS value.
	return ibmvsValue;
  }
  
}
