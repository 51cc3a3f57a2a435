// Stand-in for the installer framework's comparison of locales by display name.
package com.installshield.util.sort;

import com.installshield.util.LocaleUtils;

import java.util.Comparator;
import java.util.Locale;

public class LocaleCompare implements Comparator {
    public int compare(Object a, Object b) {
        return LocaleUtils.getLocaleDisplayName((Locale) a).compareTo(LocaleUtils.getLocaleDisplayName((Locale) b));
    }
}
