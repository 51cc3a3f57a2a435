package com.installshield.wizard.platform.macosx;

import com.installshield.util.LibraryLoader;
import com.installshield.util.LocalizedStringResolver;

import java.net.URL;

/**
 * The MacOSXUtils utility class provides static access to Mac OS X-specific 
 * data.
 *
 */
public class MacOSXUtils {
  // helpful constants

  /** The name of the JVM verification archive. */
  public static final String JVM_VERIFY_CLASS_NAME = "Verify.jar";

  /** The name of the platform-specific launcher file. */
  public static final String LAUNCHER_NAME = "launcher";
  
  /**  The JVM key for Mac OS X. */
  public static final String JVM_KEY = "macosx";
  
  /** The platform ID for Mac OS X. */
  public static final String PLATFORM_ID = "macosxppk";

  // private helpful values
  private static final String JNI_LIBRARY_NAME = "libmacosxppk.jnilib";
  private static final String MACOSX_APPBUNDLE = "AppBundle";
  /**
   * Ends in a slash so resource names can be appended directly, e.g. "reslib/macosxppk/" +
   * "launcher".
   */
  private static final String CLASS_RESOURCE_DIR = "reslib/macosxppk/";

  /**
   * Returns the name of the resource containing the Mac OS X JNI library
   *
   * @return JNI library resource name
   */
  public static String getJNILibraryName(){
    return JNI_LIBRARY_NAME;
  }

  /**
   * Gets the fully qualified name of the JNI library.
   *
   * @return JNI library resource name
   */
  public static String getJNILibraryResourceName(){
    // Yields "reslib/macosxppk/libmacosxppk.jnilib".
    return getClassResourceSubdir() + getJNILibraryName();
  }

  /**
   * For internal use only. 
   * The location of AppBundle in the build directory
   */
  public static String getMacAppBundleBuildHome() {
    return MACOSX_APPBUNDLE;
  }

  /**
   * For internal use only. 
   * The location of AppBundle 
   */
  public static String getMacAppBundleHome() {
    return MACOSX_APPBUNDLE;
  }


  /**
   * For internal use only. 
   */
  public static String getMacOSXPPKBuildSubdir() {
    return "macosxppk/";
  }

  /**
   * For internal use only. 
   */
  public static String getMacOSXPPKSubdir() {
    return "macosxppk/";
  }

  /**
   * Returns the platform ID for your target.
   *
   * @return platform ID
   */
  public static String getPlatformId(){
    return MacOSXUtils.PLATFORM_ID;
  }

  /**
   * Returns the path to the platform-specific launcher for Mac OS X in the 
   * built product designer.
   *
   * @return resource name
   */
  public static String getPlatformLauncherBuildResource(){
    // Build-time paths use "macosxppk/" without the "reslib/" prefix, e.g. "macosxppk/launcher".
    return getMacOSXPPKBuildSubdir() + LAUNCHER_NAME;
  }

  /**
   * Returns the fully qualified name of the platform-specific launcher.
   *
   * @return resource name
   */
  public static String getPlatformLauncherResource(){
    return getClassResourceSubdir() + LAUNCHER_NAME;
  }

	/**
	 * This method returns a bit mask representing all the compatible systems for
	 * the Mac OS X wizard.
	 *
	 * @return a bit mask representing all the compatible systems.
	 */
  public static int getSystemCompatibility(){
	// Stays 0 when the check fails or throws; exceptions are printed and not rethrown. On a ppc
	// Mac OS X system the mask is 5.
	int ret = 0;
	
	try {
		if(MacOSXPlatform.isCompatibleWith(MacOSXPlatform.MAC_ANY, MacOSXPlatform.ARCH_ANY))
			ret = 5;
	}catch(Exception e){
		e.printStackTrace();
	}
  
    return ret;
  }

  /**
   * Returns the path to the JVM verification class on Mac OS X in the built
   * product designer.
   *
   * @return resource name
   */
  public static String getVerifyClassBuildResource(){
    return getMacOSXPPKBuildSubdir() + JVM_VERIFY_CLASS_NAME;
  }

  /**
   * Returns the fully qualified name of the JVM verification class on 
   * Mac OS X.
   *
   * @return resource name
   */
  public static String getVerifyClassResource(){
    // Yields "reslib/macosxppk/Verify.jar".
    return getClassResourceSubdir() + JVM_VERIFY_CLASS_NAME;
  }

  /**
   * This method will load a native library on this system.
   */
	public static void loadLibrary(URL url, String name){
		try {
			// Any Throwable, including UnsatisfiedLinkError, is reported on stdout and swallowed,
			// so callers cannot tell the load failed.
			LibraryLoader.loadLibrary(url, name);
		}catch(Throwable t){
			System.out.println(
			LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
											"MacOSXUtils.cannotLoadJniLibrary", new String [] { url.toString() }));
			t.printStackTrace();
		}
	}

  // returns the location of installshield macosx class resources.  Resources will
  // be stored under this subdirectory.
  public static String getClassResourceSubdir(){
    return CLASS_RESOURCE_DIR;
  }

}
