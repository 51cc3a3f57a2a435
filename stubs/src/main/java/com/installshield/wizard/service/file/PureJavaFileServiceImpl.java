// Stand-in for the installer framework's pure-Java file service, on java.io of this machine.
package com.installshield.wizard.service.file;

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
import java.util.Vector;

public class PureJavaFileServiceImpl implements FileService {

    /** The separator of the platform that os.name names: \ on Windows and OS/2 (java.io keeps it in names here). */
    public String getSeparator() throws ServiceException {
        String os = System.getProperty("os.name", "");
        return os.startsWith("Windows") || os.equalsIgnoreCase("OS/2") ? "\\" : File.separator;
    }

    public String getParent(String file) throws ServiceException {
        return new File(file).getParent();
    }

    public boolean fileExists(String file) throws ServiceException {
        return new File(file).exists();
    }

    public boolean isDirectory(String file) throws ServiceException {
        return new File(file).isDirectory();
    }

    public long getFileSize(String file) throws ServiceException {
        return new File(file).length();
    }

    public String[] getDirectoryList(String dir, int filter) throws ServiceException {
        return new File(dir).list();
    }

    public String[] getPartitionNames() throws ServiceException {
        File[] roots = File.listRoots();
        String[] names = new String[roots.length];
        for (int i = 0; i < roots.length; i++) {
            names[i] = roots[i].getPath();
        }
        return names;
    }

    public void createDirectory(String dir) throws ServiceException {
        File f = new File(dir);
        if (!f.isDirectory() && !f.mkdirs()) {
            throw new ServiceException("cannot create directory " + dir);
        }
    }

    public int copyFile(String source, String destination, boolean overwrite) throws ServiceException {
        File dst = new File(destination);
        if (dst.exists() && !overwrite) {
            throw new ServiceException("file exists: " + destination);
        }
        try {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(dst);
                try {
                    byte[] buf = new byte[8192];
                    for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new ServiceException("cannot copy " + source + " to " + destination + ": " + e, e);
        }
        return 0;
    }

    public void copyDirectory(String source, String destination, boolean overwrite, boolean includeSubDirs)
        throws ServiceException {
        createDirectory(destination);
        String[] names = new File(source).list();
        for (int i = 0; names != null && i < names.length; i++) {
            File src = new File(source, names[i]);
            File dst = new File(destination, names[i]);
            if (src.isDirectory()) {
                if (includeSubDirs) {
                    copyDirectory(src.getPath(), dst.getPath(), overwrite, true);
                }
            } else if (overwrite || !dst.exists()) {
                copyFile(src.getPath(), dst.getPath(), true);
            }
        }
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
            new File(source).delete();
        }
        return 0;
    }

    public int deleteFile(String file) throws ServiceException {
        File f = new File(file);
        if (f.exists() && !f.delete()) {
            throw new ServiceException("cannot delete " + file);
        }
        return 0;
    }

    public int deleteDirectory(String dir, boolean ifEmpty, boolean includeSubDirs) throws ServiceException {
        File d = new File(dir);
        String[] names = d.list();
        if (names == null) {
            return 0;
        }
        if (names.length > 0 && ifEmpty && !includeSubDirs) {
            return 0;
        }
        for (int i = 0; i < names.length; i++) {
            File f = new File(d, names[i]);
            if (f.isDirectory()) {
                if (includeSubDirs) {
                    deleteDirectory(f.getPath(), false, true);
                }
            } else {
                deleteFile(f.getPath());
            }
        }
        if (!d.delete()) {
            throw new ServiceException("cannot delete directory " + dir);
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
}
