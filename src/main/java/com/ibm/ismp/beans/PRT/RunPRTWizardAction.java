/*
 * Launches the product registration executable at the end of the wizard, on Windows only. The
 * executable's folder and name are not configured here; they are read from the InstallPRTAction
 * bean's properties in the product description through the product service. The path is checked
 * with the file service, run as a child process, and its output pipes are drained until it exits.
 * Any failure is shown to the user and logged rather than rethrown, so the wizard carries on.
 */
package com.ibm.ismp.beans.PRT;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RunPRTWizardAction extends WizardAction {

    private static final String PRODUCT_URL = "/product.xml";
    private static final String NEW_LINE = "\n";
    /**
     * These names must match InstallPRTAction's bean property names, and the bean id must match
     * the one its setBeanId always forces, or the lookups below find nothing.
     */
    private static final String WIN_EXECUTABLE_PROP_NAME = "windowsExecutableName";
    private static final String PRT_INSTALL_DIR_PROP_NAME = "PRTInstallDirectory";
    private static final String INSTALL_PRT_BEAN_ID = "INSTALL_PRT_BEAN_ID";


    // Reads the executable name from the install bean's
    // properties through the ProductService.
    public String getWindowsExecutableName(ProductService prodService)
            throws com.installshield.wizard.service.ServiceException {
        return (String) prodService.
                getProductBeanProperty(PRODUCT_URL,
                INSTALL_PRT_BEAN_ID,
                WIN_EXECUTABLE_PROP_NAME);
    } // getWindowsExecutableName

    /**
     * The stored directory may hold placeholders, such as the install bean's default
     * "$P(absoluteInstallLocation)\prt", which resolveString expands into a real path for this
     * wizard.
     */
    private String getAbsolutePRTDirectory(ProductService prodService) throws ServiceException {
        String directory = (String) prodService.
                   getProductBeanProperty(PRODUCT_URL,
                                          INSTALL_PRT_BEAN_ID,
                                          PRT_INSTALL_DIR_PROP_NAME);

        return resolveString(directory);
    } // getAbsolutePRTDirectory

    public void build(WizardBuilderSupport support) {
        super.build(support);

        // Declaring both services here is what lets execute fetch them with getService at run
        // time.
        support.putRequiredService("productService");
        support.putRequiredService("fileService");
    } // build

    public void execute(WizardBeanEvent event) {
        try {
            // show the status
            RunnableWizardBeanState state = getState();
            state.setStatusDescription("Launching Product Registration.");

            // get the service
            ProductService prodService =
                    (ProductService) getService("productService");
            FileService fileService =
                    (FileService) getService("fileService");

            /*
             * Build the command line
             */
            String cmd = null;
            // On any other platform cmd stays null and nothing runs, with no message.
            if (isPlatformWin32()) {
                cmd = getAbsolutePRTDirectory(prodService) + "\\" +
                        getWindowsExecutableName(prodService);

                // Check the executable exists
                if (fileService.fileExists(cmd)) {

                    // Let's go
                    Runtime runtime = Runtime.getRuntime();

                    Process prtProcess = null;
                    // One argument, so a space in the install location stays in the path.
                    prtProcess = runtime.exec(new String[] {cmd});

                    // These strings gather the child's output, but their contents are never used
                    // afterwards in execute.
                    String outMessage = "";
                    String errMessage = "";

                    // Wait for the process to finish while
                    // reading its output.
                    waitForProcess(prtProcess, outMessage, errMessage);
                }
                else {
                    // Executable missing; log a warning
                    logEvent(this,
                            "wrn",
                            cmd + " does not exist");
                }

            } // if platform
        } catch (Exception e) {
            // A null exception message is passed to messageBox unchanged.
            messageBox(e.getMessage());
            logEvent(this, "err", e);
        }
    } // execute

    private boolean isPlatformWin32() {
        String platform = System.getProperty("os.name");
        // The named versions match in any letter case, and startsWith also accepts any other name
        // beginning with "Windows", though that check is case-sensitive.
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
            // Unix
            return false;
        }
    } // isPlatformWin32

// display a message for diagnotics
    private void messageBox(String message) {
        // A failure to show the message is ignored, so a diagnostic can never replace the error
        // being reported.
        try {
            WizardServices wizardServices = getServices();
            wizardServices.displayUserMessage("", message, 4);
        } catch (ServiceException e) {
            // don't care
        }
    } // messageBox


    private void waitForProcess(Process process,
            String outMessage,
            String errMessage)
            throws IOException {

        // Both pipes are read so the child does not stall once an unread pipe buffer fills up.
        InputStream errStream = process.getErrorStream();
        InputStream outStream = process.getInputStream();
        BufferedReader err =
                new BufferedReader(new InputStreamReader(errStream));
        BufferedReader out =
                new BufferedReader(new InputStreamReader(outStream));

        boolean notDone = true;
        int exitValue = 0;

        // The loop polls exitValue instead of calling waitFor, so output can be read between
        // checks.
        while (notDone) {
            // check process status
            try {
                // exitValue throws IllegalThreadStateException while the process is still running.
                // Once it returns, one last read pass still runs before the loop ends, picking up
                // any remaining ready output.
                exitValue = process.exitValue();

                // if it wasn't thrown then the thread is done
                notDone = false;
            } catch (IllegalThreadStateException e) {
                // do nothing
            }

            // read from process
            while (err.ready()) {
                // Only lines that are ready are read, and each one gets NEW_LINE appended, because
                // readLine strips the line terminator.
                errMessage += err.readLine();
                errMessage += NEW_LINE;
            } // while

            while (out.ready()) {
                outMessage += out.readLine();
                outMessage += NEW_LINE;
            } // while
        } // while
    } // waitForProcess
} // class
