// Stand-in for the installer framework's file service ("fileService").
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface FileService extends Service {
    boolean fileExists(String fileName) throws ServiceException;
}
