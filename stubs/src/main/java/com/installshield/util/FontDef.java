// Stand-in for the installer framework's font setting of a user interface.
package com.installshield.util;

public class FontDef {
    private String name;
    private int style;
    private int size;

    public FontDef(String name, int style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;
    }

    public String getName() { return name; }
    public int getStyle() { return style; }
    public int getSize() { return size; }
}
