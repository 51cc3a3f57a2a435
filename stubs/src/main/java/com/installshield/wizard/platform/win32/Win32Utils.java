// Stand-in for the installer framework's Win32 platform pack helpers: its resource names and the loading of its
// JNI library.
package com.installshield.wizard.platform.win32;

import com.installshield.util.LibraryLoader;

import java.io.IOException;
import java.net.URL;

public class Win32Utils {
    public static final String PLATFORM_ID = "win32ppk";

    public static String getJNIDLLName() {
        return PLATFORM_ID + ".dll";
    }

    public static String getJNIDLLResourceName() {
        return "reslib/" + PLATFORM_ID + "/" + getJNIDLLName();
    }

    public static String getPlatformCleanupResource() {
        return "reslib/" + PLATFORM_ID + "/cleanup.exe";
    }

    public static void loadDLL(URL resource, String name) throws IOException {
        LibraryLoader.loadLibrary(resource, name);
    }
}
