// Stand-in for the installer framework's JVM service ("jvmService"): the platform and its JVM definitions.
package com.installshield.wizard.service.jvm;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface JVMService extends Service {
    String getPlatformId() throws ServiceException;

    boolean isJVMDefined(String jvmId) throws ServiceException;

    String getJVMFile(String jvmId) throws ServiceException;

    String[] getJVMSearchFiles(String jvmId) throws ServiceException;
}
