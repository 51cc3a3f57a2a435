package com.installshield.boot;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Bootstrap entry point. It finds "run.inf" on the class path, settles the engine and install data
 * locations, installs or checks the engine jars, builds the class loader and starts the class
 * named in "run.inf". Subclasses can change steps through the protected factory and hook methods.
 */
public class BootMain {
	/**
	 * debug system property.
	 */
	private static final String DEBUG_TAG = "is.debug";

	/**
	 * command line argument identifying engine home override.
	 */
	private static final String FORCE_CL_CMD_TAG = "-enginehome";

	/**
	 * command line argument identifying install data home override.
	 */
	private static final String FORCE_DATA_CMD_TAG = "-datahome";

	/**
	 * command line argument enabling "install engine only" mode.
	 */
	private static final String INSTALL_ONLY_TAG = "-installengine";
	
	/**
	 * command line argument forcing engine install.
	 */
	private static final String FORCE_ENGINE_INSTALL_TAG = "-force";
	
	/**
	 * command line argument setting install data search path.
	 */
	private static final String ADD_SEARCH_PATH_TAG = "-searchpath";
	
	/**
	 * command line argument overriding the default locale.
	 */
	private static final String LOCALE_TAG = "-locale";	

	/**
	 * command line argument setting silent ui mode.
	 */
	private static final String SILENT_MODE_TAG = "-silent";
	
	/**
	 * command line argument setting console ui mode.
	 */
	private static final String CONSOLE_MODE_TAG = "-console";
	
	/**
	 * command line argument setting swing ui mode.
	 */
	private static final String SWING_MODE_TAG = "-swing";
	
	/**
	 * identifies silent reflector mode.
	 */
	protected static final int SILENT_MODE = 0;
	
	/**
	 * identifies console reflector mode.
	 */
	protected static final int CONSOLE_MODE = 1;
	
	/**
	 * identifies swing reflector mode.
	 */
	protected static final int SWING_MODE = 2;
	
	/**
	 * reports error to stderr and exits with the given error code.
	 */
	private static void exitWithError(int code, String msg) {
		System.err.println(msg);
		System.exit(code);
	}
	
	/**
	 * reports error to stderr and exits with the given error code.
	 */
	private static void exitWithError(int code, String msg, Exception err) {
		System.err.println(msg);
		// Any value of "is.debug", even an empty one, enables stack traces.
		if (System.getProperty(DEBUG_TAG) != null) {
			err.printStackTrace();
		}
		System.exit(code);
	}
	
	/**
	 * processes search path.
	 */
	private static void processSearchPath(String searchPath, 
		SetupCache setupCache, 
		List externalClassJars) {
		
		// Entries are split on ";" on every platform, not on File.pathSeparator.
		StringTokenizer paths = new StringTokenizer(searchPath, ";");
		while (paths.hasMoreTokens()) {
			String path = CoreFileUtils.normalizeFileName(paths.nextToken());
			File folder = new File(path);
			if (folder.exists() && folder.isDirectory()) {
				String[] dataFiles = SetupCache.availableInstallDataFiles(path);
				// A data file joins the class jar list before it is parsed. A file that then fails
				// to parse stays in the list and only a message is printed.
				for (int i = 0; dataFiles != null && i < dataFiles.length; i++) {
					externalClassJars.add(dataFiles[i]);
					try {
						AssemblyInf inf = AssemblyInf.createAssemblyInf(dataFiles[i]);
            
						String dataHome = CoreFileUtils.getParent(dataFiles[i]);
						String mediaMapFile = CoreFileUtils.createFileName(dataHome, "media.map");
						AssemblyMediaInfo amInfo = null;
						// With a "media.map" beside the data file, the media info points to that
						// folder; otherwise it points to the data file itself.
						if ((new File(mediaMapFile).exists()) && (new File(mediaMapFile).isFile())) {
							amInfo = new AssemblyMediaInfo(dataHome,
														   null,
								                           dataFiles[i]);	
						}
						else {
							amInfo = new AssemblyMediaInfo(dataFiles[i],
														   null,
								                           dataFiles[i]);
						}						      

						SetupCache.getSetupCache().addAssemblyMediaInfo(inf.getAssemblyUUID(),
							                                            inf.getAssemblyVersion(),
																		amInfo);
					} catch (Exception e) {
						System.out.println("invalid search path: " + path);
					}
				}
		    // store search path
			setupCache.addInstallDataSearchPath(path);	
			} else {
				System.out.println("invalid search path: " + path);
			}
		}		
	}
	
	/**
	 * unpacks assembly install data to specified install data home.
	 */
	private static boolean unpackInstallData(String archiveHome, 
		String relInstallDataHome, 
		String installDataHome,
		List externalClassJars) {
		
		boolean unpackSuccessful = true;
		try {
			String installDataInstallPath = CoreFileUtils.appendSeparator(installDataHome) + "assembly.dat";
			String resMapInstallPath = CoreFileUtils.appendSeparator(installDataHome) + "resource.map";
			
			// delete existing files (if present)
			File installDataFile = new File(installDataInstallPath);
			File resMapFile = new File(resMapInstallPath);
			
			// Old copies are deleted first so a stale file is never left behind if extraction
			// fails. A file that cannot be deleted aborts the unpack.
			if (installDataFile.exists() &&
				!installDataFile.delete()) {
				throw new IOException("could not delete install data file: " + installDataInstallPath);	
			}
			if (resMapFile.exists() &&
				!resMapFile.delete()) {
				throw new IOException("could not delete resource map file: " + resMapInstallPath);	
			}
			
			String relInstallDataResPath = CoreFileUtils.appendSeparator(relInstallDataHome) + "assembly.dat";
			String relResourceResPath = CoreFileUtils.appendSeparator(relInstallDataHome) + "resource.map";
			
			// unpack install data file
			try {
				BootResourceCache.extractResourceFromArchive(archiveHome, 
					relInstallDataResPath, 
					installDataInstallPath);
			  // Added to the class jar list only after extraction succeeded.
			  externalClassJars.add(installDataInstallPath);
			} catch (IOException ioErr) {
			  throw new IOException("could not locate install data file: " + relInstallDataResPath);
			}
			try {
			  // The resource map is optional, so an extraction failure here is ignored.
			  BootResourceCache.extractResourceFromArchive(archiveHome,
        relResourceResPath,
      resMapInstallPath);
			}
			catch (IOException ioErr) {
			  // ignore if there is no resource map
			}
		} catch (Exception genErr) {
			// Every failure becomes a false return. Details are printed only when "is.debug" is
			// set, and the caller decides whether to exit.
			unpackSuccessful = false;
			if (System.getProperty(DEBUG_TAG) != null) {
				System.err.println("could not unpack assembly (" + 
					relInstallDataHome + ") to target " +
					"(" + installDataHome + ")");	
				genErr.printStackTrace();
			}
		}
		
		return unpackSuccessful;
	}
	
	/**
	 * configures media location.
	 */
	private void configureMediaLocation(String archiveHome, 
		        String uuid, 
		        String version, 
			      String relInstallDataHome, 
			      String installDataHome) {
		String installDataInstallPath = CoreFileUtils.appendSeparator(installDataHome) + "assembly.dat";
    try {
    	String relInstallDataMediaPath = CoreFileUtils.appendSeparator(relInstallDataHome) + "media.map";
			
			AssemblyMediaInfo amInfo = null;
    	// A "media.map" in the archive ties the media info to the archive and the data's relative
    	// home. Otherwise media that is not spanned points at the unpacked "assembly.dat".
    	if (BootResourceCache.resourceExistsInArchive(archiveHome, 
                                             	   		    relInstallDataMediaPath)) {
        amInfo = new AssemblyMediaInfo(archiveHome,
                                       relInstallDataHome,
                                       installDataInstallPath);
      }
      else if (!this.bootInf.isSpanned()) {
        amInfo = new AssemblyMediaInfo(installDataInstallPath,
                                       null,
                                       installDataInstallPath);
      }					     
				     
      SetupCache.getSetupCache().addAssemblyMediaInfo(uuid, 
      						                                    version, 
			  					                                    amInfo);
		}
		catch (IOException e) {
		}	
  }
	
	/**
	 * starts the installer; "archive:" URLs are served by com.installshield.boot.archive.Handler.
	 */
	public static void main(String[] args) {
		String pkgs = System.getProperty("java.protocol.handler.pkgs");
		System.setProperty("java.protocol.handler.pkgs", pkgs == null ? "com.installshield.boot" : pkgs + "|com.installshield.boot");
		new BootMain().boot(args);
	}
	
	/**
	 * strips out specified arguments.
	 */
	protected static String[] stripArguments(String[] args, int startIndex, int count) {
		// The input array is returned unchanged when it is null or empty, count is not positive,
		// startIndex is negative, or the range runs past the end. Example: {a,b,c,d} with start 1
		// and count 2 gives {a,d}.
		String[] ret = args;
		if (args != null &&
			args.length > 0 &&
			count > 0 &&
			startIndex >= 0) {
			// Removing every element yields a new empty array, never null.
			if (startIndex == 0 &&
				count == args.length) {
				// return empty array
				ret = new String[0];
			} else if (startIndex + count <= args.length) {
				ret = new String[args.length - count];
			
				System.arraycopy(args, 0, ret, 0, startIndex);
				if (startIndex + count < args.length) {
					System.arraycopy(args, 
						startIndex + count,
						ret,
						startIndex,
						args.length - (startIndex + count));
				}
			}
		}
		
		return ret;
	}
	
	private String[] cmdLineArgs = new String[0];
	private String home = null;
	private String mediaHome = null;
	private String archive = null;
	private URL runInfURL = null;
	private BootInf bootInf = null;
	private String externalHome = null;					  
	private boolean canInstallEngine = false;
	private boolean installEngineOnly = false;
	private boolean forceEngineInstall = false;
	private List externalClassJars = new ArrayList();
	private int uiMode = SWING_MODE;
	private ISMPClassLoader classLoader = null;
	private BootResourceCache bootResCache = null;	
	
	/**
	 * returns command line arguments param passed into boot main.
	 */
	protected String[] getCommandLineArguments() {
		return this.cmdLineArgs;	
	}
	
	/**
	 * gets installer home.
	 * 
	 * @return installer home
	 */
	protected String getHome() {
		return this.home;	
	}
	
	/**
	 * gets installer media home.
	 * 
	 * @return installer media home
	 */
	protected String getMediaHome() {
		return this.mediaHome;
	}
	
	/**
	 * gets the archive that contains installation resources.
	 */
	protected String getArchive() {
		return this.archive;	
	}
	
	/**
	 * gets run.inf URL.
	 */
	protected URL getRunInfURL() {
		return this.runInfURL;
	}
	
	/**
	 * gets bootinf describing installation.
	 */
	protected BootInf getBootInf() {
		return this.bootInf;	
	}
	
	/**
	 * gets external home.
	 */
	protected String getExternalHome() {
		return this.externalHome;	
	}
	
	/**
	 * gets value indicating whether install engine can be initialized
	 * from installation archive.
	 */
	protected boolean getCanInstallEngine() {
		return this.canInstallEngine;
	}
	
	/**
	 * gets value indicating whether to install engine only as specified
	 * from the "-installengine" command entered by the user.
	 * 
	 * @return true if "-installengine" command has been entered.
	 */
	protected boolean isInstallEngineOnly() {
		return this.installEngineOnly;
	}
	
	/**
	 * gets value indicating whether to force engine install.
	 * 
	 * @return true if "-force" command has been entered.
	 */
	protected boolean isForceEngineInstall() {
		return this.forceEngineInstall;
	}
	
	/**
	 * gets the list of external class jars used to create class loader.
	 */
	protected List getExternalClassJars() {
		return this.externalClassJars;	
	}
	
	/**
	 * returns UI mode - one of SILENT_MODE, CONSOLE_MODE, SWING_MODE.
	 */
	protected int getUIMode() {
		return this.uiMode;	
	}
	
	/**
	 * returns the class loader used to load the start class.
	 * 
	 * @return class loader used to load the start class. 
	 * @exception BootException  class loader not yet initialized
	 */
	protected ISMPClassLoader getISMPClassLoader() throws BootException {
	  if (this.classLoader != null) {
		  return this.classLoader;	
	  }
	  else {
    throw new BootException("ismp class loader unavailable: class loader not yet initialized");
  }
	}
  
	/**
	 * gets the boot resource cache.  returns the boot resource cache associated
	 * with the running product.
	 */
	protected BootResourceCache getBootResourceCache() {
		return this.bootResCache;
	}
  
/**
 * this is the main entry point for the installer bootstrap.  it initializes the installer 
 * environment and launches the installer using the java reflection api.
 * 
 * @param cmdArgs the command line arguments.
 */
public void boot(String[] cmdArgs) {

  // exit if jre version < required
	if (EngineUtils.getJavaVersion() < 1.4f) {
		// System.exit does not return, so later code may rely on every value that passed a check
		// like this one.
		exitWithError(-1, CoreLocalizedStringResolver.resolve("com.installshield.boot.i18n.BootResources", "BootUI.badJVMVersion", new String[] {
			String.valueOf(1.4f)
		}));
	}

	// Fields are reset so a second call to boot does not reuse values from an earlier one.
	this.cmdLineArgs = cmdArgs;
	this.home = null;
	this.mediaHome = null;
	this.archive = null;
	this.runInfURL = null;
	this.bootInf = null;
	
	// class path entries searched for run.inf
	String classPath = System.getProperty("java.class.path");
	StringTokenizer paths = new StringTokenizer(classPath, File.pathSeparator);

  // check for locale tag
	boolean localeFound = false;
	for (int i = 0 ; i < cmdArgs.length ; i++) {
	  // The tag and its value are both stripped so they are never handed to the start class. A tag
	  // with no value after it, or an unparsable value, ends the boot.
	  if (cmdArgs[i].equals(BootMain.LOCALE_TAG)) {
		  localeFound = true;
		  
		  // get locale
	    if (cmdArgs.length > i + 1) {
		    try {
		  	  Locale locale = this.getLocale(cmdArgs[i + 1]);
		  	  Locale.setDefault(locale);
		  	  cmdArgs = stripArguments(cmdArgs, i, 2);
		  	  i--;
		    }
		    catch (Exception ex) {
			    exitWithError(-1, "could not override locale with locale string provided");
		    }
		  } 
		  else {
			  exitWithError(-1, "locale override not specified");
		  }
	  }
	}
	
  // look up run.inf 
  while (paths.hasMoreTokens() && this.runInfURL == null) {
  	String path = paths.nextToken();
  	
  	try {  	
  		path = new File(path).getCanonicalPath();

  		this.runInfURL = new URL("archive",
  		                    	   "",
  		                    	   -1,
  		                    	   CoreURLUtils.encodeArchiveURLPath(path + "+/" + "run.inf"));
  		
  		// try to open stream - fails if invalid
  		InputStream testIn = this.runInfURL.openStream();
  		testIn.close();
  		
  		this.home = new File(path).getAbsolutePath();
  		
			String archiveHome = CoreFileUtils.getParent(this.home);
			
			// check for external run.inf file
			String parentPath = null;
			
			// Home may be a jar file or a directory. A "run.inf" beside the jar, or inside the
			// directory, replaces the one read from the archive.
			if (new File(this.home).isFile()) {
			  parentPath = CoreFileUtils.getParent(home);
			}
			else {
			  parentPath = this.home;
			}
			
			// check for run.inf
			String overrideFileName = CoreFileUtils.createFileName(parentPath, "run.inf");
			File overrideFile = new File(overrideFileName);
			
			if (overrideFile.exists() &&
			    overrideFile.isFile()) {
			  this.runInfURL = new URL("archive",
        	               			   "",
        	               			   -1,
        	               			   CoreURLUtils.encodeArchiveURLPath(parentPath + "+/" + "run.inf"));	      
        
        // With a directory home and an external "run.inf", media home becomes the directory itself
        // rather than its parent.
        if (!new File(this.home).isFile()) {
          archiveHome = this.home;		  
        }			  
			}
			
      // initialize boot inf- errors if invalid
      this.bootInf = loadBootInf(this.runInfURL);
      
      // Media home and archive are set only after the boot inf has loaded. A parse error therefore
      // leaves all fields null for the next entry.
      this.mediaHome = archiveHome;
      this.archive = this.home;
  	} catch (Exception genErr) {
  	  if (System.getProperty(DEBUG_TAG) != null) {
  	  	genErr.printStackTrace();
  	  }
  	  
  	  this.runInfURL = null;
  	  this.bootInf = null;
  	  this.home = null;
  	  this.mediaHome = null;
  	  this.archive = null;
  	}
  }

  if (this.bootInf == null) {
  	exitWithError(-1, "cannot find \"run.inf\"");
  }
  
  // get external home:  this is the home for external directory like downloads,
  // downloads/shared, etc.
  this.externalHome = System.getProperty("is.external.home");
  // External home defaults to media home. It is also set as a system property so later readers see
  // the same value.
  if (externalHome == null) {
  	// if external home not set, set to media home
  	this.externalHome = this.mediaHome;
  	System.setProperty("is.external.home", externalHome);
  }

  // print inf in debug mode
  if (System.getProperty(DEBUG_TAG) != null) {
  	System.out.println("*** START BOOTINF (" + this.runInfURL.toExternalForm() + ") ***");
  	System.out.println(this.bootInf.toString());
  	System.out.println("*** END BOOTINF ***");
  }
  
  // get ui mode
  this.uiMode = SWING_MODE;
  // The first UI tag found decides the mode, and "-swing" stops the search with the swing default.
  // These tags are not stripped.
  for (int i = 0 ; i < cmdArgs.length ; i++) {
  	if (cmdArgs[i].equals(CONSOLE_MODE_TAG)) {
  		this.uiMode = CONSOLE_MODE;
  		break;
  	} else if (cmdArgs[i].equals(SILENT_MODE_TAG)) {
  		this.uiMode = SILENT_MODE;
  		break;
  	} else if (cmdArgs[i].equals(SWING_MODE_TAG)) {
  		break;
  	} 
  }
  
  // get start classname
  String startClass = this.bootInf.getStartClass();
  if (startClass == null || startClass.length() == 0) {
  	exitWithError(-1, "start class not specified in \"run.inf\"");
  }
  
  // get engine version
  String engineVersion = this.bootInf.getEngineVersion();
  if (engineVersion == null || engineVersion.length() == 0) {
  	exitWithError(-1, "engine version not specified in \"run.inf\"");
  }
  
  // determine whether installation media is accessible- we assume resource
  // path is optional
  this.canInstallEngine = false;
  
  String relEngineJarResPath = null;
  String relResPath = this.bootInf.getInstallResourcePath();
  // The engine can be installed only when run.inf names a resource path. bootResCache is created
  // only here, so every later use of it sits under a canInstallEngine check.
  if (relResPath != null &&
  	relResPath.trim().length() != 0) {
  	// initialize resource cache
  	this.bootResCache = createBootResourceCache(relResPath);
  	this.canInstallEngine = true;
  	
  	// look up engine jar res path
  	relEngineJarResPath = this.bootResCache.getRelEngineJarPath();
  }
  
  // verify existence of root install data
  String rootUUID = this.bootInf.getRootUUID();
  if (rootUUID == null || rootUUID.trim().length() == 0) {
  	exitWithError(-1, "no UUID given for root product");
  }
  
  String rootVersion = this.bootInf.getRootVersion();
  if (rootVersion == null || rootVersion.trim().length() == 0) {
  	exitWithError(-1, "no version given for root product: " + rootUUID);
  }
  
  int dataCount = this.bootInf.getInstallDataCount();
  boolean rootDataFound = false;
  
  // get root location data if specified
  String rootDataLocation = null;
  String relDataLocation = this.bootInf.getRootDataLocation();
	
  if (relDataLocation != null &&
  	relDataLocation.trim().length() > 0) {
  	rootDataLocation = CoreFileUtils.canonizePath(CoreFileUtils.createFileName(this.mediaHome, relDataLocation));
	}
  
  // Stops at the first entry matching the root UUID and version. Entries after the match are not
  // checked here, but each entry before it must have a UUID and version or the boot exits.
  for (int i = 0 ; i < dataCount && !rootDataFound ; i++) {
  	String uuid = this.bootInf.getInstallDataUUID(i);
  	if (uuid == null || uuid.trim().length() == 0) {
  		exitWithError(-1, "no UUID given for install data[" + i + "]");
  	}

  	String version = this.bootInf.getInstallDataVersion(i);
  	if (version == null || version.trim().length() == 0) {
  		exitWithError(-1, "no version given for install data[" + i + "]: " + uuid);
  	}
  	
  	if (uuid.equals(rootUUID) &&
  		version.equals(rootVersion)) {
  		rootDataFound = true;
  	}
  }
  // A missing root entry is allowed only when run.inf gives a root data location. That location is
  // used in the branch without source media.
  if (!rootDataFound &&
  	(rootDataLocation == null || rootDataLocation.trim().length() == 0)) {
  	exitWithError(-1, "root product data not found in archive: " + rootUUID + "[" + rootVersion + "]");
  }
  
  // check for install engine only flag
  this.installEngineOnly = false;
  
  // Only the first "-installengine" is stripped, because the loop ends once the flag is set.
  // "-installengine -installengine" leaves one copy for the start class.
  for (int i = 0 ; !this.installEngineOnly && i < cmdArgs.length ; i++) {
  	if (cmdArgs[i].equals(INSTALL_ONLY_TAG)) {
  		this.installEngineOnly = true;
  		cmdArgs = stripArguments(cmdArgs, i, 1);
  	}
  }
  
  // check for forced engine install flag
  this.forceEngineInstall = false;
  
  for (int i = 0 ; !this.forceEngineInstall && i < cmdArgs.length ; i++) {
  	if (cmdArgs[i].equals(FORCE_ENGINE_INSTALL_TAG)) {
  		this.forceEngineInstall = true;
  		cmdArgs = stripArguments(cmdArgs, i, 1);
  	}
  }
  
  // A forced engine install needs the archive's resource path, so it is refused unless the engine
  // can be installed.
  if (this.forceEngineInstall &&
  	!this.canInstallEngine) {
  	exitWithError(-1, "forced engine install can only be run from source media");	
  }  
  
  // look up central engine location
  String engineLocation = null;
  
  for (int i = 0 ; i < cmdArgs.length ; i++) {
  	if (cmdArgs[i].equals(FORCE_CL_CMD_TAG)) {
  		// if next is present, set install path to it- otherwise, exit
  		if (cmdArgs.length > i + 1) {
  			engineLocation = CoreFileUtils.normalizeFileName(cmdArgs[i + 1]);
  			cmdArgs = stripArguments(cmdArgs, i, 2);
  			i--;
  		} else {
  			exitWithError(-1, "path for engine home not specified");
  		}
  	}
  }
  
  if (engineLocation == null ||
  	engineLocation.trim().length() == 0) {
  	String relLocation = this.bootInf.getEngineLocation();
  	if (relLocation != null && relLocation.trim().length() > 0) {
  		engineLocation = CoreFileUtils.canonizePath(CoreFileUtils.createFileName(this.mediaHome, relLocation));
  	}
  }
  
  if (engineLocation == null ||
  	engineLocation.trim().length() == 0) {
  	// create local temp dir
  	try {
  		engineLocation = CoreFileUtils.normalizeFileName(CoreFileUtils.createTempDir());
  	} catch (Exception genErr) {
  		if (System.getProperty(DEBUG_TAG) != null) {
  			genErr.printStackTrace();
  		}
  		engineLocation = null;
  	}
  }
  
  if (engineLocation == null ||
  	engineLocation.trim().length() == 0) {
  	exitWithError(-1, "could not determine central location: use \""
  		+ FORCE_CL_CMD_TAG + "\" to set manually");
  }
  
  // look up install data home
  String installDataLocation = null;
  
  // Here the first "-datahome" wins, since the loop ends once a location is set. With none given,
  // a new temp dir is used.
  for (int i = 0 ; (installDataLocation == null ||
  	installDataLocation.trim().length() == 0) && i < cmdArgs.length ; i++) {
  	if (cmdArgs[i].equals(FORCE_DATA_CMD_TAG)) {
  		if (cmdArgs.length > i + 1) {
  			installDataLocation = CoreFileUtils.normalizeFileName(cmdArgs[i + 1]);
  			cmdArgs = stripArguments(cmdArgs, i, 2);
  		} else {
  			exitWithError(-1, "path for install data home not specified");
  		}
  	}
  }
  
  if (installDataLocation == null ||
  	installDataLocation.trim().length() == 0) {
  	// create local temp dir
  	try {
  		installDataLocation = CoreFileUtils.normalizeFileName(CoreFileUtils.createTempDir());
  	} catch (Exception genErr) {
  		if (System.getProperty(DEBUG_TAG) != null) {
  			genErr.printStackTrace();
  		}
  		installDataLocation = null;
  	}
  }
  
  if (installDataLocation == null ||
  	installDataLocation.trim().length() == 0) {
  	exitWithError(-1, "could not determine install data location: use \""
  		+ FORCE_DATA_CMD_TAG + "\" to set manually");
  }
  
  // initialize setup cache
  initializeSetupCache(this.mediaHome, 
    	       	       	 this.archive, 
    	       	       	 this.externalHome, 
    	       	       	 engineVersion, 
    	       	       	 engineLocation, 
    	       	       	 installDataLocation);
  
  // handle pre core initialization
  try {
    preCoreInitialize();
  }
  catch (BootException bootErr) {
    exitWithError(-1, bootErr.getMessage(), bootErr);
  }
  
  SetupCache setupCache = SetupCache.getSetupCache();
  String engineJarPath = setupCache.getEngineJar();
  
  // initialize engine context
  if (!new File(engineLocation).exists()) {
  	if (this.canInstallEngine) {
  		// create empty engine home
  		try {
  			CoreFileUtils.createDirs(new File(engineLocation));
  		} catch (Exception genErr) {
  			exitWithError(-1, "could not create engine location: " + engineLocation, genErr);
  		}
  	} else {
  		exitWithError(-1, "engine is missing (" + engineLocation + "): "
  			+ "run installation from source media");
  	}
  }
  
  // initialize list of external class jars used to create class loader
  this.externalClassJars = new ArrayList();
  
  // install the engine from source media, or verify it is already present
  if (this.canInstallEngine) {
  	// install engine
  	try {
  		EngineUtils.installEngine(this.home,
  			engineVersion,
  			relEngineJarResPath,
  			forceEngineInstall,
  			engineJarPath);
  	} catch (Exception genErr) {
  		exitWithError(-1, "could not install engine jar", genErr);
  	}
  } else {
  	// verify engine existence
  	if (!new File(engineJarPath).exists()) {
  	  exitWithError(-1, "run installation from source media: engine is missing: " + engineJarPath);
  	}
  }
  this.externalClassJars.add(engineJarPath);
  
  // initialize engine libraries
  List validExtensions = new ArrayList();
  // When installing, a library that fails to install is reported and skipped, not fatal. Without
  // source media, a missing library jar is reported only in debug mode.
  for (int i = 0 ; i < this.bootInf.getLibraryJarCount() ; i++) {
  	String relLibPath = this.bootInf.getRelativeLibraryJar(i);
  	String installedLibJarPath = setupCache.getLibraryJar(relLibPath);
  	if (this.canInstallEngine) {
  		// install library jar
  		String relLibJarPath = this.bootResCache.getRelLibraryJarPath(relLibPath);
  		try {
  			EngineUtils.installEngineLibrary(this.home, relLibJarPath, installedLibJarPath);
  			validExtensions.add(installedLibJarPath);
  			this.externalClassJars.add(installedLibJarPath);
  		} catch (IOException ioErr) {
  			if (System.getProperty(DEBUG_TAG) != null) {
  				System.err.println("could not install engine extension (" + relLibJarPath + ")");
  				ioErr.printStackTrace();
  			} else {
  				System.err.println("could not install engine extension ("
  					+ relLibJarPath + "): "
  					+ "run with \"" + DEBUG_TAG + "\" for more information");
  			}
  		}
  	} else {
  		// register library if present
  		if (new File(installedLibJarPath).exists()) {
  			validExtensions.add(installedLibJarPath);
  			this.externalClassJars.add(installedLibJarPath);
  		} else {
  			if (System.getProperty(DEBUG_TAG) != null) {
  				System.err.println("invalid installed engine extension: " + installedLibJarPath);
  			}
  		}
  	}
  }
  
  // initialize engine extensions
  for (int i = 0 ; i < this.bootInf.getExtensionJarCount() ; i++) {
  	String relExtPath = this.bootInf.getRelativeExtensionJar(i);
  	String installedExtJarPath = setupCache.getEngineExtensionJar(relExtPath);
  	if (this.canInstallEngine) {
      // install engine extension
      String relExtJarPath = this.bootResCache.getRelEngineExtensionJarPath(relExtPath);
      try {
      	EngineUtils.installEngineExtension(engineVersion, 
      		this.home,
      		relExtJarPath,
      		installedExtJarPath);
      		
      	validExtensions.add(installedExtJarPath);
      	this.externalClassJars.add(installedExtJarPath);
      } catch (IOException ioErr) {
      	if (System.getProperty(DEBUG_TAG) != null) {
      		System.err.println("could not install engine extension (" + relExtJarPath + ")");
      		ioErr.printStackTrace();
      	} else {
      		System.err.println("could not install engine extension ("
      			+ relExtJarPath + "): "
      			+ "run with \"" + DEBUG_TAG + "\" for more information");
      	}
      }
  	} else {
  		// register extension if present
  		if (new File(installedExtJarPath).exists()) {
  			validExtensions.add(installedExtJarPath);
  			this.externalClassJars.add(installedExtJarPath);
  		} else {
  			if (System.getProperty(DEBUG_TAG) != null) {
  				System.err.println("invalid installed engine extension: " + installedExtJarPath);
  			}
  		}
    }
  }
  
  // push valid extension jars
  String[] validExtensionJars = new String[validExtensions.size()];
  validExtensions.toArray(validExtensionJars);
  
  // initialize install data
  if (!installEngineOnly) {
  	// check for search path
  	for (int i = 0 ; i < cmdArgs.length ; i++) {
  		if (cmdArgs[i].equals(ADD_SEARCH_PATH_TAG)) {
  			// attempt to use next arg as search path- exit if not found
  			if (cmdArgs.length > i + 1) {
  				String searchPath = cmdArgs[i + 1];
  				cmdArgs = stripArguments(cmdArgs, i, 2);
  				i--;
  				processSearchPath(searchPath, setupCache, this.externalClassJars);
  			} else {
  				exitWithError(-1, "search path not specified");
  			}
  		}
  	}
  	
  	// check default search path
  	String defaultSearchPath = setupCache.getDefaultInstallDataSearchPath();
		// The default search path is processed after any given with "-searchpath".
		File folder = new File(defaultSearchPath);
		if (folder.exists() && folder.isDirectory()) {
			processSearchPath(defaultSearchPath, setupCache, this.externalClassJars);
		}
  	
  	if (this.canInstallEngine) {
      // use assembly inf info to install install data
			for (int i = 0 ; i < dataCount ; i++) {
				String uuid = bootInf.getInstallDataUUID(i);
				String version = bootInf.getInstallDataVersion(i);
		  
				// Install data is unpacked only when the setup cache does not already have it.
				// Data found on a search path therefore skips unpacking.
				if (!setupCache.isInstallDataAvailable(uuid, version)) {
					// initialize install data home
					String installDataHome = CoreFileUtils.normalizeFileName(setupCache.getInstallDataHome(uuid, version)); 
				
			  	// unpack install data
			  	String relInstallDataFilePath = this.bootResCache.getRelInstallDataPath(uuid, version);
			  	boolean unpackSuccess = unpackInstallData(this.home, 
			  		relInstallDataFilePath, 
			  		installDataHome,
			  		this.externalClassJars);
			
			  	if (!unpackSuccess) {
			  		exitWithError(-1, "could not unpack install data (" 
			  			+ uuid + "[" + version + "]): run with \""
			  			+ DEBUG_TAG + "\" for more information");
			  	}
			  	
			  	configureMediaLocation(this.home, 
			  	                       uuid, 
			  	                       version, 
			  	                       relInstallDataFilePath, 
			  	                       installDataHome);	
				}
			}
    } else {
      // verify that root location data has been set
      if (rootDataLocation == null) {
        exitWithError(-1, "root location data not set");	
      }
      
    	// verify root data existence
    	File file = new File(rootDataLocation); 
    	if (!file.exists()) {
    		exitWithError(-1, "could not locate root data location (" + rootDataLocation + ")");
    	}
    	
    	// use root location data as install data home
    	setupCache.addInstallDataHome(rootUUID, rootVersion, rootDataLocation);
    	this.externalClassJars.add(setupCache.getInstallDataFileName(rootUUID, rootVersion));
    }
  }
  
  // publish media home for non-spanned media
  if (!this.bootInf.isSpanned()) {
  	System.setProperty("is.media.home", setupCache.getInstallDataFileName(rootUUID, rootVersion));
  }

  // setup class path of bootstrap class loader
  URL[] urls;
  URL classHomeURL = null;
  try {
  	classHomeURL = ISMPClassLoader.createLibraryURL(setupCache.getClassHomePath());
  } catch (IOException ioErr) {
  	if (System.getProperty(DEBUG_TAG) != null) {
  		ioErr.printStackTrace();
  	}
  }
  
  if (classHomeURL != null) {
  	// custom class home available- use it to boot with
  	urls = new URL[] {
  		classHomeURL
  	};
  	// The new loader's parent is the loader that loaded BootMain. Its own URLs hold at most the
  	// custom class home.
  	this.classLoader = new ISMPClassLoader(urls, BootMain.class.getClassLoader());
  } else {
  	// no custom class home available- use default class loader
  	urls = new URL[0];
  	this.classLoader = new ISMPClassLoader(urls, BootMain.class.getClassLoader());		
  }
  
  // add any additional class paths to class loader
  int cpCount = this.bootInf.getAdditionalClassPathCount();
  for (int i = 0; i < cpCount; i++) {
    String cpEntry = this.bootInf.getAdditionalClassPath(i);
    // Additional class path entries that are blank, missing or that throw are skipped. Missing or
    // failing ones are reported on stdout.
    if (cpEntry != null && cpEntry.trim().length() > 0) {
      // Make sure the file exists.
      File entryFile = new File(cpEntry);
      if (entryFile.exists()) {
        try {
          this.classLoader.appendLibs(new String[] {cpEntry});
        }
        catch (IOException ioErr) {
          System.out.println("Additional class path caused exception: " + cpEntry);
        }
      }
      else {
        System.out.println("Additional class path file not found: " + cpEntry);
      }
    }
  }
  
  // handle post core initialization
  try {
    postCoreInitialize();
  }
  catch (BootException bootErr) {
    exitWithError(-1, bootErr.getMessage(), bootErr);
  }

  // launch start class, exiting if it is not a Bootstrap (skipped for install only)
  if (!installEngineOnly) {
  	try {
      String[] externalClassJarList = new String[this.externalClassJars.size()];
      this.externalClassJars.toArray(externalClassJarList);
      
      if (System.getProperty(DEBUG_TAG) != null) {
        StringBuffer buf = new StringBuffer();
        buf.append("EXTERNAL CLASS JAR LIST: ");
        for (int i = 0 ; i < externalClassJarList.length ; i++) {
          buf.append(externalClassJarList[i]);
          if (i != externalClassJarList.length - 1) {
            buf.append(", ");
          }
        }
        System.out.println(buf.toString());
      }
      
      // Jars are appended just before the start class loads. The start class needs a no-arg
      // constructor that newInstance can call, and must implement Bootstrap.
      this.classLoader.appendLibs(externalClassJarList);
  	  Class bootstrapCls = this.classLoader.loadClass(startClass);
  	  Object bootstrap = bootstrapCls.newInstance();
  	  if (bootstrap instanceof Bootstrap) {
        // create bootstrap info
        BootstrapInfo bootInfo = createBootstrapInfo(this.bootInf, cmdArgs, rootUUID, rootVersion);
        
        // pass startup info to bootstrap implementation
        Thread.currentThread().setContextClassLoader(this.classLoader);
        ((Bootstrap)bootstrap).startup(bootInfo);
  	  } else {
  	  	exitWithError(-1, "start class (" + startClass
  	  		+ ") not instance of Bootstrap");
  	  }
  	} catch (Exception genErr) {
  		exitWithError(-1, "could not utilize start class: " + startClass, genErr);
  	}
  }
}

/**
 * loads boot inf from resource specified.
 */
protected BootInf loadBootInf(URL runInfURL) throws IOException {
  return new BootInf(runInfURL);
}

/**
 * creates boot resource cache.  may be overridden by subclasses.
 */
protected BootResourceCache createBootResourceCache(String relResPath) {
  return new BootResourceCache(relResPath);
}

/**
 * initializes setup cache.  may be overridden by subclasses.
 */
protected void initializeSetupCache(String mediaHome, 
		    	       	       	String archive, 
		    	       	       	String externalHome,
		    	       	       	String engineVersion, 
		    	       	       	String engineLocation, 
		    	       	       	String installDataLocation) {
  SetupCache.createSetupCache(engineLocation, installDataLocation, engineVersion, mediaHome, archive, externalHome);
}

/**
 * handles initialization performed by subclasses prior to normal installshield
 * core initialization.
 */
protected void preCoreInitialize() throws BootException {
}

/**
 * handles initialization performed by subclasses subsequent to normal installshield
 * core initialization.  the classloader used to invoke the start class has been created
 * at this point.
 */
protected void postCoreInitialize() throws BootException {
}

/**
 * creates boot strap info passed into bootstrap instance.
 */
protected BootstrapInfo createBootstrapInfo(BootInf bootInf, 
			      																	           String[] cmdArgs, 
			      																	           String rootUUID, 
			      																	           String rootVersion) {
  return new BootstrapInfo(bootInf, rootUUID, rootVersion, cmdArgs);
}

/**
 * parse local string returning java.util.Locale if provided to force different locale
 * 
 * @param localeString 
 * @return java.util.Locale
 * @exception IllegalArgumentException 
 */
private Locale getLocale(String localeString)
  throws IllegalArgumentException
{
  // Expects "ll_CC" or "ll_CC_variant", with a two-letter language and a two-letter country. Any
  // further "_" parts are joined back into the variant, so "en_US_A_B" gives variant "A_B".
  // Strings shorter than 5 characters are rejected, so "en" fails.
  if (localeString != null && localeString.length() >= 5) {
    StringTokenizer tokenizer = new StringTokenizer(localeString, "_");
    
    // Language code provided
    if (! tokenizer.hasMoreElements()) {
	    throw new IllegalArgumentException("Must provide Language and Country code");
    }
    String lang = tokenizer.nextToken();
    if (lang.length() != 2) {
  	  throw new IllegalArgumentException("Language code provided is not supported");
    }
    
    // Country code provided
    if (! tokenizer.hasMoreElements()) {
	    throw new IllegalArgumentException("Must provide Language and Country code");
    }
    String country = tokenizer.nextToken();
    if (country.length() != 2) {
  	  throw new IllegalArgumentException("Country code provided is not supported");
    }
    
    // Variant code provided
    if (tokenizer.hasMoreElements()) {
	    StringBuffer variant = new StringBuffer();
	    variant.append(tokenizer.nextToken());
	    while (tokenizer.hasMoreElements()) {
	      variant.append('_');
	      variant.append(tokenizer.nextToken()); 
	    }
	    
      // The variant is kept exactly as given; only language and country are length-checked.
      return new Locale(lang, country, variant.toString());
    }
    else {
      return new Locale(lang, country);
    }
  }
  else {
    throw new IllegalArgumentException("locale string is either null or < 5");
  }
}
}
