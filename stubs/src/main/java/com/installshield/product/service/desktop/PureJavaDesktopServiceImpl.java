// Stand-in for the installer framework's pure-Java desktop service: desktop folders and items need a platform's
// desktop service (Mac OS X here); elsewhere every call says that platform is missing.
package com.installshield.product.service.desktop;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

public class PureJavaDesktopServiceImpl extends AbstractServiceImplementor implements DesktopService {
    private static ServiceException missing() {
        return new ServiceException(2, "desktop folders and items need the platform's desktop service, missing on "
                + System.getProperty("os.name"));
    }

    public void createDesktopFolder(String folderContext, String folderName) throws ServiceException {
        throw missing();
    }

    public void createDesktopItem(String folderContext, String folderName, String itemName, String targetPath,
            String iconContext, String iconName, String iconComment, Properties properties) throws ServiceException {
        throw missing();
    }

    public void removeDesktopFolder(String folderContext, String folderName) throws ServiceException {
        throw missing();
    }

    public void removeDesktopItem(String folderContext, String folderName, String itemName) throws ServiceException {
        throw missing();
    }

    public boolean isContextOwnershipSupported(String folderContext) throws ServiceException {
        return false;
    }

    public FileAttributes getDesktopFolderAttributes(String folderContext, String folderName) throws ServiceException {
        throw missing();
    }

    public void setDesktopFolderAttributes(String folderContext, String folderName, FileAttributes attributes)
            throws ServiceException {
        throw missing();
    }

    public String getDesktopFolderOwner(String folderContext, String folderName) throws ServiceException {
        throw missing();
    }

    public void setDesktopFolderOwner(String folderContext, String folderName, String owner) throws ServiceException {
        throw missing();
    }

    public String getDesktopFolderOwnerGroup(String folderContext, String folderName) throws ServiceException {
        throw missing();
    }

    public void setDesktopFolderOwnerGroup(String folderContext, String folderName, String group)
            throws ServiceException {
        throw missing();
    }

    public FileAttributes getDesktopItemAttributes(String folderContext, String folderName, String itemName)
            throws ServiceException {
        throw missing();
    }

    public void setDesktopItemAttributes(String folderContext, String folderName, String itemName,
            FileAttributes attributes) throws ServiceException {
        throw missing();
    }

    public String getDesktopItemOwner(String folderContext, String folderName, String itemName)
            throws ServiceException {
        throw missing();
    }

    public void setDesktopItemOwner(String folderContext, String folderName, String itemName, String owner)
            throws ServiceException {
        throw missing();
    }

    public String getDesktopItemOwnerGroup(String folderContext, String folderName, String itemName)
            throws ServiceException {
        throw missing();
    }

    public void setDesktopItemOwnerGroup(String folderContext, String folderName, String itemName, String group)
            throws ServiceException {
        throw missing();
    }

    public String getPlatformId() throws ServiceException {
        return "purejava";
    }
}
