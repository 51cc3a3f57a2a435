// Stand-in for the installer framework's registry of installed software objects ("registryService").
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface RegistryService extends Service {
    /** The highest instance registered for the key's uid and version, or -1. */
    int getNewestInstance(SoftwareObjectKey key) throws ServiceException;

    /** The object of the key's uid, version and instance, or null. */
    SoftwareObject getSoftwareObject(SoftwareObjectKey key) throws ServiceException;

    /** Every registered object of the uid, any version, in the order registered. */
    SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException;
}
