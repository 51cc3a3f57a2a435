// Stand-in (type only) for the installer framework's event database: a panel definition.
package com.installshield.database.designtime;

public interface ISPanelDef extends ISContainerDef {
    ISFrameDef getIUFrame();

    String getTitle();

    String getHelp();
}
