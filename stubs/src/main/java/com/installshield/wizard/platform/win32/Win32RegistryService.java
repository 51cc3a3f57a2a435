// Stand-in for the installer framework's Windows registry service type ("win32RegistryService"): the calls the
// parts make. Root keys are ints (4 = HKEY_LOCAL_MACHINE in the parts' calls).
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface Win32RegistryService extends Service {
    public static final String NAME = "win32RegistryService";

    public void createKey(int rootKey, String keyName, String subKeyName) throws ServiceException;

    public void deleteKey(int rootKey, String keyName, String subKeyName, boolean orEmpty) throws ServiceException;

    public boolean keyExists(int rootKey, String keyName) throws ServiceException;

    public boolean isKeyEmpty(int rootKey, String keyName) throws ServiceException;

    public void setStringValue(int rootKey, String keyName, String valueName, boolean expandable, String value) throws ServiceException;

    public void setMultiStringValue(int rootKey, String keyName, String valueName, String[] value) throws ServiceException;

    public void set32BitValue(int rootKey, String keyName, String valueName, int value) throws ServiceException;

    public void setBinaryValue(int rootKey, String keyName, String valueName, byte[] value) throws ServiceException;

    public String getStringValue(int rootKey, String keyName, String valueName, boolean expanded) throws ServiceException;

    public String[] getMultiStringValue(int rootKey, String keyName, String valueName) throws ServiceException;

    public int get32BitValue(int rootKey, String keyName, String valueName) throws ServiceException;

    public byte[] getBinaryValue(int rootKey, String keyName, String valueName) throws ServiceException;

    public String[] getKeyValueNames(int rootKey, String keyName) throws ServiceException;

    public String[] getSubkeyNames(int rootKey, String keyName) throws ServiceException;

    public int getValueType(int rootKey, String keyName, String valueName) throws ServiceException;

    public boolean valueExists(int rootKey, String keyName, String valueName) throws ServiceException;
}
