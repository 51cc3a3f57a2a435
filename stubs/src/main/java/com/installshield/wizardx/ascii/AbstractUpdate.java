// Stand-in for the installer framework's base of ASCII file updates.
package com.installshield.wizardx.ascii;

public abstract class AbstractUpdate implements Update, Cloneable {
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
