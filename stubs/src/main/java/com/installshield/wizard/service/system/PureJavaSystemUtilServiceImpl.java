// Stand-in for the installer framework's pure-Java system service: the process environment, with the variables
// set during the run laid over it (a plain Java program cannot change the system's lasting environment); the
// reboot flag, the lists of files and folders to delete after the run (deleted when the JVM ends), and processes
// run through java.lang.Process.
package com.installshield.wizard.service.system;

import com.installshield.util.process.ExecuteProcessSupport;
import com.installshield.util.process.ProcessOutputTask;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class PureJavaSystemUtilServiceImpl extends AbstractServiceImplementor implements SystemUtilServiceImplementor {
    private static final Object DELETED = new Object();
    private Hashtable set = new Hashtable();

    private boolean rebootRequired;
    private Vector filesToDelete = new Vector();
    private Vector directoriesToDelete = new Vector();

    protected void initialized() {
        super.initialized();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                deleteFilesAfterExit();
            }
        });
    }

    public Properties getOSProperties() {
        Properties p = new Properties();
        String[] names = {"os.name", "os.version", "os.arch"};
        for (int i = 0; i < names.length; i++) {
            p.setProperty(names[i], System.getProperty(names[i], ""));
        }
        return p;
    }

    public void setRebootRequired(boolean rebootRequired) {
        this.rebootRequired = rebootRequired;
    }

    public boolean getRebootOnExit() {
        return rebootRequired;
    }

    public Enumeration filesToDeleteOnExit() {
        return filesToDelete.elements();
    }

    public Enumeration directoriesToRecursivelyDeleteOnExit() {
        return directoriesToDelete.elements();
    }

    public void removeFileToDeleteOnExit(String fileName) {
        filesToDelete.removeElement(fileName);
    }

    public void removeDirectoryToRecursivelyDeleteOnExit(String dirName) {
        directoriesToDelete.removeElement(dirName);
    }

    /** Deletes the listed files and folders (runs when the JVM ends). */
    protected void deleteFilesAfterExit() {
        for (int i = 0; i < filesToDelete.size(); i++) {
            new File((String) filesToDelete.elementAt(i)).delete();
        }
        for (int i = 0; i < directoriesToDelete.size(); i++) {
            delete(new File((String) directoriesToDelete.elementAt(i)));
        }
    }

    private static void delete(File f) {
        File[] entries = f.listFiles();
        for (int i = 0; entries != null && i < entries.length; i++) {
            delete(entries[i]);
        }
        f.delete();
    }

    /** The variable's value, or null when it is not set. */
    public String getEnvironmentVariable(String name) throws ServiceException {
        Object value = set.get(name);
        return value == DELETED ? null : value != null ? (String) value : System.getenv(name);
    }

    public void setEnvironmentVariable(String name, String value) throws ServiceException {
        set.put(name, value == null ? DELETED : value);
    }

    public void deleteEnvironmentVariable(String name) throws ServiceException {
        set.put(name, DELETED);
    }

    /** Runs the command, handing its output to the support's output handler; records the exit code. */
    public void executeProcess(ExecuteProcessSupport support, Properties extendedProps) throws ServiceException {
        try {
            Thread out = new Thread(new ProcessOutputTask(support.getStdOutputStream(), support.getProcessOutputHandler(), 0));
            Thread err = new Thread(new ProcessOutputTask(support.getStdErrorStream(), support.getProcessOutputHandler(), 1));
            out.start();
            err.start();
            Process p = Runtime.getRuntime().exec(support.getCommand());
            support.setProcessStarted();
            p.getOutputStream().close();
            Thread copyOut = copy(p.getInputStream(), support.getStdOutputStream());
            Thread copyErr = copy(p.getErrorStream(), support.getStdErrorStream());
            support.setExitCode(p.waitFor());
            copyOut.join();
            copyErr.join();
            out.join();
            err.join();
            support.setProcessFinished();
        } catch (Exception e) {
            support.setProcessError();
            throw new ServiceException(e);
        }
    }

    private static Thread copy(final InputStream in, final OutputStream out) {
        Thread t = new Thread() {
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    for (int n = in.read(buf); n >= 0; n = in.read(buf)) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        };
        t.start();
        return t;
    }
}
