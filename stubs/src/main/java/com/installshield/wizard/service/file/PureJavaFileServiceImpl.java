// Stand-in for the installer framework's pure-Java file service, over java.io.
package com.installshield.wizard.service.file;

import com.installshield.util.FileUtils;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

public class PureJavaFileServiceImpl extends AbstractServiceImplementor implements FileServiceImplementor {
    public boolean fileExists(String name) throws ServiceException {
        return new File(name).exists();
    }

    public void setFileExecutable(String name) throws ServiceException {
        if (!new File(name).setExecutable(true, false)) {
            throw new ServiceException("cannot make " + name + " executable");
        }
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

    public boolean canRead(String name) {
        return new File(name).canRead();
    }

    /** name itself when it is absolute, else name in directory. */
    public String createFileName(String directory, String name) throws ServiceException {
        return new File(name).isAbsolute() ? name : new File(directory, name).getPath();
    }

    public String getCurrentDirectory() throws ServiceException {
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

    /** The partition (of those given) that holds path. */
    public String getPartitionName(String path, String[] partitions) {
        return com.installshield.util.FileUtils.getPartitionName(path, partitions);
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

    public int deleteFile(String name) throws ServiceException {
        File f = new File(name);
        if (f.exists() && !f.delete()) {
            throw new ServiceException("cannot delete " + name);
        }
        return 0;
    }

    public int deleteDirectory(String name) throws ServiceException {
        return deleteDirectory(name, true, false);
    }

    public int deleteDirectory(String name, boolean onlyIfEmpty, boolean deleteContents) throws ServiceException {
        File dir = new File(name);
        String[] children = getDirectoryList(name, 0);
        if (children == null || (children.length > 0 && onlyIfEmpty)) {
            return 0;
        }
        for (int i = 0; deleteContents && i < children.length; i++) {
            File child = new File(dir, children[i]);
            if (child.isDirectory()) {
                deleteDirectory(child.getPath(), false, true);
            } else {
                deleteFile(child.getPath());
            }
        }
        if (!deleteDirectoryImpl(name)) {
            throw new ServiceException("cannot delete directory " + name);
        }
        return 0;
    }

    public int copyFile(String source, String target, boolean overwrite) throws ServiceException {
        File t = new File(target);
        if (t.isDirectory()) {
            t = new File(t, new File(source).getName());
        }
        if (t.exists() && !overwrite) {
            return 0;
        }
        try {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(t);
                try {
                    FileUtils.copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new ServiceException("cannot copy " + source + " to " + target + ": " + e, e);
        }
        return 0;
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

    /** The separator of the platform that os.name names: \\ on Windows and OS/2 (java.io keeps it in names here). */
    public String getSeparator() throws ServiceException {
        String os = System.getProperty("os.name", "");
        return os.startsWith("Windows") || os.equalsIgnoreCase("OS/2") ? "\\" : File.separator;
    }

    public long getFileSize(String file) throws ServiceException {
        return new File(file).length();
    }

    /** The entries that acceptDirectoryListEntry lets through. */
    public String[] getDirectoryList(String dir, int filter) throws ServiceException {
        String[] names = new File(dir).list();
        if (names == null) {
            return null;
        }
        java.util.Vector v = new java.util.Vector();
        for (int i = 0; i < names.length; i++) {
            if (acceptDirectoryListEntry(dir, names[i], v.size())) {
                v.addElement(names[i]);
            }
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    /** A platform hides its own entries here (numEntries: those accepted so far). */
    protected boolean acceptDirectoryListEntry(String parentDir, String fileName, int numEntries) throws ServiceException {
        return true;
    }

    /** Removes the (emptied) directory; false when it stays. */
    protected boolean deleteDirectoryImpl(String dir) throws ServiceException {
        return new File(dir).delete();
    }

    public boolean comparePaths(String a, String b) throws ServiceException {
        return com.installshield.boot.CoreFileUtils.comparePaths(a, b);
    }

    private static ServiceException platformMissing(String what) {
        return new ServiceException(399, what + " needs the platform's file service, missing on "
                + System.getProperty("os.name"));
    }

    public com.installshield.util.FileAttributes getFileAttributes(String name) throws ServiceException {
        throw platformMissing("file attributes");
    }

    public void setFileAttributes(String name, com.installshield.util.FileAttributes attributes) throws ServiceException {
        throw platformMissing("file attributes");
    }

    public String getFileOwner(String name) throws ServiceException {
        throw platformMissing("file owner");
    }

    public void setFileOwner(String name, String owner) throws ServiceException {
        throw platformMissing("file owner");
    }

    public String getFileOwnerGroup(String name) throws ServiceException {
        throw platformMissing("file group");
    }

    public void setFileOwnerGroup(String name, String group) throws ServiceException {
        throw platformMissing("file group");
    }

    public String[] getPartitionNames() throws ServiceException {
        File[] roots = File.listRoots();
        String[] names = new String[roots.length];
        for (int i = 0; i < roots.length; i++) {
            names[i] = roots[i].getPath();
        }
        return names;
    }

    public int moveFile(String source, String destination, boolean overwrite) throws ServiceException {
        File dst = new File(destination);
        if (dst.exists()) {
            if (!overwrite) {
                throw new ServiceException("file exists: " + destination);
            }
            dst.delete();
        }
        if (!new File(source).renameTo(dst)) {
            copyFile(source, destination, true);
            deleteFile(source);
        }
        return 0;
    }

    public int readAsciiFile(String file, String[] buf, int startLine, int count) throws ServiceException {
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            try {
                for (int i = 0; i < startLine; i++) {
                    if (in.readLine() == null) {
                        return 0;
                    }
                }
                int n = 0;
                String line;
                while (n < count && (line = in.readLine()) != null) {
                    buf[n++] = line;
                }
                return n;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new ServiceException("cannot read " + file + ": " + e, e);
        }
    }

    public void createAsciiFile(String file, String[] lines) throws ServiceException {
        try {
            PrintWriter out = new PrintWriter(new FileOutputStream(file));
            for (int i = 0; i < lines.length; i++) {
                out.println(lines[i]);
            }
            out.close();
            if (out.checkError()) {
                throw new IOException("write failed");
            }
        } catch (IOException e) {
            throw new ServiceException("cannot write " + file + ": " + e, e);
        }
    }

    public int readBinaryFile(String file, byte[] buf, int offset, int len) throws ServiceException {
        try {
            RandomAccessFile f = new RandomAccessFile(file, "r");
            try {
                f.seek(offset);
                int n = 0;
                while (n < len) {
                    int r = f.read(buf, n, len - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                return n;
            } finally {
                f.close();
            }
        } catch (IOException e) {
            throw new ServiceException("cannot read " + file + ": " + e, e);
        }
    }

    public void createBinaryFile(String file, byte[] data) throws ServiceException {
        write(file, data, false);
    }

    public void appendBinaryFile(String file, byte[] data) throws ServiceException {
        write(file, data, true);
    }

    private static void write(String file, byte[] data, boolean append) throws ServiceException {
        try {
            OutputStream out = new FileOutputStream(file, append);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new ServiceException("cannot write " + file + ": " + e, e);
        }
    }

    /** Both separators become the platform's, repeated ones one; a trailing separator stays. */
    public String normalizeFileName(String name) throws ServiceException {
        if (name == null) {
            return null;
        }
        char sep = File.separatorChar;
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '/' || c == '\\') {
                // a leading double separator (UNC name) is kept
                if (out.length() > 1 && out.charAt(out.length() - 1) == sep) {
                    continue;
                }
                c = sep;
            }
            out.append(c);
        }
        return out.toString();
    }
}
