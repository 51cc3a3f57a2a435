// Stand-in (type only) for the installer framework's event database: a setup file definition.
package com.installshield.database.designtime;

public interface ISSetupFileDef {
    String getStorageKey();
}
