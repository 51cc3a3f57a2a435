// Stand-in for the installer framework's desktop service type ("desktopService"): desktop folders and items.
package com.installshield.product.service.desktop;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

import java.util.Properties;

public interface DesktopService extends Service {
    public static final String NAME = "desktopService";

    void createDesktopFolder(String folderContext, String folderName) throws ServiceException;

    void createDesktopItem(String folderContext, String folderName, String itemName, String targetPath,
            String iconContext, String iconName, String iconComment, Properties properties) throws ServiceException;

    void removeDesktopFolder(String folderContext, String folderName) throws ServiceException;

    void removeDesktopItem(String folderContext, String folderName, String itemName) throws ServiceException;

    boolean isContextOwnershipSupported(String folderContext) throws ServiceException;

    FileAttributes getDesktopFolderAttributes(String folderContext, String folderName) throws ServiceException;

    void setDesktopFolderAttributes(String folderContext, String folderName, FileAttributes attributes)
            throws ServiceException;

    String getDesktopFolderOwner(String folderContext, String folderName) throws ServiceException;

    void setDesktopFolderOwner(String folderContext, String folderName, String owner) throws ServiceException;

    String getDesktopFolderOwnerGroup(String folderContext, String folderName) throws ServiceException;

    void setDesktopFolderOwnerGroup(String folderContext, String folderName, String group) throws ServiceException;

    FileAttributes getDesktopItemAttributes(String folderContext, String folderName, String itemName)
            throws ServiceException;

    void setDesktopItemAttributes(String folderContext, String folderName, String itemName, FileAttributes attributes)
            throws ServiceException;

    String getDesktopItemOwner(String folderContext, String folderName, String itemName) throws ServiceException;

    void setDesktopItemOwner(String folderContext, String folderName, String itemName, String owner)
            throws ServiceException;

    String getDesktopItemOwnerGroup(String folderContext, String folderName, String itemName) throws ServiceException;

    void setDesktopItemOwnerGroup(String folderContext, String folderName, String itemName, String group)
            throws ServiceException;

    String getPlatformId() throws ServiceException;
}
