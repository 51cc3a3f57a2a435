// Stand-in (type only) for the installer framework's event database: the design-time definition of dialogs.
package com.installshield.database.designtime;

public interface ISDatabaseDef {
    ISPanelDef getPanel(String name);

    ISFrameDef getFrame(String name);

    ISModalDialogDef getModalDialog(String name);

    ISDialogEventDef getDialogEvent(ISPanelDef panel, String type);

    ISDialogEventDef getDialogEvent(ISFrameDef frame, String type);

    ISDialogEventDef getDialogEvent(ISModalDialogDef dialog, String type);

    ISSetupFileDef getSetupFile(String name);
}
