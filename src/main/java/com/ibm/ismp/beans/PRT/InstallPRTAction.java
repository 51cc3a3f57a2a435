package com.ibm.ismp.beans.PRT;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;
import java.net.URL;

/**
 * Product action that bundles every file in the Windows PRT source directory as bean resources at
 * build time, extracts them into the PRT install directory at install time, copies a memory driver
 * on some Windows versions, and deletes the files on uninstall.
 */
public class InstallPRTAction extends ProductAction {



    // windows PRT executable bits
    private String windowsPRTSourceDirectory = "";
    private String[] windowsFiles = null;
    /**
     * Sum of the bundled file sizes, computed in build and charged in getRequiredBytes against the
     * partition of the install location; stays 0 if build found no files.
     */
    private Long windowsTotalBytes = new Long(0);

    // install dir
    private String PRTInstallDirectory = "$P(absoluteInstallLocation)\\prt";
    /**
     * Must equal, ignoring case, one file name in the source directory, or build logs an error;
     * uninstall runs it with /cleanRegistry=retry and RunPRTWizardAction launches it by this
     * property name.
     */
    private String windowsExecutableName = "";

    /**
     * Resource names are prefixed with this id, and RunPRTWizardAction reads this bean's
     * properties by the same literal.
     */
    private static final String INSTALL_PRT_BEAN_ID = "INSTALL_PRT_BEAN_ID";

    /**
     * %WINDIR% is expanded by the cmd shell, not by Java, so these paths only work inside
     * runWindowsShellCommand.
     */
    private static final String WIN_9X_DRIVER_INSTALL_PATH = "%WINDIR%\\System\\pmem.vxd";
    private static final String WIN_9X_DRIVER_NAME = "pmem.vxd";

    private static final String WIN_NT_DRIVER_INSTALL_PATH = "%WINDIR%\\System32\\drivers\\pmemnt.sys";
    private static final String WIN_NT_DRIVER_NAME = "pmemnt.sys";

    // estimated install time reported to the installer
    private static final int WINDOWS_INSTALL_TIME = 25;
    private int totalTime = 0;

    /**
     * The argument is ignored; the id is always INSTALL_PRT_BEAN_ID so resource keys and
     * RunPRTWizardAction's property lookups agree.
     */
    public void setBeanId(String beanID) {
        super.setBeanId(INSTALL_PRT_BEAN_ID);
    } // setBeanId

    public void setWindowsPRTSourceDirectory(String newValue) {
        windowsPRTSourceDirectory = newValue;
    } // setWindowsPRTSourceDirectory

    public String getWindowsPRTSourceDirectory() {
        return windowsPRTSourceDirectory;
    } // getWindowsPRTSourceDirectory

    public String[] getWindowsFiles() {
        return windowsFiles;
    } // getWindowsFiles

    public void setWindowsFiles(String[] newlist) {
        windowsFiles = newlist;
    } // setWindowsFiles

    public Long getWindowsTotalBytes() {
        return windowsTotalBytes;
    } // getWindowsTotalBytes

    public void setWindowsTotalBytes(Long newValue) {
        windowsTotalBytes = newValue;
    } // setWindowsTotalBytes

    public void setPRTInstallDirectory(String newValue) {
        PRTInstallDirectory = newValue;
    } // setPRTInstallDirectory

    public String getPRTInstallDirectory() {
        return PRTInstallDirectory;
    } // getPRTInstallDirectory

    /**
     * Resolves the $P(...) placeholder; the default gives the product's install location followed
     * by \prt.
     */
    public String getPRTAbsoluteInstallLocation() {
        return resolveString(PRTInstallDirectory);
    } // getPRTAbsoluteInstallLocation

    public void setWindowsExecutableName(String newValue) {
        windowsExecutableName = newValue;
    } // setWindowsExecutableName

    public String getWindowsExecutableName() {
        return windowsExecutableName;
    } // getWindowsExecutableName



    // build the actions using this support object
    public void build(ProductBuilderSupport support) {
        super.build(support);

        support.putRequiredService("systemUtilService");
        support.putRequiredService("fileService");

        try {
            FileService fileService = null;

            // get the file service
            fileService = (FileService) getService("fileService");

            // get the OS path separator
            String separator = fileService.getSeparator();
            String srcDirectory = getWindowsPRTSourceDirectory();

            windowsFiles = fileService.getDirectoryList(
                    srcDirectory, 0);

            // A null list is taken to mean the source directory does not exist.
            if (windowsFiles != null) {
                // Windows Files
                boolean executableFound = false;
                long totalBytes = 0;

                // check windows files
                for (int i = 0; i < windowsFiles.length; i++) {
                    String resourceName = getBeanId() + "/" + windowsFiles[i];
                    String sourceFile =
                            srcDirectory +
                            separator +
                            windowsFiles[i];

                    // add resource
                    support.putResource(sourceFile,
                            resourceName);

                    // add to total bytes
                    totalBytes += fileService.getFileSize(sourceFile);

                    // remember not to uninstall
                    support.excludeUninstallerResource(resourceName);

                    // Compared without case, as Windows file names are.
                    if (windowsExecutableName.equalsIgnoreCase(windowsFiles[i])) {
                        executableFound = true;
                    }
                } // for

                // set total bytes
                windowsTotalBytes = new Long(totalBytes);
                if (!executableFound) {
                    support.logEvent(this,
                            "err",
                            "Can't find Windows " +
                            "executable '" +
                            windowsExecutableName +
                            "' in Windows PRT source directory '" +
                            srcDirectory +
                            "'.");
                }
            } // if windowsFiles != null
            else {
                support.logEvent(this,
                        "err",
                        "Can't find Windows PRT " +
                        "source directory '" +
                        srcDirectory +
                        "'.");
            }
        } catch (Exception e) {
            // Build failures are logged, not thrown, so the build goes on with whatever
            // windowsFiles holds.
            support.logEvent(this, "err", e);
        }
    } // build


    // return the required bytes
    public RequiredBytesTable getRequiredBytes()
            throws ProductException {

        RequiredBytesTable table = new RequiredBytesTable();

        try {
            FileService fileService =
                    (FileService) getService("fileService");

            // where are we installing?
            String installLocation = getPRTAbsoluteInstallLocation();

            // add partition
            String[] partitions =
                    fileService.getPartitionNames();
            // Picks the partition holding the install location, so the space check counts against
            // that drive.
            String partition =
                    com.installshield.util.FileUtils.getPartitionName(installLocation,
                    partitions);

            // A null set through setWindowsTotalBytes makes this throw, reported as a
            // ProductException.
            table.addBytes(partition, windowsTotalBytes.longValue());
            return table;
        } catch (Exception e) {
            throw new ProductException(e);
        }
    } // getRequiredBytes

    // return the estimated time to install
    public int getEstimatedTimeToInstall() {
        // Fixed at 25 whatever the files; install reads totalTime for progress, so it stays 0 if
        // this was never called.
        totalTime = WINDOWS_INSTALL_TIME;

        return totalTime;
    } // getEstimatedTimeToInstall

    // install!
    public void install(ProductActionSupport support) throws ProductException {

        try {
            // Exact names only; any os.name not listed below gets the files but no driver.
            String platform = System.getProperty("os.name");

            FileService fileService = null;

            // get the file service
            fileService = (FileService) getService("fileService");

            // get the OS path separator
            String separator = fileService.getSeparator();

            // where we put it
            String installDirectory =
                    getPRTAbsoluteInstallLocation();

            // create directories if needed
            if (!fileService.fileExists(installDirectory)) {
                // Created only when missing, so an existing directory and its other contents are
                // kept.
                fileService.createDirectory(installDirectory);
            }


            // some files are contained in the archive
            // so we must extract and write it to target dir
            for (int i = 0; i < windowsFiles.length; i++) {

                // update file name every time file is extracted
                // in case something goes wrong
                String destination =
                        installDirectory + separator + windowsFiles[i];
                // Set before extracting so a failure leaves the failing file's path on screen.
                support.getOperationState().setStatusDetail(destination);

                // Each file is extracted to a temporary location first, then moved into place.
                String tempFile = installArchiveFile(windowsFiles[i]);

                // overwrite the file if exists
                boolean overwrite = fileService.fileExists(destination);
                // Overwrite is requested exactly when the destination already exists, so existing
                // files are replaced.
                fileService.moveFile(tempFile, destination , overwrite);
            } // for


            // install the driver
            if ((platform.equalsIgnoreCase("Windows 95")) || (platform.equalsIgnoreCase("Windows 98"))) {
                // Windows 95/98
                // Copy the VXD to WINDIR
                String source_9X_driver = getPRTAbsoluteInstallLocation() + "\\" + WIN_9X_DRIVER_NAME ;
                // The copy is skipped when a driver is already present, leaving that file
                // untouched.
                String cmd = "if NOT exist " + WIN_9X_DRIVER_INSTALL_PATH + " copy \"" + source_9X_driver + "\" " + WIN_9X_DRIVER_INSTALL_PATH;
                runWindowsShellCommand(cmd);
            }
            else if ((platform.equalsIgnoreCase("Windows NT")) || (platform.equalsIgnoreCase("Windows 2000"))) {
                // Windows NT/2K
                // Copy the NT Driver to WINDIR\system32\drivers

                String source_NT_driver = getPRTAbsoluteInstallLocation() + "\\" + WIN_NT_DRIVER_NAME;
                String cmd = "if NOT exist " + WIN_NT_DRIVER_INSTALL_PATH + " copy \"" + source_NT_driver + "\" " + WIN_NT_DRIVER_INSTALL_PATH;
                runWindowsShellCommand(cmd);

                // Register the driver with the bundled instdvrw tool
                String enableCmd = "\"" + getPRTAbsoluteInstallLocation() + "\\" + "instdvrw\" PMEM " + WIN_NT_DRIVER_INSTALL_PATH;
                // Must follow the copy, since it registers the driver at its System32 path.
                runWindowsShellCommand(enableCmd);
            }

        } catch (Exception e) {
            messageBox(e.getMessage());
            // The message is shown to the user before the failure is reported with code 601.
            throw new ProductException(601, e.getMessage());
        }

        // Reached only when every step succeeded.
        support.getOperationState().updatePercentComplete(20, totalTime, totalTime);
        support.getOperationState().setStatusDetail("");
    } // install

    // Clean the registry and remove the installed files
    public void uninstall(ProductActionSupport support) throws ProductException {
        try {
            Runtime runtime = Runtime.getRuntime();

            FileService fileService = null;

            // get the file service
            fileService = (FileService) getService("fileService");

            // get the OS path separator
            String separator = fileService.getSeparator();

            // where we put it
            String installDirectory =
                    getPRTAbsoluteInstallLocation();


            // clean up registry
            String[] cleanRegistryCmd = null;
            if (isPlatformWin32()) {
                // Runs the installed executable itself, so it has to happen before the files are
                // deleted. An argument list keeps a space in the install location inside the path.
                cleanRegistryCmd = new String[] {installDirectory + "\\" + windowsExecutableName, "/cleanRegistry=retry"};
            }
            // Off Win32 no PRT executable runs, so there is no registry to clean.

            // Waiting for exit keeps the executable from being in use when the delete loop removes
            // it.
            if (cleanRegistryCmd != null) {
                Process cleanRegistryProcess = runtime.exec(cleanRegistryCmd);
                cleanRegistryProcess.waitFor();
            }

            // delete files
            for (int i = 0; i < windowsFiles.length; i++) {

                String installedFile =
                        installDirectory + separator + windowsFiles[i];

                // delete the file if it exists
                if (fileService.fileExists(installedFile)) {
                    fileService.deleteFile(installedFile);
                }
            } // for



            // delete directories
            try {
                // Only a failure to delete the directory is ignored; earlier errors still abort
                // uninstall.
                fileService.deleteDirectory(installDirectory, true,
                        true);
            } catch (ServiceException e) {

                // ignore that it couldn't be deleted
            }
        } catch (Exception e) {
            messageBox(e.getMessage());
            throw new ProductException(601, e.getMessage());
        }
    } // uninstall

    private boolean isPlatformWin32() {
        String platform = System.getProperty("os.name");
        // Windows ME and later versions count as Win32 here, though install's driver branches do not
        // handle them.
        if ((platform.equalsIgnoreCase("Windows 95")) ||
            (platform.equalsIgnoreCase("Windows 98")) ||
            (platform.equalsIgnoreCase("Windows NT")) ||
            (platform.equalsIgnoreCase("Windows 2000")) ||
            (platform.equalsIgnoreCase("Windows ME")) ||
            (platform.startsWith("Windows"))) {
            // Windows, the versions named and any later one (XP, 7, 10, ...)
            return true;
        }
        else {
            // Unix presumed
            return false;
        }
    } // isPlatformWin32

// display a message for diagnotics
    private void messageBox(String message) {
        // Errors showing the message are swallowed so reporting never replaces the original
        // exception.
        try {
            WizardServices wizardServices = getServices();
            wizardServices.displayUserMessage("", message, 4);
        } catch (ServiceException e) {
            // don't care
        }
    } // messageBox

    private void runWindowsShellCommand(String cmd) throws IOException,
    InterruptedException {
        // Wrapped in cmd /C because "if", "copy" and %WINDIR% expansion are shell features
        // Runtime.exec cannot run directly; the exit code is not read. cmd drops the outer quotes
        // and keeps those around the paths in cmd, so a path may hold spaces.
        String shellCmd = "cmd /C \"" + cmd + "\"";
        Runtime runtime = Runtime.getRuntime();
        Process shellProcess = runtime.exec(shellCmd);
        shellProcess.waitFor();
    } // runWindowsShellCommand

    /**
     * Extracts a bundled resource of this bean to a temporary file
     * and returns the temporary file's location.
     */
    public String installArchiveFile(
            String myFile)
            throws IOException {

        // Only the final name component is used, matching the key build registered.
        URL source = getResource(getBeanId() + "/"
                + FileUtils.getName(myFile));

        // hand the URL off to FileUtils
        return FileUtils.createTempFile(source,
                        FileUtils.getName(myFile));
    } // installArchiveFile
} // class
