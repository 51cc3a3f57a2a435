// Stand-in for the installer framework's registry of installed software objects ("registryService").
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface RegistryService extends Service {
    String NAME = "registryService";

    /** Every registered instance of the UID, whatever its version; empty when there is none. */
    SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException;
}
