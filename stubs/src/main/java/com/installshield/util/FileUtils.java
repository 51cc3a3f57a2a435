// Stand-in for the installer framework's file name, copy and temp file helpers.
package com.installshield.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileUtils {
    private static LockedFilesHandler lockedFilesHandler;

    /** The platform's system service registers itself for the files locked while the installer runs. */
    public static void setLockedFilesHandler(LockedFilesHandler handler) {
        lockedFilesHandler = handler;
    }

    public static String appendSeparator(String dir) {
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /** The last name of a path, with / or \ as separator. */
    public static String getName(String path) {
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(i + 1);
    }

    /** The partition (of those given) that holds path: the longest one that starts it. */
    public static String getPartitionName(String path, String[] partitions) {
        String result = null;
        for (int i = 0; partitions != null && i < partitions.length; i++) {
            if (path.startsWith(partitions[i]) && (result == null || partitions[i].length() > result.length())) {
                result = partitions[i];
            }
        }
        return result;
    }

    /** Copies the content of url to a file of that name in a new temp folder; returns its path. */
    public static String createTempFile(URL url, String name) throws IOException {
        File dir = File.createTempFile("install", ".tmp");
        dir.delete();
        dir.mkdirs();
        dir.deleteOnExit();
        File file = new File(dir, name);
        InputStream in = url.openStream();
        try {
            OutputStream out = new FileOutputStream(file);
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
        return file.getPath();
    }

    /** The temporary file is kept when the installer ends. */
    public static void clearTempFile(String path) {
        com.installshield.boot.CoreFileUtils.clearTempFile(path);
    }

    public static boolean isAbsolute(String path) {
        return new File(path).isAbsolute();
    }

    /** dir and name joined with one separator. */
    public static String appendSeparator(String dir, String name) {
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        com.installshield.boot.CoreFileUtils.copy(in, out);
    }

    /** Creates the directory and its missing parents; returns the ones it made, outermost first. */
    public static String[] createDirs(File dir) throws IOException {
        java.util.Vector made = new java.util.Vector();
        for (File d = dir.getAbsoluteFile(); d != null && !d.exists(); d = d.getParentFile()) {
            made.insertElementAt(d.getPath(), 0);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String[] result = new String[made.size()];
        made.copyInto(result);
        return result;
    }

    public static String createFileName(String dir, String name) {
        return dir == null || dir.length() == 0 ? name : new File(dir, name).getPath();
    }

    public static String getParent(String path) {
        return new File(path).getParent();
    }

    /** A new empty temporary file. */
    public static String createTempFile() throws IOException {
        File f = File.createTempFile("install", ".tmp");
        f.deleteOnExit();
        return f.getPath();
    }

    public static void deleteTempFile(String path) {
        new File(path).delete();
    }

    /** The whole text of the file, in the encoding given (null: the platform's). */
    public static String readTextFromFile(String file, String encoding) throws IOException {
        InputStream in = new java.io.FileInputStream(file);
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            copy(in, bytes);
            return encoding == null ? bytes.toString() : bytes.toString(encoding);
        } finally {
            in.close();
        }
    }
}
