/*
 * Creates installer desktop folders and items on Mac OS X as plain directories and symbolic links
 * under a desktop folder whose path comes from a native method. Creating an item first ensures its
 * folder exists, then runs "ln -s" from the item path to the target. Removing an item deletes the
 * link and then prunes empty parent folders up to, but not including, the desktop folder. Owner,
 * group and attribute calls only accept the current-user desktop context. The JNI library loaded
 * in initialized() backs getDesktopFolderName, so every path-building call depends on that load
 * having succeeded.
 */
package com.installshield.wizard.platform.macosx.service.desktop;

import com.installshield.boot.CoreFileUtils;
import com.installshield.product.service.desktop.PureJavaDesktopServiceImpl;
import com.installshield.util.CommandUtils;
import com.installshield.util.FileAttributes;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.platform.macosx.MacOSXUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.util.Properties;

public class MacOSXDesktopServiceImpl extends PureJavaDesktopServiceImpl {
	private static final String DESKTOP_FOLDER = "Desktop";
	/**
	 * This is the only context that isContextOwnershipSupported accepts, and it is the folder
	 * context MacOSXDesktopIconExtra sets when none is given.
	 */
	public static final String CURRENT_USER_DESKTOP = "$UserDesktop$";
	/**
	 * Combined with SYM_LINK this forms the command "ln -s <target> <item>", so the item path
	 * becomes a link that points at the target.
	 */
	private static final String NEW_LINK_CMD = "ln";
	private static final String SYM_LINK = "-s";

	/**
	 * Asks the file service to compare the paths first; if that call throws for any reason, the
	 * exception is dropped and CoreFileUtils does the comparison instead.
	 */
	private boolean comparePaths(String folderName, String fileName, FileService fs) {
		try {
			// ask nicely
			return fs.comparePaths(folderName, fileName);
		}catch(Exception e){}
		return CoreFileUtils.comparePaths(folderName, fileName);
	}

	/**
	 * Creates the folder only if it is missing, so repeated calls for the same folder do nothing
	 * the second time.
	 */
	public void createDesktopFolder(String folderContext, String folderName) throws ServiceException {
		FileService fs = getFileService();
		String folderPath = createDesktopFolderName(folderContext, folderName, fs);
		if(folderPath != null){
			// create it
			if(!fs.fileExists(folderPath))
				fs.createDirectory(folderPath);
		}
	}

	/**
	 * The path is the native desktop folder name joined with folderName by the file service;
	 * folderContext is only passed into the error message. A ServiceException from either step is
	 * rewrapped with code 2, and the original is kept as the cause.
	 */
	private String createDesktopFolderName(String folderContext, String folderName, FileService fs) throws ServiceException {
		try {
			return fs.createFileName(getDesktopFolderName(), folderName);
		}catch(ServiceException se){
			throw new ServiceException(2, 
										LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.couldNotDetermineDesktopFolder", 
																		new String [] { folderContext, folderName } ),
										se);
		}
	}

	/**
	 * Any ServiceException raised here, including the one thrown for a nonzero ln exit code,
	 * reaches the catch below. The caller therefore gets the general message naming itemName, with
	 * the specific failure attached as its cause.
	 */
	public void createDesktopItem(String folderContext, String folderName, String itemName, String targetPath,
                                String iconContext, String iconName, String iconComment, Properties properties) throws ServiceException {
		try {
			// first create the folder for the item
			createDesktopFolder(folderContext, folderName);

			// create the item
			FileService fs = getFileService();
			// The item path is the folder path joined with itemName, e.g. folder "Tools" and item
			// "Run" give "<desktop>/Tools/Run".
			String itemPath = createDesktopItemName(folderContext, folderName, itemName, fs);
			// The link is made only after createDesktopFolder has run, because ln fails if the
			// parent directory does not exist.
			int exitCode = createSymbolicLink(itemPath, targetPath);
			if(exitCode != 0)
				throw new ServiceException(2,
										   LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
											"MacOSXDesktopServiceImpl.cannotCreateDesktopItem",												   	
											new String [] { itemPath, Integer.toString(exitCode) }) );

		}catch(ServiceException se){
			throw new ServiceException(2, 
										LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.cannotCreateDesktopItemGeneral",
																		new String [] { itemName }),                      
										se);
		}
	}

	/**
	 * Builds on createDesktopFolderName, so it carries the same rule: only folderName and itemName
	 * shape the path.
	 */
	private String createDesktopItemName(String folderContext, String folderName, String itemName, FileService fs) throws ServiceException {
		String folderPath = createDesktopFolderName(folderContext, folderName, fs);
		return fs.createFileName(folderPath, itemName);
	}

	/** 
	 * A Mac OS X item is a simply a symbolic link.  This method executes
	 * the Mac OS X command to create the symbolic link.
	 * @param itemPath the path to the symbolic link to create.
	 * @param targetPath the target that the symbolic link will point to.
	 */
	private int createSymbolicLink(String itemPath, String targetPath) throws ServiceException {
		try {
			// Arguments go in ln's order of source then link name, so targetPath comes before
			// itemPath. A nonzero exit code is returned to the caller rather than thrown.
			return CommandUtils.executeCommand(NEW_LINK_CMD, new String [] { SYM_LINK, targetPath, itemPath } ).getExitCode();
		}catch(Exception e){
			// Any failure to launch the command, such as a missing executable, is wrapped so that
			// callers only have to handle ServiceException.
			throw new ServiceException(e);
		}
	}

	// removes the folder passed and all parents up to (but not including) the desktop folder name, 
	// if they are empty.
	private void deleteFolder(String folderPath, String desktopFolderName, FileService fs) throws ServiceException {
		// see if the folder is empty
		if(fs.getDirectoryList(folderPath, 2).length == 0){
			// folder is empty
			// if it's not the desktop folder name
			if(!comparePaths(desktopFolderName, folderPath, fs)){
				// delete it
				fs.deleteDirectory(folderPath, true, false);
				// do the next guy
				deleteFolder(fs.getParent(folderPath), desktopFolderName, fs);
			}
		}
	}
	
	/**
	 * Each getter and setter below follows the same steps: reject any context other than the
	 * current-user desktop, build the path, make it absolute through File, then hand it to the
	 * file service.
	 */
	public FileAttributes getDesktopFolderAttributes(String folderContext, String folderName)	throws ServiceException {
		if(!isContextOwnershipSupported(folderContext))
			throw new ServiceException(2,
									   LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.attributesNotSupportedForContext", 
																		new String [] { folderContext } ) );

		// The File wrapper is used only to make the built path absolute before it is passed to the
		// file service.
		File folder = null;
		FileService fs = getFileService();

		folder = new File(createDesktopFolderName(folderContext, folderName, fs));

		return fs.getFileAttributes(folder.getAbsolutePath());
	}

	/**
	 * Implemented in the JNI library loaded by initialized(); calling it before that library has
	 * loaded fails at runtime.
	 */
	private native String getDesktopFolderName() throws ServiceException;
		
	/**
	 * The folder need not exist for the path to be built; whether a missing folder causes an error
	 * is left to the file service.
	 */
	public String getDesktopFolderOwner(String folderContext, String folderName)	throws ServiceException {
		if(!isContextOwnershipSupported(folderContext))
			throw new ServiceException(2,
									   LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.ownershipNotSupportedForContext",
																		new String [] { folderContext } ) );

		File folder = null;
		FileService fs = getFileService();

		folder = new File(createDesktopFolderName(folderContext, folderName, fs));

		return fs.getFileOwner(folder.getAbsolutePath());
	}
		
	public String getDesktopFolderOwnerGroup(String folderContext, String folderName)	throws ServiceException {
		if(!isContextOwnershipSupported(folderContext))
			throw new ServiceException(2, 
									   	LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.ownershipNotSupportedForContext",
																		new String [] { folderContext } ) );

		File folder = null;
		FileService fs = getFileService();

		folder = new File(createDesktopFolderName(folderContext, folderName, fs));

		return fs.getFileOwnerGroup(folder.getAbsolutePath());
	}
		
	/**
	 * Same guard and path construction as the folder variant, but the path ends at the item link
	 * inside the folder.
	 */
	public FileAttributes getDesktopItemAttributes(String folderContext, String folderName, String itemName)	throws ServiceException {
		if(!isContextOwnershipSupported(folderContext))
			throw new ServiceException(2, 
										LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.attributesNotSupportedForContext",
																		new String [] { folderContext }));

		File item = null;
		FileService fs = getFileService();

		item = new File(createDesktopItemName(folderContext, folderName, itemName, fs));

		return fs.getFileAttributes(item.getAbsolutePath());
	}
		
	public String getDesktopItemOwner(String folderContext, String folderName, String itemName)	throws ServiceException {
		if(!isContextOwnershipSupported(folderContext))
			throw new ServiceException(2,
										LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.ownershipNotSupportedForContext", 
																		new String [] { folderContext }));

		File item = null;
		FileService fs = getFileService();

		item = new File(createDesktopItemName(folderContext, folderName, itemName, fs));

		return fs.getFileOwner(item.getAbsolutePath());
	}
		
	public String getDesktopItemOwnerGroup(String folderContext, String folderName, String itemName)	throws ServiceException {
		if(!isContextOwnershipSupported(folderContext))
			throw new ServiceException(2, 
										LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.ownershipNotSupportedForContext",
																		new String [] { folderContext }));

		File item = null;
		FileService fs = getFileService();

		item = new File(createDesktopItemName(folderContext, folderName, itemName, fs));

		return fs.getFileOwnerGroup(item.getAbsolutePath());
	}

	/**
	 * Looks the service up by the name "fileService"; if the registered service does not implement
	 * FileService, the cast throws ClassCastException.
	 */
	private FileService getFileService() throws ServiceException {
		return (FileService)getServices().getService("fileService");
	}

	public String getPlatformId() throws ServiceException {
		return MacOSXUtils.getPlatformId();
	}
	
	/**
	 * Returns whatever MacOSXUtils computes, which is 0 when the OS or architecture check fails or
	 * throws.
	 */
	public int getSystemCompatibility(){
		return MacOSXUtils.getSystemCompatibility();
	}  

	/**
	 * super.initialized() runs first so the base service is ready before getServiceResource is
	 * called.
	 */
	protected void initialized() {
    	super.initialized();
    	try {
	    	// MacOSXUtils.loadLibrary already catches any Throwable from the load itself, so this
	    	// catch mainly handles failures while locating the resource. In both cases the service
	    	// stays up, but calls that need the native desktop folder name will fail later.
	    	MacOSXUtils.loadLibrary(getServiceResource(MacOSXUtils.getJNILibraryResourceName()),
	    							MacOSXUtils.getJNILibraryName());
	    }catch(Exception e){
	    	System.out.println(LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
	    														"serviceCannotLoadJniLibrary", 
																new String [] { "desktopService", MacOSXUtils.getJNILibraryName() }));
			e.printStackTrace();
		}
    }
    	
  	/**
  	 * Uses equals on folderContext, so a null context throws NullPointerException rather than
  	 * returning false.
  	 */
  	public boolean isContextOwnershipSupported(String folderContext) throws ServiceException {
  		if(folderContext.equals(CURRENT_USER_DESKTOP))
  			return true;
  		return false;
  	}

	/**
	 * The desktop folder name is fetched separately so that deleteFolder knows where to stop
	 * climbing.
	 */
	public void removeDesktopFolder(String folderContext, String folderName) throws ServiceException {
		String folderPath = null;
		String desktopFolderName = getDesktopFolderName();
		FileService fs = getFileService();
		folderPath = createDesktopFolderName(folderContext, folderName, fs);
		// deleteFolder removes the folder only if it is empty and not the desktop folder, then
		// repeats on each parent. For example, with "<desktop>/A/B" empty it removes B, then
		// removes A if it is now empty, and stops at <desktop>.
		deleteFolder(folderPath, desktopFolderName, fs);
	}

	public void removeDesktopItem(String folderContext, String folderName, String itemName) throws ServiceException {
		try {
			// The item path is built before anything is deleted, so a failure to build it reaches
			// the catch below without touching the file system.
			FileService fs = getFileService();
			String itemPath = createDesktopItemName(folderContext, folderName, itemName, fs);

			// ignore this exception if it occurs
			try { fs.deleteFile(itemPath); } catch(Exception e) {}
				
			// take care of the desktop folder name
			removeDesktopFolder(folderContext, folderName);
		}catch(ServiceException se){
			// Only ServiceExceptions are wrapped here; other exception types from the folder
			// cleanup pass through unchanged.
			throw new ServiceException(2,
										LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.cannotRemoveDesktopItemGeneral",
																		new String [] { itemName }),
										se);
		}
	}

	/**
	 * The setters mirror the getters above: the same context guard, the same path construction,
	 * and then a write through the file service.
	 */
	public void setDesktopFolderAttributes(String folderContext, String folderName, FileAttributes attributes)	throws ServiceException {
		if(!isContextOwnershipSupported(folderContext))
			throw new ServiceException(2, 
										LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.attributesNotSupportedForContext",
																		new String [] { folderContext }));

		File folder = null;
		FileService fs = getFileService();

		folder = new File(createDesktopFolderName(folderContext, folderName, fs));

		fs.setFileAttributes(folder.getAbsolutePath(), attributes);
	}
		
	public void setDesktopFolderOwner(String folderContext, String folderName, String owner) throws ServiceException {
		if(!isContextOwnershipSupported(folderContext))
			throw new ServiceException(2, 
										LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.ownershipNotSupportedForContext",
																		new String [] { folderContext }));

		File folder = null;
		FileService fs = getFileService();

		folder = new File(createDesktopFolderName(folderContext, folderName, fs));

		fs.setFileOwner(folder.getAbsolutePath(), owner);
	}
		
	public void setDesktopFolderOwnerGroup(String folderContext, String folderName, String ownerGroup)	throws ServiceException {
		if(!isContextOwnershipSupported(folderContext))
			throw new ServiceException(2, 
										LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.ownershipNotSupportedForContext",
																		new String [] { folderContext }));

		File folder = null;
		FileService fs = getFileService();

		folder = new File(createDesktopFolderName(folderContext, folderName, fs));

		fs.setFileOwnerGroup(folder.getAbsolutePath(), ownerGroup);
	}
		
	public void setDesktopItemAttributes(String folderContext, String folderName, String itemName, FileAttributes attributes)	throws ServiceException {
		if(!isContextOwnershipSupported(folderContext))
			throw new ServiceException(2, 
										LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.attributesNotSupportedForContext",
																		new String [] { folderContext }));

		File item = null;
		FileService fs = getFileService();

		item = new File(createDesktopItemName(folderContext, folderName, itemName, fs));

		fs.setFileAttributes(item.getAbsolutePath(), attributes);
	}			
		
	public void setDesktopItemOwner(String folderContext, String folderName, String itemName, String owner)	throws ServiceException {
		if(!isContextOwnershipSupported(folderContext))
			throw new ServiceException(2, 
										LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.ownershipNotSupportedForContext", 
																		new String [] { folderContext }));

		File item = null;
		FileService fs = getFileService();

		item = new File(createDesktopItemName(folderContext, folderName, itemName, fs));

		fs.setFileOwner(item.getAbsolutePath(), owner);
	}
		
	/**
	 * The group is applied to the link's absolute path; whether the link itself or its target
	 * changes is decided by the file service.
	 */
	public void setDesktopItemOwnerGroup(String folderContext, String folderName, String itemName, String ownerGroup)	throws ServiceException {
		if(!isContextOwnershipSupported(folderContext))
			throw new ServiceException(2, 
										LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources",
																		"MacOSXDesktopServiceImpl.ownershipNotSupportedForContext", 
																		new String [] { folderContext }));

		File item = null;
		FileService fs = getFileService();

		item = new File(createDesktopItemName(folderContext, folderName, itemName, fs));

		fs.setFileOwnerGroup(item.getAbsolutePath(), ownerGroup);
	}
}
