// Stand-in for the installer framework's system service ("systemUtilService"): environment variables.
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface SystemUtilService extends Service {
    String getEnvironmentVariable(String name) throws ServiceException;

    void setEnvironmentVariable(String name, String value) throws ServiceException;
}
