// Stand-in for the installer framework's platform settings of a Launcher product action (one per platform,
// kept among the action's extended properties).
package com.installshield.product.actions;

import com.installshield.util.jvm.Instructions;
import com.installshield.util.jvm.LaunchScript;
import com.installshield.util.jvm.LauncherWriter;

public abstract class LauncherExtra {
    private String fileName;
    private boolean showConsole;
    private String jvmNotFoundMessage;
    private int launcherUIDisplayTime;

    protected abstract String getPlatformIdImpl();
    public abstract String getDefaultLauncherExtension();
    protected abstract String getPlatformLauncherResource();
    protected abstract String getVerifyClassResource();

    public String getPlatformId() { return getPlatformIdImpl(); }

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }

    public boolean getShowConsole() { return showConsole; }
    public void setShowConsole(boolean showConsole) { this.showConsole = showConsole; }

    public String getJvmNotFoundMessage() { return jvmNotFoundMessage; }
    public void setJvmNotFoundMessage(String message) { jvmNotFoundMessage = message; }

    public int getLauncherUIDisplayTime() { return launcherUIDisplayTime; }
    public void setLauncherUIDisplayTime(int seconds) { launcherUIDisplayTime = seconds; }

    public LauncherWriter createLauncherWriter() { return new LauncherWriter(); }
    public LaunchScript createLaunchScript() { return new LaunchScript(); }
    public Instructions createInstructions() { return new Instructions(); }

    public void configureInstructions(Instructions instructions, int uiDisplayTime, int entryIndex) { }
}
