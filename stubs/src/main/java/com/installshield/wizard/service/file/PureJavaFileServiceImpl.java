// Stand-in for the installer framework's portable file service ("fileService" where no platform one serves):
// files and folders on java.io. The platform file services extend it.
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

import java.io.File;

public class PureJavaFileServiceImpl extends AbstractServiceImplementor implements FileServiceImplementor {
    public boolean fileExists(String fileName) {
        return new File(fileName).exists();
    }

    public boolean isDirectory(String fileName) {
        return new File(fileName).isDirectory();
    }

    /** name itself when it is absolute, else name in directory. */
    public String createFileName(String directory, String name) {
        return new File(name).isAbsolute() ? name : new File(directory, name).getPath();
    }

    public String getParent(String fileName) {
        return new File(fileName).getParent();
    }

    public String getCurrentDirectory() {
        return System.getProperty("user.dir");
    }

    /** "temp" and "home"; other names need a platform service. */
    public String getNamedDirectory(String directoryName) throws ServiceException {
        if (directoryName.equals("temp")) {
            return System.getProperty("java.io.tmpdir");
        } else if (directoryName.equals("home")) {
            return System.getProperty("user.home");
        }
        throw new ServiceException(399, "unknown named directory: " + directoryName);
    }

    /** 0 when the file is gone. */
    public int deleteFile(String fileName) throws ServiceException {
        File f = new File(fileName);
        if (f.exists() && !f.delete()) {
            throw new ServiceException(2, "cannot delete " + fileName);
        }
        return 0;
    }

    public int deleteDirectory(String directory) throws ServiceException {
        return deleteDirectory(directory, true, false);
    }

    /** Deletes the folder when it is empty, after its files (unless ifEmpty) and its subfolders (includeSubDirs). */
    public int deleteDirectory(String directory, boolean ifEmpty, boolean includeSubDirs) throws ServiceException {
        File dir = new File(createFileName(getCurrentDirectory(), directory));
        File[] entries = dir.listFiles();
        for (int i = 0; !ifEmpty && entries != null && i < entries.length; i++) {
            if (entries[i].isDirectory() && includeSubDirs) {
                deleteDirectory(entries[i].getPath(), false, true);
            } else if (!entries[i].isDirectory()) {
                deleteFile(entries[i].getPath());
            }
        }
        String[] left = dir.list();
        if (left != null && left.length == 0 && !dir.delete()) {
            throw new ServiceException(2, "cannot delete " + dir);
        }
        return 0;
    }

    public boolean isDirectoryWritable(String directory) {
        File dir = new File(directory);
        return dir.isDirectory() && dir.canWrite();
    }

    public boolean canRead(String fileName) {
        return new File(fileName).canRead();
    }

    public void validateFileName(String name) throws ServiceException {
        if (name.indexOf('\0') >= 0) {
            throw new ServiceException(315, "invalid character in file name");
        }
    }

    /** The longest of the partitions that the path lies on, or null. */
    public String getPartitionName(String path, String[] partitions) {
        String result = null;
        for (int i = 0; partitions != null && i < partitions.length; i++) {
            if (path.regionMatches(true, 0, partitions[i], 0, partitions[i].length())
                    && (result == null || partitions[i].length() > result.length())) {
                result = partitions[i];
            }
        }
        return result;
    }
}
