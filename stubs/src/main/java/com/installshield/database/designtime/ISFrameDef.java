// Stand-in (type only) for the installer framework's event database: a frame definition.
package com.installshield.database.designtime;

public interface ISFrameDef extends ISContainerDef {
    String getTitle();
}
