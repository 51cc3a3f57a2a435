/*
 * Registry locations, value names and folder names shared by the installer's event handlers. The
 * install script reads InstallLocation, DisplayName and LogFile under the product's uninstall key.
 * It finds shortcuts through the shell folders key and checks an appdata subfolder under the
 * install location. It also deletes the product key and two obsolete keys.
 */
package com.installshield.project.event;

public class InstallerConstants {

    public static final String DEFAULT_PRODUCT_VERSION = "1.0";

    // registry root used for all keys
    public static final int WINREG_ROOT = 4;

    // registry key names
    public static final String WINREG_PRODUCT_GUID_VALUE = "{F5DDF5A9-1E2B-3D5A-28FF-A8E2556A0473}";
    public static final String WINREG_TEMPORARY_PRODUCT_GUID_VALUE = "f5ddf5a91e2b3d5a28ffa8e2556a0473";
    public static final String WINREG_PRODUCT_GUID_PARENT_KEY = "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
    /**
     * Full key paths are built as parent plus a backslash plus the child name. keyExists and
     * getStringValue take the full path, while deleteKey takes the parent and the child name
     * separately.
     */
    public static final String WINREG_PRODUCT_GUID_KEY = WINREG_PRODUCT_GUID_PARENT_KEY+"\\"+WINREG_PRODUCT_GUID_VALUE;
    public static final String WINREG_TEMPORARY_PRODUCT_GUID_KEY = WINREG_PRODUCT_GUID_PARENT_KEY+"\\"+WINREG_TEMPORARY_PRODUCT_GUID_VALUE;
    /**
     * The Common Desktop and Common Start Menu values read from this key locate shortcut files
     * named DisplayName plus ".lnk".
     */
    public static final String WINREG_SHELL_FOLDERS_KEY = "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
    public static final String WINREG_SUBKEY_DISPLAY_NAME = "DisplayName";
    public static final String WINREG_SUBKEY_DISPLAY_VERSION = "DisplayVersion";
    public static final String WINREG_SUBKEY_DISPLAY_ICON = "DisplayIcon";
    public static final String WINREG_SUBKEY_INSTALL_LOCATION = "InstallLocation";
    public static final String WINREG_SUBKEY_LAUNCH_STRING = "LaunchString";
    public static final String WINREG_SUBKEY_PRODUCT_GUID = "ProductGuid";
    public static final String WINREG_SUBKEY_UNINSTALL_STRING = "UninstallString";
    public static final String WINREG_SUBKEY_PUBLISHER = "Publisher";
    public static final String WINREG_SUBKEY_CONTACT = "Contact";
    public static final String WINREG_SUBKEY_HELP_LINK = "HelpLink";
    public static final String WINREG_SUBKEY_HELP_TELEPHONE = "HelpTelephone";
    /**
     * Holds a log file path; when a previous installation is replaced, the log file's parent
     * directory is deleted.
     */
    public static final String WINREG_SUBKEY_LOG_FILE = "LogFile";
    public static final String WINREG_SUBKEY_COMMON_DESKTOP = "Common Desktop";
    public static final String WINREG_PUBLISHER_VALUE = "Example Systems, Inc";
    public static final String WINREG_CONTACT_VALUE = "USA/Canada: 1 800 555 0100 EMEA: +32 2 555 01 00 Asia-Pacific: +61 2 5550 0100 Australia: 1 800 555 010 ";
    public static final String WINREG_HELP_LINK_VALUE = "http://support.example/techsupport";
    public static final String WINREG_HELP_TELEPHONE_VALUE = "Use the Service Request Tool from the above link to create a service request with the Example Technical Assistance Center (TAC).";
    /**
     * Both child keys under this parent are deleted when a previous installation is removed, if
     * the parent exists.
     */
    public static final String WINREG_OBSOLETE_ENTRY_PARENT_KEY = "Software\\Cisco";
    public static final String WINREG_OBSOLETE_ENTRY1 = "CiscoNetworkAssistant";
    public static final String WINREG_OBSOLETE_ENTRY2 = "Cisco Network Assistant";

    // appdata constants
    public static final String APPDATA_FOLDER = "appdata";
    /**
     * Joined as installLocation/appdata/phoneloads; any file at any depth below it counts as
     * modified data and triggers a warning.
     */
    public static final String PHONELOADS_FOLDER = "phoneloads";
}
