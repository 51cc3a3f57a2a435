/*
 * Removes the BOOKS\INDEX.PDX file and the BOOKS\INDEX directory under the product's install
 * location, if they are there, when the action's install step runs. A return code of 1 from the
 * file service is logged as a deferred delete, and any other non-zero code is logged as a warning.
 * build declares the two services that install fetches.
 */
package com.ibm.landp.ismp;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

public class DeleteBookIndex extends ProductAction {
	private String myId = "DeleteBookIndex ";
	
	public void install(ProductActionSupport support) throws ProductException {
		try {
			ProductService prodSvc = (ProductService) getService("productService");
			FileService fileService = (FileService) getService("fileService");
			
			String iDir = (String) prodSvc.getProductBeanProperty("/product.xml", null, "installLocation");
			// Paths are built from the install location as returned, without uppercasing, using
			// single backslashes.
			String pdxFile = iDir + "\\BOOKS\\INDEX.PDX";
			String indexDir = iDir + "\\BOOKS\\INDEX";
			int isRc;
			if (fileService.fileExists(pdxFile)) {
				isRc = fileService.deleteFile(pdxFile);
				if (isRc != 0) {
					// 1 means the file is in use and removal was deferred
					if  (isRc == 1) {
						logEvent(this, "msg1", myId + "file " + pdxFile + " is locked, delete is deferred");
					} else {
						logEvent(this, "wrn", myId + "deleteFile " + pdxFile + " RC=" + isRc);
					}
				}
				// Logged after any return code, so it also appears when the delete was deferred or
				// failed.
				logEvent(this, "msg2", myId + "file " + pdxFile + " deleted");
			}
			if (fileService.isDirectory(indexDir)) {
				// Uses the same return-code handling as the file: 1 is logged as deferred and any
				// other non-zero value as a warning.
				isRc = fileService.deleteDirectory(indexDir,false,true);
				if (isRc != 0) {
					if  (isRc == 1) {
						logEvent(this, "msg1", myId + "directory " + indexDir + " is locked, delete is deferred");
					} else {
						logEvent(this, "wrn", myId + "deleteDirectory " + indexDir + " RC=" + isRc);
					}
				}
				logEvent(this, "msg2", myId + "directory " + indexDir + " deleted");
			}
		} catch (ServiceException se) {
			// Service failures are logged and printed rather than rethrown, so the install goes
			// on.
			logEvent(this, "err", "Error: " + myId + se);
			System.out.println("ERROR: " + myId + se);
		}
	}

	/**
	 * Declares the services that install fetches with getService.
	 */
	public void build(ProductBuilderSupport support) {
		support.putRequiredService("fileService");
		support.putRequiredService("productService");
		return;
	}
}
