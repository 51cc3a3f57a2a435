// Stand-in for the installer framework's file helpers: the members the parts call.
package com.installshield.util;

import java.io.File;

public class FileUtils {
    private static LockedFilesHandler lockedFilesHandler;

    public static String appendSeparator(String name) {
        return name.endsWith(File.separator) ? name : name + File.separator;
    }

    public static void setLockedFilesHandler(LockedFilesHandler handler) {
        lockedFilesHandler = handler;
    }
}
