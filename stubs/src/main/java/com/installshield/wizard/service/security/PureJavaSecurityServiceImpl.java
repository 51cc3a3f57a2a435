// Stand-in for the installer framework's portable security service ("securityService" where no platform one
// serves): the administrator is root; users and groups need a platform service.
package com.installshield.wizard.service.security;

import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

public class PureJavaSecurityServiceImpl extends AbstractServiceImplementor implements SecurityServiceImplementor {
    public boolean isCurrentUserAdmin() throws ServiceException {
        return "root".equals(System.getProperty("user.name"));
    }

    private static ServiceException missing() {
        return new ServiceException(2, "users and groups need the platform's security service, missing on "
                + System.getProperty("os.name"));
    }

    public void createUser(UserSpecification user) throws ServiceException {
        throw missing();
    }

    public void deleteUser(String userName) throws ServiceException {
        throw missing();
    }

    public void createGroup(GroupSpecification group) throws ServiceException {
        throw missing();
    }

    public void deleteGroup(String groupName) throws ServiceException {
        throw missing();
    }
}
