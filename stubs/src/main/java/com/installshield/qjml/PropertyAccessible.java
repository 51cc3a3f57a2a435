// Stand-in for the installer framework's marker of beans whose properties its serializer reads and writes.
package com.installshield.qjml;

public interface PropertyAccessible {
}
