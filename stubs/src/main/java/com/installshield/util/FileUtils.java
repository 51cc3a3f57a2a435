// Stand-in for the installer framework's file-name and temporary-file helpers.
package com.installshield.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

public class FileUtils {
    public static String createFileName(String dir, String name) {
        return dir == null || dir.length() == 0 ? name : new File(dir, name).getPath();
    }

    public static String getParent(String path) {
        return new File(path).getParent();
    }

    /** Creates the directory and its missing parents; returns the ones it made, outermost first. */
    public static String[] createDirs(File dir) throws IOException {
        Vector made = new Vector();
        for (File d = dir.getAbsoluteFile(); d != null && !d.exists(); d = d.getParentFile()) {
            made.insertElementAt(d.getPath(), 0);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dir);
        }
        String[] result = new String[made.size()];
        made.copyInto(result);
        return result;
    }

    /** A new empty temporary file. */
    public static String createTempFile() throws IOException {
        File f = File.createTempFile("is", ".tmp");
        f.deleteOnExit();
        return f.getPath();
    }

    /** Copies the URL's content into a temporary directory under this name; returns its path. */
    public static String createTempFile(URL source, String name) throws IOException {
        File dir = File.createTempFile("is", "");
        dir.delete();
        dir.mkdirs();
        File target = new File(dir, name);
        InputStream in = source.openStream();
        try {
            OutputStream out = new FileOutputStream(target);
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
        target.deleteOnExit();
        dir.deleteOnExit();
        return target.getPath();
    }

    public static void deleteTempFile(String path) {
        new File(path).delete();
    }
}
