// Stand-in for the installer framework's file service ("fileService").
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface FileService extends Service {
    String NAME = "fileService";

    boolean fileExists(String name) throws ServiceException;

    boolean isDirectoryWritable(String name) throws ServiceException;

    String normalizeFileName(String name) throws ServiceException;
}
