// Stand-in (type only) for the installer framework's event database: a dialog event definition.
package com.installshield.database.designtime;

public interface ISDialogEventDef {
}
