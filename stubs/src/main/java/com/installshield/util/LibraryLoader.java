// Stand-in for the installer framework's loader of native libraries shipped as resources.
package com.installshield.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class LibraryLoader {
    public static void loadLibrary(String path) {
        System.load(new File(path).getAbsolutePath());
    }

    /** Copies the library resource to a temporary folder under its name and loads it. */
    public static void loadLibrary(URL resource, String name) throws IOException {
        if (resource == null) {
            throw new IOException("native library " + name + " is not shipped for this system ("
                    + System.getProperty("os.name") + ")");
        }
        File dir = File.createTempFile("lib", "");
        dir.delete();
        dir.mkdirs();
        File lib = new File(dir, name);
        InputStream in = resource.openStream();
        try {
            OutputStream out = new FileOutputStream(lib);
            try {
                FileUtils.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        lib.deleteOnExit();
        dir.deleteOnExit();
        loadLibrary(lib.getPath());
    }
}
