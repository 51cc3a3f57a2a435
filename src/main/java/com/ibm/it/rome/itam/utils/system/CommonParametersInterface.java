/*
 * Collects string constants: platform identifiers, parameter keys, and arrays of per-platform
 * script names and processor brands. The keys are plain strings, so producers and readers must use
 * these exact spellings, including mixed case, underscores and hyphens. Several arrays line up by
 * position with each other, so their order matters as much as their contents. String constants are
 * copied into the classes that use them at compile time, so changing a value means recompiling
 * those classes too.
 */
package com.ibm.it.rome.itam.utils.system;

public interface CommonParametersInterface {
	
	// Operating Systems
	public static final String OS_WIN = "win32";
	/**
	 * OS_SUN is distinct from OS_SUN_32 and OS_SUN_64, and it appears in neither
	 * SUPPORTED_PLATFORMS nor installAgentFileDirs.
	 */
	public final static String OS_SUN = "sun";
	public final static String OS_SUN_32 = "sun32";
	public final static String OS_SUN_64 = "sun64";
	public final static String OS_SUN_X86 = "sun_x86";
	public final static String OS_AIX = "aix";
	public final static String OS_LINUX = "linux";
	public final static String OS_HP = "hpux";
	public final static String OS_LINUX_PPC ="linuxppc";
	public final static String OS_LINUX_390 = "linux390";
	/**
	 * linux21 appears in installAgentFileDirs but not in SUPPORTED_PLATFORMS.
	 */
	public final static String OS_LINUX_21 = "linux21";
	/**
	 * Has the same value as OS_SUN_X86, so a comparison by value cannot tell the two apart.
	 */
	public final static String OS_SUN_OPTERON = "sun_x86";
	
	/**
	 * Several keys here hold values that differ from their field names, for example scanGroup,
	 * serverAddress and organization. Search by the string value when tracing where a setting is
	 * read.
	 */
	public final static String DIVISION= "scanGroup";
	public final static String SERVER= "serverAddress";
	public final static String SSLPORT= "secure_port";
	public final static String PORT= "port";
	public final static String CUSTOMER= "organization";
	public final static String SECLEVEL= "security_level";
	public final static String NODE_CAPACITY="systemActiveProcessors";
	public final static String SHARED_POOL_CAPACITY="sharedPoolCapacity";
	public final static String PROCESSOR_TYPE= "processorType";
	public final static String CERTDIR= "certificatedir";
	public final static String CERTFILE= "certificate";
	public final static String OS_NAME="osname";
	public final static String OS_ARCH="osarch";
	public final static String OS_VERSION="osversion";
	
	public final static String FORCE_OPTION="force";
	
	public final static String USE_PROXY="useProxy";
	public final static String PROXY_NAME="proxyName";
	public final static String PROXY_PORT="proxyPort";
	public final static String MAX_CACHE_SIZE="max_cache_size";
	public final static String AGT_INSALL_PATH="agt_install_path";
	public final static String AGT_TEMP_PATH="agt_tmp_path";
	public final static String CLIENT_AUTH_SECURE_PORT = "client_auth_secure_port";
	public static final String CIT_DESTINATION_DIRECTORY = "CIT_DestinationDirectory";
	public final static String INSTALL_ON_DD = "dsd";
	
	/**
	 * Parallel to PROCESSORS_BRAND_NAMES: index 0 pairs z9 with "System z9, z990, S/390" and index
	 * 1 pairs z10 with "System z10". Keep both arrays the same length and order.
	 */
	public static final String[] PROCESSORS_BRAND_CODES = {"z9","z10"};
	public static final String[] PROCESSORS_BRAND_NAMES = {"System z9, z990, S/390","System z10"};
	public final static String LOCALE_COUNTRY = "locale_country";
	public final static String LOCALE_LANGUAGE = "locale_language";
	
	
	
	/**
	 * Nine entries whose positions match SUPPORTED_PREREQ_SCRPTS and NLS_ENCODING_SCRPTS. Position
	 * 0 pairs aix with aix.sh and encoder, positions 5 to 7 map the three Sun variants to sun.sh,
	 * and position 8 pairs win32 with WinDeploy.exe and encoder.exe. A new platform must go in at
	 * the same index in all three arrays.
	 */
	public static final String SUPPORTED_PLATFORMS[] = new String[] { OS_AIX, OS_HP, OS_LINUX, OS_LINUX_390, OS_LINUX_PPC,
		OS_SUN_32, OS_SUN_64, OS_SUN_X86, OS_WIN };



	
	public static final String SUPPORTED_PREREQ_SCRPTS[] = new String[] { "aix.sh", "hp.sh", "linuxintel.sh", 
		"linux390.sh", "linuxppc.sh", "sun.sh", "sun.sh", "sun.sh", "WinDeploy.exe" };
	
	/**
	 * NLS conversion utility.
	 */
	public static final String[] NLS_ENCODING_SCRPTS = { "encoder", "encoder", "encoder", "encoder", "encoder", "encoder","encoder", "encoder", "encoder.exe" };
	
	
	// Applet business logic download parameters
	public static final String URI_PATHS = "downloadUris";
	public static final String URI_VERSIONS = "downloadUriVersions";
	public static final String PARAMETERS = "parameters";
	public static final String INSTALL_URIS = "installUris";
	public static final String INSTALL_ACTIONS = "action";
	public static final String INSTALL_VERSIONS = "installVersions";
	
	
	public static final String UNDO_SEQUENCE = "undoSequence";
	public static final String URI_SIGNED = "uri-signed";
	public static final String OPERATING_SYSTEM = "operating-system";
	
	public static final String CM_NAME = "cm-names";
	public static final String IS_URI_EXEC = "is-executable";
	public static final String IS_URI_TRANSACTIONAL = "is-transactional";
	public static final String IS_URI_UNDOABLE = "is-undoable";
	public static final String CM_NAME_INSTALL = "cm-names-install";
	public static final String CM_NAME_COREQUISITES = "corequisites";
	public static final String NO_VERSION = "NO_VERSION";
	
	
	
	public static final String FAILURE_CODES = "failure-codes";
	public static final String ADDITIONAL_COMMANDS = "additional-exec-command";

	
	
	
	public final static String AGT_PKG_DIR="agt_pkg_dir";
	public final static String AGT_TEMP_DIR="agt_temp_dir";
	public final static String BASE_DIR="base_dir";
	public final static String APPLET_URI_PATH="uri_path";
	public final static String CLI_PATH_PARAMETER = "CLI_PATH";
	public final static String INSTALLATION_MODE = "installMode";
	public final static String AGENT_UPDATE = "update";
	public static final String AGENT_UPGRADE = "update21";
	public static final String EXCLUDE_URI = "excludeUri";
	
	
	

	/**
	 * The order differs from SUPPORTED_PLATFORMS, and linux21 takes the place of sun_x86. An index
	 * into one array therefore does not select the same platform in the other.
	 */
	public static final String[] installAgentFileDirs = { "win32", "sun32", "sun64", "hpux", "aix", "linux", 
		"linux21", "linuxppc",  "linux390" };
	public final static String SUPPORTED_OS_PLUGINS="supported.Os_Platforms";

	public static final String SUN_32_ARCH = "sparc";
	public static final String SUN_64_ARCH = "sparcv9";
	public static final String PPC_ARCH = "ppc";
	public static final String S390_ARCH = "s390";
	
	public static final String PREREQUISITE_NAME = "prerequisite_detect";
	
	public static final String FIPS_SETTINGS = "applet_fips";
	public static final String FIPS_15_SETTINGS = "applet_15_fips";
	
	/**
	 * A literal text value rather than a key, so matching against it depends on the exact spacing
	 * and capitalization shown.
	 */
	public static final String RED_HAT_RELEASE_21 = "Red Hat release 2.1";
	
	public static final String INSTALL_CERTIFICATE_FLAG = "installCertificate";
	public static final String INSTALL_AGENT_FLAG = "installAgent";
	
	public static final String PRIVATE_CERTIFICATE = "privateCertificate";
	
	public static final String ITCM_XSL_RESULT_FILE_NAME = "_agent_config.txt";
	
}
