/*
 * Runs after product installation to write an entry under the Windows Uninstall registry key and
 * then launch a separate Java merge process. finish() gets the registry service from the install
 * context, creates the product key if it is absent, and writes display, support, location,
 * version, icon and launch values. It loads startup.properties from the install directory into
 * props and then calls completePackageMerge, which reads its launch settings from props.
 * Diagnostic text from the merge and from its output-reader threads collects in errorBuffer and is
 * shown in an InstallerOptionPane error dialog on failure. The remaining helpers read shell folder
 * paths and the display name back from the registry so a Start Menu shortcut can be copied to the
 * desktop.
 */
package com.installshield.project.event;

import com.installshield.event.product.ProductInstallContext;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

public class PostInstallCustomActions {

    private ProductInstallContext   context = null;
    private LogService              logService = null;
    /**
     * Assigned in finish(); every registry helper below dereferences it, so they work only after
     * finish() has obtained the service.
     */
    private Win32RegistryService    registryService = null;
    private String defaultErrorMessage = "Unable to finish PostInstallCustomActions ";
    private String defaultErrorDialogTitle = "Error: PostInstallCustomActions";
    /**
     * Install location joined with the display name, set in finish(); completePackageMerge uses it
     * as the working directory and as the prefix for the java and classpath paths.
     */
    private String productInstallationPath = null;
    private String installLogFilePath = null;
    private String fileSeparator = System.getProperty( "file.separator" );
    /**
     * Loaded in finish(); completePackageMerge reads JAVAPATH, CLASSPATH and MERGECLASS from it,
     * so it must run only after a successful load.
     */
    private Properties props = null;
    /**
     * Collects the command parts, child process output, the exit code and install.log lines;
     * StringBuffer appends are synchronized, so the two reader threads and the calling thread can
     * write to it at the same time.
     */
    private StringBuffer errorBuffer = new StringBuffer( "" );

    /**
     * Creates the post install actions for the given context.
     * @param pContext product install context.
     */
    public PostInstallCustomActions( ProductInstallContext pContext ) {
        this.context         = pContext;
    }

    /**
     * Completes install process.
     * @return boolean if finish of post install actions is successful.
     */
    public boolean finish() {

        String absInstallPath = null;
	    boolean      mergeSuccessful = true;

        try {
            registryService = ( Win32RegistryService ) 
                context.getServices().getService( "win32RegistryService" );
            
            // Creates the product's subkey under Uninstall when it is missing, so the
            // setStringValue calls below have a key to write into.
            boolean productExists = registryService.keyExists( InstallerConstants.WINREG_ROOT,
                        "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{F5DDF5A9-1E2B-3D5A-28FF-A8E2556A0473}") ;
    	    if ( ! productExists ) {
                registryService.createKey( InstallerConstants.WINREG_ROOT,
                		"Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall",
	                "{F5DDF5A9-1E2B-3D5A-28FF-A8E2556A0473}" );
            }
            // Each write goes through setSubKeyStringValue, which shows its own failure in a
            // dialog and returns normally, so one failed value does not stop finish().
            setSubKeyStringValue( "ProductGuid", "{F5DDF5A9-1E2B-3D5A-28FF-A8E2556A0473}" );
            setSubKeyStringValue( "Publisher", "Example Vendor Corp" );
            setSubKeyStringValue( "Contact", "USA/Canada: 1 800 555 0100 EMEA: +32 2 555 01 00 Asia-Pacific: +61 2 5550 0100 Australia: 1 800 555 010 " );
            setSubKeyStringValue( "HelpLink", "http://support.vendor.example/techsupport" );
            setSubKeyStringValue( "HelpTelephone", "Use the Service Request Tool from the above link to create a service request with the Example Vendor Technical Assistance Center (TAC)." );
            String displayName = context.getServices().resolveString( "$P(displayName)" );
            setSubKeyStringValue( "DisplayName", displayName );

            // write the install path to the registry.
            absInstallPath = context.getServices().resolveString( "$P(absoluteInstallLocation)" );
            // For example, an absoluteInstallLocation of C:\Apps and a display name of Prod give
            // C:\Apps\Prod, and the properties are then read from
            // C:\Apps\Prod\startup\startup.properties.
            productInstallationPath = absInstallPath + fileSeparator + displayName;
            setSubKeyStringValue( "InstallLocation", productInstallationPath );

            // set Display Version
            // read startup.properties and extract version from there.
            String propertiesFilePath = productInstallationPath + fileSeparator + "startup" + fileSeparator + "startup.properties";
            installLogFilePath = productInstallationPath + fileSeparator + "startup" + fileSeparator + "install.log";
            File propertiesFile = new File( propertiesFilePath );
            // A missing or unreadable properties file throws here and falls into the catch below,
            // which shows the message and returns false before any merge is attempted.
            FileInputStream fileInputStream = new FileInputStream( propertiesFile );
            props = new Properties();
            props.load( fileInputStream );
            fileInputStream.close();
            String productVersion = props.getProperty( "PRODUCT_VERSION" );
            // When PRODUCT_VERSION is absent, the Uninstall entry shows version 1.0.
            if( productVersion == null ) {
                productVersion = "1.0";
            }
            setSubKeyStringValue( "DisplayVersion", productVersion );

            StringBuffer displayIcon = new StringBuffer( "" );
            displayIcon.append( productInstallationPath );
            // These suffixes use literal backslashes, unlike the fileSeparator joins above.
            displayIcon.append( "\\startup\\app_image.ico" );
            setSubKeyStringValue( "DisplayIcon", displayIcon.toString() );

            StringBuffer uninstallString = new StringBuffer( "" );
            uninstallString.append( productInstallationPath );
            uninstallString.append( "\\utilities\\uninstall\\uninstall.exe" );
            setSubKeyStringValue( "UninstallString", uninstallString.toString() );

            StringBuffer launchString = new StringBuffer( "" );
            launchString.append( productInstallationPath );
            launchString.append( "\\utilities\\prelaunch\\prelaunch.exe" );
            setSubKeyStringValue( "LaunchString", launchString.toString() );

            // mergeSuccessful is still true at this point, so the merge runs; a false result shows
            // the accumulated errorBuffer text and finish() returns false.
            if( mergeSuccessful == true ) {
                mergeSuccessful = completePackageMerge();
                if( mergeSuccessful == true ) {
		      return true;
		}
                InstallerOptionPane.showErrorDialog( null, defaultErrorDialogTitle, errorBuffer.toString() );
                return false;
            }else{
                return false;
            }
        } catch ( Exception exception ) {
            // An exception without a message falls back to the default text, so the dialog always
            // has something to show.
            String errorMessage = exception.getMessage();
            if( errorMessage == null ) {
                errorMessage = defaultErrorMessage;
            }
            InstallerOptionPane.showErrorDialog( null, defaultErrorDialogTitle, errorMessage );
            return false;
        }
    }

    private boolean completePackageMerge() {
        Process    proc = null;
        int        exitVal = 100;
        String[]    cmdarray = new String[ 5 ];
        String[]	envp = null;

        File dir = new File( productInstallationPath );
        String javaPathString = null;
        String classPathString = null;
        String mergeClassString = null;
        String rootDirPropertyString = null;
        String javaPathValueString = null;
        String classPathValueString = null;
        String mergeClassValueString = null;

        javaPathString = props.getProperty( "JAVAPATH" );
        classPathString = props.getProperty( "CLASSPATH" );
        mergeClassString = props.getProperty( "MERGECLASS" );


        // All three keys are required; if any one is missing, the merge fails with a message
        // before anything is launched.
        if( javaPathString == null || classPathString == null || mergeClassString == null ) {
           errorBuffer.append( "Could not complete merge operation " );
           errorBuffer.append( "Problem in reading startup properties " );
           return false;
        }

        // compose the command
        javaPathValueString = productInstallationPath + fileSeparator + javaPathString;
        // For example, an install path of C:\Apps\Prod and a JAVAPATH of jre\bin\java.exe give
        // C:\Apps\Prod\jre\bin\java.exe; CLASSPATH is joined the same way.
        classPathValueString = productInstallationPath + fileSeparator + classPathString;
        // The variable is reused here: from this line on it holds the option flag, not the
        // property value.
        classPathString = "-classpath";
        rootDirPropertyString = "-DROOTDIR=" + productInstallationPath;
        mergeClassValueString = mergeClassString;
        String Xms = "-Xms128m";
        String Xmx = "-Xmx1024m";

        // Recorded before launch, so a failure dialog shows the exact executable, root directory,
        // classpath and class that were used.
        errorBuffer.append( " javaPathString " + javaPathValueString + "\n " );
        errorBuffer.append( " rootDirPropertyString " + rootDirPropertyString + "\n " );
        errorBuffer.append( " classPathPropertyString " + classPathString + "\n " );
        errorBuffer.append( " classPathValueString " + classPathValueString + "\n " );
        errorBuffer.append( " mergeClassValueString " + mergeClassValueString + "\n " );



        // The command, one element per argument, so that paths with spaces stay whole and carry no quotes:
        // <install>\<javapath> -Xms128m -Xmx1024m -DROOTDIR=<install> -classpath <install>\<classpath> <merge class>
        cmdarray = new String[] { javaPathValueString, Xms, Xmx, rootDirPropertyString, classPathString,
                                  classPathValueString, mergeClassValueString };


        try {
            // A null environment array makes the child inherit this process's environment, and the
            // install directory becomes its working directory.
            proc = Runtime.getRuntime().exec( cmdarray, envp, dir );
            // Both child streams are drained on their own threads, so the child cannot block on a
            // full pipe while this thread waits; each line they read is appended to errorBuffer.
            StreamHandlerUtility errorStreamHandler = new StreamHandlerUtility( proc.getErrorStream() );
        	errorStreamHandler.start();
            StreamHandlerUtility outputStreamHandler = new StreamHandlerUtility( proc.getInputStream() );
        	outputStreamHandler.start();


            // Blocks until the child exits; only exit code 0 counts as success.
            exitVal = proc.waitFor();
            errorBuffer.append( " Exit value of merge process was " + exitVal + " \n " );

            if( exitVal == 0 ) {
                return true;
            } else { // append the install log to the error message
			// On a non-zero exit, startup\install.log is appended line by line so the dialog shows
			// the merge's own log; if the file is missing or unreadable, a note is appended
			// instead.
			File installLog = new File( installLogFilePath );
			if( !installLog.exists() || !installLog.canRead() ) {
                           errorBuffer.append( "Could not find install.log to read merge errors" );
		          return false;
			}
	         RandomAccessFile randomAccessFile = new RandomAccessFile( installLog, "r" );
	         String line = null;
	         try {
	             line = randomAccessFile.readLine();
		      while( line != null ) {
		          errorBuffer.append( line );
				errorBuffer.append( "\n" );
		          line = randomAccessFile.readLine();
		      }
	         } catch( Exception genericException ) {
		          // A read error partway through keeps the lines already appended and adds the
		          // exception message; the finally block closes the file in either case.
		          errorBuffer.append( genericException.getMessage() + " " );
	         } finally {
                  if( randomAccessFile != null ) {
				randomAccessFile.close();
		     }
	      }
             return false;
            }

        } catch( Throwable throwable ) {
            String errorMessageString = throwable.getMessage();
            if( errorMessageString == null ) {
                errorMessageString = "Could not complete merge operation due to exception in Runtime.getRuntime().exec";
            }
            errorBuffer.append( errorMessageString + " " );
            return false;
        }

    }

    /**
     * Writes one string value under the product's Uninstall key. A failure is shown in a dialog
     * and swallowed, so callers cannot tell that a write failed.
     */
    private void setSubKeyStringValue( String keyName, String keyValue ) {
        try {
            registryService.setStringValue( InstallerConstants.WINREG_ROOT,
            		"Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{F5DDF5A9-1E2B-3D5A-28FF-A8E2556A0473}",
                keyName, false, keyValue );
        } catch ( Exception exception ) {
            String errorMessage = exception.getMessage();
            if( errorMessage == null ) {
                errorMessage = defaultErrorMessage + " setSubKeyStringValue";
            }
            InstallerOptionPane.showErrorDialog( null, defaultErrorDialogTitle, errorMessage );
        }
    }

    /**
     * Copies the all-users Start Menu shortcut named after the registry display name to the
     * all-users desktop, overwriting any existing copy. It returns true only when copyFile returns
     * 0. A missing shortcut returns false with no dialog, and a null path or name shows a dialog
     * containing the three values.
     */
    private boolean updateShortcuts() {
        boolean shortcutsUpdateSuccessful = false;

        String allUsersDesktop = getAllUsersDesktopPath();
        String allUsersStartMenu = getAllUsersStartMenuPath();
        String productDisplayName = getProductDisplayName();
        try {
            if( allUsersStartMenu == null || productDisplayName == null || allUsersDesktop == null ) {
                String errorMessage = "";
                errorMessage += " some null in  " + allUsersDesktop + allUsersStartMenu + productDisplayName;
                InstallerOptionPane.showErrorDialog( null, defaultErrorDialogTitle, errorMessage );
            }else{
                String shortcutLinkPath = allUsersStartMenu + System.getProperty( "file.separator" ) + productDisplayName + ".lnk";
                File shortcutLinkFile = new File( shortcutLinkPath );
				boolean overwrite = true ;
                if( shortcutLinkFile.exists() ) {
					String destPath = allUsersDesktop + System.getProperty( "file.separator" ) + productDisplayName + ".lnk";
					FileService fileService = ( FileService ) context.getServices().getService( "fileService" );
					int retCode = fileService.copyFile( shortcutLinkPath, destPath, overwrite );
					if( retCode != 0 ) {
						InstallerOptionPane.showErrorDialog( null, defaultErrorDialogTitle, "Failed to copy shortcut to desktop" );
					} else if( retCode == 0 ) {
                			shortcutsUpdateSuccessful = true;
					}
                }
            }
        } catch( Exception exception ) {
            String errorMessage = exception.getMessage();
            if( errorMessage == null ) {
                errorMessage = defaultErrorMessage + " setSubKeyStringValue";
            }
            InstallerOptionPane.showErrorDialog( null, defaultErrorDialogTitle, errorMessage );
        }

        return shortcutsUpdateSuccessful;
    }

    /**
     * Returns the Common Desktop shell folder value, or null if the key or value is absent or any
     * registry call throws.
     */
    private String getAllUsersDesktopPath() {
        String allUsersDesktop = null;
        try{
            if( this.registryService.keyExists( InstallerConstants.WINREG_ROOT, "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders" ) ) {
                boolean valueExists = this.registryService.valueExists( InstallerConstants.WINREG_ROOT, "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", "Common Desktop" );
                if( valueExists ) {
                    allUsersDesktop =  this.registryService.getStringValue( InstallerConstants.WINREG_ROOT, "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", "Common Desktop", false );
                }
            }
        }catch( Exception exception ){}
        return allUsersDesktop;
    }

    /**
     * Reader thread that appends each line of one child process stream to the enclosing
     * errorBuffer until end of stream; a read failure appends the exception message if it has one.
     */
    class StreamHandlerUtility extends Thread {

        private InputStream iStream ;
        private OutputStream oStream ;
        private InputStreamReader isr = null;
        private BufferedReader br = null;


	    StreamHandlerUtility( InputStream inputStream ) {
			this( inputStream, null );
	    }

	    StreamHandlerUtility( InputStream inputStream, OutputStream outputStream ) {
	    	this.iStream = inputStream ;
			this.oStream = outputStream;
	    }

	    public void run() {
			try {
	      	  isr = new InputStreamReader( iStream );
				br = new BufferedReader( isr );
				String aLine = null;

				//
				// collect whatever output the command produces
				//
				while( ( aLine = br.readLine() ) != null ) {
				    errorBuffer.append( aLine + " \n " );
				}
			}
			catch( Throwable e ) {
				if( e.getMessage() != null ) {
					errorBuffer.append( e.getMessage() + " \n " );
				}
			}
	    	finally {
				try {
					// Closing the InputStreamReader also closes the wrapped process stream.
					if( isr != null ) {
						isr.close();
					}
				} catch( Exception e ) {
					// ignore
				}
	    	}
	    }
    }

    /**
     * Prefers the Common Start Menu value. Failing that, it takes Common Desktop, cuts off as many
     * trailing characters as "All Users\Desktop" has (17), and appends "Start Menu". It returns
     * null when the key or both values are absent.
     */
    private String getAllUsersStartMenuPath() {
        String allUsersStartMenu = null;
        try{
            if( this.registryService.keyExists( InstallerConstants.WINREG_ROOT, "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders" ) ) {
                boolean valueExists = this.registryService.valueExists( InstallerConstants.WINREG_ROOT, "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", "Common Start Menu" );
                if( valueExists ) {
                    allUsersStartMenu =  this.registryService.getStringValue( InstallerConstants.WINREG_ROOT, "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", "Common Start Menu", false );
                } else {
                    valueExists = this.registryService.valueExists( InstallerConstants.WINREG_ROOT, "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", "Common Desktop" );
                    if( valueExists ) {
                        allUsersStartMenu =  this.registryService.getStringValue( InstallerConstants.WINREG_ROOT, "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders", "Common Desktop", false );
                        allUsersStartMenu = allUsersStartMenu.substring( 0, allUsersStartMenu.length() - "All Users\\Desktop".length() );
                        allUsersStartMenu += "Start Menu" ;
                    }
                }
            }
        }catch( Exception exception ){}
        return allUsersStartMenu;
    }

    /**
     * Reads back the DisplayName that finish() wrote under the product key; returns null if the
     * key or value is absent or the lookup throws.
     */
    private String getProductDisplayName() {
        String displayName = null;
        try{
            if( this.registryService.keyExists( InstallerConstants.WINREG_ROOT, "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{F5DDF5A9-1E2B-3D5A-28FF-A8E2556A0473}" ) ) {
                boolean valueExists = this.registryService.valueExists( InstallerConstants.WINREG_ROOT, "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{F5DDF5A9-1E2B-3D5A-28FF-A8E2556A0473}", "DisplayName" );
                if( valueExists ) {
                    displayName =  this.registryService.getStringValue( InstallerConstants.WINREG_ROOT, "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\{F5DDF5A9-1E2B-3D5A-28FF-A8E2556A0473}", "DisplayName", false );
                }
            }
        }catch( Exception exception ){}
        return displayName;
    }

}
