// Stand-in for the installer framework's context of wizard events (onBeginInstall, onEndInstall, onBeginUninstall,
// onEndUninstall): the running wizard and its services.
package com.installshield.event.wizard;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

public class WizardContext {
    private Wizard wizard;

    public WizardContext(Wizard wizard) { this.wizard = wizard; }

    public Wizard getWizard() { return wizard; }

    public WizardServices getServices() { return wizard.getServices(); }

    public FileService getFileService() throws ServiceException {
        return (FileService) getServices().getService(FileService.NAME);
    }
}
