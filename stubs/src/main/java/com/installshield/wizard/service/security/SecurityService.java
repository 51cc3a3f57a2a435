// Stand-in for the installer framework's security service type ("securityService").
package com.installshield.wizard.service.security;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

public interface SecurityService extends Service {
    public static final String NAME = "securityService";

    public boolean isCurrentUserAdmin() throws ServiceException;

    public void createUser(UserSpecification user) throws ServiceException;

    public void deleteUser(String userName) throws ServiceException;

    public void createGroup(GroupSpecification group) throws ServiceException;

    public void deleteGroup(String groupName) throws ServiceException;
}
