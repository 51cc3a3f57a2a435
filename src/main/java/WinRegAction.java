/*
 * Writes the DSP/BIOS registry tree for one install location during installation and removes it
 * during uninstallation. Both install and uninstall turn the resolved install location into a bios
 * directory and a key name made from that directory, so the two must derive it the same way or
 * uninstall will not find the key. Install builds keys below SOFTWARE\Texas Instruments: a product
 * key with fixed and path-based values, its ActiveXDocument, CCSVersionsSupported, OSAware and
 * Packages subkeys, and then one build-tool tree for each of six targets. build declares the
 * registry service that both methods later fetch by the same name. Every registry call uses the
 * same root handle, 4.
 */
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

/*
 * get install path
 * set up registry settings
 */
public class WinRegAction extends ProductAction{

  /**
   * No state is kept on the instance; install and uninstall build every path and value locally on
   * each call.
   */
  public WinRegAction(){
  }

  //DECLARE REQUIRED SERVICE
  //win32RegistryService - Provides access to the Win32 Registry.
  public void build(ProductBuilderSupport builder){
    // The name given here must match the one passed to getService in install and uninstall.
    builder.putRequiredService("win32RegistryService");
  }

  /**
   * Walks the registry tree top-down. Each subkey is created under its parent before any value is
   * written to the full path built from the parent plus a backslash and the child name. Each
   * name/value table is written in array order with setStringValue; the only 32-bit values are the
   * last three ActiveXDocument entries. A ServiceException at any step stops the rest of the tree.
   */
  public void install(ProductActionSupport support) throws ProductException {

    //DECLARE VARIABLES

    //biosDir
    String installPath = "";
    // Holds the install location plus the bios_5_20_03 folder, always ending in a backslash, and
    // is the prefix of every path value written below.
    String biosDir = "";

    //registry
    String regRoot1 = "";
    String regRoot2 = "";
    String regRoot3 = "";

    //<product>
    String [][] product = {
                            {"InstallPath",      ""},
                            {"Version",          "5.20"},
                            {"ProductName",      "Texas Instruments DSP/BIOS"},
                            {"VendorName",       "Texas Instruments"},
                            {"Description",      "Standalone BIOS 5.20 registry settings"},
                            {"ConfigSuffix",     "tcf"},
                            {"Generator",        "tconf"},
                            {"Viewer",           "gconf"}
                          };
    // Reused cursor: it holds the product key path, then the Packages path, then each package
    // path, and finally each target's path.
    String keyPath = "";

    //<ActiveXDocument>
    String [][] activeXDocument = {
                                    {"CLSID",                   "{27F63211-BB17-11d4-9498-0050049A2806}"},
                                    {"CompoundFileExtensions",  ".cf2;.ccf"},
                                    {"Description",             "ActiveX document settings for GTConf."},
                                    {"DefaultIcon",             ""},
                                    {"DefaultTitle",            "Configuration"},
                                    {"FileDescription",         "Configuration Files (*.tcf;*.cdb)"},
                                    {"FileExtensions",          "*.tcf;*.cdb"},
                                    {"InstallPath",             ""},
                                    {"IsStgFile",               ""},
                                    {"AllowMultipleVersions",   ""},
                                    {"CloseWindowOnFailure",    ""}
                                  };
    String activeXDocumentKey = "";

    //<CCSVersionsSupported>
    String [][] ccsVersions = {
                                {"Description",    "Versions of Code Composer Studio that are compatible with this release"},
                                {"TestedVersions", "2.40.22,3.1.15.0,3.1.16.0,3.1.17.0,3.1.18.0,3.1.19.0"},
                                {"PackageType",    "Target Content (DSP/BIOS)"},
                                {"SDKVersion",     "1.40"}
                              };
    String ccsVersionsKey = "";

    //<OSAware>
    String [][] osaware = {
                            {"InstallPath",    ""}
                          };
    String osawareKey = "";

    //<Packages>
    String packagesKey = "";

    //<Packages\BiosConfigOutOfProc>
    String [][] biosConfigOutOfProc = {
                                        {"CLSID",           ""},
                                        {"InstallPath",     ""},
                                        {"Version",         ""},
                                        {"Description",     "This package is not used in DSP/BIOS 5.20"}
                                      };
    String biosConfigOutOfProcKey = "";

    //<Packages\BTI>
    String [][] btiPackage = {
                               {"InstallPath",  ""},
                               {"Version",      "5.1.0"},
                               {"Description",  "DSP/BIOS build tools"}
                             };
    String btiKey = "";

    //<Packages\GConf>
    String [][] gconf = {
                                 {"CLSID",  ""},
                                 {"InstallPath",    ""},
                                 {"Version", ""},
                                 {"Description",  "This package is not used in DSP/BIOS 5.20"}
                               };
    String gconfKey = "";

    //<Packages\gconfgen>
    String [][] gconfgen = {
                              {"InstallPath",  ""},
                              {"Version",      ""},
                              {"Description",  "This package is not used in DSP/BIOS 5.20"}
                            };
    String gconfgenKey = "";

  //<Packages\TConf>
    String [][] tconf = {
                           {"InstallPath",  ""},
                           {"Version",      "xdcdist-c16"},
                           {"Description",  "DSP/BIOS textual configuration tool"}
                         };
    String tconfKey = "";

    //<Packages\VBD>
    String [][] vbd = {
                        {"InstallPath",  ""},
                        {"Version",      "5.1.0"},
                        {"Description",  "DSP/BIOS Real Time Analysis data processing package"}
                      };
    String vbdKey = "";

    //<Packages\Help>
    String [][] help = {
                         {"InstallPath",  ""},
                         {"Version",      "5.1.0"},
                         {"Description",  "DSP/BIOS Help Files Registration Plugin"}
                       };
    String helpKey = "";

    //number of target keys
    final int numTargets = 6;

    //Common Macros
    String [][] compilerSearchPath = {
                                        {"Path", ""}
                                      };

    // Filled anew for every target with that target's builder CLSID and DLL path just before it is
    // written.
    String [][] btClsid = {
                            {"CLSID",        ""},
                            {"InstallPath",  ""}
                          };

    String [][] linkerSearchPath = {
                              {"Path", ""}
                            };

    // All five entries stay empty, so each target's DspBios key gets five empty string values.
    String [][] dspBiosSettings = {
                                     {"Class",        ""},
                                     {"CLSID",        ""},
                                     {"SeedPath",     ""},
                                     {"HelpFile",     ""},
                                     {"ResourceFile", ""}
                                  };

    //Target Dependent Macros
    String targetSpecificKey = "";
    String targetKey = "";
    String buildToolsKey = "";
    String compilerKey = "";
    String searchPathCompilerKey = "";
    String dspBiosBuilderKey = "";
    String btCLSIDKey = "";
    String linkerKey = "";
    String searchPathLinkerKey = "";
    String dspBiosKey = "";


    String targetName           = "";
    String dspBiosBuilderDesc   = "";
    String dspBiosBuilderCLSID  = "";
    String dspBiosBuilderPath   = "";

    //Special Registry Key Names
    String installPathRootKeyName = "";
    String productKeyPrev = "";
    String targetSpecificKeyPrev = "";  // just to store the previous

    //registry 32-bit value
    int dwordValue = 0;

    //ACTION BEGINS HERE

    //get user-defined TI foundation install dir
    installPath = resolveString( "$P(absoluteInstallLocation)" );
    //Replace all '/' in rootPath with '\', if any
    installPath = installPath.replace('/', '\\');

    // Appends the folder with a separator only when needed, so "C:/TI" becomes "C:\TI" and then
    // "C:\TI\bios_5_20_03\", and "C:\TI\" gives the same result. Replacing each backslash with '|'
    // then gives the product key name "DBT_C:|TI|bios_5_20_03|", one key name with no path
    // separators.
    if (!installPath.endsWith("\\")) {
      biosDir = installPath.concat("\\bios_5_20_03\\");
    } else {
      biosDir = installPath.concat("bios_5_20_03\\");
    }

    //<DBT_Foundation>
    installPathRootKeyName = "DBT_" + biosDir.replace('\\', '|');

    dwordValue = 0;
    try {

      //set service object
      Win32RegistryService registry = (Win32RegistryService) getService( "win32RegistryService" );

      //registry root handle
      int rootKey = 4;

      //START OF REGISTRY SETTINGS

      //<Texas Instruments>
      //  <DBT_Foundation>

      regRoot1 = "SOFTWARE";
      // Creates the vendor key under SOFTWARE before the product key is added beneath it.
      registry.createKey( rootKey, regRoot1, "Texas Instruments");

      regRoot2 = regRoot1 + "\\" + "Texas Instruments";
      registry.createKey( rootKey, regRoot2, installPathRootKeyName);

      regRoot3 = regRoot2 + "\\" + installPathRootKeyName;
      //<DBT_Foundation> Details
      product[0][1] = biosDir; //<InstallPath> value
      // Writes the eight product values; InstallPath, the first entry, now holds biosDir.
      for( int i = 0 ; i < product.length; i++ ){
        registry.setStringValue( rootKey, regRoot3, product[i][0], false, product[i][1]);
      }

      // <ActiveXDocument>
      keyPath = regRoot3;
      // keyPath still equals the product key path here, and the next three subkeys are created
      // directly under it.
      registry.createKey( rootKey, keyPath, "ActiveXDocument");
      // <ActiveXDocument> Details
      activeXDocumentKey = keyPath + "\\" + "ActiveXDocument";

      //define icon and install path of active X document
      activeXDocument[3][1] = biosDir + "packages\\ti\\bios\\config\\gconf\\bin\\gconf.exe,1";  //<DefaultIcon> value
      // Both ActiveXDocument paths point to the same gconf.exe; DefaultIcon differs only by the
      // trailing ",1".
      activeXDocument[7][1] = biosDir + "packages\\ti\\bios\\config\\gconf\\bin\\gconf.exe"; //<InstallPath> value

      for( int i = 0 ; i < activeXDocument.length; i++ ){
        String valueName = activeXDocument[i][0];
        // The type of each value depends on its position: indices 0 to 7 are strings, while 8 to
        // 10 are 32-bit values set to 1, 0 and 1 for IsStgFile, AllowMultipleVersions and
        // CloseWindowOnFailure. Reordering or adding entries to the table changes which values are
        // written as numbers.
        if ( i < 8) {
          registry.setStringValue( rootKey, activeXDocumentKey, valueName, false, activeXDocument[i][1]);
        } else {
          if ( i == 8 ) dwordValue = 1;
          if ( i == 9 ) dwordValue = 0;
          if ( i == 10 ) dwordValue = 1;
          registry.set32BitValue( rootKey, activeXDocumentKey, valueName, dwordValue);
        }
      }

      // <CCSVersionsSupported>
      ccsVersionsKey = keyPath + "\\" + "CCSVersionsSupported";
      // ccsVersionsKey was only concatenated from keyPath above; the key itself first exists after
      // this call.
      registry.createKey( rootKey, keyPath, "CCSVersionsSupported");
      // <CCSVersionsSupported> Details

      for( int i = 0 ; i < ccsVersions.length; i++ ){
        // All four values are fixed strings, written unchanged.
        registry.setStringValue( rootKey, ccsVersionsKey, ccsVersions[i][0], false, ccsVersions[i][1]);
      }

      // <OSAware>
      osawareKey = keyPath + "\\" + "OSAware";
      registry.createKey( rootKey, keyPath, "OSAware");
      // <OSAware> Details
      osaware[0][1] = biosDir + "packages\\ti\\bios\\osaware\\CCS_3.10\\bin\\BIOS_OSAware.dll"; //<InstallPath> value
      // The single InstallPath entry points to the OSAware DLL under biosDir.
      for( int i = 0 ; i < osaware.length; i++ ){
        registry.setStringValue( rootKey, osawareKey, osaware[i][0], false, osaware[i][1]);
      }

      //<Packages>
      String packageKeyPrev = keyPath;
      keyPath = keyPath + "\\" + "Packages";
      // packageKeyPrev keeps the product key path; the per-target trees later use it as their
      // parent, so they sit beside Packages rather than inside it.
      registry.createKey( rootKey, packageKeyPrev , "Packages");
      //<Packages> Details
      registry.setStringValue( rootKey, keyPath, "", false, "" ); //set default value of Packages

      //<BiosConfigOutOfProc>
      packagesKey = keyPath;
      // From here on, packagesKey stays fixed at the Packages path, while keyPath is reused for
      // each package subkey.
      keyPath  = keyPath + "\\" + "BiosConfigOutOfProc";
      // Only the Description value is non-empty; CLSID, InstallPath and Version are written as
      // empty strings.
      registry.createKey( rootKey, packagesKey , "BiosConfigOutOfProc");
      //<BiosConfigOutOfProc> Details
      for( int i = 0 ; i < biosConfigOutOfProc.length; i++ ){
        registry.setStringValue( rootKey, keyPath, biosConfigOutOfProc[i][0], false, biosConfigOutOfProc[i][1] );
      }

      //<BTI>
      keyPath = packagesKey + "\\" + "BTI";
      // Each package key is created under packagesKey and filled through keyPath, which points at
      // that package.
      registry.createKey( rootKey, packagesKey , "BTI");
      //<BTI> Details
      btiPackage[0][1] = biosDir + "packages\\ti\\bios\\bti\\bin"; //<InstallPath> value
      for( int i = 0 ; i < btiPackage.length; i++ ){
        registry.setStringValue( rootKey, keyPath, btiPackage[i][0], false, btiPackage[i][1] );
      }

      //<GConf>
      keyPath = packagesKey + "\\" + "GConf";
      // As with BiosConfigOutOfProc, only the Description value carries text.
      registry.createKey( rootKey, packagesKey , "GConf");
      //<GConf> Details
      for( int i = 0 ; i < gconf.length; i++ ){
        registry.setStringValue( rootKey, keyPath, gconf[i][0],false, gconf[i][1] );
      }

      //<gconfgen>
      keyPath = packagesKey + "\\" + "gconfgen";
      // InstallPath and Version stay empty, so this key holds only its Description.
      registry.createKey( rootKey, packagesKey , "gconfgen");
      //<gconfgen> Details
      for( int i = 0 ; i < gconfgen.length; i++ ){
        registry.setStringValue( rootKey, keyPath, gconfgen[i][0], false, gconfgen[i][1] );
      }

      //<TConf>
      keyPath = packagesKey + "\\" + "TConf";
      // TConf's InstallPath is the xdctools folder directly under biosDir, not under packages.
      registry.createKey( rootKey, packagesKey , "TConf");
      //<TConf> Details
      tconf[0][1] = biosDir + "xdctools"; //<InstallPath> value
      for( int i = 0 ; i < tconf.length; i++ ){
        registry.setStringValue( rootKey, keyPath, tconf[i][0], false, tconf[i][1] );
      }

      //<VBD>
      keyPath = packagesKey + "\\" + "VBD";
      // InstallPath points to the VBD bin folder for CCS_3.1 under biosDir.
      registry.createKey( rootKey, packagesKey , "VBD");
      //<VBD> Details
      vbd[0][1] = biosDir + "packages\\ti\\bios\\rta\\vbd\\CCS_3.1\\bin"; //<InstallPath> value
      for( int i = 0 ; i < vbd.length; i++ ){
        registry.setStringValue( rootKey, keyPath, vbd[i][0], false, vbd[i][1] );
      }

      //<Help>
      keyPath = packagesKey + "\\" + "Help";
      // InstallPath names the help OCX file itself rather than a folder.
      registry.createKey( rootKey, packagesKey , "Help");
      //<Help> Details
      help[0][1] = biosDir + "packages\\ti\\bios\\help\\bin\\BiosHelpCmdObject.ocx"; //<InstallPath> value
      for( int i = 0 ; i < help.length; i++ ){
        registry.setStringValue( rootKey, keyPath, help[i][0], false, help[i][1] );
      }

      //<DBT_Foundation\target name> for each supported target
      for (int target=0; target < numTargets; target++) {
        // Sets the four per-target strings for the current index. numTargets must match the number
        // of cases, since an index without a case would reuse the previous iteration's values.
        switch( target ) {
          case 0:
            targetName = "TMS320C28XX";
            dspBiosBuilderDesc = "Texas Instruments C28x Dsp/Bios Builder";
            dspBiosBuilderCLSID = "{3F98A1DB-6AB5-41ba-B2F6-11C37DFA05E9}";
            dspBiosBuilderPath = biosDir + "packages\\ti\\bios\\bti\\bin\\bti2000Tcf.dll";
            break;
          case 1:
            targetName = "TMS320C54XX";
            dspBiosBuilderDesc = "Texas Instruments C54x Dsp/Bios Builder";
            dspBiosBuilderCLSID = "{6A1B6DE2-0B5A-4dcf-9EBC-3F2B003183B5}";
            dspBiosBuilderPath = biosDir + "packages\\ti\\bios\\bti\\bin\\bti5400Tcf.dll";
            break;
          case 2:
            targetName = "TMS320C55XX";
            dspBiosBuilderDesc = "Texas Instruments C55x Dsp/Bios Builder";
            dspBiosBuilderCLSID = "{EDB78D72-7669-4d78-AA00-AE46272DDD84}";
            dspBiosBuilderPath = biosDir + "packages\\ti\\bios\\bti\\bin\\bti5500Tcf.dll";
            break;
          case 3:
            targetName = "TMS320C62XX";
            dspBiosBuilderDesc = "Texas Instruments C62x Dsp/Bios Builder";
            dspBiosBuilderCLSID = "{09D6A06A-5945-41f6-9362-F81790253B44}";
            dspBiosBuilderPath = biosDir + "packages\\ti\\bios\\bti\\bin\\bti6000Tcf.dll";
            break;
          case 4:
            targetName = "TMS320C64XX";
            dspBiosBuilderDesc = "Texas Instruments C64x Dsp/Bios Builder";
            // C62x, C64x and C67x share the same builder CLSID and bti6000Tcf.dll; only the name
            // and description differ.
            dspBiosBuilderCLSID = "{09D6A06A-5945-41f6-9362-F81790253B44}";
            dspBiosBuilderPath = biosDir + "packages\\ti\\bios\\bti\\bin\\bti6000Tcf.dll";
            break;
          case 5:
            targetName = "TMS320C67XX";
            dspBiosBuilderDesc = "Texas Instruments C67x Dsp/Bios Builder";
            dspBiosBuilderCLSID = "{09D6A06A-5945-41f6-9362-F81790253B44}";
            dspBiosBuilderPath = biosDir + "packages\\ti\\bios\\bti\\bin\\bti6000Tcf.dll";
            break;
        }

        // targetSpecific Build Macros
        targetSpecificKeyPrev = packageKeyPrev;
        // The target key is created under the product key path kept in packageKeyPrev, for example
        // ...\DBT_...\TMS320C28XX.
        registry.createKey( rootKey, targetSpecificKeyPrev, targetName);
        targetSpecificKey = targetSpecificKeyPrev + "\\" + targetName;

        // build@targetname/Build Tools
        targetKey = targetSpecificKey;
        // Build Tools holds three children below: Compiler, DspBiosBuilder and Linker.
        registry.createKey( rootKey, targetSpecificKey, "Build Tools");
        buildToolsKey = targetKey + "\\" + "Build Tools";

        // <target name\Build Tools\Compiler>
        registry.createKey( rootKey, buildToolsKey, "Compiler");
        compilerKey =  buildToolsKey + "\\" + "Compiler";
        // <target name\Build Tools\Compiler\SearchPath1>
        registry.createKey( rootKey, compilerKey, "SearchPath1");
        searchPathCompilerKey = compilerKey + "\\" + "SearchPath1";

        // Every target gets the same compiler include path; the array is overwritten and then
        // written each time.
        compilerSearchPath[0][1] = biosDir + "packages\\ti\\bios\\include";
        for( int i = 0 ; i < compilerSearchPath.length ; i++ ){
          registry.setStringValue( rootKey, searchPathCompilerKey, compilerSearchPath[i][0], false, compilerSearchPath[i][1]);
        }

        // <target name\Build Tools\DspBiosBuilder>
        registry.createKey( rootKey, buildToolsKey, "DspBiosBuilder");
        // The builder key's default value, with an empty name, is set to the target's description.
        dspBiosBuilderKey = buildToolsKey + "\\" + "DspBiosBuilder";

        //"" or Default = targetBuilder
        registry.setStringValue( rootKey, dspBiosBuilderKey, "", false, dspBiosBuilderDesc);

        //<BT_CLSID>
        registry.createKey( rootKey, dspBiosBuilderKey, "BT_CLSID");
        // BT_CLSID is nested one level deeper, under DspBiosBuilder.
        btCLSIDKey = dspBiosBuilderKey + "\\" + "BT_CLSID";

        //macros for BT_CLIDS
        btClsid[0][1] = dspBiosBuilderCLSID;
        // These values come from the switch above, so each target's BT_CLSID gets its own CLSID
        // and DLL path.
        btClsid[1][1] = dspBiosBuilderPath;

        for( int i = 0 ; i < btClsid.length; i++ ){
          registry.setStringValue( rootKey, btCLSIDKey, btClsid[i][0], false, btClsid[i][1]);
        }

        // <target name\Build Tools\Linker>
        registry.createKey( rootKey, buildToolsKey, "Linker");
        linkerKey =  buildToolsKey + "\\" + "Linker";
        // <target name\Build Tools\Linker\SearchPath1>
        registry.createKey( rootKey, linkerKey, "SearchPath1");
        searchPathLinkerKey =  linkerKey + "\\" + "SearchPath1";

        // Like the compiler path, the linker search path is the same bios lib folder for all six
        // targets.
        linkerSearchPath[0][1] = biosDir + "packages\\ti\\bios\\lib";
        for( int i = 0 ; i < linkerSearchPath.length; i++ ){
          registry.setStringValue( rootKey, searchPathLinkerKey, linkerSearchPath[i][0], false, linkerSearchPath[i][1]);
        }

        // <target name\DspBios>
        keyPath =  targetSpecificKey;
        registry.createKey( rootKey, keyPath, "DspBios");
        dspBiosKey = keyPath + "\\" + "DspBios";
        // Writes the five empty DspBios values for this target.
        for(int i = 0 ; i < dspBiosSettings.length; i++ ){
          registry.setStringValue( rootKey, dspBiosKey, dspBiosSettings[i][0], false, dspBiosSettings[i][1]);
        }

      }

    } catch (ServiceException e){  //when service exception thrown
      // The error is printed and fails the install step; the rest of the tree for this and later
      // targets is not written.
      System.out.println( e.getMessage() );
      throw new ProductException(e);
    }
  }

  /**
   * Removes only the product key for this install location, then removes the vendor key only if
   * nothing else is under it. A ServiceException is printed and not rethrown, so a failed removal
   * does not stop the uninstall.
   */
  public void uninstall(ProductActionSupport support){

    //DECLARE VARIABLES
    //biosDir
    String installDir = "";
    String biosDir = "";

    //REG
    String regRoot1 = "";
    String regRoot2 = "";
    String regRoot3 = "";

    //<DBT_Foundation>
    String installPathRootKeyName = "";

    // The install location is resolved the same way as in install, so the derived key name matches
    // the one install created.
    installDir = resolveString( "$P(absoluteInstallLocation)" );
    //Replace all '/' in rootPath with '\', if any
    installDir = installDir.replace('/', '\\');
    // Adds the trailing backslash that install's two-branch concatenation also produces, so both
    // paths give an identical biosDir.
    if( !installDir.endsWith("\\") ){
      installDir = installDir.concat("\\");
    }
    biosDir = installDir.concat("bios_5_20_03\\");

    //<DBT_Foundation>
    installPathRootKeyName = "DBT_" + biosDir.replace('\\', '|');

    try {
      //start Service Object
      Win32RegistryService registry = (Win32RegistryService) getService( "win32RegistryService" );

      //registry root handle
      int rootKey = 4;

      regRoot1 = "SOFTWARE";
      regRoot2 = regRoot1 + "\\" + "Texas Instruments";

      // The product key name is passed as a child of SOFTWARE\Texas Instruments, as it was created
      // in install.
      registry.deleteKey(rootKey, regRoot2, installPathRootKeyName, false);
      //remove the vendor key once nothing else is left under it
      if (registry.isKeyEmpty(rootKey, regRoot2)) {
        registry.deleteKey(rootKey, regRoot1, "Texas Instruments", false);
      }
    //POSSIBLE EXCEPTIONS
    }
    catch (ServiceException e){  //when service exception thrown
      // Only the message is printed; this method declares no exception, so failures go no further.
      System.out.println( e.getMessage() );
    }
  }
  // uninstall code end
}
