// Stand-in for the installer framework's build-time archive writer type.
package com.installshield.archive;

import java.io.IOException;

public interface ArchiveBuilderSupport {
    void putClass(String className) throws IOException;

    void logEvent(Object source, String type, Object message);
}
