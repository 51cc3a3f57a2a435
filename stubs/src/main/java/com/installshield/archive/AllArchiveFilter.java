// Stand-in for the installer framework's archive filter that keeps every entry.
package com.installshield.archive;

public class AllArchiveFilter implements ArchiveFilter {
}
