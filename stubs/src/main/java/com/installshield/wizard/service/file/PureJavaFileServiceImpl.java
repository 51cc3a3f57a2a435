// Stand-in for the installer framework's file service on java.io.
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

import java.io.File;

public class PureJavaFileServiceImpl implements FileService {
    public boolean fileExists(String fileName) throws ServiceException {
        return new File(fileName).exists();
    }
}
