package com.installshield.project.event;

import com.installshield.event.wizard.WizardContext;
import com.installshield.wizard.platform.win32.Win32RegistryService;

/**
 * Uninstall counterpart of PostInstallCustomActions: removes the product's uninstall registry key with the
 * values that the install wrote under it.
 */
public class PostUninstallCustomActions {

    private WizardContext context = null;

    public PostUninstallCustomActions( WizardContext pContext ) {
        this.context = pContext;
    }

    /**
     * Completes the uninstall process.
     * @return boolean if the key is gone; a failure is shown in a dialog.
     */
    public boolean finish() {
        try {
            Win32RegistryService registryService = ( Win32RegistryService )
                context.getServices().getService( "win32RegistryService" );
            if( registryService.keyExists( InstallerConstants.WINREG_ROOT, InstallerConstants.WINREG_PRODUCT_GUID_KEY ) ) {
                registryService.deleteKey( InstallerConstants.WINREG_ROOT, InstallerConstants.WINREG_PRODUCT_GUID_PARENT_KEY,
                        InstallerConstants.WINREG_PRODUCT_GUID_VALUE, false );
            }
            return true;
        } catch ( Exception exception ) {
            String errorMessage = exception.getMessage();
            if( errorMessage == null ) {
                errorMessage = "Unable to finish PostUninstallCustomActions ";
            }
            InstallerOptionPane.showErrorDialog( null, "Error: PostUninstallCustomActions", errorMessage );
            return false;
        }
    }
}
