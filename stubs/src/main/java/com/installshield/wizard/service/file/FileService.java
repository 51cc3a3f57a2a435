// Stand-in for the installer framework's file service ("fileService"): the file operations the beans call.
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface FileService extends Service {
    public static final String NAME = "fileService";

    boolean fileExists(String name) throws ServiceException;

    boolean isDirectory(String name) throws ServiceException;

    boolean isDirectoryWritable(String name) throws ServiceException;

    boolean canRead(String name);

    String getParent(String name) throws ServiceException;

    String createFileName(String directory, String name) throws ServiceException;

    String getCurrentDirectory() throws ServiceException;

    String getNamedDirectory(String directoryName) throws ServiceException;

    void validateFileName(String name) throws ServiceException;

    void createDirectory(String name) throws ServiceException;

    /** The int results: 0 done, 1 done once the system restarts. */
    int deleteFile(String name) throws ServiceException;

    int deleteDirectory(String name) throws ServiceException;

    int deleteDirectory(String name, boolean onlyIfEmpty, boolean deleteContents) throws ServiceException;

    int copyFile(String source, String target, boolean overwrite) throws ServiceException;

    void copyDirectory(String source, String target, boolean overwrite, boolean subdirectories) throws ServiceException;
}
