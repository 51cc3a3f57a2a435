// Stand-in for the installer framework's in-place sort.
package com.installshield.util.sort;

import java.util.Arrays;

public class SortUtils {
    public static void qsort(Object[] items, LocaleCompare compare) {
        Arrays.sort(items, compare);
    }
}
