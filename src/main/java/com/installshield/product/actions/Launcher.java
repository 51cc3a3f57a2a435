package com.installshield.product.actions;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.util.FileUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.jvm.Instructions;
import com.installshield.util.jvm.JVMFile;
import com.installshield.util.jvm.JVMNotFoundMessage;
import com.installshield.util.jvm.LaunchScript;
import com.installshield.util.jvm.LauncherWriter;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServicesImpl;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.jvm.JVMService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Creates an extensible version launcher for the product. Provides a
 * separation of data and code for various launching mechanisms.
 * <p>
 * The intent of this class is to provide an easy means to launch a product.
 * However, if necessary/desired fully qualified launcher services can be used.
 * 
 */
public class Launcher extends ProductAction {
	/**
	 * Time to install in seconds.
	 */
	public static final int EST_TIME_TO_INSTALL = 10;
	private String title = "";
	private String mainClass = "";
	private String mainClassArgs = "";
	private String[] classPath = new String[0];
	private String[] systemProperties = new String[0];
	private String javaArgs = "";
	private String jvmId = "jvm";
	/**
	 * Null until install records a path. uninstall deletes only a non-empty recorded path.
	 */
	private String installedFileName = null;
	private Object wrapper = null;
	private byte launcherPurpose = 1;

	/**
	 * Construct a Launcher object.
	 */
	public Launcher() {
	}

	Launcher(Object wrapper) {
		this.wrapper = wrapper;
	}

	byte getLauncherPurpose() {
		return launcherPurpose;
	}

	void setLauncherPurpose(byte launcherPurpose) {
		this.launcherPurpose = launcherPurpose;
	}

	/**
	 * Sets the title for the window machinery used for the UI of the launcher.
	 * The title may contain &lt;? name ?&gt; dollar variables.
	 * 
	 * @param title
	 *            The new title.
	 * @see #getTitle
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets the window machinery title.
	 * 
	 * @return The title.
	 * @see #setTitle
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the main class to run for the product. Products may be described in
	 * terms of the "main class" running. The main class can begin a nested
	 * application and service requests on behalf of other classes created
	 * through the application. The main class may contain &lt;? name ?&gt;
	 * dollar variables.
	 * 
	 * @param mainClass
	 *            The name of the main class.
	 * @see #getMainClass
	 */
	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}

	/**
	 * Gets the main class for the product.
	 * 
	 * @return The main class.
	 * @see #setMainClass
	 */
	public String getMainClass() {
		return mainClass;
	}

	/**
	 * Sets the arguments for the main class specified when setMainClass is
	 * called. The arguments may contain &lt;? name ?&gt; dollar variables.
	 * 
	 * @param mainClassArgs
	 *            The arguments for the main class.
	 * @see #getMainClassArguments
	 */
	public void setMainClassArguments(String mainClassArgs) {
		this.mainClassArgs = mainClassArgs;
	}

	/**
	 * Gets the arguments for the main class.
	 * 
	 * @return The arguments for the main class.
	 * @see #setMainClassArguments
	 */
	public String getMainClassArguments() {
		return mainClassArgs;
	}

	/**
	 * Sets the classpath used for the product. Each element in the array may
	 * contain a &lt;?name?&gt; dollar variable. Dollar variables for zips files
	 * will be treated as variables to the location of the product JVM.
	 * 
	 * @see #getClassPath
	 */
	public void setClassPath(String[] classPath) {
		this.classPath = classPath;
	}

	/**
	 * Gets the classpath used for this product action.
	 * 
	 * @return the classpath
	 * @see #setClassPath
	 */
	public String[] getClassPath() {
		return classPath;
	}

	/**
	 * Sets the system properties needed when launching the product client or
	 * script. Each element in the array specifies a property key, separated by
	 * an equal&apos;s sign from a property value. Both key and values may
	 * contain dollar variables.
	 * 
	 * @see #getSystemProperties
	 */
	public void setSystemProperties(String[] systemProperties) {
		this.systemProperties = systemProperties;
	}

	/**
	 * Gets the system properties used by the JVM during the life of the
	 * product.
	 * 
	 * @return the system properties.
	 * @see #setSystemProperties
	 */
	public String[] getSystemProperties() {
		return systemProperties;
	}

	/**
	 * Sets the arguments for the Java interpreter. Typically, these arguments
	 * take the form of "-arg" including the dash. These arguments will be
	 * passed to the interpter verbatim. No validation will be performed for the
	 * argument and is up to the installer implementer to verify the arguments.
	 * The Java arguments may contain &lt;? name ?&gt; dollar variables.
	 * 
	 * @param javaArgs
	 *            The new java arugments.
	 * @see #getJavaArguments
	 */
	public void setJavaArguments(String javaArgs) {
		this.javaArgs = javaArgs;
	}

	/**
	 * Gets the java arguments for the product.
	 * 
	 * @return the java arguments.
	 * @see #setJavaArguments
	 */
	public String getJavaArguments() {
		return javaArgs;
	}

	/**
	 * Sets the jVM id used for launching the product. This must be a valid id
	 * defined by PJVMs and User-defined.
	 * 
	 * @param jvmId
	 *            The JVM ID
	 * @see #getJVMId
	 */
	public void setJVMId(String jvmId) {
		this.jvmId = jvmId;
	}

	/**
	 * Gets the JVM id for the product.
	 * 
	 * @return The JVM id.
	 * @see #setJVMId
	 */
	public String getJVMId() {
		return jvmId;
	}

	/**
	 * Sets the name of the file that is installed.
	 * 
	 * @param installedFileName
	 *            Name of the file that is installed.
	 * @see #getInstalledFileName
	 */
	public void setInstalledFileName(String installedFileName) {
		this.installedFileName = installedFileName;
	}

	/**
	 * Gets the installed file name.
	 * 
	 * @return The name of the installed file.
	 * @see #setInstalledFileName
	 */
	public String getInstalledFileName() {
		return installedFileName;
	}

	/**
	 * Gets the number of bytes needed to install all the launcher targets and
	 * files that use this Launcher.
	 * 
	 * @return The number of bytes needed to install.
	 * @exception com.installshield.product.ProductException
	 *                An internal error occured.
	 */
	public RequiredBytesTable getRequiredBytes() throws ProductException {
		try {
			JVMService jvmService = (JVMService) getService("jvmService");
			// getExtra returns null when no extra matches the current platform. In that case the
			// empty table at the end is returned.
			LauncherExtra extra = getExtra(jvmService.getPlatformId());
			if (extra != null) {
				String installLocation = getProductTree().getInstallLocation(
						this);
				return getRequiredBytes(extra, new File(installLocation,
						resolveString(extra.getFileName())).getAbsolutePath());
			}
		} catch (ServiceException e) {
			throw new ProductException(e);
		}
		return new RequiredBytesTable();
	}

	/**
	 * Gets the number of bytes needed to install the specified LauncherExtra
	 * and file name
	 * 
	 * @param extra
	 *            The extra.
	 * @param filePath
	 *            The file name.
	 * @return The required bytes.
	 * @exception com.installshield.product.ProductException
	 */
	public RequiredBytesTable getRequiredBytes(LauncherExtra extra,
			String filePath) throws ProductException {
		String path = FileUtils.getParent(filePath);
		RequiredBytesTable rbTable = new RequiredBytesTable();

		try {
			WizardServicesImpl serv = (WizardServicesImpl) getServices();
			URL url = serv.getServiceResource(extra
					.getPlatformLauncherResource());
			if (url != null) {
				InputStream resource = url.openStream();
				// Both the stub and the verify class are charged to the launcher's parent
				// directory. A resource that cannot be found adds nothing to the table.
				rbTable.addBytes(path, resource.available());
				resource.close();
			}

			url = serv.getServiceResource(extra.getVerifyClassResource());
			if (url != null) {
				InputStream resource = url.openStream();
				rbTable.addBytes(path, resource.available());
				resource.close();
			}
		} catch (java.io.IOException e) {
			// LauncherInstall resource not found
			throw new ProductException(e);
		}
		return rbTable;
	}

	/**
	 * The build time for an action. This is used to check for required
	 * properties that are not specified.
	 */
	public void build(ProductBuilderSupport builder) {
		// A missing JVM id is only a warning here, but install fails if the id is not defined.
		if (jvmId == null || jvmId.trim().length() == 0) {
			builder
					.logEvent(
							getEventOrigin(),
							"wrn",
							"JVM Id is not specified -- this property must be specified to create a launcher");
		}
		if (title == null || title.length() <= 0)
			builder
					.logEvent(getEventOrigin(), "wrn",
							"Title is not specified -- the title bar in the launcher UI will be blank");

		boolean found = false;
		for (Enumeration e = getExtras(); e.hasMoreElements();) {
			LauncherExtra extra = (LauncherExtra) e.nextElement();
			if (extra.getFileName() == null || extra.getFileName().length() <= 0)
				builder
						.logEvent(
								getEventOrigin(),
								"err",
								"File Name for " + extra.getPlatformId()
										+ " is not specified -- this property must "
										+ "be specified to create a launcher");

			// just flag that at least one has been found
			found = true;
		}

		// The missing-extras warning is given only for an active action.
		if (isActive() && !found)
			builder
					.logEvent(getEventOrigin(), "wrn",
							"No platform specific launcher properties included -- will not create a launcher at runtime");

		// get all the classes geared towards the launcher ui
		try {
			builder.putPackage("com.installshield.util.jvm");
			builder.putRequiredService("jvmService");
			builder.putRequiredService("fileService");
			builder.putClass(LauncherExtra.class.getName());

		} catch (IOException ioe) {
			builder.logEvent(getEventOrigin(), "err", ioe);
		}
	}

	/**
	 * Gets the LauncherExtra extended properties. We use the extended property
	 * map to insure that only LauncherExtras are retrieved.
	 */
	private Enumeration getExtras() {
		Vector extraList = new Vector();
		Dictionary extendedProperties = getExtendedProperties();
		Enumeration keys = extendedProperties.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			// Only LauncherExtra values are kept. Other extended properties, and null values, are
			// skipped.
			if (extendedProperties.get(key) instanceof LauncherExtra) {
				extraList.addElement(extendedProperties.get(key));
			}
		}
		return extraList.elements();
	}

	/**
	 * Replaces the necessary files for the launcher stub and launch script.
	 * This method may be invoked when upgrading a product.
	 * 
	 * @see ProductAction.replace
	 * @param prevAction
	 *            The previous action.
	 * @param support
	 *            The destination of any message printed to the log file or
	 *            console.
	 * @exception com.installshield.product.ProductException
	 *                An error occurred.
	 */
	public void replace(ProductAction prevAction, ProductActionSupport support)
			throws ProductException {
		// prevAction is ignored, so a replace is a full reinstall over the same location.
		install(support);
	}

	/**
	 * Installs the necessary files for the launcher stub and launch script.
	 * 
	 * @see ProductAction.install
	 * @param support
	 *            The destination of any message printed to the log file or
	 *            console.
	 * @exception com.installshield.product.ProductException
	 *                An internal error occured.
	 */
	public void install(ProductActionSupport support) throws ProductException {
		try {
			JVMService jvmService = (JVMService) getService("jvmService");
			LauncherExtra extra = getExtra(jvmService.getPlatformId());

			if (extra != null) {
				// install it
				install(extra, support);
			} else {
				// no extra found
				String message = LocalizedStringResolver.resolve(
						"com.installshield.product.i18n.ProductResources",
						"Launcher.extraNotFound");
				// A missing extra for this platform is only logged. Install still succeeds and
				// reports full progress.
				logEvent(getEventOrigin(), "msg1", message);
			}

			// All three progress arguments equal EST_TIME_TO_INSTALL, so the action reports itself
			// as 100% complete.
			support.getOperationState().updatePercentComplete(EST_TIME_TO_INSTALL,
					EST_TIME_TO_INSTALL, EST_TIME_TO_INSTALL);
		} catch (ProductException e) {
			// A ProductException is rethrown unchanged. Any other exception is logged and then
			// wrapped.
			throw e;
		} catch (Exception e) {
			logEvent(getEventOrigin(), "err", e);
			throw new ProductException(e);
		}
	}

	/**
	 * Installs the file specified.
	 */
	private void install(LauncherExtra extra, ProductActionSupport support)
			throws ProductException, ServiceException, IOException {
		String installLocation = getProductTree().getInstallLocation(this);
		install(extra, new File(installLocation, resolveString(extra
				.getFileName())).getAbsolutePath(), support);
	}

	/**
	 * Installs the file specified.
	 * 
	 * @param extra
	 *            The platform-specific settings.
	 * @param filePath
	 *            Name of launcher file to install, including path.
	 * @param support
	 *            The product action support, for logging.
	 * @exception ProductException
	 *                Thrown if the JVM id is not defined.
	 * @exception ServiceException
	 *                Thrown if the service can't be retrieved.
	 * @exception IOException
	 *                Thrown if the launcher can't be written.
	 */
	public void install(LauncherExtra extra, String filePath,
			ProductActionSupport support) throws ProductException,
			ServiceException, IOException {
		WizardServicesImpl serv = (WizardServicesImpl) getServices();
		JVMService jvmService = (JVMService) getService("jvmService");
		// installFailed always throws, so an undefined JVM id stops the install before any file or
		// directory is created.
		if (!jvmService.isJVMDefined(jvmId))
			installFailed("jvm \"" + jvmId + "\" is not defined");
		String cfgFile = jvmService.getJVMFile(jvmId);

		// set the proper settings
		LauncherWriter launcherWriter = extra.createLauncherWriter();
		launcherWriter.setLauncherPurpose(getLauncherPurpose());
		launcherWriter.setFileName(filePath);
		launcherWriter.setLauncherStub(serv.getServiceResource(extra
				.getPlatformLauncherResource()));

		launcherWriter.setVerifyClass(serv.getServiceResource(extra
				.getVerifyClassResource()));

		LaunchScript launchScript = extra.createLaunchScript();
		launcherWriter.setLaunchScript(launchScript);

		launchScript.setTitle(resolveString(title));
		launchScript.setMainClass(resolveString(mainClass));
		launchScript.setMainClassArgs(resolveString(mainClassArgs));
		// Classpath entries are converted by the launch script first, then resolved. System
		// properties are handed over with the services rather than resolved here.
		launchScript.setClassPath(resolveStrings(launchScript
				.createLaunchScriptClassPath(classPath)));
		launchScript.setSystemProperties(launchScript
				.createLaunchScriptSystemProperties(systemProperties,
						getServices()));
		launchScript.setOtherArgs(resolveString(javaArgs));
		// The console setting comes from the platform extra, not from this action.
		launchScript.setConsoleVisible(extra.getShowConsole());

		launchScript.setAutoSetWorkingDir(false);

		// handle the JVMs

		JVMFile jvm = new JVMFile(cfgFile, getServices());

		launcherWriter.addJVMFile(jvm);
		String[] jvms = jvmService.getJVMSearchFiles(jvmId);
		if (jvms != null) {
			for (int i = 0; i < jvms.length; i++) {
				// The primary JVM file is added first and stays first. A search file with the same
				// name, ignoring case, is skipped so it is not listed twice.
				if (!jvms[i].equalsIgnoreCase(jvm.getFileName()))
					launcherWriter.addJVMFile(new JVMFile(jvms[i],
							getServices()));
			}
		}

		Instructions instr = extra.createInstructions();
		launcherWriter.setInstructions(instr);
		// The entry index is looked up for the primary JVM's type at position 0, so the JVM files
		// must be added before this call.
		extra.configureInstructions(instr, extra.getLauncherUIDisplayTime(),
				launcherWriter.getLauncherEntryIndex(jvm.getType(), 0));

		String jvmNotFoundMsg = extra.getJvmNotFoundMessage();
		JVMNotFoundMessage jvmNotFound = null;
		// A null, empty or whitespace-only message falls back to the fixed default text. Any other
		// message is resolved for dollar variables.
		if (jvmNotFoundMsg == null || jvmNotFoundMsg.trim().length() == 0)
			jvmNotFound = new JVMNotFoundMessage(
					"No Java Runtime Environment (JRE) was found on this system.");
		else
			jvmNotFound = new JVMNotFoundMessage(resolveString(extra
					.getJvmNotFoundMessage()));

		jvmNotFound.setName("JVMNotFound.txt");
		launcherWriter.setJVMNotFoundMessage(jvmNotFound);

		// createDirs returns the directories it made for the launcher's parent. Each one is
		// registered with support as an installed directory.
		String[] pathArray = FileUtils.createDirs(new File(FileUtils
				.getParent(filePath)));
		for (int i = 0; i < pathArray.length; i++)
			support.putInstalledDirectory(pathArray[i]);
		// The path is recorded before writing, so it is kept even if write throws. Uninstall
		// deletes only this recorded path.
		setInstalledFileName(filePath);
		launcherWriter.write();
		((FileService) getServices().getService("fileService"))
				.setFileExecutable(filePath);
	}

	/**
	 * Resolve only those strings that need to be made specific to the machine
	 */
	private String[] resolveStrings(String[] strings) {
		String[] outStrings = new String[strings.length];
		for (int i = 0; i < strings.length; i++) {
			outStrings[i] = resolveString(strings[i]);
		}
		return outStrings;
	}

	/**
	 * Remove the launcher from the system.
	 */
	public void uninstall(ProductActionSupport support) {
		FileService fileService = null;
		try {
			JVMService jvmService = (JVMService) getService("jvmService");
			LauncherExtra extra = getExtra(jvmService.getPlatformId());

			// Uninstall does nothing if no extra matches the current platform or no launcher path
			// was recorded. Service errors are logged, not thrown.
			if (extra != null && installedFileName != null
					&& installedFileName.length() > 0) {
				fileService = (FileService) getService("fileService");
				if (fileService.fileExists(installedFileName))
					fileService.deleteFile(installedFileName);
			}
		} catch (ServiceException e) {
			support.logEvent(getEventOrigin(), "err", e);
		}
	}

	/**
	 * When constructed with a wrapper, all events are reported under the wrapper instead of this
	 * action.
	 */
	private Object getEventOrigin() {
		// we may have a wrapper to create this object
		return (wrapper != null ? wrapper : this);
	}

	private void installFailed(String message) throws ProductException {
		// Failures from this action always carry code 601.
		throw new ProductException(601, message);
	}

	/**
	 * Get the extra obj for this platform{filesystem} platform object
	 * 
	 * @param currPlatformId
	 *            The name of the platform.
	 * @return The extra but returns null if one is not found.
	 */
	private LauncherExtra getExtra(String currPlatformId) {
		// find the one for the current file system
		LauncherExtra foundExtra = null;
		Dictionary extendedProperties = getExtendedProperties();
		if (extendedProperties != null) {
			// The loop stops at the first extra whose platform id matches. Dictionary defines no
			// key order, so if two extras share a platform id, either may be returned.
			for (Enumeration e = extendedProperties.keys(); e
					.hasMoreElements()
					&& foundExtra == null;) {
				Object extra = extendedProperties.get(e.nextElement());
				if (extra != null && extra instanceof LauncherExtra)
					if (currPlatformId.equals(((LauncherExtra) extra)
							.getPlatformId()) == true)
						foundExtra = (LauncherExtra) extra;
			}
		}
		return foundExtra;
	}

	/**
	 * Gets the estimated time needed in seconds to complete installing.
	 * 
	 * @see com.installshield.product.ProductActionState#getEstimatedTimeToInstall
	 * @return The time in seconds.
	 */
	public int getEstimatedTimeToInstall() {
		return EST_TIME_TO_INSTALL;
	}

	/**
	 * Gets the estimated time needed in seconds to complete replacing. By
	 * default, replacing takes the same amount of time as installing.
	 * 
	 * @see com.installshield.product.ProductActionState#getEstimatedTimeToReplace
	 * @return The time in seconds.
	 */
	public int getEstimatedTimeToReplace() {
		// Replace takes the same time and bytes as install because replace simply calls install.
		return getEstimatedTimeToInstall();
	}

	/**
	 * Gets the required bytes for replacing the action on the file system.
	 * 
	 * @see com.installshield.product.ProductActionState#getRequiredBytesForReplace
	 * @exception com.installshield.product.ProductException
	 *                An error occurred.
	 */
	public RequiredBytesTable getRequiredBytesForReplace()
			throws ProductException {
		return getRequiredBytes();
	}

}
