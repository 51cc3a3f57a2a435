// Stand-in for the installer framework's handler of files that are locked while the installer runs (the
// platform's system service registers itself with FileUtils).
package com.installshield.util;

public interface LockedFilesHandler {
}
