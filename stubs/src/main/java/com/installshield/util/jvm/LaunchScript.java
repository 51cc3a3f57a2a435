// Stand-in for the installer framework's launch script of a native launcher (what the launcher runs).
package com.installshield.util.jvm;

import com.installshield.wizard.service.WizardServices;

public class LaunchScript {
    private String title, mainClass, mainClassArgs, otherArgs;
    private String[] classPath, systemProperties;
    private boolean consoleVisible, autoSetWorkingDir;

    public void setTitle(String s) { title = s; }
    public void setMainClass(String s) { mainClass = s; }
    public void setMainClassArgs(String s) { mainClassArgs = s; }
    public void setOtherArgs(String s) { otherArgs = s; }
    public void setClassPath(String[] s) { classPath = s; }
    public void setSystemProperties(String[] s) { systemProperties = s; }
    public void setConsoleVisible(boolean b) { consoleVisible = b; }
    public void setAutoSetWorkingDir(boolean b) { autoSetWorkingDir = b; }

    public String[] createLaunchScriptClassPath(String[] entries) { return entries; }

    /** The "key=value" entries with their values resolved. */
    public String[] createLaunchScriptSystemProperties(String[] entries, WizardServices services) {
        String[] result = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            result[i] = services.resolveString(entries[i]);
        }
        return result;
    }
}
