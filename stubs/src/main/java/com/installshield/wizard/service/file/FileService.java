// Stand-in for the installer framework's file service type ("fileService").
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface FileService extends Service {
    public static final String NAME = "fileService";

    public boolean fileExists(String fileName) throws ServiceException;

    public boolean isDirectory(String fileName) throws ServiceException;

    public String createFileName(String directory, String name) throws ServiceException;

    public String getParent(String fileName) throws ServiceException;

    public String getCurrentDirectory() throws ServiceException;

    public String getNamedDirectory(String directoryName) throws ServiceException;

    public int deleteFile(String fileName) throws ServiceException;

    public int deleteDirectory(String directory) throws ServiceException;

    public int deleteDirectory(String directory, boolean ifEmpty, boolean includeSubDirs) throws ServiceException;

    public boolean isDirectoryWritable(String directory) throws ServiceException;

    public boolean canRead(String fileName);

    public void validateFileName(String name) throws ServiceException;
}
