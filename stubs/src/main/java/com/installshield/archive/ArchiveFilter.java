// Stand-in for the installer framework's filter of the entries an archive put into the installer keeps.
package com.installshield.archive;

public interface ArchiveFilter {
}
