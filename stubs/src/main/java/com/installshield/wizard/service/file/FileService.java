// Stand-in for the installer framework's file service ("fileService"): the file operations the beans call.
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface FileService extends Service {
    public static final String NAME = "fileService";

    boolean fileExists(String name) throws ServiceException;

    void setFileExecutable(String name) throws ServiceException;

    boolean isDirectory(String name) throws ServiceException;

    boolean isDirectoryWritable(String name) throws ServiceException;

    boolean canRead(String name);

    String getParent(String name) throws ServiceException;

    String createFileName(String directory, String name) throws ServiceException;

    String getCurrentDirectory() throws ServiceException;

    String getNamedDirectory(String directoryName) throws ServiceException;

    void validateFileName(String name) throws ServiceException;

    void createDirectory(String name) throws ServiceException;

    /** 0 when done, 1 when deferred because the file is in use. */
    int deleteFile(String name) throws ServiceException;

    int deleteDirectory(String name) throws ServiceException;

    int deleteDirectory(String name, boolean onlyIfEmpty, boolean deleteContents) throws ServiceException;

    int copyFile(String source, String target, boolean overwrite) throws ServiceException;

    void copyDirectory(String source, String target, boolean overwrite, boolean subdirectories) throws ServiceException;

    String getSeparator() throws ServiceException;

    long getFileSize(String file) throws ServiceException;

    /** The names in dir (filter 0: all), or null when dir is not a directory. */
    String[] getDirectoryList(String dir, int filter) throws ServiceException;

    String[] getPartitionNames() throws ServiceException;

    /** 0 when done, 1 when deferred because the file is in use. */
    int moveFile(String source, String destination, boolean overwrite) throws ServiceException;

    /** Reads count lines from line startLine on into buf; returns the number read. */
    int readAsciiFile(String file, String[] buf, int startLine, int count) throws ServiceException;

    void createAsciiFile(String file, String[] lines) throws ServiceException;

    /** Reads up to len bytes from the file offset into buf; returns the number read. */
    int readBinaryFile(String file, byte[] buf, int offset, int len) throws ServiceException;

    void createBinaryFile(String file, byte[] data) throws ServiceException;

    void appendBinaryFile(String file, byte[] data) throws ServiceException;

    String normalizeFileName(String name) throws ServiceException;

    boolean comparePaths(String a, String b) throws ServiceException;

    com.installshield.util.FileAttributes getFileAttributes(String name) throws ServiceException;

    void setFileAttributes(String name, com.installshield.util.FileAttributes attributes) throws ServiceException;

    String getFileOwner(String name) throws ServiceException;

    void setFileOwner(String name, String owner) throws ServiceException;

    String getFileOwnerGroup(String name) throws ServiceException;

    void setFileOwnerGroup(String name, String group) throws ServiceException;
}
