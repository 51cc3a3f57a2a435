/*
 * Manages Windows user and group accounts on top of the pure-Java security service, turning
 * UserSpecification and GroupSpecification objects into flat strings for native calls. createUser
 * packs nine user fields into a positional array and adds a list of formatted group names, while
 * createGroup builds the group name and a list of formatted member names. Both rely on
 * formatUserName and formatGroupName, which put an optional authority prefix in front of the name.
 * The JNI library must have been loaded by initialized() before any native method is called.
 */
package com.installshield.wizard.platform.win32;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.security.GroupSpecification;
import com.installshield.wizard.service.security.PureJavaSecurityServiceImpl;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.security.SecurityServiceImplementor;
import com.installshield.wizard.service.security.UserSpecification;

public class Win32SecurityServiceImpl extends PureJavaSecurityServiceImpl implements SecurityServiceImplementor {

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

	protected void initialized() {
		super.initialized();

		try {
			Win32Utils.loadDLL( getServiceResource( Win32Utils.getJNIDLLResourceName() ),
									  Win32Utils.getJNIDLLName() );
		} catch (Exception e) {
			System.out.println( LocalizedStringResolver.resolve( "com.installshield.wizard.platform.win32.i18n.Win32Resources",
																 "serviceCannotLoadJniDll",
																 new String[] { SecurityService.NAME, Win32Utils.getJNIDLLName() } ) );
			e.printStackTrace();
		}
	}

    public native boolean isCurrentUserAdmin() throws ServiceException;
    
    public void createUser( UserSpecification userSpec ) throws ServiceException {
        // The native side reads these nine slots by position, so the order must not change.
        String[] args = new String[9];

        // A negative expiration is passed through as it is; otherwise milliseconds become whole
        // seconds, so 86400000 becomes "86400" and 1999 becomes "1".
        if ( userSpec.getAccountExpirationDate() < 0 )
            args[0] = Long.toString( userSpec.getAccountExpirationDate() );	
        else	// convert millisecs to secs
            args[0] = new Long( userSpec.getAccountExpirationDate() / 1000 ).toString();

        args[1] = userSpec.getDescription();
        args[2] = userSpec.getHomeDirectory();
        args[3] = userSpec.getLogonScript();
        args[4] = userSpec.getPassword();
        args[5] = userSpec.getUserFullName();
        args[6] = formatUserName( userSpec.getUserName(), userSpec.getAuthority() );

        // Boolean flags travel as the strings "1" and "0".
        if ( userSpec.isAccountDisabled() )
            args[7] = "1";
        else
            args[7] = "0";

        if ( userSpec.isPasswordChangeRequired() )
            args[8] = "1";
        else
            args[8] = "0";

        GroupSpecification[] userSpecGroups = userSpec.getGroups();
        // A null group list becomes an empty array, so the native call always receives an array.
        String[] associatedGroups = ( userSpecGroups != null ? new String[userSpecGroups.length] : new String[0] );

        for ( int i = 0; i < associatedGroups.length; i++ ) {
          GroupSpecification currGroup = userSpecGroups[i];
          associatedGroups[i] = formatGroupName( currGroup.getGroupName(), currGroup.getAuthority(), 
                                                 currGroup.getAccountScope() );
        }

        win32CreateUser( args, associatedGroups );
    }

    private native void win32CreateUser( String[] userInfo, String[] groups ) throws ServiceException;
    
    public native void deleteUser( String userName ) throws ServiceException;

    public void createGroup( GroupSpecification groupSpec ) throws ServiceException {
        String resolvedGroupName = formatGroupName( groupSpec.getGroupName(), groupSpec.getAuthority(), 
                                                    groupSpec.getAccountScope() );
        UserSpecification[] groupSpecUsers = groupSpec.getUsers();
        String[] associatedUsers = ( groupSpecUsers != null ? new String[groupSpecUsers.length] : new String[0] );

        for ( int i = 0; i < associatedUsers.length; i++ ) {
          UserSpecification currUser = groupSpecUsers[i];
          associatedUsers[i] = formatUserName( currUser.getUserName(), currUser.getAuthority() );
        }

        win32CreateGroup( resolvedGroupName, associatedUsers );
    }

    public native void win32CreateGroup( String groupName, String[] users ) throws ServiceException;

    public native void deleteGroup( String groupName ) throws ServiceException;

    /**
     * Formats the group name exactly as createGroup does before calling the native delete by name.
     */
    public void deleteGroup( GroupSpecification groupSpec ) throws ServiceException {
        deleteGroup( formatGroupName( groupSpec.getGroupName(), groupSpec.getAuthority(), 
                                      groupSpec.getAccountScope() ) );
    }

    public void deleteUser( UserSpecification userSpec ) throws ServiceException {
        deleteUser( formatUserName( userSpec.getUserName(), userSpec.getAuthority() ) );
    }

    /**
     * With authority "SRV" and name "bob" the result is \\SRV\bob; a null or blank authority
     * leaves just "bob".
     */
    private String formatUserName( String name, String authority ) {
        StringBuffer resolvedName = new StringBuffer();

        if ( authority != null && authority.trim().length() > 0 )
            resolvedName.append( "\\\\" + authority + "\\" );

        resolvedName.append( name );
        return resolvedName.toString();
    }

    /**
     * With scope 1 an extra backslash is inserted before the name, so "SRV" and "admins" give
     * \\SRV\\admins, and without an authority the result is \admins.
     */
    private String formatGroupName( String name, String authority, int accountScope ) {
        StringBuffer resolvedName = new StringBuffer();

        if ( authority != null && authority.trim().length() > 0 )
            resolvedName.append( "\\\\" + authority + "\\" );

        if ( accountScope == 1 )
          resolvedName.append( "\\" );

        resolvedName.append( name );
        return resolvedName.toString();
    }
}
