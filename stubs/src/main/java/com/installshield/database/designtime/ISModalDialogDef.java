// Stand-in (type only) for the installer framework's event database: a modal dialog definition.
package com.installshield.database.designtime;

public interface ISModalDialogDef extends ISContainerDef {
}
