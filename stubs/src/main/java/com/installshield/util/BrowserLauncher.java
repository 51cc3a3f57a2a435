// Stand-in for the installer framework's launcher of the system web browser.
package com.installshield.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class BrowserLauncher {
    public static void openURL(String url) throws IOException {
        try {
            Desktop.getDesktop().browse(url.indexOf(':') > 1 ? new URI(url) : new java.io.File(url).toURI());
        } catch (Exception e) {
            throw new IOException("cannot open " + url + ": " + e);
        }
    }
}
