/*
 * Deletes a configured folder when this wizard action runs, resolving wizard variables in the path
 * before passing it to the installer's file service.
 */
package com.ibm.ismp.wizardx.actions;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

public class DeleteFolderWizardAction extends WizardAction {
	private static final String copyright = "(C) Copyright IBM Corporation 2003.";

	private String folderToDelete = "";

	public String getFolderToDelete() {
		return folderToDelete;
	}

	public void setFolderToDelete(String folderToDelete) {
		this.folderToDelete = folderToDelete;
	}

	public void execute(WizardBeanEvent event) {
		try {
			FileService fileService = (FileService) getService("fileService");
			fileService.deleteDirectory(resolveString(getFolderToDelete()), false, true);
		} catch (ServiceException e) {
			// A failed deletion is only logged, so the wizard continues past this action.
			logEvent(this, "err", e.getLocalizedMessage());
		}
	}
}
