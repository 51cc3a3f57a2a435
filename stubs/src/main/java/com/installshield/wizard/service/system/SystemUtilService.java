// Stand-in for the installer framework's system service ("systemUtilService"): environment variables and the
// reboot flag.
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

public interface SystemUtilService extends Service {
    public static final String NAME = "systemUtilService";

    String getEnvironmentVariable(String name) throws ServiceException;

    void setEnvironmentVariable(String name, String value) throws ServiceException;

    void deleteEnvironmentVariable(String name) throws ServiceException;

    void setRebootRequired(boolean rebootRequired) throws ServiceException;

    /** The operating system's properties (os.name, os.version, os.arch). */
    Properties getOSProperties();
}
