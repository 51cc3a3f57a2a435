// Stand-in for the installer framework's parser of color settings ("Color.white", "#rrggbb", "r,g,b").
package com.installshield.util;

import java.awt.Color;
import java.util.StringTokenizer;

public class PropertyUtils {
    public static Color createColor(String value, Color defaultColor) {
        if (value == null || value.trim().length() == 0) {
            return defaultColor;
        }
        String v = value.trim();
        try {
            if (v.startsWith("Color.")) {
                return (Color) Color.class.getField(v.substring(6)).get(null);
            }
            if (v.startsWith("#")) {
                return new Color(Integer.parseInt(v.substring(1), 16));
            }
            StringTokenizer st = new StringTokenizer(v, ",");
            return new Color(Integer.parseInt(st.nextToken().trim()), Integer.parseInt(st.nextToken().trim()),
                Integer.parseInt(st.nextToken().trim()));
        } catch (Exception e) {
            return defaultColor;
        }
    }
}
