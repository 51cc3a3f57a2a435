// Stand-in for the installer framework's system utility service type ("systemUtilService").
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface SystemUtilService extends Service {
    public static final String NAME = "systemUtilService";

    public void setRebootRequired(boolean rebootRequired) throws ServiceException;

    public void setEnvironmentVariable(String variableName, String variableValue) throws ServiceException;

    public String getEnvironmentVariable(String variableName) throws ServiceException;

    public void deleteEnvironmentVariable(String variableName) throws ServiceException;
}
