/*
 * Wizard action that replaces a destination directory with a copy of a source directory tree.
 * execute resolves both paths and does nothing when the source is not a directory. Otherwise it
 * deletes an existing destination directory, recreates it and copies the source tree into it. It
 * works through the file service that build declares as required.
 */
package com.ibm.installer.patch.wizardx.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

/**
 * 
 * an action to copy a dir and its sub dirs to the given dir
 *
 */
public class CopyDirAction extends WizardAction {
	private String sourcePath;
	private String destinationDir;

	public CopyDirAction()
	{
		super();
	}

	public static void main(String args[])
	{
	}
	
	public String getDestinationDir() {
		return destinationDir;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setDestinationDir(String string) {
		destinationDir = string;
	}

	public void setSourcePath(String string) {
		sourcePath = string;
	}

	public void execute(WizardBeanEvent event)
	{
		String sPath = resolveString(sourcePath);
		String dDir = resolveString(destinationDir);
		// Any ServiceException ends the action; it is logged as an error.
		try {
            FileService fs = (FileService) getService ("fileService");
            // A missing source, or one that is a plain file, ends the action silently with nothing
            // logged.
            if (fs.isDirectory(sPath)==false){
            	
            	return;
            }else{
            	if (fs.fileExists(dDir))
            	{
            		// An existing destination that is a plain file is not deleted; only a
            		// directory is removed before recreation.
            		if (fs.isDirectory(dDir))
            		{
            			System.out.println ("the destionation dir existed"+dDir);
            			// Removing the old directory first keeps files from an earlier copy out of
            			// the new one.
            			fs.deleteDirectory(dDir,false,true);
        	            System.out.println ("the destion is still existed? "+fs.fileExists(dDir));
            		}
            	}
            	fs.createDirectory (dDir);
            	fs.copyDirectory (sPath, dDir, true, true);
            }

        }
        catch (ServiceException e)
        {
            logEvent(this, "err", e.getMessage());
        }		
	}

	public void build (WizardBuilderSupport wbs)
	{
		super.build (wbs);
        // Declares the service that execute looks up by the same name.
        wbs.putRequiredService ("fileService");
        
	}
}
