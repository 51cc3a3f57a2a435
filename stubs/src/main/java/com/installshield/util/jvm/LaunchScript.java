// Stand-in for the installer framework's launch script of a launcher: what the launcher runs (java options,
// system properties, class path, main class and its arguments), which LauncherWriter writes out.
package com.installshield.util.jvm;

import com.installshield.wizard.service.WizardServices;

public class LaunchScript {
    private String title, mainClass, mainClassArgs, otherArgs;
    private String[] classPath = new String[0], systemProperties = new String[0];
    private boolean consoleVisible, autoSetWorkingDir;

    public void setTitle(String s) { title = s; }
    public void setMainClass(String s) { mainClass = s; }
    public void setMainClassArgs(String s) { mainClassArgs = s; }
    public void setOtherArgs(String s) { otherArgs = s; }
    public void setClassPath(String[] s) { classPath = s; }
    public void setSystemProperties(String[] s) { systemProperties = s; }
    public void setConsoleVisible(boolean b) { consoleVisible = b; }
    public void setAutoSetWorkingDir(boolean b) { autoSetWorkingDir = b; }

    public String getMainClass() { return mainClass; }
    public String getMainClassArgs() { return mainClassArgs; }
    /** The java program's own options (-Xmx..., ...). */
    public String getOtherArgs() { return otherArgs; }
    public String[] getClassPath() { return classPath; }
    /** "key=value" entries. */
    public String[] getSystemProperties() { return systemProperties; }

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
