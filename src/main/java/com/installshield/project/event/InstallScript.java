package com.installshield.project.event;

import com.installshield.database.designtime.ISSetupFileDef;
import com.installshield.event.wizard.WizardContext;
import com.installshield.util.FileUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import javax.swing.JFrame;

/**
 * Event handlers for the install and uninstall wizard. Every handler except onEndUninstall catches
 * its own exceptions, so a failing step does not abort the wizard. Handlers that must stop the
 * process call System.exit(0), which ends the JVM with a success status.
 */
public class InstallScript{

    public static final String USER_ACCOUNT_CONTROL_REGENTRY ="Software\\Microsoft\\Windows\\CurrentVersion\\Policies\\System";
    public static final String USER_ACCOUNT_CONTROL_REGVALUE = "EnableLUA";
    private JFrame parent = null;
    /**
     * Resolved once per instance and used as the title of every dialog here except the EULA prompt
     * and the delete-retry prompt.
     */
    private String title = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "installer");
    private String defaultErrorMessage = "Error: InstallScript";
    private String fileSeparator  =  System.getProperty("file.separator");


    /**
	 * onInstallingProduct1()
     */
    public void onInstallingProduct1(com.installshield.event.product.
                                     ProductInstallContext context) { }
    /**
	 * onInstalledProduct1()
     */
    public void onInstalledProduct1(com.installshield.event.product.
                                    ProductInstallContext context) {
      // Registry updates after install run in PostInstallCustomActions. A false result shows an
      // error but does not stop the wizard.
      appUpdateWindowsRegistry(context);

    }
    /**
	 * onInstallingTestProjectComp()
     */
    public void onInstallingTestProjectComp(com.installshield.event.product.
                                            ComponentInstallContext context) { }
    /**
	 * onInstalledTestProjectComp()
     */
    public void onInstalledTestProjectComp(com.installshield.event.product.
                                           ComponentInstallContext context) { }
    /**
	 * onBeginInstall()
     */
    public void onBeginInstall(com.installshield.event.wizard.
                               WizardContext context) {
      try {
           // Runs before the license prompt. A user who refuses to remove an old installation, or
           // whose old installation has locked files, exits without seeing the EULA.
           appCheckPreviousInstallation(context);

           // Skip the EULA when the product guid is the temporary one
           String productGuid  =  InstallerConstants.WINREG_PRODUCT_GUID_VALUE;
           if (productGuid.equals(InstallerConstants.WINREG_TEMPORARY_PRODUCT_GUID_VALUE)) {
               return;
           }


           // get EULA location
           WizardServices	services = context.getWizard().getServices();
           ISSetupFileDef eulaFileDef = services.getISDatabase().getDatabaseDef().getSetupFile("EULA_FILE");
           // With no EULA_FILE entry in the setup database, the prompt is skipped and installation
           // continues.
           if (eulaFileDef != null) {

               // get the runtime location of the EULA file and read it
               String eulaLoc = context.getWizard().getRuntimeFileResourceLocation(eulaFileDef.getStorageKey(), true, services);
               // Any failure locating or reading the file lands in the empty catch below, so
               // installation also continues without the prompt.
               String eulaString =  FileUtils.readTextFromFile(eulaLoc, null);

               // display the message
               String eulaTitle  =  "End User License Agreement";
               String eulaMsg = "Do you accept the license agreement ? \n \n";
               // The EULA text is appended to the question and shown in a 550 by 330 dialog.
               boolean proceed = InstallerOptionPane.showConfirmationDialog(null, eulaTitle, eulaMsg + eulaString, 550, 330);
               if (!proceed) {
                    // Declining ends the JVM with status 0, so no later install step runs.
                    System.exit(0);
               }
           }
      } catch(Exception e) {
      }
    }
    /**
	 * onEndInstall()
     */
    public void onEndInstall(com.installshield.event.wizard.
                             WizardContext context) {
      try {
           // Delete the temporary product guid key if it exists
           Win32RegistryService regService = (Win32RegistryService)context.getServices().getService("win32RegistryService");
           // Existence is tested on the full temporary key path. The next line deletes the same
           // key, named as the parent key plus the temporary value.
           if (regService.keyExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_TEMPORARY_PRODUCT_GUID_KEY)) {
               regService.deleteKey(InstallerConstants.WINREG_ROOT, InstallerConstants.WINREG_PRODUCT_GUID_PARENT_KEY, InstallerConstants.WINREG_TEMPORARY_PRODUCT_GUID_VALUE, false);
           }
      } catch(Exception e) {
           // A registry failure here only shows a generic error, because the install has already
           // finished.
           InstallerOptionPane.showErrorDialog(parent, title, defaultErrorMessage);
      }
     }
    /**
	 * onBeginUninstall()
     */
    public void onBeginUninstall(com.installshield.event.wizard.
                                 WizardContext context) {
      try {

          // Get the registry service and open the uninstall registry key
          Win32RegistryService regService = (Win32RegistryService)context.getServices().getService("win32RegistryService");
          // Both the key and its InstallLocation value must exist. Without them the uninstall
          // proceeds with no checks.
          if (regService.keyExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_PRODUCT_GUID_KEY)) {
               if (regService.valueExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_PRODUCT_GUID_KEY,
                                          InstallerConstants.WINREG_SUBKEY_INSTALL_LOCATION)) {
                   String installLocation = regService.getStringValue(InstallerConstants.WINREG_ROOT,
														              InstallerConstants.WINREG_PRODUCT_GUID_KEY,
														              InstallerConstants.WINREG_SUBKEY_INSTALL_LOCATION,
														              false);

                   if (installLocation != null) {

                       // Normalize the filename
                       installLocation = context.getFileService().normalizeFileName(installLocation);

                       // Check if the application is still running
                       if (applicationIsRunning(installLocation)) {
                           String message = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources",
                                                                       "CustomString.cannotDeletePreviousInstallation");
	                       InstallerOptionPane.showInfoDialog(null, title, message);
	                       // Uninstall is abandoned with status 0 while the application still
	                       // holds its lock file.
	                       System.exit(0);

                       } else {

                           // Check if there are any modifications to the appdata folder (phoneloads folder)
                           boolean modified = appDataFilesExist(installLocation);
                           // This is only a warning, and uninstall continues once the dialog is
                           // closed.
                           if (modified) {
                               String message = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources",
                                                                           "CustomString.modifiedAppDataWarning");
                               InstallerOptionPane.showWarningDialog(null, title, message);
	               	      }
                       }
                   }

              }
          }
      } catch(Exception e) {
                String msg = e.getMessage();
		        // Some exceptions carry no message, so a fixed text is shown instead.
		        if (msg == null) {
		       		msg = " Exception during uninstall";
		       }
               InstallerOptionPane.showErrorDialog(null,title,msg);
      }
    }
    /**
	 * onEndUninstall()
     */
    public void onEndUninstall(com.installshield.event.wizard.
                               WizardContext context) {
      // Not wrapped in a try, so an exception from the post-uninstall actions reaches the wizard.
      appCleanupAfterUninstallation(context);
    }

    /**
     *
     * appUpdateWindowsRegistry()
     *
     */
    private void appUpdateWindowsRegistry(com.installshield.event.product.
                               ProductInstallContext context) {
          try {
               boolean success = (new PostInstallCustomActions(context)).finish();
               if (success == false) {
                 InstallerOptionPane.showErrorDialog(parent, title, "Problem in PostInstallCustomActions");
               }
          } catch (Exception e) {
          }
    }

    /**
     *
     * appCheckPreviousInstallation()
     *
     */
    private void appCheckPreviousInstallation(WizardContext context) {

          try {

               // Get the registry service and open the uninstall registry key
               Win32RegistryService regService = (Win32RegistryService)context.getServices().getService("win32RegistryService");
               // A previous installation is only acted on when both InstallLocation and
               // DisplayName are present. A bare key is left as is.
               if (regService.keyExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_PRODUCT_GUID_KEY)) {

                   // get the install location of the previous installation
                   String installLocation = regService.getStringValue(InstallerConstants.WINREG_ROOT,
                                                                                 InstallerConstants.WINREG_PRODUCT_GUID_KEY,
                                                                                 InstallerConstants.WINREG_SUBKEY_INSTALL_LOCATION,
                                                                                 false);

                   // Check if previous installation was successfull
                   if (installLocation != null) {


                       // Get the display name of the application
                       String productName = regService.getStringValue(InstallerConstants.WINREG_ROOT,
                                                                                  InstallerConstants.WINREG_PRODUCT_GUID_KEY,
                                                                                  InstallerConstants.WINREG_SUBKEY_DISPLAY_NAME,
                                                                                  false);

                       // delete the previous installation
                       if (productName !=  null) {

                           // Check if there are any modifications to the appdata folder (phoneloads folder)
                           JFrame parent = null;
                           String message = "";
                           // Phoneloads are reported ahead of the general warning because removing
                           // the old installation directory also removes its appdata folder.
                           boolean modified = appDataFilesExist(installLocation);
                           if (modified) {
                               message = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources",
                                                                           "CustomString.modifiedAppDataWarning") +
                                           " " + LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources",
                                                                               "CustomString.previousInstallationWarning");
                           } else {
                               message = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources",
                                                                               "CustomString.previousInstallationWarning");


                           }

                           // display warning message
                           boolean proceed = InstallerOptionPane.showConfirmationDialog(parent, title, message);
                           if (proceed) {
                               File previousInstallDir = new File(installLocation);
	                           // When the directory is missing or cannot be listed, the lock scan
	                           // is skipped and the registry and shortcut cleanup still runs.
	                           // containsLockedFile needs a non-null listing of the top directory.
	                           if (previousInstallDir != null && previousInstallDir.exists() && previousInstallDir.listFiles() != null) {
	                               boolean locked = containsLockedFile(previousInstallDir);
	                               if (locked) {
		              	          	    message = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources",
		        			    			    "CustomString.cannotDeletePreviousInstallation");
		                                InstallerOptionPane.showErrorDialog(parent, title, message);
		                                // Ends the installer before anything has been deleted.
		                                System.exit(0);

	                   	           } else {
                      		           appDeletePreviousInstallation(context, installLocation, productName);
	                               }
	                           } else {
	                               appDeletePreviousInstallation(context, installLocation, productName);
	                           }
                           } else {
                               message = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources",
                                                                           "CustomString.installationCannotProceed");
                               InstallerOptionPane.showErrorDialog(parent, title, message);
                               // Refusing to remove the previous installation ends the installer
                               // with status 0.
                               System.exit(0);
                           }
                       }
                   }
               }

          } catch (Exception e) {
               // System.exit inside the try never reaches this catch; only exceptions from the
               // registry or file checks do.
               InstallerOptionPane.showErrorDialog(parent, title, " Exception appCheckPreviousInstallation ");
          }
    }

  /**
   *
   * checks if the application is running or not
   *
   */
  private boolean applicationIsRunning(String installLocation) {
      StringBuffer buf  =  new StringBuffer(installLocation);
      buf.append(fileSeparator).append("utilities");
      buf.append(fileSeparator).append("LOCK");
      File lockFile =  new  File(buf.toString());
      // No LOCK file means not running. A LOCK file that can be deleted is treated as stale and is
      // removed as a side effect. Only one that exists and cannot be deleted, as when a running
      // process on Windows holds it open, counts as running.
      if (lockFile.exists()) {
          if (!lockFile.exists()  ||  !lockFile.delete()) {
	          return true;
          }
      }
      return  false;
  }


    /**
     *
     * containsLockedFile()
     *
     */
    private boolean containsLockedFile(File installDir) {
       // Depth-first scan that stops at the first locked file. The top-level listing must be
       // non-null, which the caller checks.
       int count=0;
       File children[]  =  installDir.listFiles();
       for(count = 0;  count < children.length;  count++) {
           if ((children[count]).exists()) {
               boolean isLocked = false;
               if ((children[count]).isDirectory()) {
                   // Subdirectories are searched recursively, because isFileLocked never reports a
                   // directory as locked.
                   isLocked = containsLockedFile(children[count]);
               } else {
                   isLocked = isFileLocked(children[count]);
               }
               if (isLocked) {
                   return isLocked;
               }
           }
       }
       return isFileLocked(installDir);
	}


    /**
     *
     * isFileLocked()
     *
     */
    private boolean isFileLocked(File aFile) {
		// A file counts as locked if another process holds a lock on it, or if opening it read-write
		// fails with an IOException whose message contains errorMessage, the Windows
		// sharing-violation text. Any other IOException, such as access denied on a read-only file,
		// yields false.
		FileLock lock  = null;
   	    RandomAccessFile randomAccessFile=null;
   	    boolean isLocked  =  false;
   	    String errorMessage  = "process cannot access the file";
   	    if (aFile.isDirectory()) {
   	        return false;
   	    }
        try {
      	    randomAccessFile = new RandomAccessFile(aFile, "rw");
      	    // tryLock serves only as a probe, and the lock is released straight away. It gives null
      	    // when another process holds a lock on the file.
      	    lock   = randomAccessFile.getChannel().tryLock();
      	    if (lock == null) isLocked = true; else lock.release();
      	    randomAccessFile.close();
        } catch (IOException e) {
            String msg  =  e.getMessage();
            if (msg != null  &&  msg.indexOf(errorMessage) != -1) {
      	        isLocked = true;
            }
        } finally {
            // Releases the channel and file whenever the file was opened, so a failure after
            // opening does not leave the file open.
            if (randomAccessFile != null) {
      	        try {
      		        randomAccessFile.getChannel().close();
	                lock.release();
	                randomAccessFile.close();
	            } catch (Exception e) {}
	        }
        }
        return isLocked;
   }


    /**
     *
     * appCleanupAfterUninstallation runs the post-uninstall custom actions
     */
    private void appCleanupAfterUninstallation(WizardContext context) {
          (new PostUninstallCustomActions(context)).finish();
    }



    /**
     *
     * appDeletePreviousInstallation()
     *
     */
    private void appDeletePreviousInstallation(WizardContext context, String installLocation, String productName) {

       // Collects non-fatal failures. It is shown only if an exception reaches the outer catch at
       // the end.
       StringBuffer logBuffer = new StringBuffer("");

       // get the old install directory where logs are stored and delete the log dir
       if (installLocation != null) {

           try {

               Win32RegistryService regService = (Win32RegistryService)context.getServices().getService("win32RegistryService");
               if (regService.keyExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_PRODUCT_GUID_KEY) &&
                                    regService.valueExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_PRODUCT_GUID_KEY,InstallerConstants.WINREG_SUBKEY_LOG_FILE)) {
                   String logFileLocation = regService.getStringValue(  InstallerConstants.WINREG_ROOT,
							  InstallerConstants.WINREG_PRODUCT_GUID_KEY,
							  InstallerConstants.WINREG_SUBKEY_LOG_FILE,
							  false);

                   if (logFileLocation != null) {
                       File logLocation = new File(logFileLocation);
                       if (logLocation != null && logLocation.exists()) {
                           // The whole directory holding the log file is removed, not just the log
                           // file.
                           File logDir = logLocation.getParentFile();
                           if (logDir.exists() && logDir.canWrite()) {
                               appDeleteDirectory(logDir);
                           }

                           // The directory cannot be deleted. Show message to the user
                           if (logDir.exists() ) {
                               logBuffer.append(" Could not delete dierctory "+logDir);
                           }
                       }
                   }
               }

               // check if obsolete registry entries exist. If they do, delete them
               if (regService.keyExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_OBSOLETE_ENTRY_PARENT_KEY)) {
                   // Both obsolete entries are removed as subkeys of the same parent, and only
                   // when that parent exists.
                   regService.deleteKey(InstallerConstants.WINREG_ROOT, InstallerConstants.WINREG_OBSOLETE_ENTRY_PARENT_KEY, InstallerConstants.WINREG_OBSOLETE_ENTRY1, false);
                   regService.deleteKey(InstallerConstants.WINREG_ROOT, InstallerConstants.WINREG_OBSOLETE_ENTRY_PARENT_KEY, InstallerConstants.WINREG_OBSOLETE_ENTRY2, false);
               }

               // delete the desktop shortcut
               File desktopShortcut = null;
               // Shortcut removal has its own try, so a failure here is recorded and the remaining
               // steps still run.
               try {
	              if (regService.keyExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_SHELL_FOLDERS_KEY)  &&
                                            regService.valueExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_SHELL_FOLDERS_KEY,InstallerConstants.WINREG_SUBKEY_COMMON_DESKTOP)) {
                      String commonDesktop = regService.getStringValue(InstallerConstants.WINREG_ROOT,
								            InstallerConstants.WINREG_SHELL_FOLDERS_KEY,
								            InstallerConstants.WINREG_SUBKEY_COMMON_DESKTOP,
								            false);
                      System.out.println("desktop value is "+commonDesktop);

                      // Example: Common Desktop C:\Users\Public\Desktop and DisplayName Foo give
                      // C:\Users\Public\Desktop\Foo.lnk.
                      desktopShortcut = new File(commonDesktop+System.getProperty("file.separator")+productName+".lnk");
                      if (desktopShortcut != null && desktopShortcut.exists() && desktopShortcut.canWrite()) {
                          desktopShortcut.delete();
                      }

                      // The shortcut cannot be deleted. Show message to the user
                      if (desktopShortcut != null && desktopShortcut.exists() ) {
                          logBuffer.append(" Could not delete "+desktopShortcut);
                      }

                  }
               } catch (Exception e) {
                   logBuffer.append(" Problem in deleting desktop shortcut");
               }

               // delete the start menu shortcut. This shortcut may be in start menu or all programs folder
               String startMenuDir = null;
               File startMenuShortcut = null;
               try {
	              if (regService.keyExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_SHELL_FOLDERS_KEY)) {
	                  // Common Start Menu is preferred. Common Desktop is only a fallback from
	                  // which the start menu folder is derived.
	                  if (regService.valueExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_SHELL_FOLDERS_KEY,"Common Start Menu")) {
                          startMenuDir = regService.getStringValue(InstallerConstants.WINREG_ROOT,
								         InstallerConstants.WINREG_SHELL_FOLDERS_KEY,
								         "Common Start Menu",
								         false);
                      } else if (regService.valueExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_SHELL_FOLDERS_KEY,"Common Desktop")) {
                                  String desktop = regService.getStringValue(InstallerConstants.WINREG_ROOT,
								             InstallerConstants.WINREG_SHELL_FOLDERS_KEY,
								             "Common Desktop",
								             false);
                                  // Strips the trailing "All Users\Desktop" (17 characters) and
                                  // appends "Start Menu". For example, C:\Documents and
                                  // Settings\All Users\Desktop becomes C:\Documents and
                                  // Settings\Start Menu. Another desktop path gives no start menu.
                                  if (desktop.endsWith("All Users\\Desktop")) {
                                      desktop = desktop.substring(0,desktop.length() -"All Users\\Desktop".length());
                                      startMenuDir = desktop+"Start Menu";
                                  }
                      }

                      System.out.println("startMenuDirectory value is "+startMenuDir);
                      startMenuShortcut = new File(startMenuDir+System.getProperty("file.separator")+productName+".lnk");
                      if (startMenuShortcut != null && startMenuShortcut.exists() && startMenuShortcut.canWrite()) {
                          startMenuShortcut.delete();
                      }

                      // The shortcut cannot be deleted. Show message to the user
                      if (startMenuShortcut != null && startMenuShortcut.exists() ) {
                          logBuffer.append(" Could not delete "+startMenuShortcut);
                      }

                  }
               } catch (Exception e) {
                   logBuffer.append(" Problem in deleting start menu shortcut");
               }

               // Remove the entire application start menu folder from the start menu
               if (startMenuDir !=null) {
                   // The per-product folder, <startMenuDir>\Programs\<DisplayName>.
                   File applicationMenu = new File(startMenuDir+System.getProperty("file.separator")+"Programs"+System.getProperty("file.separator")+productName);
                   if (applicationMenu != null && applicationMenu.exists() && applicationMenu.canWrite()) {
                        appDeleteDirectory(applicationMenu);
                   }

                   if (applicationMenu != null && applicationMenu.exists() ) {
                      logBuffer.append(" Problem in deleting start menu shortcut");
		       }
               }


               // Runs after shortcut cleanup. deletePreviousInstallation blocks until the
               // directory is gone or is found not writable.
               File previousInstallDir = new File(installLocation);
               if (previousInstallDir != null && previousInstallDir.exists() && previousInstallDir.isDirectory()) {
                   deletePreviousInstallation(previousInstallDir);
               }

               // delete the uninstall registry key of the previous installation
               if (regService.keyExists(InstallerConstants.WINREG_ROOT,InstallerConstants.WINREG_PRODUCT_GUID_KEY)) {
                   // The uninstall key is removed last. If any earlier step throws, the key stays
                   // and the next install run still finds the previous installation.
                   regService.deleteKey(InstallerConstants.WINREG_ROOT, InstallerConstants.WINREG_PRODUCT_GUID_PARENT_KEY, InstallerConstants.WINREG_PRODUCT_GUID_VALUE, false);
               }
           } catch (Exception e) {
               logBuffer.append(" Exception appDeletePreviousInstallation ");

               if (e != null && e.getMessage() != null) {
                   logBuffer.append(e.getMessage());
               }

               // Shows the collected failures together with the exception message.
               InstallerOptionPane.showErrorDialog(parent, title, logBuffer.toString());
           }
       }
    }


    /**
     *  Deletes the given directory and all the files under it.
     *
     **/
    private void appDeleteDirectory(File aDirectory) {

       // Contents are removed before the directory itself, because a directory can only be deleted
       // once empty. A directory that is not writable is not emptied. Deletion failures are
       // silent, so callers check exists() afterwards.
       if (aDirectory.isDirectory() && aDirectory.canWrite()) {

           // get contents of the directory
           File contents[] = aDirectory.listFiles();
           for (int i=0; i < contents.length; i++) {

               // Make sure the file or directory exists
               if (contents[i].exists()) {
                   if (contents[i].isDirectory()) {

                       // File is a directory. Delete recursively
    	               appDeleteDirectory(contents[i]);
                   } else {

                       // File is an ordinary file. Simply delete it.
   	                   contents[i].delete();
	               }
	           }
           }
       } else if (aDirectory.exists() && aDirectory.canWrite()) {

                  // Not a writable directory. Just delete it
	              aDirectory.delete();
       }

       // check if directory/file is deleted
       if (aDirectory.exists()) {
           // Last attempt on the directory once its contents are gone. It still fails silently if
           // anything remains.
           aDirectory.delete();
       }

    }


    /**
     *  Deletes the previous installation. If the directory cannot be removed (dude to open files),
     *  it prompts the user to close the resp folders and recursively deletes the directory when
     *  the user click on OK button.
	 *
     **/
    private void deletePreviousInstallation(File oldInstallDir) {

       String message = " : Could not delete this directory. Please close all applications,files,file explorers or command prompt windows associated with thst directory and click OK when done";
       String aTitle = "Deleting Previous Installation";

       // First attempt, made without prompting.
       appDeleteDirectory(oldInstallDir);
       // Repeats until the directory is gone. Each failed pass shows a modal dialog asking the
       // user to close whatever holds the files. A directory that is not writable cannot be
       // emptied, so the loop ends and leaves it.
       while (oldInstallDir.exists() && oldInstallDir.canWrite()) {
           InstallerOptionPane.showErrorDialog(null, aTitle, oldInstallDir.getAbsolutePath()+message);
           appDeleteDirectory(oldInstallDir);
       }
    }


    /**
     *  returns true if the appdata directory contains phoneload.
     *
	 *
     **/
    private boolean appDataFilesExist(String installLocation) {
       // Example: install location C:\App gives C:\App\appdata\phoneloads.
       String appdataHierarchy = InstallerConstants.APPDATA_FOLDER+System.getProperty("file.separator")+InstallerConstants.PHONELOADS_FOLDER;
       File appdataDir = new File(installLocation+System.getProperty("file.separator")+appdataHierarchy);
       if (appdataDir != null && appdataDir.exists() && appdataDir.isDirectory()) {
           // True only if the phoneloads folder holds at least one regular file at any depth.
           // Empty subfolders do not count.
           if (!filesExist(appdataDir)) {
               return false;
           } else {
                    return true;
           }
       } else {
                   return false;
       }
    }

    /**
	 * checks if file exists
     */
    private boolean filesExist(File aFile) {
       // Any non-directory counts as a file. A directory counts only through a file somewhere
       // beneath it.
       if (aFile.isDirectory()) {
           File contents[] = aFile.listFiles();
           for (int i=0; i < contents.length; i++) {
               if (filesExist(contents[i])) {
                   return true;
               }
           }
       } else {
                  return true;
       }
 	   return false;
    }

}
