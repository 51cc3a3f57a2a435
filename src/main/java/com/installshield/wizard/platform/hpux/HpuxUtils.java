package com.installshield.wizard.platform.hpux;

import com.installshield.util.FileUtils;
import com.installshield.util.LibraryLoader;
import com.installshield.util.rex.RegExprSyntaxException;
import com.installshield.util.rex.Rex;
import com.installshield.wizard.service.ServiceBuilderSupport;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class contains HP/UX utility method used by the platform provider
 */
public class HpuxUtils
{
  private static final String PPK_SUB_DIR = "hpuxppk";
  private static final String NATIVE_LIB_NAME = "libhpuxppk.1";
  private static final String JUDY_LIB_NAME = "libJudy.1";
  private static final String LAUNCHER_NAME = "launcher";
  private static final String RMLF_EXE = "rmlf.sh";
  private static final String PARISC_NATIVE_LIB =
    "parisc/" + NATIVE_LIB_NAME;
  private static final String PARISC_JUDY_LIB =
    "parisc/" + JUDY_LIB_NAME;
  private static final String PARISC_LAUNCHER = "parisc/" + LAUNCHER_NAME;
  private static final String JVM_VERIFY_CLASS_RESOURCE = "Verify.jar";


  // we are compatible with HP/UX 10.20 and 11.x releases
  private static int score = -1;
  private static Vector osName = new Vector();
  private static Vector osArch = new Vector();
  private static Vector osVers10 = new Vector();
  private static Vector osVers11 = new Vector();
  private static String archDir;
  private static String rmlfDest = null;
  private static boolean libLoaded = false;

  // each platform supported by us needs an id to be able to tell the platforms
  // apart on install. the run-time id should denote everything that one generally
  // uses to tag different install kits. this id satisfies that requirement for
  // hpux
  public static final String HPUX_1020_PARISC_ID = "HPUX_1020_PARISC_ID";
  public static final String HPUX_11x_PARISC_ID = "HPUX_11x_PARISC_ID";

  static {
    osName.addElement("HP-UX");
    osArch.addElement("PA-RISC");
    osArch.addElement("PA_RISC");
    osVers10.addElement("^.\\.10\\.20");     // 10.20
    osVers11.addElement("^.\\.11\\.00");     // 11.00
    osVers11.addElement("^.\\.11\\.11");     // 11.11
    osVers11.addElement("^.\\.11\\.20");     // 11.20
    // Matches any os.version shaped like "B.11.31" or "B.12.00": one leading character, then the
    // major number 11 or 12. It also covers the three 11.x entries above, so any 11.x release
    // scores as compatible even without its own entry.
    osVers11.addElement("^.\\.1[1-2]\\..+"); // any 11.x or 12.x version

    // default:
    archDir = "parisc";
  }

  /**
   * Return the absolute path to the extracted locked file remover script,
   * or null if the native library has not been loaded yet.
   * @return The absolute path to the locked file remover script.
   */
  public static String getLockedFileRemover() { return (rmlfDest); }

  /**
   * This method merely tests whether the is "like" an element in the Vector, esp:
   *
   *  if (like.toLowerCase().indexOf(((String)v.elementAt(nextElement)).toLowerCase()) >= 0)
   *    return true;
   *
   *  It is used to inexact-match an OSname or OSArch value.
   *
   *  @param v The vector of strings to iterate over, which is looked for in like
   *  @param like The String that is tested whether it occurs in any String of v's
   *  @return true if any String in v occurs in like
   **/

  private static boolean containsStringLike( Vector v, String like ) {
    int     nextElement=0;
    boolean match=false;

    // Stops at the first element found inside like. Matching is a case-insensitive substring test,
    // so an os.arch of "pa-risc" or "PA_RISC2.0" both match.
    while ( (!match) && (nextElement < v.size()) ) {
      say("Comparing " + (String)v.elementAt(nextElement) + " to " + like);
      if (like.toLowerCase().indexOf(((String)v.elementAt(nextElement)).toLowerCase()) >= 0) {
	match=true;
	say("  match = true");
      } else {
	nextElement++;
	say("  match = false");
      }
    }

    return(match);
  }

  /**
   * This static method determines if the operating environment is compatible
   * with the HP/UX platform provider. A score of 5 is returned for PA-RISC
   * systems running HP/UX 10.20 or 11.x, otherwise 0. The result is cached.
   * The score generated is used as the base score. The platform registrar uses
   * that number to rank multiple providers' relative compatibility.
   * @return An integer representing the compatibility score for this platform.
   */
  public static int getCompatibilityScore() {
    say( "getCompatibilityScore()" );
    // -1 means not computed yet. The first result is cached for the rest of the run, while the 10
    // and 11 variants below recompute on every call.
    if ( score == -1 ) {
      if ( isSystemCompatible(osVers10) || isSystemCompatible(osVers11) )
	score = 5;
      else
	score = 0;
    }
    say("  score = "+score);
    return ( score );
  }

  /**
   * Returns whether this HPUX provider's compatibility score if the platform is HPUX 11
   */
  public static int getHpux11CompatibilityScore() {
    int result=0;
    say("getHpux11CompatibilityScore()");

    if (isSystemCompatible(osVers11)) result=5;
    say("  result = "+result);
    return(result);

  }

  /**
   * Helper method to determine whether this is a compatible system o/b a set of version info
   */
  private static boolean isSystemCompatible(Vector osVers) {
    boolean isCompatible=false;

    // We will keep looking if OSnames don't match
    if (containsStringLike( osName, System.getProperty("os.name") )
	&& containsStringLike( osArch, System.getProperty("os.arch"))){
      // We will quit looking immediately if OSvers matches
      Enumeration e = osVers.elements();
      String rev = System.getProperty("os.version");

      // A syntax error in a pattern ends the loop. The method then returns false even if a later
      // pattern would have matched.
      try {
	while (e.hasMoreElements() && !isCompatible) {
	  String thisPattern = (String)e.nextElement();
	  say("  nextElement: " + thisPattern);
	  // rev is an os.version such as "B.11.11", which matches the pattern "^.\\.11\\.11" because
	  // "." consumes the leading letter.
	  if (Rex.matches(rev, thisPattern)) {
	    isCompatible = true;
	    say("  match = true");
	  }
	}
      } catch (RegExprSyntaxException rex) {
	rex.printStackTrace();
	say("Got exception from regular expression : " + rex);
      }
    }
    return isCompatible;
  }

  /**
   * This static method adds any helper classes needed by this utility class to
   * the archive. It is called by the service builder.
   */
  public static void addHelperClassesToArchive( ServiceBuilderSupport support )
    throws IOException {
    String className = "com.installshield.wizard.platform.hpux.HpuxUtils";

    // all architectures use the utility class:
    support.putClass( className );
  }

  /**
   * This static method adds the verify resource, the locked file remover
   * script, the native libraries and the launcher to the archive as
   * resources. It is called by the service builder.
   */
  public static void addNativeSupportToArchive( ServiceBuilderSupport support,
						WizardServices services )
    throws IOException {
    String[] resource;
    URL res;
    String resName;

    resource = new String[] { JVM_VERIFY_CLASS_RESOURCE,
			      RMLF_EXE,
			      PARISC_NATIVE_LIB,
			      PARISC_JUDY_LIB,
			      PARISC_LAUNCHER
    };
    for ( int i = 0; i < resource.length; i++ ) {
      // These names must match the ones rebuilt in loadLibrary, getVerifyClassResource and
      // getPlatformLauncherResource on HP-UX, or the lookups at install time find nothing: joined
      // with "/" (File.separator there), whatever system builds.
      resName = PPK_SUB_DIR + "/" + resource[i];
      res = services.getResource( resName );
      support.putResource( res, resName );
    }
  }

  /**
   * This static method is used to identify a particular platform -- for purposes
   * of the ProductOrder, named identically to the one in HpuxRegistrySupport
   */
  public static String getPlatformID() {
    // We construct the platformID based on what the system tells us it is,
    // falling back to a generic id if the version is not recognized.
    String vers = System.getProperty("os.version");

    // "B.11.23" gives the 11x id. Any ".10." release gives the 10.20 id. A 12.x version, which
    // getCompatibilityScore accepts, or a null version falls through to "hpux_generic".
    if (vers != null && vers.indexOf(".11.") != -1) {
      return ( HPUX_11x_PARISC_ID );
    } else {
      if (vers != null && vers.indexOf(".10.") != -1) {
        return ( HPUX_1020_PARISC_ID );
      } else {
        return ( "hpux_generic" );
      }
    }
  }

  /**
   * Return the JVM compatibility check resource for the current platform.
   * @return The path to the compatibility check resource.
   */
  public static String getVerifyClassResource() {
    return ( PPK_SUB_DIR + File.separator + JVM_VERIFY_CLASS_RESOURCE );
  }

  /**
   * Debugging aid - Prints info to stdout if the property is.debug is set to
   * a non-empty value
   * @param s a string to be printed (or not)
   */
  private static void say(String s) {
    // Output appears only when is.debug is set to something non-empty. An empty value stays
    // silent.
    if (System.getProperty("is.debug") != null && System.getProperty("is.debug").length() > 0) {
      System.out.println("HpuxUtils: " + s );
    }
  }

  /**
   * This method extracts the native libraries and the locked file remover
   * script associated with this provider to temporary files, makes them
   * executable and loads the libraries.
   * This is done only once; repeated calls are guarded by libLoaded.
   */
  public static void loadLibrary( WizardServices services ) {
    // libLoaded is set only after both libraries load. After any exception the next call extracts
    // and loads everything again.
    if (!libLoaded) {
      try {
	// archDir is always "parisc", so these paths equal the PARISC_* resources put into the
	// archive.
	String resourceDir = PPK_SUB_DIR + File.separator + archDir;
	String judyLib = resourceDir + File.separator + JUDY_LIB_NAME;
	String nativeLib = resourceDir + File.separator + NATIVE_LIB_NAME;
	String rmlfExe = PPK_SUB_DIR + File.separator + RMLF_EXE;
	say("loadLibrary() " + judyLib + " " + nativeLib + " " + rmlfExe);
	URL judySrc = services.getResource(judyLib);
	URL nativeSrc = services.getResource(nativeLib);
	URL rmlfSrc = services.getResource(rmlfExe);
	judyLib = FileUtils.createTempFile( judySrc, JUDY_LIB_NAME );
	nativeLib = FileUtils.createTempFile( nativeSrc, NATIVE_LIB_NAME );
	rmlfDest = FileUtils.createTempFile( rmlfSrc, RMLF_EXE );
	// createTempFile gives us an empty file, but we want to be able to
	// assure it has an "install-location" type name, so make sure it is
	// gone:
	FileUtils.clearTempFile(rmlfDest);
	// Used only for the debug trace. The command that runs is the argument array below.
	String cmd = "/usr/bin/chmod ugo+r-w+x " + judyLib + " " + nativeLib + " " + rmlfDest;
	say("  cmd:  " + cmd);
	// pass arguments separately so paths containing spaces stay intact
	Process chmod = Runtime.getRuntime().exec(new String[] {
	  "/usr/bin/chmod", "ugo+r-w+x", judyLib, nativeLib, rmlfDest });
	// Blocks until chmod finishes so the permissions are in place before the libraries are loaded.
	// The mode adds read and execute for everyone and removes write.
	int status = chmod.waitFor();
	// A failed chmod is only logged, and loading is still attempted.
	if (status != 0) {
	  services.logEvent( services, "err", "Could not change permissions on " + judyLib + " and " + nativeLib + ": " + status );
	}
	say("  status:  "+status);

	// libJudy is loaded before libhpuxppk. Keep this order when changing the list.
	LibraryLoader.loadLibrary( judyLib );
	LibraryLoader.loadLibrary( nativeLib );
	libLoaded = true;
      } catch (Exception e) {
	services.logEvent( services, "err", e );
      }
    }
  }
  /**
   * Returns whether this HPUX provider's compatibility score if the platform is HPUX 10
   */
  public static int getHpux10CompatibilityScore() {
    int result=0;
    say("getHpux10CompatibilityScore()");

    if (isSystemCompatible(osVers10)) result=5;
    say("  result = "+result);
    return(result);
  }
  /**
   * This method is used to find the InstallShield launcher executable.
   * @return The resource path to the platform's native code launcher binary.
   */
  public static String getPlatformLauncherResource() {
    return ( PPK_SUB_DIR + File.separator + archDir + File.separator +
      LAUNCHER_NAME );
  }
}
