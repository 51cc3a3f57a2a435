// Stand-in for the installer framework's file service ("fileService"): file operations of the target system.
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface FileService extends Service {
    String getSeparator() throws ServiceException;

    String getParent(String file) throws ServiceException;

    boolean fileExists(String file) throws ServiceException;

    boolean isDirectory(String file) throws ServiceException;

    long getFileSize(String file) throws ServiceException;

    /** The names in dir (filter 0: all), or null when dir is not a directory. */
    String[] getDirectoryList(String dir, int filter) throws ServiceException;

    String[] getPartitionNames() throws ServiceException;

    void createDirectory(String dir) throws ServiceException;

    /** 0 when done, 1 when deferred because the file is in use. */
    int copyFile(String source, String destination, boolean overwrite) throws ServiceException;

    void copyDirectory(String source, String destination, boolean overwrite, boolean includeSubDirs)
        throws ServiceException;

    int moveFile(String source, String destination, boolean overwrite) throws ServiceException;

    int deleteFile(String file) throws ServiceException;

    /** ifEmpty: only an empty directory is deleted; includeSubDirs: the whole tree goes. */
    int deleteDirectory(String dir, boolean ifEmpty, boolean includeSubDirs) throws ServiceException;

    /** Reads count lines from line startLine on into buf; returns the number read. */
    int readAsciiFile(String file, String[] buf, int startLine, int count) throws ServiceException;

    void createAsciiFile(String file, String[] lines) throws ServiceException;

    /** Reads up to len bytes from the file offset into buf; returns the number read. */
    int readBinaryFile(String file, byte[] buf, int offset, int len) throws ServiceException;

    void createBinaryFile(String file, byte[] data) throws ServiceException;

    void appendBinaryFile(String file, byte[] data) throws ServiceException;
}
