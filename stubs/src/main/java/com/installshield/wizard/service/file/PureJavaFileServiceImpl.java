// Stand-in for the installer framework's pure-Java file service, over java.io.
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PureJavaFileServiceImpl implements FileService {
    public boolean fileExists(String name) throws ServiceException {
        return new File(name).exists();
    }

    public boolean isDirectory(String name) throws ServiceException {
        return new File(name).isDirectory();
    }

    public boolean isDirectoryWritable(String name) throws ServiceException {
        File f = new File(name);
        return f.isDirectory() && f.canWrite();
    }

    public String getParent(String name) throws ServiceException {
        return new File(name).getParent();
    }

    /** Rejects a name holding a character the platform does not allow in file names. */
    public void validateFileName(String name) throws ServiceException {
        boolean windows = System.getProperty("os.name", "").startsWith("Windows");
        String invalid = windows ? "<>\"|?*\0" : "\0";
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (invalid.indexOf(c) >= 0 || (windows && c == ':' && i != 1)) {
                throw new ServiceException("invalid file name: " + name);
            }
        }
    }

    public void createDirectory(String name) throws ServiceException {
        File f = new File(name);
        if (!f.isDirectory() && !f.mkdirs()) {
            throw new ServiceException("cannot create directory " + name);
        }
    }

    public void deleteFile(String name) throws ServiceException {
        File f = new File(name);
        if (f.exists() && !f.delete()) {
            throw new ServiceException("cannot delete " + name);
        }
    }

    public void deleteDirectory(String name) throws ServiceException {
        deleteDirectory(name, true, false);
    }

    public void deleteDirectory(String name, boolean onlyIfEmpty, boolean deleteContents) throws ServiceException {
        File dir = new File(name);
        String[] children = dir.list();
        if (children == null || (children.length > 0 && onlyIfEmpty)) {
            return;
        }
        for (int i = 0; deleteContents && i < children.length; i++) {
            File child = new File(dir, children[i]);
            if (child.isDirectory()) {
                deleteDirectory(child.getPath(), false, true);
            } else {
                deleteFile(child.getPath());
            }
        }
        if (!dir.delete()) {
            throw new ServiceException("cannot delete directory " + name);
        }
    }

    public void copyFile(String source, String target, boolean overwrite) throws ServiceException {
        File t = new File(target);
        if (t.isDirectory()) {
            t = new File(t, new File(source).getName());
        }
        if (t.exists() && !overwrite) {
            return;
        }
        try {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(t);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new ServiceException("cannot copy " + source + " to " + target + ": " + e, e);
        }
    }

    /** Copies the contents of source into target. */
    public void copyDirectory(String source, String target, boolean overwrite, boolean subdirectories)
        throws ServiceException {
        createDirectory(target);
        String[] children = new File(source).list();
        for (int i = 0; children != null && i < children.length; i++) {
            File child = new File(source, children[i]);
            String to = new File(target, children[i]).getPath();
            if (!child.isDirectory()) {
                copyFile(child.getPath(), to, overwrite);
            } else if (subdirectories) {
                copyDirectory(child.getPath(), to, overwrite, true);
            }
        }
    }
}
