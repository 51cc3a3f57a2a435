package com.installshield.wizard.platform.macosx.service.file;

import com.installshield.boot.CoreFileUtils;
import com.installshield.util.CommandResult;
import com.installshield.util.CommandUtils;
import com.installshield.util.FileAttributes;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.platform.common.util.GenericUnixCommands;
import com.installshield.wizard.platform.macosx.MacOSXUtils;
import com.installshield.wizard.platform.macosx.utils.UnixAttributes;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileServiceImplementor;
import com.installshield.wizard.service.file.PureJavaFileServiceImpl;

import java.io.File;

public class MacOSXFileServiceImpl extends PureJavaFileServiceImpl implements FileServiceImplementor {
    private static final short MACOSX_LOCAL_MOUNT_FLAG = 0x1000;
    private static final String DATA_FILE_NAME = ".DS_Store";

    protected boolean acceptDirectoryListEntry(String parentDir,
                                               String fileName,
                                               int numEntries)
            throws ServiceException {
        // skip the Mac OS X ".DS_Store" file, which is completely hidden from view
        if (fileName.trim().equals(DATA_FILE_NAME))
            return false;

        return super.acceptDirectoryListEntry(parentDir, fileName, numEntries);
    }

    protected long calculateDirectorySizeImpl(String dir)
            throws ServiceException {
        long sum = 0;

        // Only the data file's size is counted, and the result is 0 when it is absent. The listing
        // filter above never reports this file.
        String dataFile = createFileName(dir, DATA_FILE_NAME);

        if (fileExists(dataFile)) {
            sum += getFileSize(dataFile);
        }

        return sum;
    }

    private native void chown(String file, String owner, String group)
    throws ServiceException;

    public void createSymbolicLink(String existingFile,
                                   String theLink,
                                   boolean overwrite)
            throws ServiceException {
        GenericUnixCommands.createSymbolicLink(existingFile, theLink,
                                               overwrite);
    }

    /**
       Removes the directory data file, typically the Mac OS X ".DS_Store" file, which is used by the Finder.
    */
    private void deleteDataFile(String dir) throws ServiceException {
        String dataFile = createFileName(dir, DATA_FILE_NAME);
        if (fileExists(dataFile))
            deleteFile(dataFile);
    }

    public int deleteDirectory(String dir, boolean dirOnly, boolean contentsOnly)
            throws ServiceException {
        int result = 0;
        boolean commandFailed = false;
        String errorString = "";

        // based on the command-line behavior of rm for deleting directories
        String absPath =
                createFileName(getCurrentDirectory(), dir);

        // A directory without a parent is the filesystem root, and it is refused before any
        // command runs.
        if (fileExists(absPath) &&
            isDirectory(absPath) &&
            getParent(absPath) == null) {
            throw new ServiceException(305, "deleteDirectory cannot be used to delete the root directory");
        }

        // paths are handed to the shell as positional parameters ($1),
        // so the shell never parses them as part of the command text
        if (isDirectory(absPath)) {
            if (!dirOnly && !contentsOnly) {
                try {
                    // add "-f" to omit display of errors
                    CommandResult cr;
                    // The separator keeps the pattern inside the directory. Without it, "/tmp/a" +
                    // "*" would also match a sibling such as "/tmp/ab".
                    String absPathWithSeparator =
                            CoreFileUtils.appendSeparator(absPath, getSeparator());
                    // The * sits outside the quotes, so the shell expands it on the path plus
                    // separator. Hidden dot entries are never matched: the ".DS_Store" data file is
                    // removed below before rmdir, any other one makes rmdir fail. On an empty
                    // directory the pattern stays literal, and -f makes rm ignore the missing name.
                    // The fourth array element fills $0, so the path arrives as $1.
                    cr = CommandUtils.executeCommand("sh", new String [] {"-c", "rm -f \"$1\"*", "sh", absPathWithSeparator});

                    // rmdir runs only after rm succeeded, and it removes the directory only if
                    // nothing is left in it.
                    if (cr.getExitCode() == 0) {
                        deleteDataFile(absPath);
                        cr = CommandUtils.executeCommand("sh",
                                                         new String[] {"-c", "rmdir \"$1\"", "sh", absPath});
                        if (cr.getExitCode() != 0) {
                            commandFailed = true;
                            errorString = cr.getStderr();
                        }
                    }
                    else {
                        commandFailed = true;
                        errorString = cr.getStderr();
                    }
                }
                catch (Exception e) {
                    throw new ServiceException(e);
                }
            }
            else if (dirOnly && !contentsOnly) {
                // delete only if empty
                try {
                    // Mac OS X directory listings store a ".DS_Store" file,
                    // which is a special file hidden from view in a Finder
                    // directory listing, but not in a Unix "ls" command or
                    // deeper in filesystem traversal tools like "find".

                    // To make the Mac OS X directory more like other Unix
                    // platforms, delete the ".DS_Store" data file
                    // that is stored in the folder.

                    // This is from the perspective of the user being able to
                    // use a Unix command without the ".DS_Store" file showing
                    // up, not from the perspective of trying to delete a
                    // Mac OS X "user-ready" directory, which has the
                    // ".DS_Store" file as being hidden and "needed" for
                    // the Finder directory display.
                    deleteDataFile(absPath);

                    // The data file was removed first, so a directory holding only ".DS_Store"
                    // counts as empty for rmdir.
                    CommandResult cr =
                            CommandUtils.executeCommand("sh",
                                                        new String []{"-c", "rmdir \"$1\"", "sh", absPath});
                    if (cr.getExitCode() != 0) {
                        commandFailed = true;
                        errorString = cr.getStderr();
                    }
                }
                catch (Exception e) {
                    throw new ServiceException(e);
                }
            }
            else if (!dirOnly && contentsOnly) {
                // delete the directory together with everything in it
                try {
                    // Only the root check above guards this recursive removal.
                    CommandResult cr =
                            CommandUtils.executeCommand("sh", new String [] {"-c", "rm -rf \"$1\"", "sh", absPath});
                    if (cr.getExitCode() != 0) {
                        commandFailed = true;
                        errorString = cr.getStderr();
                    }
                }
                catch (Exception e) {
                    throw new ServiceException(e);
                }
            }
            else {
                // both flags set: leave it to the superclass
                result = super.deleteDirectory(absPath, dirOnly, contentsOnly);
            }
        }
        // Command failures are recorded in the branches and raised here as code 2 with the
        // command's stderr. If absPath is not a directory, no branch runs and 0 is returned
        // without error.
        if (commandFailed) {
            throw new ServiceException(2, "Error deleting directory: " + errorString);
        }
        return result;
    }

    /**
     * File.delete removes only empty directories, so the data file has to go first or it would
     * block the delete.
     */
    protected boolean deleteDirectoryImpl(String dir)
            throws ServiceException {
        // delete the directory data file
        deleteDataFile(dir);
        // then delete the directory
        return (new File(dir)).delete();
    }

    public FileAttributes getFileAttributes(String fileName)
            throws ServiceException {
        return UnixAttributes.getAttributeObject(fileName,
                                                 getFileMode(fileName));
    }

    private native int getFileMode(String fileName)
    throws ServiceException;

    public native String getFileOwner(String fileName)
    throws ServiceException;

    public native String getFileOwnerGroup(String fileName)
    throws ServiceException;

    protected String getLibraryDirectory()
            throws ServiceException {
        // Built with File.separator, which is "/" on this platform.
        return File.separator + "usr" + File.separator + "lib";
    }

    public String getPartitionFormat(String partitionName)
            throws ServiceException {
        return getPartitionFormatName(partitionName);
    }

    private native String getPartitionFormatName(String partitionName)
    throws ServiceException;

    public native long getPartitionFreeSpace(String partitionRoot)
    throws ServiceException;

    private native short getPartitionMountFlags(String partitionRoot)
    throws ServiceException;

    public native String[] getPartitionNames()
    throws ServiceException;

    public int getPartitionType(String partitionName)
            throws ServiceException {
        short flags =
                getPartitionMountFlags(partitionName);
        int result;

        System.out.println("mountFlags = " + flags);

        // 1 = local drive, 2 = any other kind
        if ((flags & MACOSX_LOCAL_MOUNT_FLAG) == MACOSX_LOCAL_MOUNT_FLAG)
            result = 1;
        else
            result = 2;

        return result;
    }

    protected String getStandardInstallDirectory()
            throws ServiceException {
        return File.separator + "Applications";
    }

    public int getSystemCompatibility() {
        return MacOSXUtils.getSystemCompatibility();
    }

    public native int getSystemUMask()
    throws ServiceException;

    protected native String getTempDirectory()
    throws ServiceException;

    protected void initialized() {
        super.initialized();

        try {
            // A load failure is only logged and not rethrown. Any native method called afterwards
            // then throws UnsatisfiedLinkError.
            MacOSXUtils.loadLibrary(getServiceResource(MacOSXUtils.getJNILibraryResourceName()),
                                    MacOSXUtils.getJNILibraryName());
        }
        catch (Exception e) {
            System.out.println(LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
                                                               "serviceCannotLoadJniLibrary",
                                                               new String[] {"fileService",
                                                                             MacOSXUtils.getJNILibraryName()}));
            e.printStackTrace();
        }
    }

    public void setFileAttributes(String fileName, FileAttributes attrs)
            throws ServiceException {
        setFileMode(fileName, UnixAttributes.getMode(attrs));
    }

    public void setFileCreated(String fileName, long fileTime)
            throws ServiceException {
        // There is no separate creation time here; the value is written as the modification time.
        setFileModified(fileName, fileTime);
    }

    public void setFileExecutable(String fileName)
            throws ServiceException {
        // The current attributes are read first, so only this one attribute changes when the mode
        // is written back.
        FileAttributes attrs = getFileAttributes(fileName);
        attrs.setAttributeState(292, true);
        setFileMode(fileName, UnixAttributes.getMode(attrs));
    }

    private native void setFileMode(String fileName,
                                    int mode)
    throws ServiceException;

    public native void setFileModified(String fileName, long fileTime)
    throws ServiceException;

    public void setFileOwner(String fileName, String owner)
            throws ServiceException {
        chown(fileName, owner, null);
    }

    public void setFileOwnerGroup(String fileName,
                                  String group)
            throws ServiceException {
        chown(fileName, null, group);
    }

    public native void setFileTimes(String fileName,
                                    long createTime,
                                    long modTime,
                                    long accessTime)
    throws ServiceException;

    public native void setSystemUMask(int umask)
    throws ServiceException;

    public boolean supportsLongFileNames(String dir)
    throws ServiceException {
        // This returns true for every directory, whatever the directory argument is.
        return true;
    }

    // overrides method in PureJavaFileServiceImpl
    public void validateFileName(String name) throws ServiceException {

    // Any character from this set rejects the whole name, and the message lists the full set. An
    // empty name passes.
    String invalid = ":*?\"<>|^!";

    for (int i = 0; i < name.length(); i++) {
      if (invalid.indexOf(name.charAt(i)) != -1) {
        throw new ServiceException(
          315,
          LocalizedStringResolver.resolve(
            "com.installshield.wizard.i18n.WizardResources",
            "FileServiceImpl.invalidCharacters",
            new String[] {invalid}));
      }
    }
  }

}
