// Stand-in for the installer framework's pure-Java security service: the administrator is root.
package com.installshield.wizard.service.security;

import com.installshield.wizard.service.ServiceException;

public class PureJavaSecurityServiceImpl implements SecurityService {
    public boolean isCurrentUserAdmin() throws ServiceException {
        return "root".equals(System.getProperty("user.name"));
    }
}
