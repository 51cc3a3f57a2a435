// Stand-in for the installer framework's helpers over the Windows registry service.
package com.installshield.wizard.platform.win32.registry;

import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

public class RegistryUtils {
    /**
     * The value as text, through the converter; null when the value is missing, or when it is empty and
     * fillInForEmptyStringValues is false.
     */
    public static String getRegistryValueAsString(Win32RegistryService rs, Win32RegistryValueConverter converter,
        int rootKey, String keyName, String valueName, boolean fillInForEmptyStringValues) throws ServiceException {
        if (!rs.keyExists(rootKey, keyName) || !rs.valueExists(rootKey, keyName, valueName)) {
            return null;
        }
        int type = rs.getValueType(rootKey, keyName, valueName);
        Object value;
        if (type == 4) {
            value = new Integer(rs.get32BitValue(rootKey, keyName, valueName));
        } else if (type == 3) {
            value = rs.getBinaryValue(rootKey, keyName, valueName);
        } else if (type == 7) {
            value = rs.getMultiStringValue(rootKey, keyName, valueName);
        } else {
            value = rs.getStringValue(rootKey, keyName, valueName, type == 2);
        }
        String text = converter.toString(type, value);
        return text.length() == 0 && !fillInForEmptyStringValues ? null : text;
    }
}
