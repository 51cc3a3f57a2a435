// Stand-in for the Windows registry where there is none (os.name not Windows): "win32RegistryService" as keys and
// typed values kept in a file under the data home (win32registry.properties), so that an install run and a later
// uninstall run meet. Names compare as in the registry, ignoring case. On Windows the runtime hands out
// Win32RegistryServiceImpl instead.
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

public class PureJavaWin32RegistryServiceImpl implements Win32RegistryService {
    /** Value types, numbered as the registry numbers them. */
    public static final int REG_SZ = 1, REG_EXPAND_SZ = 2, REG_BINARY = 3, REG_DWORD = 4, REG_MULTI_SZ = 7;

    public static final String FILE_NAME = "win32registry.properties";

    /** "root\path" of each key -> the same as created; "root\path TAB name" of each value -> "type,data". */
    private TreeMap keys = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    private TreeMap values = new TreeMap(String.CASE_INSENSITIVE_ORDER);

    public static File getFile() {
        return new File(WizardServices.getDataHome(), FILE_NAME);
    }

    /** Reads the file again before each call, so that services of other runs and wizards are seen. */
    private void load() throws ServiceException {
        keys.clear();
        values.clear();
        File file = getFile();
        if (!file.exists()) {
            return;
        }
        Properties p = new Properties();
        try {
            InputStream in = new FileInputStream(file);
            try {
                p.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new ServiceException("cannot read the registry " + file + ": " + e, e);
        }
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            if (name.startsWith("key:")) {
                keys.put(name.substring(4), name.substring(4));
            } else if (name.startsWith("value:")) {
                values.put(name.substring(6), p.getProperty(name));
            }
        }
    }

    private void save() throws ServiceException {
        Properties p = new Properties();
        for (Iterator i = keys.keySet().iterator(); i.hasNext();) {
            p.setProperty("key:" + i.next(), "");
        }
        for (Iterator i = values.keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            p.setProperty("value:" + name, (String) values.get(name));
        }
        File file = getFile();
        try {
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                p.store(out, "Windows registry stand-in");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new ServiceException("cannot write the registry " + file + ": " + e, e);
        }
    }

    private static String path(int rootKey, String keyName) {
        String k = keyName == null ? "" : keyName;
        while (k.startsWith("\\")) {
            k = k.substring(1);
        }
        while (k.endsWith("\\")) {
            k = k.substring(0, k.length() - 1);
        }
        return k.length() == 0 ? String.valueOf(rootKey) : rootKey + "\\" + k;
    }

    private boolean exists(String path) {
        return path.indexOf('\\') < 0 || keys.containsKey(path);
    }

    private String existing(int rootKey, String keyName) throws ServiceException {
        load();
        String path = path(rootKey, keyName);
        if (!exists(path)) {
            throw new ServiceException("registry key not found: " + path);
        }
        return path;
    }

    private static boolean below(String name, String path) {
        return name.length() > path.length() && name.charAt(path.length()) == '\\'
                && name.regionMatches(true, 0, path, 0, path.length());
    }

    /** The names right below the key (subkeys, or values with TAB as separator). */
    private static String[] children(TreeMap map, String path, char separator) {
        Vector v = new Vector();
        for (Iterator i = map.keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            if (name.length() > path.length() && name.charAt(path.length()) == separator
                    && name.regionMatches(true, 0, path, 0, path.length())) {
                String child = name.substring(path.length() + 1);
                if (separator == '\t' || child.indexOf('\\') < 0) {
                    v.addElement(child);
                }
            }
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    public synchronized void createKey(int rootKey, String keyName, String subKeyName) throws ServiceException {
        load();
        String path = path(rootKey, keyName + "\\" + subKeyName);
        for (int i = path.indexOf('\\'); i >= 0; i = path.indexOf('\\', i + 1)) {
            String level = path.substring(0, i);
            if (level.indexOf('\\') > 0 && !keys.containsKey(level)) {
                keys.put(level, level);
            }
        }
        if (!keys.containsKey(path)) {
            keys.put(path, path);
        }
        save();
    }

    /** Deletes the key with its subkeys and values; with orEmpty only a key that holds nothing. */
    public synchronized void deleteKey(int rootKey, String keyName, String subKeyName, boolean orEmpty) throws ServiceException {
        String path = existing(rootKey, keyName + "\\" + subKeyName);
        if (orEmpty && !empty(path)) {
            throw new ServiceException("registry key not empty: " + path);
        }
        for (Iterator i = keys.keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            if (name.equalsIgnoreCase(path) || below(name, path)) {
                i.remove();
            }
        }
        for (Iterator i = values.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            key = key.substring(0, key.indexOf('\t'));
            if (key.equalsIgnoreCase(path) || below(key, path)) {
                i.remove();
            }
        }
        save();
    }

    private boolean empty(String path) {
        return children(keys, path, '\\').length == 0 && children(values, path, '\t').length == 0;
    }

    public synchronized boolean keyExists(int rootKey, String keyName) throws ServiceException {
        load();
        return exists(path(rootKey, keyName));
    }

    public synchronized boolean isKeyEmpty(int rootKey, String keyName) throws ServiceException {
        return empty(existing(rootKey, keyName));
    }

    private void setValue(int rootKey, String keyName, String valueName, int type, String data) throws ServiceException {
        String path = existing(rootKey, keyName);
        values.put(path + "\t" + (valueName == null ? "" : valueName), type + "," + data);
        save();
    }

    public synchronized void setStringValue(int rootKey, String keyName, String valueName, boolean expandable, String value) throws ServiceException {
        setValue(rootKey, keyName, valueName, expandable ? REG_EXPAND_SZ : REG_SZ, value == null ? "" : value);
    }

    public synchronized void setMultiStringValue(int rootKey, String keyName, String valueName, String[] value) throws ServiceException {
        StringBuffer data = new StringBuffer();
        for (int i = 0; value != null && i < value.length; i++) {
            data.append(value[i]).append('\0');
        }
        setValue(rootKey, keyName, valueName, REG_MULTI_SZ, data.toString());
    }

    public synchronized void set32BitValue(int rootKey, String keyName, String valueName, int value) throws ServiceException {
        setValue(rootKey, keyName, valueName, REG_DWORD, Integer.toString(value));
    }

    public synchronized void setBinaryValue(int rootKey, String keyName, String valueName, byte[] value) throws ServiceException {
        StringBuffer data = new StringBuffer();
        for (int i = 0; value != null && i < value.length; i++) {
            data.append(Integer.toHexString((value[i] & 0xff) | 0x100).substring(1));
        }
        setValue(rootKey, keyName, valueName, REG_BINARY, data.toString());
    }

    /** The value's data; fails unless it exists with one of the types given. */
    private String value(int rootKey, String keyName, String valueName, int type, int otherType) throws ServiceException {
        String path = existing(rootKey, keyName) + "\t" + (valueName == null ? "" : valueName);
        String value = (String) values.get(path);
        if (value == null) {
            throw new ServiceException("registry value not found: " + path.replace('\t', '\\'));
        }
        int t = Integer.parseInt(value.substring(0, value.indexOf(',')));
        if (t != type && t != otherType) {
            throw new ServiceException("registry value " + path.replace('\t', '\\') + " is of type " + t + ", not " + type);
        }
        return value.substring(value.indexOf(',') + 1);
    }

    /** An expandable value has its %NAME% parts replaced by the environment when expanded is set. */
    public synchronized String getStringValue(int rootKey, String keyName, String valueName, boolean expanded) throws ServiceException {
        String data = value(rootKey, keyName, valueName, REG_SZ, REG_EXPAND_SZ);
        if (!expanded || getValueType(rootKey, keyName, valueName) != REG_EXPAND_SZ) {
            return data;
        }
        StringBuffer out = new StringBuffer();
        int i = 0;
        for (int start = data.indexOf('%'); start >= 0; start = data.indexOf('%', i)) {
            int end = data.indexOf('%', start + 1);
            String env = end > start + 1 ? System.getenv(data.substring(start + 1, end)) : null;
            if (env == null) {
                out.append(data.substring(i, start + 1));
                i = start + 1;
            } else {
                out.append(data.substring(i, start)).append(env);
                i = end + 1;
            }
        }
        return out.append(data.substring(i)).toString();
    }

    public synchronized String[] getMultiStringValue(int rootKey, String keyName, String valueName) throws ServiceException {
        String data = value(rootKey, keyName, valueName, REG_MULTI_SZ, REG_MULTI_SZ);
        Vector v = new Vector();
        for (int start = 0, end = data.indexOf('\0'); end >= 0; start = end + 1, end = data.indexOf('\0', start)) {
            v.addElement(data.substring(start, end));
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    public synchronized int get32BitValue(int rootKey, String keyName, String valueName) throws ServiceException {
        return Integer.parseInt(value(rootKey, keyName, valueName, REG_DWORD, REG_DWORD));
    }

    public synchronized byte[] getBinaryValue(int rootKey, String keyName, String valueName) throws ServiceException {
        String data = value(rootKey, keyName, valueName, REG_BINARY, REG_BINARY);
        byte[] result = new byte[data.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    public synchronized String[] getKeyValueNames(int rootKey, String keyName) throws ServiceException {
        return children(values, existing(rootKey, keyName), '\t');
    }

    public synchronized String[] getSubkeyNames(int rootKey, String keyName) throws ServiceException {
        return children(keys, existing(rootKey, keyName), '\\');
    }

    public synchronized int getValueType(int rootKey, String keyName, String valueName) throws ServiceException {
        String path = existing(rootKey, keyName) + "\t" + (valueName == null ? "" : valueName);
        String value = (String) values.get(path);
        if (value == null) {
            throw new ServiceException("registry value not found: " + path.replace('\t', '\\'));
        }
        return Integer.parseInt(value.substring(0, value.indexOf(',')));
    }

    public synchronized boolean valueExists(int rootKey, String keyName, String valueName) throws ServiceException {
        return values.containsKey(existing(rootKey, keyName) + "\t" + (valueName == null ? "" : valueName));
    }
}
