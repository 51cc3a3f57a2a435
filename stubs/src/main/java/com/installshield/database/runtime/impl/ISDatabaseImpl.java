// Stand-in (type only) for the installer framework's event database: the run-time database over a definition.
package com.installshield.database.runtime.impl;

import com.installshield.database.designtime.ISDatabaseDef;

public class ISDatabaseImpl {
    private ISDatabaseDef def;

    public ISDatabaseImpl(ISDatabaseDef def) { this.def = def; }

    public ISDatabaseDef getDatabaseDef() { return def; }
}
