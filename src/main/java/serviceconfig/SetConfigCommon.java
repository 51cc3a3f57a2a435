package serviceconfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

/**
 * Implements some common functions for RAC configuration
 */

public class SetConfigCommon
{
	// Definitions
	private static String _JAVAHomeVar = "JAVA_PATH";
	/**
	 * These names are the keys that the getters and setters search for among the environment
	 * variables, and the default layouts write them. Changing one stops lookups from matching
	 * variables in configuration files already saved.
	 */
	private static String _RACHomeVar = "RASERVER_HOME";
	private static String _WASV4HomeVar = "WAS_HOME_V4";
	private static String _WASV5HomeVar = "WAS_HOME_V5";
	private static String _GSKHomeVar = "GSK_HOME";

	/**
	 * libPath holds the name of the native library search variable, such as LD_LIBRARY_PATH, not a
	 * path. dllPath and wasDllPath are directory names below RASERVER_HOME and the WAS homes. All
	 * three stay null until setPlatform succeeds.
	 */
	private String libPath = null;
	private String dllPath = null;	
	private String wasDllPath = null;
	private String _encoding = new String("");
	private String _encodingTag = new String("");	
	private String pgmExt = new String("");
	private String dcSize = new String("30000K");	
	private String _platform = null;
	/**
	 * ps is the file separator used in every generated path. cs is the list separator: ';' on
	 * Windows, ':' elsewhere.
	 */
	private char ps;
	private char cs;


	// The following declarations reflect pseudo-singleton
	// handling of the configuration API for this set of
	// functions
	private static AgentControllerConfiguration
		iAgentControllerConfiguration;
	/**
	 * Both the configuration and its factory are static, so every SetConfigCommon instance reads
	 * and edits the document most recently loaded or created by any instance. Every method that
	 * touches them needs loadExistingConfiguration, createDefaultConfiguration or
	 * createNewInstance to have run first. This includes getStartSh, through getRACHome.
	 */
	private static AgentControllerConfigurationFactory
		iAgentControllerConfigurationFactory;

	public static final String copyright = "Licensed Materials -- Property of Example Corp\n(c) Copyright Example Corp, 2002 - All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		
	/**
	 * SetConfigCommon constructor for the given platform
	 * (the detected platform is used if null)
	 */
	public SetConfigCommon(String platform) {
		// Only null is replaced by the detected platform. An empty string reaches setPlatform,
		// which ignores it, so _platform and the platform fields keep their initial values.
		if (platform == null)
			platform = getPlatformName();
		setPlatform(platform);
	}
	
	/**
	 * SetConfigCommon default Constructor
	 */
	public SetConfigCommon() {
		// The platform comes from the os.name property, or "Windows" if that property is absent.
		setPlatform(getPlatformName());
	}	

	/**
	 * Get start.sh script if the platform is UNIX, or null
	 * if the platform is Windows
	 */
	public String getStartSh() {
		// Windows returns null before any text is built. writeToFile ignores null content, so
		// pairing the two writes nothing on Windows. addShellSection must run first because its
		// interpreter line has to open the script.
		StringBuffer sb = new StringBuffer();
		if (_platform.startsWith("Windows"))
			return null;
		else {
			addShellSection(sb);
			addEnvSection(sb);
			addStartSection(sb);
			addCheckSection(sb);
			return sb.toString();
		}
	}


	
	/**
	 * Check if the file exists
	 */
	private static boolean fileExists(String configFile) {
		File file = new File(configFile);
		if (file.exists())
			return true;
		else
			return false;
	}

	/**
	 * If configuration file already exists, this method will load the parts of the
	 * configuration which will be set/modified by the setup code
	 * 
	 * @return boolean value indicating if an existing configuration has been
	 *         loaded
	 */
	public boolean loadExistingConfiguration(String configFile) throws FileError {
		// A missing file returns false without touching the shared configuration, which keeps
		// whatever was there before.
		if (fileExists(configFile)) {
			if (!loadExistingInstance(configFile))
				return false;
			else
				return true;
		} else
			return false;
	}
	
	/**
	 * Load existing instance
	 */
	private boolean loadExistingInstance(String configFile) throws FileError {
		// The shared factory is replaced before loading, so a failed load still discards the
		// previous factory. Any exception from loadDocument becomes a FileError naming the file,
		// while a null document returns false.
		iAgentControllerConfigurationFactory = new AgentControllerConfigurationFactory();
		iAgentControllerConfigurationFactory.setPackageName("serviceconfig");
		iAgentControllerConfigurationFactory
		.setDTDFileName("../dtd/serviceconfig.dtd");
		iAgentControllerConfigurationFactory.setEncoding(_encoding);
		iAgentControllerConfigurationFactory.setEncodingTag(_encodingTag);

		try {
			iAgentControllerConfiguration = iAgentControllerConfigurationFactory
					.loadDocument(configFile);
		} catch (java.lang.Exception e) {
			throw new FileError(configFile, e);
		}

		if (iAgentControllerConfiguration == null)
			return false;
		else
			return true;
	}
	
	private void createEmptyNewInstance() {
		iAgentControllerConfigurationFactory = new AgentControllerConfigurationFactory();
		iAgentControllerConfigurationFactory.setPackageName("serviceconfig");
		iAgentControllerConfigurationFactory
				.setDTDFileName("../dtd/serviceconfig.dtd");
		iAgentControllerConfigurationFactory.setEncoding(_encoding);
		iAgentControllerConfigurationFactory.setEncodingTag(_encodingTag);
		
		iAgentControllerConfiguration = iAgentControllerConfigurationFactory
		.createRoot("AgentControllerConfiguration");
		
		createEmptyAgentControllerConfiguration();
	}
	
	/**
	 * Any loaded configuration is discarded and rebuilt from defaults. Nothing reaches disk until
	 * writeConfigFile.
	 */
	public boolean createDefaultConfiguration() {
		if (!createDefaultNewInstance())
			return false;
		else
			return true;
	}
	
	/**
	 * Create new instance
	 * 
	 * @return false indicating error processing, true indicating success.
	 */
	private boolean createDefaultNewInstance() {
		iAgentControllerConfigurationFactory = new AgentControllerConfigurationFactory();
		iAgentControllerConfigurationFactory.setPackageName("serviceconfig");
		iAgentControllerConfigurationFactory
				.setDTDFileName("../dtd/serviceconfig.dtd");
		iAgentControllerConfigurationFactory.setEncoding(_encoding);
		iAgentControllerConfigurationFactory.setEncodingTag(_encodingTag);

		iAgentControllerConfiguration = iAgentControllerConfigurationFactory
		.createRoot("AgentControllerConfiguration");

		// A null root is the only failure reported; the default fill below always ends in true.
		if (iAgentControllerConfiguration == null)
			return false;
		
		// Only the platform name picks the layout. A name beginning with "OS/400" gets the OS/400
		// defaults, and every other name, including unrecognised ones, gets the general defaults.
		if (getPlatformName().startsWith("OS/400")) {
			createDefaultAgentControllerConfigurationForOS400();
		}
		else {
			createDefaultAgentControllerConfiguration();
		}
		return true;
	}
		
	/**
	 * Save the content of iAgentControllerConfiguration to a physical XML file.
	 */
	private void saveInstance(String configFile) throws java.lang.Exception {
		// Saves through the shared factory, which holds the document created or loaded last.
		iAgentControllerConfigurationFactory.save(configFile);
	}
	
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a default (empty) Agent.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setAgent" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @return cobg-generated Agent
     */
     Agent createAgent(){
	     return iAgentControllerConfigurationFactory.createAgent("Agent");

     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Agent.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setAgent" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param configuration <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the configuration tag<!-- end-sg-user-doc-title -->
     * @param name <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the name of the agent tag<!-- end-sg-user-doc-title -->
     * @param type <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the type of the agent tag<!-- end-sg-user-doc-title -->
     * @param client <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @param dataChannelSize <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the data channel size of the agent tag<!-- end-sg-user-doc-title -->
     * @param logFile <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @return cobg-generated Agent
     */
     Agent createAgent(String configuration, String name, String type, String client, String dataChannelSize, String logFile){
	     // Every factory helper creates its element through the shared factory, so a configuration
	     // must already be loaded or created.
	     Agent temp = iAgentControllerConfigurationFactory.createAgent("Agent");
	     temp.setConfiguration(configuration);
	     temp.setName(name);
	     temp.setType(type);
	     temp.setDataChannelSize(dataChannelSize);
	     temp.setLogFile(logFile);
	     temp.setClient(client);
	     return temp;
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Agent.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setAgent" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param configuration <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the configuration tag<!-- end-sg-user-doc-title -->
     * @param name <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the name of the agent tag<!-- end-sg-user-doc-title -->
     * @param type <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the type of the agent tag<!-- end-sg-user-doc-title -->
     * @param dataChannelSize <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the data channel size of the agent tag<!-- end-sg-user-doc-title -->
     * @return cobg-generated Agent
     */
     Agent createAgent(String configuration, String name, String type, String dataChannelSize){
	     Agent temp = iAgentControllerConfigurationFactory.createAgent("Agent");
	     temp.setConfiguration(configuration);
	     temp.setName(name);
	     temp.setType(type);
	     temp.setDataChannelSize(dataChannelSize);
	     return temp;
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Agent.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setAgent" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param configuration <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the configuration tag<!-- end-sg-user-doc-title -->
     * @param name <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the name of the agent tag<!-- end-sg-user-doc-title -->
     * @param type <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the type of the agent tag<!-- end-sg-user-doc-title -->
     * @return cobg-generated Agent
     */
     Agent createAgent(String configuration, String name, String type){
	     // This overload leaves data channel size, log file and client unset.
	     Agent temp = iAgentControllerConfigurationFactory.createAgent("Agent");
	     temp.setConfiguration(configuration);
	     temp.setName(name);
	     temp.setType(type);
	     return temp;
     }	
	
	/**
	 * Fill the AgentControllerConfiguration member of iAgentControllerConfiguration
	 * with some logical default values.
	 */
	private void createDefaultAgentControllerConfiguration() {
		iAgentControllerConfiguration
		.setAgentControllerEnvironment(createAgentControllerEnvironment("default"));
		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
		.getAgentControllerEnvironment();

		// Variable indexes follow the order of these calls. Placeholders such as "%JAVA_PATH%" are
		// stored literally, and setJAVAHome and the other setters later overwrite the value of the
		// variable whose name matches.
		iAgentControllerEnvironment.setVariable(0, createVariable(_JAVAHomeVar,
                "%JAVA_PATH%", "replace"));
		iAgentControllerEnvironment.setVariable(1, createVariable(_RACHomeVar,
                "%RASERVER_HOME%", "replace"));
		iAgentControllerEnvironment.setVariable(2, createVariable(_GSKHomeVar, 
				"%GSK_HOME%", "replace"));
		// WAS_HOME_V4 defaults to the "%WAS_HOME%" placeholder while WAS_HOME_V5 uses
		// "%WAS_HOME_V5%". The activity log agent option below also refers to "%WAS_HOME%".
		iAgentControllerEnvironment.setVariable(3, createVariable(_WASV4HomeVar,
                "%WAS_HOME%", "replace"));
		iAgentControllerEnvironment.setVariable(4, createVariable(_WASV5HomeVar,
                "%WAS_HOME_V5%", "replace"));

		// The variable name comes from getLibPath(), so it differs by platform. On Linux the entry
		// is LD_LIBRARY_PATH with "%RASERVER_HOME%/lib", and on Windows it is PATH with
		// "%RASERVER_HOME%\bin".
		iAgentControllerEnvironment.setVariable(5, createVariable(getLibPath(),
                "%RASERVER_HOME%" + ps + dllPath, "prepend"));
		iAgentControllerEnvironment.setVariable(6, createVariable("PATH",
				"%GSK_HOME%" + ps + "lib", "prepend"));

		// Paths are joined with ps and pgmExt: on Windows "%JAVA_PATH%\java.exe", elsewhere
		// "%JAVA_PATH%/java". Each expression starts with a String, so the char ps is appended as
		// text. An expression that began by adding two chars would yield a number.
		iAgentControllerConfiguration.setApplication(1, createApplication(
				"default", "java.exe", "%JAVA_PATH%" + ps + "java" + pgmExt, "%JAVA_PATH%"));
		Application iApplication = iAgentControllerConfiguration
		.getApplication(0);
		
		// Position says where the value goes within the variable. Here picb.jar goes after the
		// existing CLASSPATH and logutil.jar before it.
		iApplication.setVariable(0, createVariable("CLASSPATH",
				"%RASERVER_HOME%" + ps + "lib" + ps + "picb.jar", "append"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
				 "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "prepend")); 

		iAgentControllerConfiguration.setApplication(2, createApplication(
		"default", "wteRemote.exe", "%WAS_HOME_V4%" + ps + "java" + ps + "bin" + ps + "javaw" + pgmExt, "%WAS_HOME_V4%"));
		iApplication = iAgentControllerConfiguration.getApplication(1);

		// The first CLASSPATH entry of each WAS application is "replace", so its classpath starts
		// from this jar rather than the existing value, and the following "append" entries add to
		// it.
		iApplication.setVariable(0, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wasTools.jar", "replace"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wteServers.jar", "append"));

		// WebSphere 4.0 related entries
		iApplication.setVariable(2, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "append"));
		iApplication.setVariable(3, createVariable("CLASSPATH", "%WAS_HOME_V4%" + ps + "properties", "append"));
		iApplication.setVariable(4, createVariable("CLASSPATH", "%WAS_HOME_V4%" + ps + "lib" + ps + "bootstrap.jar", "append"));
		iApplication.setVariable(5, createVariable(getLibPath(), "%WAS_HOME_V4%" + ps + wasDllPath, "prepend"));

		iAgentControllerConfiguration.setApplication(3, createApplication(
		"default", "wteRemoteV4.exe", "%WAS_HOME_V4%" + ps + "java" + ps + "bin" + ps + "javaw" + pgmExt, "%WAS_HOME_V4%"));
		iApplication = iAgentControllerConfiguration.getApplication(2);

		iApplication.setVariable(0, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wasToolsCommonV5.jar", "replace"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wteServersV5.jar", "append"));
		iApplication.setVariable(2, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "append"));

		iApplication.setVariable(3, createVariable("CLASSPATH", "%WAS_HOME_V4%" + ps + "properties", "append"));
		iApplication.setVariable(4, createVariable("CLASSPATH", "%WAS_HOME_V4%" + ps + "lib" + ps + "bootstrap.jar", "append"));
		iApplication.setVariable(5, createVariable("CLASSPATH", "%WAS_HOME_V4%" + ps + "lib" + ps + "lmproxy.jar", "append"));
		iApplication.setVariable(6, createVariable(getLibPath(), "%WAS_HOME_V4%" + ps + wasDllPath, "prepend"));
		   
		iAgentControllerConfiguration.setApplication(4, createApplication(
		"default", "wteRemoteV5.exe", "%WAS_HOME_V5%" + ps +
		"java" + ps + "bin" + ps + "javaw" + pgmExt, "%WAS_HOME_V5%"));
		iApplication = iAgentControllerConfiguration.getApplication(3);
		iApplication.setVariable(0, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wasToolsCommonV5.jar", "replace"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wteServersV5.jar", "append"));
		// WebSphere 5.0 related entries
		iApplication.setVariable(2, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "append"));
		   
		iApplication.setVariable(3, createVariable("CLASSPATH",
		"%WAS_HOME_V5%" + ps + "properties", "append"));
		iApplication.setVariable(4, createVariable("CLASSPATH",
		"%WAS_HOME_V5%" + ps + "lib" + ps + "bootstrap.jar", "append"));
		iApplication.setVariable(5, createVariable("CLASSPATH",
		"%WAS_HOME_V5%" + ps + "lib" + ps + "lmproxy.jar", "append"));
		iApplication.setVariable(6, createVariable(getLibPath(),
		"%WAS_HOME_V5%" + ps + wasDllPath, "prepend"));
		   
		iAgentControllerConfiguration.setApplication(5, createApplication(
		"default", "wteCommandQueryV5.exe", "%WAS_HOME_V5%" + ps +
		"java" + ps + "bin" + ps + "javaw" + pgmExt, "%WAS_HOME_V5%"));
		iApplication = iAgentControllerConfiguration.getApplication(4);
		iApplication.setVariable(0, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "wasToolsCommonV5.jar", "replace"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "wteServersV5.jar", "append"));
		iApplication.setVariable(2, createVariable("CLASSPATH",
		 "%WAS_HOME_V5%" + ps + "classes", "append"));
		iApplication.setVariable(3, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "append"));
		iApplication.setVariable(4, createVariable("CLASSPATH",
		 "%WAS_HOME_V5%" + ps + "properties", "append"));
		iApplication.setVariable(5, createVariable("CLASSPATH",
		 "%WAS_HOME_V5%" + ps + "lib" + ps + "bootstrap.jar", "append"));
		iApplication.setVariable(6, createVariable("CLASSPATH",
		 "%WAS_HOME_V5%" + ps + "lib" + ps + "lmproxy.jar", "append"));
		iApplication.setVariable(7, createVariable("CLASSPATH",
		 "%WAS_HOME_V5%" + ps + "lib" + ps + "wasjmx.jar", "append"));
		iApplication.setVariable(8, createVariable(getLibPath(),
		"%WAS_HOME_V5%" + ps + wasDllPath, "prepend"));
		   
		iAgentControllerConfiguration.setApplication(6, createApplication(
		"default", "wteQueryV4.exe", "%WAS_HOME_V4%" + ps + "java" + ps + "bin" + ps + "javaw" + pgmExt, "%RASERVER_HOME%" + ps + "properties"));
		iApplication = iAgentControllerConfiguration.getApplication(5);
		iApplication.setVariable(0, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "wasToolsCommonV5.jar", "replace"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "wteServersV5.jar", "append"));
		iApplication.setVariable(2, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "append"));
		iApplication.setVariable(3, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "properties", "append"));
		iApplication.setVariable(4, createVariable("CLASSPATH",
		 "%WAS_HOME_V4%", "append"));

		iAgentControllerConfiguration.setApplication(7, createApplication(
		"default", "wteQueryV5.exe", "%WAS_HOME_V5%" + ps + "java" + ps + "bin" + ps  + "javaw" + pgmExt, "%RASERVER_HOME%" + ps + "properties"));
		iApplication = iAgentControllerConfiguration.getApplication(6);
		iApplication.setVariable(0, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "wasToolsCommonV5.jar", "replace"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "wteServersV5.jar", "append"));
		iApplication.setVariable(2, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "append"));
		iApplication.setVariable(3, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "properties", "append"));
		iApplication.setVariable(4, createVariable("CLASSPATH",
		 "%WAS_HOME_V5%",  "append"));

		iAgentControllerConfiguration.setApplication(8, createApplication(
		"default", "ActivityLogParser", "%JAVA_PATH%" + ps + "java" + pgmExt, "%JAVA_PATH%"));
		iApplication = iAgentControllerConfiguration.getApplication(7);
		// Java itself is the executable, so the parser class name is supplied as a parameter.
		iApplication.setParameter(0, createParameter("com.ibm.etools.logging.was.WASActivityLogParser", "prepend"));
		iApplication.setVariable(0, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "prepend"));
		  
		iAgentControllerConfiguration.setApplication(9, createApplication(
		"default", "remoteapp", "%JAVA_PATH%" + ps + "java" + pgmExt, "%JAVA_PATH%"));
		iApplication = iAgentControllerConfiguration.getApplication(8);
		// Every entry here is "prepend", so keep these indexes in their order when editing; their
		// relative order decides the final classpath order.
		iApplication.setVariable(0, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.base.jar", "prepend"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.framework.jar", "prepend"));
		iApplication.setVariable(2, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.manual.remoteapp.jar", "prepend"));
		iApplication.setVariable(3, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps +  "xerces.jar", "prepend"));
		iApplication.setVariable(4, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "prepend")); 

		iAgentControllerConfiguration.setApplication(10, createApplication(
		"default", "junitrunner", "%JAVA_PATH%" + ps + "java" + pgmExt, "%JAVA_PATH%"));
		iApplication = iAgentControllerConfiguration.getApplication(9);
		iApplication.setVariable(0, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.base.jar", "prepend"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.framework.jar", "prepend"));
		iApplication.setVariable(2, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.java.runner.jar", "prepend"));
		iApplication.setVariable(3, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "xerces.jar", "prepend"));
		iApplication.setVariable(4, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "junit.jar", "prepend"));
		iApplication.setVariable(5, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "prepend"));

		iAgentControllerConfiguration.setApplication(11, createApplication(
		"default", "httpexecution", "%JAVA_PATH%" + ps + "java" + pgmExt, "%JAVA_PATH%"));
		   
		iApplication = iAgentControllerConfiguration.getApplication(10);
		iApplication.setVariable(0, createVariable("CLASSPATH",
		  "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.base.jar", "prepend"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		  "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.framework.jar", "prepend"));
		iApplication.setVariable(2, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "comptest.http.execution.jar", "prepend"));
		iApplication.setVariable(3, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "prepend"));   
		iApplication.setVariable(4, createVariable("CLASSPATH",
		 "%RASERVER_HOME%" + ps + "lib" + ps + "xerces.jar",  "prepend"));

		iAgentControllerConfiguration.setApplication(12, createApplication(
		"default", "RemoteLogParserLoader", "%JAVA_PATH%" + ps + "java" + pgmExt, "%JAVA_PATH%"));
		iApplication = iAgentControllerConfiguration.getApplication(11);
		iApplication.setParameter(0, createParameter("com.ibm.etools.logging.parsers.RemoteLogParserLoader", "prepend"));
		iApplication.setVariable(0, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "prepend"));

		iAgentControllerConfiguration.setHosts(13, createHosts("default"));
		// A fresh configuration allows only the host "LOCAL". addAllowHost and addAllowHostList
		// add further entries to the first Hosts element.
		iAgentControllerConfiguration.getHosts(0).setAllow(0, createAllow("LOCAL"));

		iAgentControllerConfiguration.setAgent(14, createAgent("default", "Java Profiling Agent", "Profiler", dcSize));
		iAgentControllerConfiguration.setAgent(15, createAgent("default", "WAS Activity Log Agent", "Logging"));
		iAgentControllerConfiguration.getAgent(1).setOption(0, createOption("environment", "WAS_HOME", "%WAS_HOME%"));
		
	    // No default security.
		
     	iAgentControllerConfiguration.setActiveConfiguration("default");
     	// These header values are the same in all three fill methods. Changing the port or version
     	// here means changing them in the OS/400 and empty layouts as well.
     	iAgentControllerConfiguration.setVersion("5.0.0");
        iAgentControllerConfiguration.setPort("10002");
        iAgentControllerConfiguration.setSecurePort("10003");
        iAgentControllerConfiguration.setLoggingLevel("WARNING");
        iAgentControllerConfiguration.setLoggingDetail("LOW");
	}

	/**
	 * Fill the AgentControllerConfiguration member of iAgentControllerConfiguration
	 * with some logical default values for OS/400.
	 */
	private void createDefaultAgentControllerConfigurationForOS400() {
		iAgentControllerConfiguration
		.setAgentControllerEnvironment(createAgentControllerEnvironment("default"));
		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
		.getAgentControllerEnvironment();

		// The OS/400 layout gives JAVA_PATH and RASERVER_HOME fixed values instead of placeholders
		// and writes no GSK_HOME or PATH entries, so getGSKHome returns null for a document built
		// here. The literal names must stay equal to _JAVAHomeVar and _RACHomeVar, or the getters
		// and setters will not find them.
		iAgentControllerEnvironment.setVariable(0, createVariable("JAVA_PATH" ,"/QSYS.LIB/Q5BVAJVM.PGM", "replace"));
		iAgentControllerEnvironment.setVariable(1, createVariable("RASERVER_HOME", "/opt/IBMRAC","replace"));
		iAgentControllerEnvironment.setVariable(2, createVariable(_WASV4HomeVar,"%WAS_HOME%", "replace"));
		iAgentControllerEnvironment.setVariable(3, createVariable(_WASV5HomeVar, "%WAS_HOME_V5%", "replace"));

		iAgentControllerEnvironment.setVariable(4, createVariable(getLibPath(), "/QSYS.LIB/IBMRAC.LIB", "prepend"));

		// On OS/400 the application path is "%JAVA_PATH%" itself, with no java file name or pgmExt
		// appended, and the launch location is "/".
		iAgentControllerConfiguration.setApplication(1, createApplication("default", "java.exe", "%JAVA_PATH%", "/"));
		Application iApplication = iAgentControllerConfiguration.getApplication(0);

		iApplication.setVariable(0, createVariable("CLASSPATH",
				"%RASERVER_HOME%" + ps + "lib" + ps + "picb.jar", "append"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
				 "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "prepend")); 

		iAgentControllerConfiguration.setApplication(2, createApplication("default", "wteRemote.exe", "%JAVA_PATH%", "%WAS_HOME_V4%"));

		iApplication = iAgentControllerConfiguration.getApplication(1);

		iApplication.setVariable(0, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wasTools.jar", "replace"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wteServers.jar", "append"));

		// WebSphere 4.0 related entries
		iApplication.setVariable(2, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "append"));
		iApplication.setVariable(3, createVariable("CLASSPATH", "%WAS_HOME_V4%" + ps + "properties", "append"));
		iApplication.setVariable(4, createVariable("CLASSPATH", "%WAS_HOME_V4%" + ps + "lib" + ps + "bootstrap.jar", "append"));
		iApplication.setVariable(5, createVariable(getLibPath(), "%WAS_HOME_V4%" + ps + wasDllPath, "prepend"));

		iAgentControllerConfiguration.setApplication(3, createApplication("default", "wteRemoteV4.exe", "%JAVA_PATH%", "%WAS_HOME_V4%"));
		iApplication = iAgentControllerConfiguration.getApplication(2);

		iApplication.setVariable(0, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wasToolsCommonV5.jar", "replace"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wteServersV5.jar", "append"));
		iApplication.setVariable(2, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "append"));

		iApplication.setVariable(3, createVariable("CLASSPATH", "%WAS_HOME_V4%" + ps + "properties", "append"));
		iApplication.setVariable(4, createVariable("CLASSPATH", "%WAS_HOME_V4%" + ps + "lib" + ps + "bootstrap.jar", "append"));
		iApplication.setVariable(5, createVariable("CLASSPATH", "%WAS_HOME_V4%" + ps + "lib" + ps + "lmproxy.jar", "append"));
		iApplication.setVariable(6, createVariable(getLibPath(), "%WAS_HOME_V4%" + ps + wasDllPath, "prepend"));

		iAgentControllerConfiguration.setApplication(4, createApplication("default", "wteRemoteV5.exe", "%JAVA_PATH%", "%WAS_HOME_V5%"));
		iApplication = iAgentControllerConfiguration.getApplication(3);
		iApplication.setVariable(0, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wasToolsCommonV5.jar", "replace"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wteServersV5.jar", "append"));

		// WebSphere 5.0 related entries
		iApplication.setVariable(2, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "append"));
		iApplication.setVariable(3, createVariable("CLASSPATH", "%WAS_HOME_V5%" + ps + "properties", "append"));
		iApplication.setVariable(4, createVariable("CLASSPATH", "%WAS_HOME_V5%" + ps + "lib" + ps + "bootstrap.jar", "append"));
		iApplication.setVariable(5, createVariable("CLASSPATH", "%WAS_HOME_V5%" + ps + "lib" + ps + "lmproxy.jar", "append"));
		iApplication.setVariable(6, createVariable(getLibPath(), "%WAS_HOME_V5%" + ps + wasDllPath, "prepend"));

		iAgentControllerConfiguration.setApplication(5, createApplication("default", "wteCommandQueryV5.exe", "%JAVA_PATH%", "%WAS_HOME_V5%"));
		iApplication = iAgentControllerConfiguration.getApplication(4);
		iApplication.setVariable(0, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wasToolsCommonV5.jar", "replace"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wteServersV5.jar", "append"));

		// WebSphere 5.0 related entries
		iApplication.setVariable(2, createVariable("CLASSPATH", "%WAS_HOME_V5%" + ps + "classes", "append"));
		iApplication.setVariable(3, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "append"));
		iApplication.setVariable(4, createVariable("CLASSPATH", "%WAS_HOME_V5%" + ps + "properties", "append"));
		iApplication.setVariable(5, createVariable("CLASSPATH", "%WAS_HOME_V5%" + ps + "lib" + ps + "bootstrap.jar", "append"));
		iApplication.setVariable(6, createVariable("CLASSPATH", "%WAS_HOME_V5%" + ps + "lib" + ps + "lmproxy.jar", "append"));
		iApplication.setVariable(7, createVariable("CLASSPATH", "%WAS_HOME_V5%" + ps + "lib" + ps + "wasjmx.jar", "append"));
		iApplication.setVariable(8, createVariable(getLibPath(), "%WAS_HOME_V5%" + ps + wasDllPath, "prepend"));

		iAgentControllerConfiguration.setApplication(6, createApplication("default", "wteQueryV4.exe", "%JAVA_PATH%", "%RASERVER_HOME%" + ps + "properties"));
		iApplication = iAgentControllerConfiguration.getApplication(5);
		iApplication.setVariable(0, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wasToolsCommonV5.jar", "replace"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wteServersV5.jar", "append"));
		iApplication.setVariable(2, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "append"));

		iApplication.setVariable(3, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "properties", "append"));
		iApplication.setVariable(4, createVariable("CLASSPATH",
		"%WAS_HOME_V4%", "append"));

		iAgentControllerConfiguration.setApplication(7, createApplication("default", "wteQueryV5.exe", "%JAVA_PATH%", "%RASERVER_HOME%" + ps + "properties"));
		iApplication = iAgentControllerConfiguration.getApplication(6);
		iApplication.setVariable(0, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wasToolsCommonV5.jar", "replace"));
		iApplication.setVariable(1, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "wteServersV5.jar", "append"));
		iApplication.setVariable(2, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "append"));

		// WebSphere 5.0 related entries
		iApplication.setVariable(3, createVariable("CLASSPATH",
		"%RASERVER_HOME%" + ps + "properties", "append"));
		iApplication.setVariable(4, createVariable("CLASSPATH",
		"%WAS_HOME_V5%", "append"));

		iAgentControllerConfiguration.setApplication(8, createApplication("default", "ActivityLogParser", "%JAVA_PATH%", "/"));
		iApplication = iAgentControllerConfiguration.getApplication(7);
		iApplication.setParameter(0, createParameter("com.ibm.etools.logging.was.WASActivityLogParser", "prepend"));
		iApplication.setVariable(0, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "prepend"));

		iAgentControllerConfiguration.setApplication(9, createApplication("default", "remoteapp", "%JAVA_PATH%", "/"));
		iApplication = iAgentControllerConfiguration.getApplication(8);
		iApplication.setVariable(0, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.base.jar", "prepend"));
		iApplication.setVariable(1, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.framework.jar", "prepend"));
		iApplication.setVariable(2, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.manual.remoteapp.jar", "prepend"));
		iApplication.setVariable(3, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "xerces.jar", "prepend"));
		iApplication.setVariable(4, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "prepend"));

		iAgentControllerConfiguration.setApplication(10, createApplication("default", "junitrunner", "%JAVA_PATH%", "/"));
		iApplication = iAgentControllerConfiguration.getApplication(9);
		iApplication.setVariable(0, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.base.jar", "prepend"));
		iApplication.setVariable(1, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.framework.jar", "prepend"));
		iApplication.setVariable(2, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.java.runner.jar", "prepend"));
		iApplication.setVariable(3, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "xerces.jar", "prepend"));
		iApplication.setVariable(4, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "junit.jar", "prepend"));
		iApplication.setVariable(5, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "prepend"));

		iAgentControllerConfiguration.setApplication(11, createApplication("default", "httpexecution", "%JAVA_PATH%", "/"));
		iApplication = iAgentControllerConfiguration.getApplication(10);
		iApplication.setVariable(0, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.base.jar", "prepend"));
		iApplication.setVariable(1, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.framework.jar", "prepend"));
		iApplication.setVariable(2, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "comptest.http.execution.jar", "prepend"));
		iApplication.setVariable(3, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "prepend"));
		iApplication.setVariable(4, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "xerces.jar", "prepend"));

		iAgentControllerConfiguration.setApplication(12, createApplication("default", "RemoteLogParserLoader", "%JAVA_PATH%", "/"));
		iApplication = iAgentControllerConfiguration.getApplication(11);
		iApplication.setParameter(0, createParameter("com.ibm.etools.logging.parsers.RemoteLogParserLoader", "prepend"));
		iApplication.setVariable(0, createVariable("CLASSPATH", "%RASERVER_HOME%" + ps + "lib" + ps + "logutil.jar", "prepend"));

		iAgentControllerConfiguration.setHosts(13, createHosts("default"));
		iAgentControllerConfiguration.getHosts(0).setAllow(0, createAllow("LOCAL"));

		// The profiling agent's data channel size is "8M" here but dcSize in the general layout.
		iAgentControllerConfiguration.setAgent(14, createAgent("default", "Java Profiling Agent", "Profiler", "8M"));
		iAgentControllerConfiguration.setAgent(15, createAgent("default", "WAS Activity Log Agent", "Logging"));
		iAgentControllerConfiguration.getAgent(1).setOption(0, createOption("environment", "WAS_HOME", "%WAS_HOME%"));

		// There is no default security.
		
		iAgentControllerConfiguration.setActiveConfiguration("default");
		iAgentControllerConfiguration.setVersion("5.0.0");
		iAgentControllerConfiguration.setPort("10002");
		iAgentControllerConfiguration.setSecurePort("10003");
		iAgentControllerConfiguration.setLoggingLevel("WARNING");
		iAgentControllerConfiguration.setLoggingDetail("LOW");
	}

	
	/**
	 * Builds a minimal document with only JAVA_PATH, RASERVER_HOME and the library path entry plus
	 * the shared header values. It has no applications, hosts or agents.
	 */
	private void createEmptyAgentControllerConfiguration() {
		iAgentControllerConfiguration
		.setAgentControllerEnvironment(createAgentControllerEnvironment("default"));
		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
		.getAgentControllerEnvironment();
		iAgentControllerEnvironment.setVariable(0, createVariable(_JAVAHomeVar, 
		"%JAVA_PATH%", "replace"));
		iAgentControllerEnvironment.setVariable(1, createVariable(_RACHomeVar,
		"%RASERVER_HOME%", "replace"));
		iAgentControllerEnvironment.setVariable(2, createVariable(getLibPath(),
		"%RASERVER_HOME%" + ps + dllPath, "prepend"));
		
		iAgentControllerConfiguration.setActiveConfiguration("default");
		iAgentControllerConfiguration.setVersion("5.0.0");
		iAgentControllerConfiguration.setPort("10002");
		iAgentControllerConfiguration.setSecurePort("10003");
		iAgentControllerConfiguration.setLoggingLevel("WARNING");
		iAgentControllerConfiguration.setLoggingDetail("LOW");
	}

    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized AgentControllerEnvironment.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setAgentControllerEnvironment" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param configuration <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the configuration tag<!-- end-sg-user-doc-title -->
     * @return cobg-generated AgentControllerEnvironment
     */
     AgentControllerEnvironment createAgentControllerEnvironment(String configuration){
	AgentControllerEnvironment temp = iAgentControllerConfigurationFactory.createAgentControllerEnvironment("AgentControllerEnvironment");
	temp.setConfiguration(configuration);
	return temp;
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Allow.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setAllow" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param host <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @return cobg-generated Allow
     */
     Allow createAllow(String host){
	     Allow temp = iAgentControllerConfigurationFactory.createAllow("Allow");
	     temp.setHost(host);
	     return temp;
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Allow.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setAllow" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param net <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @param mask <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @return cobg-generated Allow
     */
     Allow createAllow(String net, String mask){
	     Allow temp = iAgentControllerConfigurationFactory.createAllow("Allow");
	     temp.setNet(net);
	     if ((mask != null) && !mask.equals(""))
	     	temp.setMask(mask);
	     return temp;
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Application.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setApplication" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param configuration <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the application configuration<!-- end-sg-user-doc-title -->
     * @param executable <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the executable<!-- end-sg-user-doc-title -->
     * @param path <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the path to the executable<!-- end-sg-user-doc-title -->
     * @param location <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the base directory location for launching the executable<!-- end-sg-user-doc-title -->
     * @return cobg-generated Application
     */
     Application createApplication(String configuration, String executable, String path, String location){
	     Application temp = iAgentControllerConfigurationFactory.createApplication("Application");
	     temp.setConfiguration(configuration);
	     temp.setExecutable(executable);
	     temp.setPath(path);
	     temp.setLocation(location);
	     return temp;
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Deny.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setDeny" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param host <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @return cobg-generated Deny
     */
     Deny createDeny(String host){
	     Deny temp = iAgentControllerConfigurationFactory.createDeny("Deny");
	     temp.setHost(host);
	     return temp;
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Deny.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setDeny" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param net <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @param mask <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @return cobg-generated Deny
     */
     Deny createDeny(String net, String mask){
	     Deny temp = iAgentControllerConfigurationFactory.createDeny("Deny");
	     temp.setNet(net);
	     // Same mask rule as createAllow.
	     if ((mask != null) && !mask.equals(""))
	     	temp.setMask(mask);
	     return temp;
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized GroupDefinition.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setGroupDefinition" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param name <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @return cobg-generated GroupDefinition
     */
     GroupDefinition createGroupDefinition(String name){
	     GroupDefinition temp = iAgentControllerConfigurationFactory.createGroupDefinition("GroupDefinition");
	     temp.setName(name);
	     return temp;
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Hosts.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setHosts" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param configuration <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the configuration tag<!-- end-sg-user-doc-title -->
     * @return cobg-generated Hosts
     */
     Hosts createHosts(String configuration){
	     Hosts temp = iAgentControllerConfigurationFactory.createHosts("Hosts");
	     temp.setConfiguration(configuration);
	     return temp;
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Member.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setMember" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param name <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @return cobg-generated Member
     */
     Member createMember(String name){
	     Member temp = iAgentControllerConfigurationFactory.createMember("Member");
	     temp.setName(name);
	     return temp;
     }
	/**
	 * Create a new default configuration and save it to the given file
	 */
	void createNewInstance(String configFile) throws java.lang.Exception {
		// Unlike the other creation paths, this one uses "serviceconfig.dtd" without the "../dtd/"
		// prefix and fixed UTF8 encoding on every platform. It always fills the general,
		// non-OS/400 defaults and saves at once, and exceptions from save propagate unwrapped.
		iAgentControllerConfigurationFactory = new AgentControllerConfigurationFactory();
		iAgentControllerConfigurationFactory.setPackageName("serviceconfig");
		iAgentControllerConfigurationFactory
				.setDTDFileName("serviceconfig.dtd");
		iAgentControllerConfigurationFactory.setEncoding("UTF8");
		iAgentControllerConfigurationFactory.setEncodingTag("UTF-8");
		
		iAgentControllerConfiguration = iAgentControllerConfigurationFactory
		.createRoot("AgentControllerConfiguration");

		createDefaultAgentControllerConfiguration();
		iAgentControllerConfigurationFactory.save(configFile);
	}

    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Option.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setOption" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param type <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the option type<!-- end-sg-user-doc-title -->
     * @param name <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the name of this option<!-- end-sg-user-doc-title -->
     * @param value <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the value of the option data item<!-- end-sg-user-doc-title -->
     * @return cobg-generated Option
     */
     Option createOption(String type, String name, String value){
	     Option temp = iAgentControllerConfigurationFactory.createOption("Option");
	     temp.setType(type);
	     temp.setName(name);
	     temp.setValue(value);
	     return temp;
     }

    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Parameter.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setParameter" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param value <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @param position <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @return cobg-generated Parameter
     */
     Parameter createParameter(String value, String position){
	     Parameter temp = iAgentControllerConfigurationFactory.createParameter("Parameter");
	     temp.setValue(value);
	     temp.setPosition(position);
	     return temp;
     }

    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Security.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setSecurity" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param configuration <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @param library <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @param clientAuthenticate <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @param aclEnabled <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @param keyDB <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @param keyDBPasswordStashFile <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @return cobg-generated Security
     */
     Security createSecurity(String configuration, String library, String clientAuthenticate, String aclEnabled, String keyDB, String keyDBPasswordStashFile){
	     Security temp = iAgentControllerConfigurationFactory.createSecurity("Security");
	     temp.setConfiguration(configuration);
	     temp.setLibrary(library);
	     temp.setClientAuthenticate(clientAuthenticate);
	     temp.setAclEnabled(aclEnabled);
	     temp.setKeyDB(keyDB);
	     temp.setKeyDBPasswordStashFile(keyDBPasswordStashFile);
	     return temp;
     }
     
     /**
      * Create Default Security
      */
     private Security createDefaultSecurity() {
    	 // With RASERVER_HOME "/opt/rac" on Unix, the key database becomes
    	 // "/opt/rac/security/ibmrac.kdb" and the stash file "/opt/rac/security/ibmrac.sth". The
    	 // paths use the RAC home as it is when this runs, so set it before adding the first user.
    	 return createSecurity(
    			 "default",
    			 "GSK_SSL",
    			 "FALSE",
    			 "TRUE",
    			 getRACHome() + ps + "security" + ps + "ibmrac.kdb",
    			 getRACHome() + ps + "security" + ps + "ibmrac.sth"
    	 );
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Service.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setService" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param configuration <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the service configuration<!-- end-sg-user-doc-title -->
     * @param name <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the name of the service<!-- end-sg-user-doc-title -->
     * @param path <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the path to the service<!-- end-sg-user-doc-title -->
     * @return cobg-generated Service
     */
     Service createService(String configuration, String name, String path){
	     Service temp = iAgentControllerConfigurationFactory.createService("Service");
	     temp.setConfiguration(configuration);
	     temp.setName(name);
	     temp.setPath(path);
	     return temp;
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized UserDefinition.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setUserDefinition" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param name <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @param authenticationType <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @param authenticationModulePath <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @return cobg-generated UserDefinition
     */
     UserDefinition createUserDefinition(String name, String authenticationType, String authenticationModulePath){
	     UserDefinition temp = iAgentControllerConfigurationFactory.createUserDefinition("UserDefinition");
	     temp.setName(name);
	     temp.setAuthenticationType(authenticationType);
	     temp.setAuthenticationModulePath(authenticationModulePath);
	     return temp;
     }
    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized UserDefinition.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setUserDefinition" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param name <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @param authenticationType <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title --><!-- end-sg-user-doc-title -->
     * @return cobg-generated UserDefinition
     */
     UserDefinition createUserDefinition(String name, String authenticationType){
	     UserDefinition temp = iAgentControllerConfigurationFactory.createUserDefinition("UserDefinition");
	     temp.setName(name);
	     temp.setAuthenticationType(authenticationType);
	     return temp;
     }

    /**
     * <!-- begin-sg-user-intro -->
     * Create and return a customized Variable.
     * <br /> You can customize the returned object and then pass the customized
     * <br /> object to the "setVariable" method of parent cobg-generated object.
     * <br />
     * <!-- end-sg-user-intro -->
     *
     * @param name <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the environment variable name<!-- end-sg-user-doc-title -->
     * @param value <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the environment variable value<!-- end-sg-user-doc-title -->
     * @param position <!-- begin-sg-min-inc-doc-title -->Attribute of specified element<!-- end-sg-min-inc-doc-title --><!-- begin-sg-user-doc-title -->specifies the position of the value within the environment variable<!-- end-sg-user-doc-title -->
     * @return cobg-generated Variable
     */
     Variable createVariable(String name, String value, String position){
	     Variable temp = iAgentControllerConfigurationFactory.createVariable("Variable");
	     temp.setName(name);
	     temp.setValue(value);
	     temp.setPosition(position);
	     return temp;
     }
	/**
	 * z/OS scripts run under ksh and other Unix platforms under sh. The "# Platform =" line
	 * records the name exactly as it was given to setPlatform.
	 */
	private void addShellSection(StringBuffer sb) {
		if (_platform.equals("z/OS")) {
			sb.append("#!/bin/ksh\n");
		} else {
			sb.append("#!/bin/sh\n");
		}
		sb.append("# Platform = ");
		sb.append(_platform);
		sb.append("\n");
	}

	private void addEnvSection(StringBuffer sb) {
		if (_platform.equals("z/OS")) {
			// z/OS combines export and assignment in one statement and always uses LIBPATH with
			// lib, regardless of libPath and dllPath.
			sb.append("export RASERVER_HOME=");
			// The value comes from the shared configuration as stored. A default document still
			// holding "%RASERVER_HOME%" puts that text into the script verbatim, and a missing
			// variable yields the text null.
			sb.append(getRACHome());
			sb.append("\n");
			sb.append("export PATH=$RASERVER_HOME/bin:$PATH\n");
			sb.append("export LIBPATH=$RASERVER_HOME/lib:$LIBPATH\n");
			sb.append("\n");
		} else {
			// Outside z/OS, assignment and export are separate statements. On Linux this gives
			// "LD_LIBRARY_PATH=$RASERVER_HOME/lib:$LD_LIBRARY_PATH" followed by "export
			// LD_LIBRARY_PATH".
			sb.append("RASERVER_HOME=");
			sb.append(getRACHome());
			sb.append("\n");
			sb.append("PATH=$RASERVER_HOME/bin:$PATH\n");
			sb.append(libPath);
			sb.append("=$RASERVER_HOME/");
			sb.append(dllPath);
			sb.append(":$");
			sb.append(libPath);
			sb.append("\n");
			sb.append("export RASERVER_HOME\n");
			sb.append("export PATH\n");
			sb.append("export ");
			sb.append(libPath);
			sb.append("\n");
		}
	}

	private void addStartSection(StringBuffer sb) {
		sb.append("\n");
		// Start RAServer unless it is already running
		if (_platform.equals("z/OS")) {
			// The pipeline counts process lines that mention RAServer, and awk reads that count as
			// $1. RAServer is started only when the count is "0". z/OS uses ps -e -opid,comm, and
			// SunOS pipes into nawk instead of awk.
			sb.append("ps -e -opid,comm | grep \"RAServer\" | wc -l | awk '{\n");
		} else if (_platform.equals("SunOS")) {
			sb.append("ps -ae | grep \"RAServer\" | wc -l | nawk '{\n");
		} else {
			sb.append("ps -ae | grep \"RAServer\" | wc -l | awk '{\n");
		}
		sb.append("\tif( $1!=\"0\" ) {\n");
		sb.append("\t\tprint \"RAServer is already running\"\n");
		sb.append("\t}\n");
		sb.append("\telse {\n");
		sb.append("\t\tsystem(\"RAServer\")\n");
		sb.append("\t}\n");
		sb.append("}'\n");
	}

	private void addCheckSection(StringBuffer sb) {
		sb.append("\n");
		// The two-second pause gives a newly started server time to appear in the process list
		// before the same count is taken again. The result is only printed; it does not set the
		// script's exit status.
		sb.append("sleep 2\n");
		sb.append("\n");
		if (_platform.equals("z/OS")) {
			sb.append("ps -e -opid,comm | grep \"RAServer\" | wc -l | awk '{\n");
		} else if (_platform.equals("SunOS")) {
			sb.append("ps -ae | grep \"RAServer\" | wc -l | nawk '{\n");
		} else {
			sb.append("ps -ae | grep \"RAServer\" | wc -l | awk '{\n");
		}
		sb.append("\tif( $1!=\"0\" ) {\n");
		sb.append("\t\tprint \"RAServer started successfully\"\n");
		sb.append("\t}\n");
		sb.append("\telse {\n");
		sb.append("\t\tprint \"RAServer failed to start\"\n");
		sb.append("\t}\n");
		sb.append("}'\n");
	}

	/**
	 * Check if a security definition exists
	 */
	public boolean getSecurity()
	{
		// True only when a Security element exists; the configuration must already be loaded or
		// created.
		if (iAgentControllerConfiguration.getSecurity() == null)
			return false;
		else
			return true;
	}
	

	
	/**
	 * Remove the security definition.
	 */
	public void removeSecurity() {
		iAgentControllerConfiguration.removeSecurity();
	}

	/**
	 * Get the comma separated user list 
	 */
	public String getUsers() {
		// Names are joined with "," in stored order, so users a and b give "a,b". Null is returned
		// both when there is no Security element and when it has no users.
		Security iSecurity = iAgentControllerConfiguration.getSecurity();
		if (iSecurity == null)
			return null;
		if (iSecurity.getUserDefinitionCount() == 0)
			return null;
		String users = iSecurity.getUserDefinition(0).getName();
		for (int i = 1; i < iSecurity.getUserDefinitionCount(); i++) {
			UserDefinition iUserDefinition = iSecurity.getUserDefinition(i);
			users = users + "," + iUserDefinition.getName();
		}
		return users;
	}

	/**
	 * Remove all users
	 */
	public void removeUsers() {
		Security iSecurity = iAgentControllerConfiguration.getSecurity();
		if (iSecurity == null)
			return;
		if (iSecurity.getUserDefinitionCount() == 0)
			return;
		// Removing from the highest index down keeps each remaining index valid as the count
		// shrinks. The Security element itself is kept.
		for (int i = iSecurity.getUserDefinitionCount() - 1; i >= 0; i--)
			iSecurity.removeUserDefinition(i);		
	}	

	/**
	 * Add user
 	*/
	public void addUser(String userName) {
		Security iSecurity = iAgentControllerConfiguration.getSecurity();
		// Adding the first user also creates the default Security element described in
		// createDefaultSecurity.
		if (iSecurity == null) {

			// In this case, we need to introduce the default
			// Security processing set.
			
			iAgentControllerConfiguration.setSecurity(createDefaultSecurity());
			iSecurity = iAgentControllerConfiguration.getSecurity();	
		}
		// Names are compared exactly and case-sensitively, and duplicates are ignored. A new user
		// goes at the end with authentication type "OS".
		for (int i=0; i<iSecurity.getUserDefinitionCount(); i++) {
			if (iSecurity.getUserDefinition(i).getName().equals(userName))
				return;
		}
		iSecurity.setUserDefinition(iSecurity.getUserDefinitionCount(),
				createUserDefinition(userName, "OS"));
	}	

	/**
	 * Add user list. The string concatenates the users separated by space or ",".
	 */
	public void addUserList(String uList) {
		Security iSecurity = iAgentControllerConfiguration.getSecurity();
		if (iSecurity == null) {
			iAgentControllerConfiguration.setSecurity(createDefaultSecurity());
			iSecurity = iAgentControllerConfiguration.getSecurity();	
		}

		String trimmed_uList = uList.trim();
		// Spaces and commas both separate names, and runs of them yield no empty names, so " a,
		// b,,a " adds a and b once each. An empty list adds no users but still creates the default
		// Security element. uList must not be null.
		StringTokenizer st = new StringTokenizer(trimmed_uList, " ,");	
		while (st.hasMoreTokens()) {
			String userName = st.nextToken();
			boolean found = false;
			for (int i=0; i<iSecurity.getUserDefinitionCount(); i++) {
				if (iSecurity.getUserDefinition(i).getName().equals(userName)) {
					found = true;
					break;
				}
			}
			if (!found)
				iSecurity.setUserDefinition(iSecurity.getUserDefinitionCount(),
						createUserDefinition(userName, "OS"));
		}	
	}

	
	/**
	 * Get the comma separated allow hosts list 
	 */
	public String getAllowHosts() {
		// Only the first Hosts element is read. The result is null when there is no Hosts element
		// or it has no Allow entries; otherwise hosts are joined with ",", for example
		// "LOCAL,myhost".
		if (iAgentControllerConfiguration.getHostsCount() == 0)
			return null;
		
		Hosts iHosts = iAgentControllerConfiguration.getHosts(0);
		if (iHosts.getAllowCount() == 0)
			return null;
		
		String allowHosts = iHosts.getAllow(0).getHost();
		for (int i = 1; i < iHosts.getAllowCount(); i++) {
			Allow iAllow = iHosts.getAllow(i);
			allowHosts = allowHosts + "," + iAllow.getHost();
		}
		return allowHosts;
	}

	/**
	 * Remove all old allow hosts
	 */
	public void removeAllowHosts() {
		if (iAgentControllerConfiguration.getHostsCount() == 0)
			return;

		Hosts iHosts = iAgentControllerConfiguration.getHosts(0);
		if (iHosts.getAllowCount() == 0)
			return;
		// Entries are removed from the end, and the Hosts element is kept.
		for (int i = (iHosts.getAllowCount() - 1); i >= 0; i--)
			iHosts.removeAllow(i);
	}

	
	/**
	 * Add allow host
	 */
	public void addAllowHost(String allowHost) {
		// Without a Hosts element, one with configuration "default" is created at index 0. Host
		// names are compared exactly, duplicates are ignored, and new ones are appended.
		if (iAgentControllerConfiguration.getHostsCount() == 0)	{
			iAgentControllerConfiguration.setHosts(0, createHosts("default"));
		}

		Hosts iHosts = iAgentControllerConfiguration.getHosts(0);
		for (int i=0; i<iHosts.getAllowCount(); i++) {
			if (iHosts.getAllow(i).getHost().equals(allowHost))
				return;
		}
		iHosts.setAllow(iHosts.getAllowCount(), createAllow(allowHost));
	}

	/**
	 * Add allow host list. The string concatenates the hosts separated by space or ",".
	 */
	public void addAllowHostList(String allowHosts) {
		if (iAgentControllerConfiguration.getHostsCount() == 0)	{
			iAgentControllerConfiguration.setHosts(0, createHosts("default"));
		}

		Hosts iHosts = iAgentControllerConfiguration.getHosts(0);
		String trimmed_allowHosts = allowHosts.trim();
		// Tokens follow the same rule as addUserList, and allowHosts must not be null.
		StringTokenizer st = new StringTokenizer(trimmed_allowHosts, " ,");	
		while (st.hasMoreTokens()) {
			String host = st.nextToken();
			boolean found = false;
			for (int i=0; i<iHosts.getAllowCount(); i++) {
				if (iHosts.getAllow(i).getHost().equals(host)) {
					found = true;
					break;
				}
			}
			if (!found)
				iHosts.setAllow(iHosts.getAllowCount(), createAllow(host));
		}	
	}

	
	/**
	 * Trim the string and remove one trailing slash or back-slash.
	 */
	private static String removeSlashes(String str) {
		// Only one trailing separator goes after trimming. " /opt/rac/ " becomes "/opt/rac" but
		// "/opt/rac//" becomes "/opt/rac/". Both "/" and whitespace-only input become "".
		String trimmed = str.trim();
		if (trimmed.endsWith("\\") || (trimmed.endsWith("/"))) {
			return trimmed.substring(0, trimmed.length() - 1);
		} else
			return trimmed;
	}
	
	/**
	 * Get Library Path.
	 */
	private String getLibPath() {
		return libPath;
	}
	

	/**
	 * set Platform Specific Parameters
	 */
	private void setPlatformSpecificParameters() {
		// This is _platform, since setPlatform assigns it before calling here. Unlisted names take
		// the last branch with Unix separators and LD_LIBRARY_PATH, and that branch sets _encoding
		// to "" without touching _encodingTag.
		String tempPlatformName = getPlatformName();

		if (tempPlatformName.equals("AIX")) {
			_encoding = "UTF8";
			_encodingTag = new String("UTF-8");
			libPath = new String("LIBPATH");
			dllPath = new String("lib");
			wasDllPath = new String("bin");
			pgmExt = new String("");
			ps = '/';
			cs = ':';
		} else if (tempPlatformName.equals("HP-UX")) {
			_encoding = "UTF8";
			_encodingTag = new String("UTF-8");
			libPath = new String("SHLIB_PATH");
			dllPath = new String("lib");
			wasDllPath = new String("bin");		
			pgmExt = new String("");
			ps = '/';
			cs = ':';
		} else if (tempPlatformName.equals("Linux")) {
			_encoding = "UTF8";
			_encodingTag = new String("UTF-8");
			libPath = new String("LD_LIBRARY_PATH");
			dllPath = new String("lib");
			wasDllPath = new String("bin");
			pgmExt = new String("");
			ps = '/';
			cs = ':';
		} else if (tempPlatformName.equals("SunOS")) {
			_encoding = "UTF8";
			_encodingTag = new String("UTF-8");
			libPath = new String("LD_LIBRARY_PATH");
			dllPath = new String("lib");
			wasDllPath = new String("bin");
			pgmExt = new String("");
			ps = '/';
			cs = ':';
		} else if (tempPlatformName.startsWith("Windows")) {
			_encoding = new String("UTF8");
			_encodingTag = new String("UTF-8");
			libPath = new String("PATH");
			dllPath = new String("bin");
			wasDllPath = new String("bin");
			// Windows appends ".exe" to program paths and finds native libraries through PATH in
			// "bin" instead of "lib".
			pgmExt = new String(".exe");
			dcSize = new String("64M");
			ps = '\\';
			cs = ';';
		} else if (tempPlatformName.equals("z/OS")) {
			// z/OS uses the IBM-1047 code page both for writing and in the XML encoding
			// declaration; the other platforms use UTF8 with the tag "UTF-8".
			_encoding = new String("IBM-1047");
			_encodingTag = new String("IBM-1047");			
			libPath = new String("LIBPATH");
			dllPath = new String("lib");
			wasDllPath = new String("bin");
			pgmExt = new String("");
			ps = '/';
			cs = ':';		
		} else if (tempPlatformName.equals("OS/400")) {
			_encoding = "UTF8";
			_encodingTag = new String("UTF-8");
			libPath = new String("LIBPATH");
			dllPath = new String("lib");
			wasDllPath = new String("bin");
			pgmExt = new String("");
			ps = '/';
			cs = ':';
		} else {
			_encoding = new String("");
			libPath = new String("LD_LIBRARY_PATH");
			dllPath = new String("lib");
			wasDllPath = new String("bin");
			pgmExt = new String("");
			ps = '/';
			cs = ':';
		}
	}

	/**
	 * A leading % returns the value unchanged. On Windows "C:\a\b" gives "C:\", keeping the
	 * separator found at index 2, while on Unix "/opt/rac/bin" gives "/opt" without it. An empty
	 * string throws from charAt(0). A Unix path with no '/' after the first character throws from
	 * substring, and on Windows such a value gives "".
	 */
	private String getLocation(String fileName) {
		// Values starting with % are returned unchanged
		if (fileName.charAt(0) == '%')
			return fileName;

		String location;
		if (_platform.startsWith("Windows"))
			location = fileName.substring(0, fileName.indexOf('\\', 1) + 1);
		else
			location = fileName.substring(0, fileName.indexOf('/', 1));
		return location;
	}
	
	public void setPlatform(String aPlatform) {
		// Null or empty names are ignored, keeping the previous platform and every derived field.
		if ((aPlatform != null) && (!aPlatform.equals(""))) {
			_platform = aPlatform;
			setPlatformSpecificParameters();
		}
	}
	
	/**
	 * Get platform name
	 */
	public String getPlatformName() {
		if (_platform == null) {
			// os.name is consulted only while no platform is set. Windows is matched by prefix
			// elsewhere, since os.name reports names such as "Windows 10", and other platforms by
			// exact equality.
			return System.getProperty("os.name", "Windows");
		} else
			return _platform;
	}

	/**
	 * Save the content of iAgentControllerConfiguration into
	 * XML file.
	 * @throws FileError
	 */
	public void writeConfigFile(String configFile) throws FileError {
		try {
			// Any exception from the save is rethrown as FileError carrying the file name.
			saveInstance(configFile);
		} catch (Exception e) {
			throw new FileError(configFile, e);
		}		

	}

	/**
	 * Write a string into a file
	 */
	public void writeToFile(String fileName, String content) throws FileError {
		// Just return if the content is null
		if (content == null)
			return;
		try {
			// An existing file is overwritten. The text is encoded with the platform default
			// charset, since getBytes() is called without one.
			FileOutputStream file = new FileOutputStream(fileName);
			try {
				file.write(content.getBytes());
			} finally {
				file.close();
			}
		} catch (Exception e) {
			throw new FileError(fileName, e);
		}
	}

	/**
	 * Get the java home location
	 */
	public String getJAVAHome() {
		// The value of the first variable named JAVA_PATH is returned as stored, which in a fresh
		// default document is the placeholder "%JAVA_PATH%". Unlike the setter, this getter does
		// not create a missing environment element.
		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
				.getAgentControllerEnvironment();
		for (int n = 0; n < iAgentControllerEnvironment.getVariableCount(); n++) {
			Variable iVariable = iAgentControllerEnvironment.getVariable(n);
			if (iVariable.getName().equals(_JAVAHomeVar))
				return iVariable.getValue();
		}
		return null;
	}

	/**
	 * Set Java variable home (JAVA_PATH)
	 */
	public void setJAVAHome(String javaHome) {
		// Null or empty input leaves the configuration unchanged. The check runs before trimming,
		// so "  " is stored as an empty value.
		if ((javaHome == null) || javaHome.equals(""))
			return;
		String trim_javaHome = removeSlashes(javaHome);

		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
				.getAgentControllerEnvironment();
		// A loaded document may lack an environment element, so one with configuration "default"
		// is created first.
		if (iAgentControllerEnvironment == null)	{
			iAgentControllerConfiguration
			.setAgentControllerEnvironment(createAgentControllerEnvironment("default"));
			iAgentControllerEnvironment = iAgentControllerConfiguration
			.getAgentControllerEnvironment();
		}
		// Only the first variable named JAVA_PATH is updated. If none exists, one with position
		// "replace" is appended at the end.
		for (int n = 0; n < iAgentControllerEnvironment.getVariableCount(); n++) {
			Variable iVariable = iAgentControllerEnvironment.getVariable(n);
			if (iVariable.getName().equals(_JAVAHomeVar)) {
				iVariable.setValue(trim_javaHome);
				return;
			}
		}

		iAgentControllerEnvironment.setVariable(
				iAgentControllerEnvironment.getVariableCount(),
				createVariable(_JAVAHomeVar, trim_javaHome, "replace"));
	}

	/**
	 * Get the RAC home location (RASERVER_HOME)
	 */

	public String getRACHome() {
		// Same lookup rule as getJAVAHome, for RASERVER_HOME.
		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
				.getAgentControllerEnvironment();
		for (int n = 0; n < iAgentControllerEnvironment.getVariableCount(); n++) {
			Variable iVariable = iAgentControllerEnvironment.getVariable(n);
			if (iVariable.getName().equals(_RACHomeVar))
				return iVariable.getValue();
		}
		return null;
	}

	/**
	 * Set RAC variable home (RASERVER_HOME)
	 */
	public void setRACHome(String racHome) {
		if ((racHome == null) || racHome.equals(""))
			return;
	
		// Same rules as setJAVAHome: null or empty is ignored, the first match is updated,
		// otherwise a "replace" entry is appended.
		String trim_racHome = removeSlashes(racHome);
		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
				.getAgentControllerEnvironment();
		if (iAgentControllerEnvironment == null)	{
			iAgentControllerConfiguration
			.setAgentControllerEnvironment(createAgentControllerEnvironment("default"));
			iAgentControllerEnvironment = iAgentControllerConfiguration
			.getAgentControllerEnvironment();
		}
		for (int n = 0; n < iAgentControllerEnvironment.getVariableCount(); n++) {
			Variable iVariable = iAgentControllerEnvironment.getVariable(n);
			if (iVariable.getName().equals(_RACHomeVar)) {
				iVariable.setValue(trim_racHome);
				return;
			}
		}
		iAgentControllerEnvironment.setVariable(
				iAgentControllerEnvironment.getVariableCount(),
				createVariable(_RACHomeVar, trim_racHome, "replace"));
	}

	
	/**
	 * Get the wasV4 home location
	 */

	public String getWASV4Home() {
		// Same lookup rule as getJAVAHome, for WAS_HOME_V4.
		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
				.getAgentControllerEnvironment();
		for (int n = 0; n < iAgentControllerEnvironment.getVariableCount(); n++) {
			Variable iVariable = iAgentControllerEnvironment.getVariable(n);
			if (iVariable.getName().equals(_WASV4HomeVar))
				return iVariable.getValue();
		}
		return null;
	}

	/**
	 * Set WASV4 variable home
	 */
	public void setWASV4Home(String wteHome) {
		if ((wteHome == null) || wteHome.equals(""))
			return;
	
		String trim_wteHome = removeSlashes(wteHome);
		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
				.getAgentControllerEnvironment();
		if (iAgentControllerEnvironment == null)	{
			iAgentControllerConfiguration
			.setAgentControllerEnvironment(createAgentControllerEnvironment("default"));
			iAgentControllerEnvironment = iAgentControllerConfiguration
			.getAgentControllerEnvironment();
		}
		for (int n = 0; n < iAgentControllerEnvironment.getVariableCount(); n++) {
			Variable iVariable = iAgentControllerEnvironment.getVariable(n);
			if (iVariable.getName().equals(_WASV4HomeVar)) {
				iVariable.setValue(trim_wteHome);
				return;
			}
		}
		iAgentControllerEnvironment.setVariable(
				iAgentControllerEnvironment.getVariableCount(),
				createVariable(_WASV4HomeVar, trim_wteHome, "replace"));
	}

	/**
	 * Get the wasV5 home location
	 */
	public String getWASV5Home() {
		// Same lookup rule as getJAVAHome, for WAS_HOME_V5.
		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
				.getAgentControllerEnvironment();
		for (int n = 0; n < iAgentControllerEnvironment.getVariableCount(); n++) {
			Variable iVariable = iAgentControllerEnvironment.getVariable(n);
			if (iVariable.getName().equals(_WASV5HomeVar))
				return iVariable.getValue();
		}
		return null;
	}

	/**
	 * Set WASV5 variable home
	 */
	public void setWASV5Home(String wteHome) {
		if ((wteHome == null) || wteHome.equals(""))
			return;

		String trim_wteHome = removeSlashes(wteHome);
		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
				.getAgentControllerEnvironment();
		if (iAgentControllerEnvironment == null)	{
			iAgentControllerConfiguration
			.setAgentControllerEnvironment(createAgentControllerEnvironment("default"));
			iAgentControllerEnvironment = iAgentControllerConfiguration
			.getAgentControllerEnvironment();
		}
		for (int n = 0; n < iAgentControllerEnvironment.getVariableCount(); n++) {
			Variable iVariable = iAgentControllerEnvironment.getVariable(n);
			if (iVariable.getName().equals(_WASV5HomeVar)) {
				iVariable.setValue(trim_wteHome);
				return;
			}
		}
	
		iAgentControllerEnvironment.setVariable(
				iAgentControllerEnvironment.getVariableCount(),
				createVariable(_WASV5HomeVar, trim_wteHome, "replace"));
	}

	/**
	 * Get the GSK home location
	 */

	public String getGSKHome() {
		// Same lookup rule as getJAVAHome, for GSK_HOME, which OS/400 defaults never write.
		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
				.getAgentControllerEnvironment();
		for (int n = 0; n < iAgentControllerEnvironment.getVariableCount(); n++) {
			Variable iVariable = iAgentControllerEnvironment.getVariable(n);
			if (iVariable.getName().equals(_GSKHomeVar))
				return iVariable.getValue();
		}
		return null;
	}

	/**
	 * Set GSK variable home
	 */
	public void setGSKHome(String gskHome) {
		if ((gskHome == null) || gskHome.equals(""))
			return;
		
		String trim_gskHome = removeSlashes(gskHome);
		AgentControllerEnvironment iAgentControllerEnvironment = iAgentControllerConfiguration
				.getAgentControllerEnvironment();
		if (iAgentControllerEnvironment == null)	{
			iAgentControllerConfiguration
			.setAgentControllerEnvironment(createAgentControllerEnvironment("default"));
			iAgentControllerEnvironment = iAgentControllerConfiguration
			.getAgentControllerEnvironment();
		}
		for (int n = 0; n < iAgentControllerEnvironment.getVariableCount(); n++) {
			Variable iVariable = iAgentControllerEnvironment.getVariable(n);
			if (iVariable.getName().equals(_GSKHomeVar)) {
				iVariable.setValue(trim_gskHome);
				return;
			}
		}
		iAgentControllerEnvironment.setVariable(
				iAgentControllerEnvironment.getVariableCount(),
				createVariable(_GSKHomeVar, trim_gskHome, "replace"));
	}

	
}
