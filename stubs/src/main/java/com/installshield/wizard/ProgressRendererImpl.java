// Stand-in for the installer framework's user-interface side of a progress renderer.
package com.installshield.wizard;

public interface ProgressRendererImpl {
    void setProgressRenderer(ProgressRenderer renderer);

    void initialize();
}
