// Stand-in for the installer framework's Windows registry service implementation type: the service's calls and
// the key statistics.
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

public interface Win32RegistryServiceImplementor extends Win32RegistryService {
    public int countValuesInKey(int rootKey, String keyName) throws ServiceException;

    public int countSubKeys(int rootKey, String keyName) throws ServiceException;

    public int longestSubKeyNameLength(int rootKey, String keyName) throws ServiceException;

    public int longestValueNameLength(int rootKey, String keyName) throws ServiceException;

    public int longestValueNameData(int rootKey, String keyName) throws ServiceException;

    public void deleteValue(int rootKey, String keyName, String valueName, boolean orTree) throws ServiceException;
}
