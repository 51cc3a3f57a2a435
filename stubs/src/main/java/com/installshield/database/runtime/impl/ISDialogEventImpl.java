// Stand-in (type only) for the installer framework's event database: a run-time dialog event.
package com.installshield.database.runtime.impl;

import com.installshield.database.designtime.ISDialogEventDef;

public class ISDialogEventImpl {
    public ISDialogEventImpl(ISDatabaseImpl db, ISDialogEventDef def) { }
}
