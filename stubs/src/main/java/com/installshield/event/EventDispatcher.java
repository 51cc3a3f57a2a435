// Stand-in for the installer framework's event runtime dispatcher; without the event database no event
// handler is bound, so nothing is dispatched.
package com.installshield.event;

import com.installshield.database.runtime.impl.ISDialogEventImpl;

import java.util.Stack;

public class EventDispatcher {
    private static EventDispatcher dispatcher = new EventDispatcher();
    private Stack snapshots = new Stack();

    public static EventDispatcher getEventDispatcher() { return dispatcher; }

    public int getSnapshotCount() { return snapshots.size(); }

    public void pushSnapshot() { snapshots.push(new Object()); }

    public void popSnapshot() {
        if (!snapshots.isEmpty()) {
            snapshots.pop();
        }
    }

    public void triggerEvent(ISDialogEventImpl event, Object context) {
        throw new UnsupportedOperationException("the event database is not available");
    }
}
