// Stand-in for the Mac OS X platform pack's converter between a Unix file mode and FileAttributes.
package com.installshield.wizard.platform.macosx.utils;

import com.installshield.util.FileAttributes;

public class UnixAttributes {
    /** Unix read/write/execute bits of owner, group, others (0400 ... 01) to FileAttributes bits (1, 2, 4 << 0, 3, 6). */
    public static FileAttributes getAttributeObject(String fileName, int mode) {
        FileAttributes attrs = new FileAttributes();
        for (int c = 0; c < 3; c++) {
            int rwx = (mode >> (6 - 3 * c)) & 7;
            attrs.setAttributeState(1 << (3 * c), (rwx & 4) != 0);
            attrs.setAttributeState(2 << (3 * c), (rwx & 2) != 0);
            attrs.setAttributeState(4 << (3 * c), (rwx & 1) != 0);
        }
        return attrs;
    }

    public static int getMode(FileAttributes attrs) {
        int mode = 0;
        for (int c = 0; c < 3; c++) {
            int rwx = (attrs.getAttributeState(1 << (3 * c)) ? 4 : 0) | (attrs.getAttributeState(2 << (3 * c)) ? 2 : 0)
                    | (attrs.getAttributeState(4 << (3 * c)) ? 1 : 0);
            mode |= rwx << (6 - 3 * c);
        }
        return mode;
    }
}
