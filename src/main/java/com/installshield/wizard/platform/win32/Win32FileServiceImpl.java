/*
 * Implements the file service on Windows by handing most work to native methods in a JNI library
 * that initialized() loads, while inheriting the pure-Java behaviour for anything not overridden.
 * The copy, move and delete wrappers call their native counterparts and, when the result is 1,
 * flag the system util service so that a reboot is recorded as required. Timestamp setters first
 * convert Java milliseconds to the native 100-nanosecond scale with normalizeDate before calling
 * native code. getNamedDirectory answers four platform names natively and defers every other name
 * to the superclass, and validateFileName rejects characters that Windows paths cannot hold.
 */
package com.installshield.wizard.platform.win32;

import com.installshield.boot.CoreFileUtils;
import com.installshield.util.FileAttributes;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.file.FileServiceImplementor;
import com.installshield.wizard.service.file.PureJavaFileServiceImpl;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Win32FileServiceImpl
	extends PureJavaFileServiceImpl 
	implements FileServiceImplementor {

	public static final String PLATFORM_ID = "win32ppk";

	public static final String OS_MAIN_DIR = "os_main";
	public static final String OS_VOLUME_DIR = "os_volume";
	public static final String COMMON_DIR = "common";
	static final String IS_VPD_DIR = "is_vpd_dir";

    /**
     * Scores 5 when Win32Platform.isCompatibleWith(1, 1) holds and 0 otherwise; an exception is
     * printed and also leaves the score at 0.
     */
    public int getSystemCompatibility() {
    	int systemCompat = 0;

		try {
			if ( Win32Platform.isCompatibleWith( 1, 1 ) )
				systemCompat = 5;
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return systemCompat;
    }

	/**
	 * The superclass setup runs first, then the JNI library is loaded from the service resource; a
	 * load failure is only printed, so the service still comes up.
	 */
	protected void initialized() {
		super.initialized();

		try {
			Win32Utils.loadDLL(getServiceResource(Win32Utils.getJNIDLLResourceName()),
								Win32Utils.getJNIDLLName());
		}
		catch (Exception e) {
			System.out.println(LocalizedStringResolver.resolve("com.installshield.wizard.platform.win32.i18n.Win32Resources",
																"serviceCannotLoadJniDll",
																new String[] { FileService.NAME, Win32Utils.getJNIDLLName()}));
			e.printStackTrace();
		}
	}
	
	/**
	 * All three dates are converted independently, so a caller passes plain Java milliseconds for
	 * each one.
	 */
	public void setFileTimes(String fileName, long creationDate, long accessDate, long writeDate) throws ServiceException {
		creationDate = normalizeDate(creationDate);
		accessDate = normalizeDate(accessDate);
		writeDate = normalizeDate(writeDate);
		win32SetFileTimes(fileName, creationDate, accessDate, writeDate);
	}

	private native void win32SetFileTimes(String fileName, long creationDate, long accessDate, long writeDate) throws ServiceException;

	public void setFileCreated(String fileName, long date) throws ServiceException {
		date = normalizeDate(date);
		win32SetFileCreated(fileName, date);
	}

	private native void win32SetFileCreated(String fileName, long date) throws ServiceException;


	public void setFileModified(String fileName, long date) throws ServiceException {
		date = normalizeDate(date);
		win32SetFileModified(fileName, date);
	}

    private native void win32SetFileModified(String fileName, long date) throws ServiceException;


	/**
	 * A native result of 1 is the only value that marks a reboot as required; the result is
	 * returned unchanged in every case, and a missing system util service simply skips the flag.
	 */
	public int copyFile(String sourceFileName, String destinationFileName, boolean overwrite) throws ServiceException {
		int res=win32CopyFile( sourceFileName, destinationFileName, overwrite );
		if( res==1 ){
			SystemUtilService service=( SystemUtilService )getServices().getService( SystemUtilService.NAME );
			if( service!=null ){
				service.setRebootRequired( true );
			}
		}
		return( res );
	}
	
	private native int win32CopyFile(String sourceFileName, String destinationFileName, boolean overwrite) throws ServiceException;
	
	
	public int moveFile(String sourceFileName, String destFileName, boolean overwrite) throws ServiceException {
		int res=win32MoveFile( sourceFileName, destFileName, overwrite );
		if( res==1 ){
			SystemUtilService service=( SystemUtilService )getServices().getService( SystemUtilService.NAME );
			if( service!=null ){
				service.setRebootRequired( true );
			}
		}
		return( res );
	}
	
	private native int win32MoveFile(String sourceFileName, String destFileName, boolean overwrite) throws ServiceException;
	
   
	public int deleteFile(String fileName) throws ServiceException {
		int res=win32DeleteFile( fileName );
		if( res==1 ){
			SystemUtilService service=( SystemUtilService )getServices().getService( SystemUtilService.NAME );
			if( service!=null ){
				service.setRebootRequired( true );
			}
		}
		return( res );
	}
	
	public native int win32DeleteFile(String fileName) throws ServiceException;
	
	
	/**
	 * Defaults to deleting the directory only when it is empty, without recursing into
	 * subdirectories.
	 */
	public int deleteDirectory(String directory) throws ServiceException {
		return deleteDirectory(directory, true, false);
	}

	/**
	 * The root guard and the native call both use the path resolved against the current directory.
	 */
	public int deleteDirectory(String directory, boolean ifEmpty, boolean includeSubDirs) throws ServiceException {
		// A relative name is resolved first, so the root check below sees the same absolute path
		// that the native call receives.
		String dirName = createFileName(getCurrentDirectory(), directory);
		// An existing directory whose getParent is null counts as a root and is refused with error
		// 305 before any native code runs.
		if (fileExists(dirName) && isDirectory(dirName) && getParent(dirName) == null)
			throw new ServiceException(305, "deleteDirectory cannot be used to delete the root directory");
		
		int res=win32DeleteDirectory( dirName, ifEmpty, includeSubDirs );
		if( res==1 ){
			SystemUtilService service=( SystemUtilService )getServices().getService( SystemUtilService.NAME );
			if( service!=null ){
				service.setRebootRequired( true );
			}
		}

		return( res );
	}
	
	private native int win32DeleteDirectory(String directory, boolean ifEmpty, boolean includeSubDirs) throws ServiceException;


	public String getNamedDirectory(String directoryName) throws ServiceException {
		boolean stripTrailingSlash = true;
		
		// first try some platform-specific directories, then let the super class try
		String result = "";
		// The four platform names are compared exactly, with case counting; any other name goes to
		// the superclass and its result is returned untouched.
		if (directoryName.equals(OS_MAIN_DIR))
			result = win32GetWindowsDirectory();
		else if (directoryName.equals(OS_VOLUME_DIR))
			result = getPartitionName(win32GetWindowsDirectory(), getPartitionNames());
		else if (directoryName.equals(COMMON_DIR))
			result = win32GetCommonDirectory();
		else if (directoryName.equals(IS_VPD_DIR))
			result = win32GetVPDDirectory();
		else {
			result = super.getNamedDirectory(directoryName);
			stripTrailingSlash = false;
		}

		// strip the trailing slash
		if (stripTrailingSlash && CoreFileUtils.getParent(result) != null) {
			if (result.endsWith("/") || result.endsWith("\\") || result.endsWith(File.separator))
				result = result.substring(0, result.length()-1);
		}

		return result;
	}

	
	protected native String getLibraryDirectory() throws ServiceException;
	
	protected native String getStandardInstallDirectory() throws ServiceException;
	
	protected native String getTempDirectory() throws ServiceException;
	

	protected native String win32GetWindowsDirectory();
	
	protected native String win32GetCommonDirectory();
	
	public native String[] getPartitionNames() throws ServiceException;
	
	public native long getPartitionFreeSpace(String partitionName) throws ServiceException;

	public native FileAttributes getFileAttributes(String fileName) throws ServiceException; 

	public native void setFileAttributes(String fileName, FileAttributes attributes) throws ServiceException;



	/**
	 * Fails with error 399 when the path is not an existing regular file; otherwise nothing is
	 * changed.
	 */
	public void setFileExecutable(String file) throws ServiceException{

		File f = new File(file);
		if(!f.isFile()){
			throw new ServiceException(399, 
				LocalizedStringResolver.resolve("com.installshield.wizard.platform.win32.i18n.Win32Resources","Win32FileServiceImpl.fileDoesNotExist",
					new String[] {file}));
		}

		//Do nothing
		return;

	}

    public boolean canRead(String file) {
    	// Aborting is switched off only for the inherited check, and the value returned here is
    	// passed back afterwards to restore the earlier setting.
    	boolean enabled = win32EnableAbort(false);
        boolean can = super.canRead(file);
        win32EnableAbort(enabled);
        return can;
    }
    
    public native boolean win32EnableAbort(boolean enable);
	
	public native String getFileOwner(String fileName) throws ServiceException;

	public native void setFileOwner(String fileName, String owner) throws ServiceException;

	public native String getFileOwnerGroup(String fileName) throws ServiceException;

	public native void setFileOwnerGroup(String fileName, String ownerGroup) throws ServiceException;

	public native boolean supportsLongFileNames(String fileName);

	public native boolean isDirectoryWritable(String directory);
	
	public native int getPartitionType(String partitionName) throws ServiceException;
	
	public native String getPartitionFormat(String partitionName) throws ServiceException;

	// converts Java milliseconds since 1970 to 100-nanosecond units since 1601
	private long normalizeDate(long date) {
		// In UTC, so a local zone whose offset changed between the two dates does not shift the gap.
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// Only year, month and day are set, so both instants keep the same current time of day,
		// and that time cancels out in the difference.
		calendar.set(1601, 0, 1);
		long nativeEpoch = calendar.getTime().getTime();

		calendar.set(1970, 0, 1);
		long javaEpoch = calendar.getTime().getTime();
		
		// The gap is 11644473600000 ms. For example, date 0
		// becomes 116444736000000000: the gap times 10000, since 1 ms is 10000 units of 100 ns.
		return (date + javaEpoch - nativeEpoch) * 10000;
	}

    public void validateFileName(String name) throws ServiceException
    {
        // Slashes and backslashes are not listed, so path separators pass the check.
        final String INVALID_CHARACTERS = ":*?\"<>|^!";

        // a colon is allowed only as the drive separator
        for ( int i = 0; i < name.length(); i++ )
            if ( INVALID_CHARACTERS.indexOf( name.charAt( i ) ) != -1 )
                if ( ! ( name.charAt( i ) == ':' && i == 1 ) ) {
                	String msg = LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources",
                									"FileServiceImpl.invalidCharacters",
                									new String[] { INVALID_CHARACTERS });
                	throw new ServiceException(315, msg);
                }
    }
    
	protected String getPlatformIdImpl() {
	    return PLATFORM_ID;
	}
    
    /**
     * Nothing is created, whatever the overwrite flag says.
     */
    public void createSymbolicLink(String target, String linkName, boolean overwrite) throws ServiceException {
    	// no-op on this platform
	}
    
    protected native String win32GetVPDDirectory();
}
