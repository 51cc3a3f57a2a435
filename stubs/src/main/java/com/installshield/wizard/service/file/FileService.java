// Stand-in for the installer framework's file service ("fileService"): the file operations the beans call.
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface FileService extends Service {
    boolean fileExists(String name) throws ServiceException;

    boolean isDirectory(String name) throws ServiceException;

    boolean isDirectoryWritable(String name) throws ServiceException;

    String getParent(String name) throws ServiceException;

    void validateFileName(String name) throws ServiceException;

    void createDirectory(String name) throws ServiceException;

    void deleteFile(String name) throws ServiceException;

    void deleteDirectory(String name) throws ServiceException;

    void deleteDirectory(String name, boolean onlyIfEmpty, boolean deleteContents) throws ServiceException;

    void copyFile(String source, String target, boolean overwrite) throws ServiceException;

    void copyDirectory(String source, String target, boolean overwrite, boolean subdirectories) throws ServiceException;
}
