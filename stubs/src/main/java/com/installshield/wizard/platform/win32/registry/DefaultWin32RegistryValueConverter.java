// Stand-in for the installer framework's default conversion of Windows registry values to text.
package com.installshield.wizard.platform.win32.registry;

public class DefaultWin32RegistryValueConverter implements Win32RegistryValueConverter {
    /** Strings as they are, numbers in decimal, string lists joined by ";", binary values in hex. */
    public String toString(int type, Object value) {
        if (value instanceof String[]) {
            String[] values = (String[]) value;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < values.length; i++) {
                sb.append(i > 0 ? ";" : "").append(values[i]);
            }
            return sb.toString();
        }
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                sb.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        }
        return String.valueOf(value);
    }
}
