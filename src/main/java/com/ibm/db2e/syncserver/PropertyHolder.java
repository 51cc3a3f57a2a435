/*
 * Holds the installer's settings as named values in one wizard bean that other beans fetch from
 * the wizard tree under the id "PropertyHolder", then read or change through plain getters and
 * setters. All values are Strings except supportedLangs, db2InstanceList and dsyInstanceList,
 * which are String arrays. Options are kept as text such as "true", "false" or "0" and are never
 * turned into booleans here. Setters store whatever they receive, including null, with no check or
 * conversion. Because of this, the last bean to call a setter decides the value that later readers
 * see.
 */
package com.ibm.db2e.syncserver;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBuilderSupport;

/**
 * Overrides only build, and that method is empty. The class therefore does no work of its own; it
 * only carries the fields below between beans.
 */
public class PropertyHolder extends WizardAction {
  /**
   * Only runtime and rundate are private. Every other field has package access, so any class in
   * com.ibm.db2e.syncserver can reach it without going through the accessors.
   */
  private String runtime="";
  private String rundate="";

  /**
   * db2Path is written by SetDB2PathAction and installPath by SetInstallPathAction. Each string
   * field starts as "" rather than null, so reading it before any setter runs gives an empty
   * string.
   */
  String db2Path = "";
  String installPath = "";
  String userName = "";
  String password = "";

  /**
   * Defaults to the text "false". Being a String, it keeps any text a caller sets, such as "False"
   * or "yes", unchanged.
   */
  String installDb2WhenSilent = "false";

  /**
   * These five options start as "true" and keep that value until a setter replaces it.
   */
  String showReadme = "true";
  String db2NotFound = "true";
  String createControldb = "true";
  String createDb2Instance = "true";
  String createSample = "true";

  String hostname = "";
  String db2Version = "";
  String db2Release = "";
  String db2Mod = "";

  String dsyBuildDate = "";
  String dsyVrmSuffix = "";  
  String dsyVersion = "";
  String dsyRelease = "";
  String dsyMod = "";
  String dsyPackageType = "";
  String dsyInstalledDeviceTypes = "";

  String win32SystemRoot = "";

  /**
   * Starts as "false" and is read and written only as text.
   */
  String isSilent = "false";

  /**
   * These fields describe an earlier install. previousPath is filled by SetPreviousDB2ePathAction.
   */
  String foundPreviousDb2e = "false";
  String previousVersion = "";
  String previousRelease = "";
  String previousMod = "";
  String previousBuildDate = "";
  String previousPath = "";
  String previousSyncServer = "";

  String useExtWAS = "false";
  String extWASPath = "";

  /**
   * Unlike the other options, this one starts as the text "0" rather than "false".
   */
  String usingWPS = "0";
  String extWASNodename = "";
  String winInstalledDeviceTypes = "";

  /**
   * RemoteHostInfoPanel.exited fills the username and password from its input fields. The host,
   * instance, port and nodename change only through their setters, and the port stays text.
   */
  String remoteControldbHostname = "";
  String remoteControldbInstance = "";
  String remoteControldbPort = "";
  String remoteControldbNodename = "";
  String remoteControldbUsername = "";
  String remoteControldbPassword = "";

  /**
   * Check results are kept as plain text and stay "" until something sets them.
   */
  String installableCheckResult = "";
  String levelCheckResult = "";

  String unix118JvmPath = "";
  String unix130JvmPath = "";

  String db2Instance = "";
  String db2InstancePassword = "";
  String instancePath = "";

  String createMessagedb = "";

  String previousSetupType = "";

  /**
   * The port is kept as text with the default "8080". Nothing here parses it or checks its range.
   */
  String httpPort = "8080";
  String instanceLocale = "";
 
  /**
   * A fixed list of 12 locale codes with no setter. The default installLocale, "en_US", is one of
   * them.
   */
  String supportedLangs[] = {
     "ar", "cs_CZ", "de_DE", "en_US", "es_ES",
     "fr_FR", "it_IT", "iw_IL", "ja_JP", "ko_KR", 
     "zh_CN", "zh_TW" };

  /**
   * Unlike the string fields, these two arrays start as null. Callers of their getters must handle
   * null until a setter has run.
   */
  String db2InstanceList[] = null;
  String dsyInstanceList[] = null;
  String invalidDb2Info = "";
  
  /**
   * Starts as "en_US" and can be replaced with any text; it is not checked against supportedLangs.
   */
  String installLocale = "en_US";
  String udbLocale = "";
  String udbDir = "";
  String WEAHOME = "";
  String soapRouter = "";
  String isDB2Usuable = "";

  /**
   * Starts as "false" and is stored as text like the other options.
   */
  String isControlDbOnly = "false";
  String jdkPath = "";

  public String getDb2Path() {
    return db2Path;
  }
  /**
   * Stores the value exactly as passed. When SetDB2PathAction's path was never set, this stores
   * null.
   */
  public void setDb2Path(String value) {
    db2Path = value;
  }

  public String getInstallPath() {
    return installPath;
  }
  /**
   * Only stores the text. SetInstallPathAction.execute also writes the same path to the product
   * bean's installLocation, so calling this setter alone leaves that product property unchanged.
   */
  public void setInstallPath(String value) {
    installPath = value;
  }
  
  public String getInstallDb2WhenSilent() {
    return installDb2WhenSilent;
  }
  public void setInstallDb2WhenSilent(String value) {
    installDb2WhenSilent = value;
  }

  public String getUserName() {
    return userName;
  }
  public void setUserName(String value) {
    userName = value;
  }

  public String getPassword() {
    return password;
  }
  public void setPassword(String value) {
    password = value;
  }

  public String getShowReadme() {
    return showReadme;
  }
  public void setShowReadme(String value) {
    showReadme = value;
  }

  public String getDb2NotFound() {
    return db2NotFound;
  }
  public void setDb2NotFound(String value) {
    db2NotFound = value;
  }

  public String getCreateControldb() {
    return createControldb;
  }
  public void setCreateControldb(String value) {
    createControldb = value;
  }

  public String getCreateDb2Instance() {
    return createDb2Instance;
  }
  public void setCreateDb2Instance(String value) {
    createDb2Instance = value;
  }

  public String getCreateSample() {
    return createSample;
  }
  public void setCreateSample(String value) {
    createSample = value;
  }

  public String getRuntime() {
    return runtime;
  }
  public void setRuntime(String value) {
    runtime = value;
  }
  
  public String getRundate() {
    return rundate;
  }
  public void setRundate(String value) {
    rundate = value;
  }

  public String getHostname() {
    return hostname;
  }
  public void setHostname(String value) {
    hostname = value;
  }

  public String getDb2Version() {
  	return db2Version;
  }
  public String getDb2Release() {
  	return db2Release;
  }
  public String getDb2Mod() {
  	return db2Mod;
  }
  
  public void setDb2Version(String value) {
  	db2Version = value;
  }
  public void setDb2Release(String value) {
  	db2Release = value;
  }  
  public void setDb2Mod(String value) {
  	db2Mod = value;
  }

  public String getDsyBuildDate() {
    return dsyBuildDate;
  }
  public void setDsyBuildDate(String value) {
    dsyBuildDate = value;
  }

  public String getDsyVrmSuffix() {
    return dsyVrmSuffix;
  }
  public void setDsyVrmSuffix(String value) {
    dsyVrmSuffix = value;
  }

  public String getDsyVersion() {
    return dsyVersion;
  }
  public String getDsyRelease() {
    return dsyRelease;
  }
  public String getDsyMod() {
    return dsyMod;
  }
  public void setDsyVersion(String value) {
    dsyVersion = value;
  }
  public void setDsyRelease(String value) {
   dsyRelease = value;
  }  
  public void setDsyMod(String value) {
    dsyMod = value;
  }

  public String getDsyPackageType() {
    return dsyPackageType;
  }
  public void setDsyPackageType(String value) {
    dsyPackageType = value;
  }

  public String getWin32SystemRoot() {
    return win32SystemRoot;
  }
  public void setWin32SystemRoot(String value) {
    win32SystemRoot = value;
  }

  public String getIsSilent() {
    return isSilent;
  }
  public void setIsSilent(String value) {
    isSilent = value;
  }

  public String getPreviousVersion() {
    return previousVersion;
  }
  public String getPreviousRelease() {
    return previousRelease;
  }
  public String getPreviousMod() {
    return previousMod;
  }
  public void setPreviousVersion(String value) {
    previousVersion = value;
  }
  public void setPreviousRelease(String value) {
    previousRelease = value;
  }  
  public void setPreviousMod(String value) {
    previousMod = value;
  }

  public String getPreviousBuildDate() {
    return previousBuildDate;
  }
  public void setPreviousBuildDate(String value) {
    previousBuildDate = value;
  }

  public String getPreviousPath() {
    return previousPath;
  }
  /**
   * Receives whatever path SetPreviousDB2ePathAction holds, including null.
   */
  public void setPreviousPath(String value) {
    previousPath = value;
  }

  public String getUseExtWAS() {
    return useExtWAS;
  }
  public void setUseExtWAS(String value) {
    useExtWAS = value;
  }

  public String getFoundPreviousDb2e() {
    return foundPreviousDb2e;
  }
  public void setFoundPreviousDb2e(String value) {
    foundPreviousDb2e = value;
  }

  public String getExtWASPath() {
    return extWASPath;
  }
  public void setExtWASPath(String value) {
    extWASPath = value;
  }

  public String getUsingWPS() {
    return usingWPS;
  }
  public void setUsingWPS(String value) {
    usingWPS = value;
  }

  public String getDsyInstalledDeviceTypes() {
    return dsyInstalledDeviceTypes;
  }
  public void setDsyInstalledDeviceTypes(String value) {
    dsyInstalledDeviceTypes = value;
  }
  
  public String getWinInstalledDeviceTypes() {
    return winInstalledDeviceTypes;
  }
  public void setWinInstalledDeviceTypes(String value) {
    winInstalledDeviceTypes = value;
  }

  public String getExtWASNodename() {
    return extWASNodename;
  }
  public void setExtWASNodename(String value) {
    extWASNodename = value;
  }

  public String getRemoteControldbHostname() {
    return remoteControldbHostname;
  }
  public void setRemoteControldbHostname(String value) {
    remoteControldbHostname = value;
  }  

  public String getRemoteControldbNodename() {
    return remoteControldbNodename;
  }
  public void setRemoteControldbNodename(String value) {
    remoteControldbNodename = value;
  }

  public String getRemoteControldbPort() {
    return remoteControldbPort;
  }
  public void setRemoteControldbPort(String value) {
    remoteControldbPort = value;
  }

  public String getRemoteControldbInstance() {
    return remoteControldbInstance;
  }
  public void setRemoteControldbInstance(String value) {
    remoteControldbInstance = value;
  }

  public String getRemoteControldbUsername() {
    return remoteControldbUsername;
  }
  /**
   * Called from RemoteHostInfoPanel.exited with the text of its user field, which may be empty.
   */
  public void setRemoteControldbUsername(String value) {
    remoteControldbUsername = value;
  }

  public String getRemoteControldbPassword() {
    return remoteControldbPassword;
  }
  /**
   * Called from RemoteHostInfoPanel.exited with the text of its masked password field.
   */
  public void setRemoteControldbPassword(String value) {
    remoteControldbPassword = value;
  }

  public String getInstallableCheckResult() {
    return installableCheckResult;
  }
  public void setInstallableCheckResult(String value) {
    installableCheckResult = value;
  }

  public String getLevelCheckResult() {
    return levelCheckResult;
  }
  public void setLevelCheckResult(String value) {
    levelCheckResult = value;
  }

  public String getUnix118JvmPath() {
    return unix118JvmPath;
  }
  public void setUnix118JvmPath(String value) {
    unix118JvmPath = value;
  }

  public String getUnix130JvmPath() {
    return unix130JvmPath;
  }
  public void setUnix130JvmPath(String value) {
    unix130JvmPath = value;
  }

  public String getDb2Instance() {
    return db2Instance;
  }
  public void setDb2Instance(String value) {
    db2Instance = value;
  }

  public String getDb2InstancePassword() {
    return db2InstancePassword;
  }
  public void setDb2InstancePassword(String value) {
    db2InstancePassword = value;
  }

  public String getInstancePath() {
    return instancePath;
  }
  public void setInstancePath(String value) {
    instancePath = value;
  }

  public String getCreateMessagedb() {
    return createMessagedb;
  }
  public void setCreateMessagedb(String value) {
    createMessagedb = value;
  }

  public String getPreviousSetupType() {
    return previousSetupType;
  }
  public void setPreviousSetupType(String value) {
    previousSetupType = value;
  }

  public String getHttpPort() {
    return httpPort;
  }
  public void setHttpPort(String value) {
    httpPort = value;
  }

  /**
   * Returns the field's own array, so a caller that changes an element changes the list for every
   * later reader.
   */
  public String[] getSupportedLangs() {
    return supportedLangs;
  }

  public String getInstanceLocale() {
    return instanceLocale;
  }
  public void setInstanceLocale(String value) {
    instanceLocale = value;
  }

  /**
   * Returns null until setDb2InstanceList has been called.
   */
  public String[] getDb2InstanceList() {
    return db2InstanceList;
  }
  /**
   * Keeps the given array reference without copying it. Later changes the caller makes to that
   * array therefore show through getDb2InstanceList.
   */
  public void setDb2InstanceList(String[] value) {
    db2InstanceList = value;
  }

  public String[] getDsyInstanceList() {
    return dsyInstanceList;
  }
  public void setDsyInstanceList(String[] value) {
    dsyInstanceList = value;
  }

  public String getInvalidDb2Info() {
    return invalidDb2Info;
  }
  public void setInvalidDb2Info(String value) {
    invalidDb2Info = value;
  }

  public String getInstallLocale() {
    return installLocale;
  }
  public void setInstallLocale(String value) {
    installLocale = value;
  }

  public String getUdbLocale() {
    return udbLocale;
  }
  public void setUdbLocale(String value) {
    udbLocale = value;
  }

  public String getUdbDir() {
    return udbDir;
  }
  public void setUdbDir(String value) {
    udbDir = value;
  }

  public String getWEAHOME() {
    return WEAHOME;
  }
  public void setWEAHOME(String value) {
    WEAHOME = value;
  }

  public String getSoapRouter() {
    return soapRouter;
  }
  public void setSoapRouter(String value) {
    soapRouter = value;
  }
  
  public String getIsDB2Usuable() {
    return isDB2Usuable;
  }
  public void setIsDB2Usuable(String value) {
    isDB2Usuable = value;
  }

  public String getPreviousSyncServer() {
    return previousSyncServer;
  }
  public void setPreviousSyncServer(String value) {
    previousSyncServer = value;
  }

  public String getIsControlDbOnly() {
    return isControlDbOnly;
  }
  public void setIsControlDbOnly(String value) {
    isControlDbOnly = value;
  }

  public String getJdkPath() {
    return jdkPath;
  }
  public void setJdkPath(String value) {
    jdkPath = value;
  }

  /**
   * Adds nothing to the build. The panels below, by contrast, register their classes and packages
   * in their own build methods.
   */
  public void build(WizardBuilderSupport support) {
  }
}
