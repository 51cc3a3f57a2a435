/*
 * Manages local Mac OS X user and group accounts by running the niutil and nireport command-line
 * tools against the root domain "/" and parsing their standard output line by line. createUser and
 * createGroup first validate the specification, require the JVM to run as root and reject
 * duplicates. They then pick a free id by counting upward from 501, create a folder under /users
 * or /groups, and write its properties one niutil call at a time, destroying the folder if any
 * write fails. deleteUser removes the user's group memberships before destroying the folder, and
 * deleteGroup refuses a group that still lists members. After folders are created or destroyed,
 * the domain is resynced in a finally block whose outcome is ignored, and failures surface as
 * ServiceException with messages from the MacOSXResources bundle.
 */
package com.installshield.wizard.platform.macosx.service.security;

import com.installshield.util.CommandResult;
import com.installshield.util.CommandUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.platform.macosx.MacOSXUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.security.GroupSpecification;
import com.installshield.wizard.service.security.PureJavaSecurityServiceImpl;
import com.installshield.wizard.service.security.UserSpecification;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Replaces the pure-Java account handling with niutil-backed creation and deletion. Every niutil
 * and nireport call passes DEFAULT_DOMAIN as its domain, so each read and change targets the local
 * root domain.
 */
public class MacOSXSecurityServiceImpl extends PureJavaSecurityServiceImpl {
	
	/** The utility command */
	private static final String NIUTIL_CMD = "niutil";
	
	/** Command options to create a folder */
	private static final String CREATE_FOLDER = "-create";
	
	/** Command options to create a property */
	private static final String CREATE_PROP = "-createprop";
	
	/** Command options to read a property */
	private static final String READ_PROP = "-readprop";
	
	/** Command options to merge a property */
	private static final String MERGE_PROP = "-mergeprop";
	
	/** Command options to destroy a value */
	private static final String DESTROY_VAL = "-destroyval";
	
	/** Command options to destroy a folder */
	private static final String DESTROY_FOLDER = "-destroy";
	
	/** Command options to resync a domain */
	private static final String RESYNC_DOMAIN = "-resync";
	
	/** The read command */
	private static final String NIREPORT_CMD = "nireport";
	
	/** Default domain */
	private static final String DEFAULT_DOMAIN = "/";
	
	/** The users folder */
	private static final String USERS_FOLDER = "/users";
	
	/** The groups folder */
	private static final String GROUPS_FOLDER = "/groups";
	
	/** The group password property */
	private static final String G_PASSWD_PROP = "passwd";
	
	/** The group name property */
	private static final String G_NAME_PROP = "name";
	
	/** The group id property */
	private static final String G_GID_PROP = "gid";
	
	/** The group users property */
	private static final String G_USERS_PROP = "users";
	
	/** Group id when user has no group */
	private static final String G_NO_GROUP_GID = "-1";
	
	/** Group default password */
	private static final String G_DEFAULT_PASSWD = "*";
	
	/** Smallest group id assigned to new groups */
	public static final int G_DEFAULT_GID_START = 501;
	
	/** The user picture property */
	private static final String U_PICTURE_PROP = "picture";
	
	/** The user name property */
	private static final String U_NAME_PROP = "name";
	
	/** The user password property */
	private static final String U_PASSWD_PROP = "passwd";
	
	/** The user uid property */
	private static final String U_UID_PROP = "uid";
	
	/** The user gid property */
	private static final String U_GID_PROP = "gid";
	
	/** The user home property */
	private static final String U_HOME_PROP = "home";
	
	/** The user shell property */
	private static final String U_SHELL_PROP = "shell";
	
	/** The user shadow password property */
	private static final String U_SHADOW_PASSWD_PROP = "_shadow_passwd";
	
	/** The user hint property */
	private static final String U_HINT_PROP = "hint";
	
	/** The user full name property */
	private static final String U_FULL_NAME_PROP = "realname";
	
	/** The user hint for writers property */
	private static final String U_WRITERS_HINT_PROP = "_writers_hint";
	
	/** The user password for writers property */
	private static final String U_WRITERS_PASSWD_PROP = "_writers_passwd";
	
	/** The user picture for writers property */
	private static final String U_WRITERS_PICTURE_PROP = "_writers_picture";
	
	/** The user shared directory property */
	private static final String U_SHARED_DIR_PROP = "sharedDir";
	
	/** User default picture */
	private static final String U_DEFAULT_PICTURE = "";
	
	/** User default password */
	private static final String U_DEFAULT_PASSWD = "";
	
	/** User default home directory */
	private static final String U_DEFAULT_HOME = "";
	
	/** User default shell */
	private static final String U_DEFAULT_SHELL = "/bin/tcsh";
	
	/** User default shadow password */
	private static final String U_DEFAULT_SHADOW_PASSWD = "";
	
	/** User default password hint */
	private static final String U_DEFAULT_HINT = "";
	
	/** User default password hint for writers */
	private static final String U_DEFAULT_WRITERS_HINT = "";
	
	/** User shared directory */
	private static final String U_DEFAULT_SHARED_DIR = "Public";
	
	/** Smallest user id assigned to new users */
	public static final int U_DEFAULT_UID_START = 501;
	

	/** Add a user to a list of groups, collecting the groups that failed */
	private boolean addUserToGroups(String userName, GroupSpecification[] groups, Vector failedGroups) {
		
		// Starts true and is cleared by any failing group. The loop never stops early, so
		// failedGroups ends up holding every group that could not be updated, in input order.
		boolean result = true;
		
		//for each group
		for (int i = 0; i < groups.length; i++) {
			
			//merge property
			int mergeCode = 0;
			// Adds userName to the group's users property with niutil -mergeprop. A thrown
			// ServiceException is folded into -1 so one bad group does not stop the rest. Example:
			// groups [staff, dev] where only the dev merge returns non-zero give failedGroups
			// [dev] and a result of false.
			try {mergeCode = mergeProperty(GROUPS_FOLDER + "/" + groups[i].getGroupName(), G_USERS_PROP, userName);}
			catch (ServiceException se) {mergeCode = -1;}
			
			//if failed
			if (mergeCode != 0) {
				failedGroups.addElement(groups[i].getGroupName());
				result = false;
			}
		}
		
		return result;
	}
	
	
	/** Create a new folder */
	private int createFolder(String folder) throws ServiceException {
		
		// Runs niutil -create / folder and returns its exit code unchanged, where 0 means success
		// and callers branch on that value. Any exception from running the command is wrapped in a
		// ServiceException.
		try {return (CommandUtils.executeCommand(NIUTIL_CMD, new String[] {CREATE_FOLDER, DEFAULT_DOMAIN, folder})).getExitCode();}
		catch (Exception e) {throw new ServiceException(e);}
	}
	
	
	/** {@inheritDoc} */
	public void createGroup(GroupSpecification group) throws ServiceException {
		
		//verify group specification
		try {verifyNewGroupObject(group);}
		catch (ServiceException se) {throw 
			new ServiceException(2, 
			                   LocalizedStringResolver.resolve
			                   ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                   "MacOSXSecurityServiceImpl.cannotAddGroupGeneral", 
			                   new String[] {group.getGroupName()}), 
			                   se);}
		
		//verify current user is root
		if (!isCurrentUserAdmin()) {
			// The root check comes after the specification check, so a malformed name is reported
			// as such even when the process is not running as root.
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                           "MacOSXSecurityServiceImpl.cannotAddGroupNotAdmin", 
			                           new String[] {group.getGroupName()}));
		}
		
		//verify group name does not exist
		if (groupExists(group.getGroupName())) {
			// An existing /groups entry with this name is an error. A lookup failure inside
			// groupExists propagates as a ServiceException instead of being read as "absent".
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                            "MacOSXSecurityServiceImpl.cannotAddGroupExistsError", 
			                            new String[] {group.getGroupName()}));
		}
		
		//verify users in group exist
		Vector invalidUsers = new Vector();
		// usersExist collects every missing member instead of stopping at the first, so the
		// message lists them all. Example: missing [ann, bob] are joined into "ann, bob".
		if (!usersExist(group.getUsers(), invalidUsers)) {
			StringBuffer sb = new StringBuffer();
			sb.append(invalidUsers.elementAt(0));
			for (int i = 1; i < invalidUsers.size(); i++) {
				sb.append(", " + invalidUsers.elementAt(i));
			}
			
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                           "MacOSXSecurityServiceImpl.cannotAddGroupUsersUndefinedError", 
			                           new String[] {group.getGroupName(), sb.toString()}));
		}
		
		// The gid is chosen before any folder is created, so a failure here leaves nothing in the
		// domain to clean up.
		String gid;
		try {
		  //get new gid
		  gid = getNewGID();
		}
		catch (ServiceException se) {throw 
		        new ServiceException(2, 
					             LocalizedStringResolver.resolve
					             ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
					             "MacOSXSecurityServiceImpl.cannotAddGroupGeneral", 
					             new String[] {group.getGroupName()}), 
					             se);
		}
		
		
		// Folder path for the group, e.g. "/groups/dev" for the name dev. By this point the name
		// has passed the emptiness, space and length checks.
		String groupFolder = GROUPS_FOLDER + "/" + group.getGroupName();
		
		//create folder
		int exitCode = createFolder(groupFolder);
		
		//if folder created
		if (exitCode == 0) {
			// Properties are written one command at a time, each only if the previous one returned
			// 0. exitCode therefore keeps the first non-zero code, and every later property is
			// skipped.
			try {
			    //create properties
			    exitCode = createProperty(groupFolder, G_NAME_PROP, 
			                              group.getGroupName());
				if (exitCode == 0) {
					exitCode = createProperty(groupFolder, G_GID_PROP, gid);
				}
				if (exitCode == 0) {
					exitCode = createProperty(groupFolder, G_PASSWD_PROP, G_DEFAULT_PASSWD);
				}
				// The users property is written only when the group has members. getUserIds
				// supplies their names, which become separate arguments after the property name.
				if (exitCode == 0 && group.getUsers().length > 0) {
					exitCode = createProperty(groupFolder, G_USERS_PROP, 
					                          getUserIds(group.getUsers()));
				}
			}
			catch (ServiceException se) {
				// Setting -1 before rethrowing makes the finally block see a failure, so it
				// destroys the half-built folder.
				exitCode = -1;
				throw new ServiceException(2, 
				                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                           "MacOSXSecurityServiceImpl.cannotAddGroupGeneral", 
				                           new String[] {group.getGroupName()}), se);
			}
			finally {
			    //if failed to create properties
				if (exitCode != 0) {
					// Removes the partly created group so that a retry does not fail the "exists"
					// check. Errors here are swallowed so they cannot replace the exception
					// already in flight.
					try {destroyFolder(groupFolder);}
					catch (Exception e) {}
				}

                //re-sync domain
				try {resyncDomain();}
				catch (Exception e) {}
			}
		}
		
		// Reached with a non-zero code in two cases. Either createFolder failed and nothing was
		// created, or a property write failed and its folder was already destroyed above. The code
		// is passed into the message.
		if (exitCode != 0) {
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                           "MacOSXSecurityServiceImpl.cannotAddGroupExitCode", 
			                           new String[] {group.getGroupName(), Integer.toString(exitCode)}));
		}
	}
	
	
	/** Create a property for a folder */
	private int createProperty(String folder, String property, String data) throws ServiceException {
		
		// Runs niutil -createprop / folder property data with one value and returns the exit code.
		// Any exception from running it is wrapped in a ServiceException.
		try {return (CommandUtils.executeCommand(NIUTIL_CMD, new String[] 
		            {CREATE_PROP, DEFAULT_DOMAIN, folder, property, 
					data })).getExitCode();}
		catch (Exception e) {throw new ServiceException(e);}
	}
	
	/** Create a property for a folder */
	private int createProperty(String folder, String property, String[] data) throws ServiceException {
		
		try {
			// The argument array holds the four fixed arguments followed by each data value.
			// Example: data [alice, bob] for /groups/dev gives {-createprop, /, /groups/dev,
			// users, alice, bob}, six entries. An empty array yields just the four fixed
			// arguments.
			String[] args = new String[4 + data.length];
			args[0] = CREATE_PROP; args[1] = DEFAULT_DOMAIN; args[2] = folder; args[3] = property;
			for (int i = 0; i < data.length; i++) {
				args[4 + i] = data[i];
			}

			// Returns niutil's exit code. The calling code treats 0 as success and anything else
			// as a failed write.
			return (CommandUtils.executeCommand(NIUTIL_CMD, args)).getExitCode();
		}
		catch (Exception e) {throw new ServiceException(e);}
	}
	
	
	/** {@inheritDoc} */
	public void createUser(UserSpecification user) throws ServiceException {
		
		//verify user specification
		try {verifyNewUserObject(user);}
		catch (ServiceException se) {throw 
			new ServiceException(2, 
			                     LocalizedStringResolver.resolve
				                    ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                    "MacOSXSecurityServiceImpl.cannotAddUserGeneral", 
				                    new String[] {user.getUserName()}), 
				                    se);}
		
		//verify current user is root
		if (!isCurrentUserAdmin()) {
			// Same ordering as createGroup: the specification is validated before the root check.
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                           "MacOSXSecurityServiceImpl.cannotAddUserNotAdmin", 
			                           new String[] {user.getUserName()}));
		}
		
		//verify user name does not exist
		if (userExists(user.getUserName())) {
			// A user folder with this name already under /users is rejected before any id is
			// allocated.
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                           "MacOSXSecurityServiceImpl.cannotAddUserExistsError", 
			                           new String[] {user.getUserName()}));
		}
		
		//verify user full name does not exist
		if (userFullNameExists(user.getUserFullName())) {
			// A second account with the same full name is rejected as well. The name is compared
			// against every realname value currently listed under /users.
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
			                                 ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                             "MacOSXSecurityServiceImpl.cannotAddUserFullNameExists", 
				                             new String[] {user.getUserName(), user.getUserFullName()}));
		}
		
		//verify groups for user exist
		Vector invalidGroups = new Vector();
		// Every listed group must already exist, and all missing ones are joined into the message,
		// e.g. "dev, qa". This check is what later lets a membership failure be raised only as a
		// warning.
		if (!groupsExist(user.getGroups(), invalidGroups)) {
			StringBuffer sb = new StringBuffer();
			sb.append(invalidGroups.elementAt(0));
			for (int i = 1; i < invalidGroups.size(); i++) {
				sb.append(", " + invalidGroups.elementAt(i));
			}
			
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
				                            ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                             "MacOSXSecurityServiceImpl.cannotAddUserGroupsUndefinedError", 
				                             new String[] {user.getUserName(), sb.toString()}));
		}
		
		//init
		String uid;
		// Every derived value is computed before the folder is created, so a failure in this block
		// leaves the domain untouched.
		String gid;
		String passwd;
		String home;
		// getNewUID can throw here. getUserDefaultGID cannot, and it yields "-1" when none of the
		// listed groups resolves to a gid.
		try {
			//get new uid
			uid = getNewUID();
			
			//get gid of the first existing group in user group list
			gid = getUserDefaultGID(user.getGroups());
			
			//encrypt password
			if (user.getPassword() == null || user.getPassword().trim().length() == 0) {
				// A null or blank password stores the empty default without running openssl, so
				// such an account gets an empty passwd property.
				passwd = U_DEFAULT_PASSWD;
			}
			else {
				// The password is encrypted untrimmed, so leading and trailing spaces are part of
				// what openssl receives.
				passwd = encryptPassword(user.getPassword());
			}
			
			//set home
			if (user.getHomeDirectory() == null || user.getHomeDirectory().trim().length() == 0) {
				// A null or blank home directory falls back to the empty default; any other value
				// is stored exactly as given.
				home = U_DEFAULT_HOME;
			}
			else {
				home = user.getHomeDirectory();
			}
		}
		catch (ServiceException se) {throw 
		        new ServiceException(2, 
					             LocalizedStringResolver.resolve
					             ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
					             "MacOSXSecurityServiceImpl.cannotAddUserGeneral", 
					             new String[] {user.getUserName()}), 
					             se);
		}
		
		
		// Folder path for the account, e.g. "/users/ann".
		String userFolder = USERS_FOLDER + "/" + user.getUserName();
		
		//create folder
		int exitCode = createFolder(userFolder);
		
		//if folder created
		if (exitCode == 0) {
			// Fourteen properties are written in a fixed order, each only while every earlier
			// write returned 0. Example: if the home write returns 1, exitCode stays 1 and shell
			// plus every property after it are skipped.
			try {
			    //create properties
				exitCode = createProperty(userFolder, U_NAME_PROP, user.getUserName());
				if (exitCode == 0) {
					exitCode = createProperty(userFolder, U_UID_PROP, uid);
				}
				if (exitCode == 0) {
					exitCode = createProperty(userFolder, U_GID_PROP, gid);
				}
				if (exitCode == 0) {
					exitCode = createProperty(userFolder, U_FULL_NAME_PROP, user.getUserFullName());
				}
				if (exitCode == 0) {
					exitCode = createProperty(userFolder, U_PASSWD_PROP, passwd);
				}
				if (exitCode == 0) {
					exitCode = createProperty(userFolder, U_HOME_PROP, home);
				}
				if (exitCode == 0) {
					exitCode = createProperty(userFolder, U_SHELL_PROP, U_DEFAULT_SHELL);
				}
				if (exitCode == 0) {
					exitCode = createProperty(userFolder, U_SHARED_DIR_PROP, U_DEFAULT_SHARED_DIR);
				}
				if (exitCode == 0) {
					exitCode = createProperty(userFolder, U_SHADOW_PASSWD_PROP, U_DEFAULT_SHADOW_PASSWD);
				}
				if (exitCode == 0) {
					exitCode = createProperty(userFolder, U_PICTURE_PROP, U_DEFAULT_PICTURE);
				}
				if (exitCode == 0) {
					exitCode = createProperty(userFolder, U_HINT_PROP, U_DEFAULT_HINT);
				}
				if (exitCode == 0) {
					exitCode = createProperty(userFolder, U_WRITERS_HINT_PROP, U_DEFAULT_WRITERS_HINT);
				}
				if (exitCode == 0) {
					// Both _writers_passwd and _writers_picture receive the account's own user
					// name as their value.
					exitCode = createProperty(userFolder, U_WRITERS_PASSWD_PROP, user.getUserName());
				}
				if (exitCode == 0) {
					exitCode = createProperty(userFolder, U_WRITERS_PICTURE_PROP, user.getUserName());
				}
			}
			catch (ServiceException se) {
				// Setting -1 here makes the finally block roll back the user folder before the
				// wrapped exception leaves the method.
				exitCode = -1;
				throw new ServiceException(2, 
				                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                           "MacOSXSecurityServiceImpl.cannotAddUserGeneral", 
				                           new String[] {user.getUserName()}), se);
			}
			finally {
			    //if failed to create properties
				if (exitCode != 0) {
					// A failed property write removes the whole user folder, and cleanup errors
					// are ignored so they do not hide the original failure.
					try {destroyFolder(userFolder);}
					catch (Exception e) {}
				}

                //re-sync domain
				try {resyncDomain();}
				catch (Exception e) {}
			}
		}
		
		// Thrown before any group membership is attempted, so a failed creation never touches
		// group folders.
		if (exitCode != 0) {
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                           "MacOSXSecurityServiceImpl.cannotAddUserExitCode", 
				                           new String[] {user.getUserName(), Integer.toString(exitCode)}));
		}
		
		//if successful add user to groups
		if (exitCode == 0) {
			// From here on the account folder exists and stays even if this block throws; at most,
			// membership in some groups is missing.
			try {
			    Vector invalidGroup = new Vector();
				if (!addUserToGroups(user.getUserName(), user.getGroups(), invalidGroup)) {
					StringBuffer sb = new StringBuffer();
					sb.append(invalidGroup.elementAt(0));
					for (int i = 1; i < invalidGroup.size(); i++) {
						sb.append(", " + invalidGroup.elementAt(i));
					}
					
					//failing to add the user to a group is only a warning
					ServiceException se = new ServiceException(2, 
					                           LocalizedStringResolver.resolve
					                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
					                            "MacOSXSecurityServiceImpl.addUserGroupAddWarning", 
					                            new String[] {user.getUserName(), sb.toString()}));
					// This exception is built like the others in this method except for this
					// severity value.
					se.setSeverity(1);
					
					throw se;
				}
			}
			finally {
				// The resync runs whether or not the membership exception is thrown.
				try {resyncDomain();}
				catch (Exception e) {}
			}
		}
	}
	
	
	/** {@inheritDoc} */
	public void deleteGroup(String name) throws ServiceException {
		
		//if a group name is given
		if (name != null && name.trim().length() != 0) {
			// A null or blank name makes the method return silently, with no admin check and no
			// command run.
			String groupFolder = GROUPS_FOLDER + "/" + name;
			
			//verify current user is root
			if (!isCurrentUserAdmin()) {
				throw new ServiceException(2, 
				                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                           "MacOSXSecurityServiceImpl.cannotDeleteGroupNotAdmin", 
				                           new String[] {name}));
			}
			
			// Stays 0 when the group does not exist, so deleting an absent group succeeds without
			// running niutil.
			int exitCode = 0;
			
			//if group exists
			if (folderExists(GROUPS_FOLDER, name)) {
				//get users in group
				String[] users = getUsersFromGroup(name);
				// A group that still lists members is refused rather than deleted. Example: users
				// [ann, bob] produce "ann, bob" in the message, and the group folder is left
				// untouched.
				if (users.length != 0) {
					StringBuffer sb = new StringBuffer();
					sb.append(users[0]);
					for (int i = 1; i < users.length; i++) {
						sb.append(", " + users[i]);
					}
					
					throw new ServiceException(2, 
					                           LocalizedStringResolver.resolve
					                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
					                            "MacOSXSecurityServiceImpl.cannotDeleteGroupUsersRemain", 
					                            new String[] {name, sb.toString()}));
				}
				
				// The resync sits in finally so it follows the destroy even when destroyFolder
				// throws.
				try {
					//destroy folder
					exitCode = destroyFolder(groupFolder);
				}
				finally {
					try {resyncDomain();}
					catch (Exception e) {}
				}
			}
		
    		// Only a non-zero destroy code reaches this check; exceptions from destroyFolder have
    		// already propagated.
    		if (exitCode != 0) {
    			throw new ServiceException(2, 
    			                           LocalizedStringResolver.resolve
    			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
    			                           "MacOSXSecurityServiceImpl.cannotDeleteGroupExitCode", 
    			                           new String[] {name, Integer.toString(exitCode)}));
    		}
		}
	}
	
	
	/** {@inheritDoc} */
	public void deleteUser(String name) throws ServiceException {
		
		//if a user name is given
		if (name != null && name.trim().length() != 0) {
			// As in deleteGroup, a null or blank name returns without doing anything.
			String userFolder = USERS_FOLDER + "/" + name;
			
			//verify current user is root
			if (!isCurrentUserAdmin()) {
				throw new ServiceException(2, 
				                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                           "MacOSXSecurityServiceImpl.cannotDeleteUserNotAdmin", 
				                           new String[] {name}));
			}
			
			// Stays 0 for an absent user, so deleting a user that does not exist is a silent
			// success.
			int exitCode = 0;
			
			//if user exists
			if (folderExists(USERS_FOLDER, name)) {
				// Memberships are removed before the folder is destroyed. If any removal fails,
				// the method throws before destroyFolder, so the user stays, possibly already
				// removed from some of its groups.
				try {
					//remove user from all groups
					String[] groups = getUserGroups(name);
				    // getUserGroups scans every group's users list, so this holds every group that
				    // names this user, not just a primary one.
				    Vector invalidGroup = new Vector();
					if (!removeUserFromGroups(name, groups, invalidGroup)) {
						StringBuffer sb = new StringBuffer();
						sb.append(invalidGroup.elementAt(0));
						for (int i = 1; i < invalidGroup.size(); i++) {
							sb.append(", " + invalidGroup.elementAt(i));
						}
						
						throw new ServiceException(2, 
						                           LocalizedStringResolver.resolve
						                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
						                            "MacOSXSecurityServiceImpl.cannotDeleteUserRemoveFromGroupError", 
						                            new String[] {name, sb.toString()}));
					}
				
					//destroy folder
					exitCode = destroyFolder(userFolder);
				}
				finally {
					try {resyncDomain();}
					catch (Exception e) {}
				}
			}
		
    		if (exitCode != 0) {
    			throw new ServiceException(2, 
    			                           LocalizedStringResolver.resolve
    			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
    			                           "MacOSXSecurityServiceImpl.cannotDeleteUserExitCode", 
    			                           new String[] {name, Integer.toString(exitCode)}));
    		}
	    }
	}
	
	
	/** Destroy a folder */
	private int destroyFolder(String folder) throws ServiceException {
		
		// Runs niutil -destroy / folder, removing the folder with all of its properties, and
		// returns the exit code.
		try {return (CommandUtils.executeCommand(NIUTIL_CMD, new String[] 
		            {DESTROY_FOLDER, DEFAULT_DOMAIN, folder })).getExitCode();}
		catch (Exception e) {throw new ServiceException(e);}
	}
	
	
	/** Destroy a property value */
	private int destroyVal(String folder, String property, String value) throws ServiceException {
		
		// Runs niutil -destroyval to remove one value, here a user name, from a property such as a
		// group's users list. The exit code is returned.
		try {return (CommandUtils.executeCommand(NIUTIL_CMD, new String[] 
		            {DESTROY_VAL, DEFAULT_DOMAIN, folder, property, value })).getExitCode();}
		catch (Exception e) {throw new ServiceException(e);}
	}
	
	
	/** Encrypt a string using an external util, which reads it on its standard input */
	private String encryptPassword(String password) throws ServiceException {
		
		// Declared outside the try so that the final exception can still report the exit code.
		CommandResult result;
		try {
			//encrypt
			result = executeCommand("openssl", new String[] {"passwd", "-stdin"}, password + "\n");
			String stdout = result.getStdout();
			int exitCode = result.getExitCode();
			
			if (exitCode == 0) {
				// Only the first output line is kept, trimmed, and returned as the stored passwd
				// value.
				StringTokenizer st = new StringTokenizer(stdout, System.getProperty("line.separator"));
				return st.nextToken().trim();
			}
		}
		catch (ServiceException se) {throw se;}
		catch (Exception e) {throw new ServiceException(e);}
		
		// Reached only when openssl exited non-zero; that exit code becomes the message argument.
		throw new ServiceException(2, 
		                           LocalizedStringResolver.resolve
			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                           "MacOSXSecurityServiceImpl.passwordEncryptionGeneralError", 
			                           new String[] {Integer.toString(result.getExitCode())}));
	}
	
	
	/** Run a command with the given text on its standard input, so that the text stays off its command line */
	private CommandResult executeCommand(String command, String[] args, String input) throws ServiceException {
		
		// Builds the exec array with the command first. Example: openssl with {passwd, -stdin}
		// gives {openssl, passwd, -stdin}.
		String[] cmd = new String[args.length + 1];
		cmd[0] = command;
		System.arraycopy(args, 0, cmd, 1, args.length);
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			// Standard input is closed right after writing, which signals end of input to a
			// command that reads until then. getBytes uses the platform default charset.
			OutputStream stdin = p.getOutputStream();
			try {stdin.write(input.getBytes());}
			finally {stdin.close();}
			// Standard output is read byte by byte to end of stream before waitFor is called.
			// Standard error is not read.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream stdout = p.getInputStream();
			try {
				int c;
				while ((c = stdout.read()) != -1) out.write(c);
			}
			finally {stdout.close();}
			// The result carries the waitFor exit code, the collected output decoded with the
			// default charset, and an empty error string.
			return new CommandResult(p.waitFor(), out.toString(), "");
		}
		catch (Exception e) {throw new ServiceException(e);}
	}
	
	
	/** Verify a folder exists in a given directory */
	private boolean folderExists(String directory, String folder) throws ServiceException {

		// Lists every subfolder name of the directory and checks membership, so each call runs one
		// nireport. A failure is rewrapped with the full path, e.g. "/groups/dev".
		try {
			Hashtable folders = getSubfolderList(directory);
			return folders.containsKey(folder);
		}
		catch (ServiceException se) {
			String val = directory + "/" + folder;
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                           "MacOSXSecurityServiceImpl.folderExistsGeneralError", 
			                           new String[] {val}), se);
		}
	}
	
	
	/** Get a property value separated by spaces */
	private Vector getMultiValueProperty(String folder, String property) throws ServiceException {

		// Null, not an empty Vector, is returned when the property cannot be read, so callers must
		// test for null.
		Vector result = null;

		//get property
		String value = getProperty(folder, property);
		
		//if property exists
		if (value != null) {
			//instantiate
			result = new Vector();
			
			//read property
			StringTokenizer st = new StringTokenizer(value, " ");
			// Splits the property's first line on spaces. Example: "ann bob carl" gives [ann, bob,
			// carl]; runs of spaces produce no empty tokens.
			while (st.hasMoreTokens()) {
				String token = st.nextToken().trim();
				result.addElement(token);
			}
		}
		
		return result;
	}
	
	
	/** Determine a new group identifier (gid) */
	private String getNewGID() throws ServiceException {
		// Declared outside the try so the exit code is available for the final exception.
		CommandResult result;
		try {
			//get list of all gids
			result = CommandUtils.executeCommand(NIREPORT_CMD, new String[] {DEFAULT_DOMAIN, GROUPS_FOLDER, G_GID_PROP});
			String stdout = result.getStdout();
			int exitCode = result.getExitCode();
			
			if (exitCode == 0) {
				StringTokenizer st = new StringTokenizer(stdout, System.getProperty("line.separator"));
				Hashtable gids = new Hashtable();
				while (st.hasMoreTokens()) {
					String token = st.nextToken().trim();
					gids.put(token, "");
				}
				
				//find 1st available gid
				int gid = G_DEFAULT_GID_START;
				while (gids.containsKey(Integer.toString(gid))) {
					gid++;
				}
				
				return Integer.toString(gid);
			}
		}
		catch (ServiceException se) {throw se;}
		catch (Exception e) {throw new ServiceException(e);}
		
		// Reached only when nireport exited non-zero.
		throw new ServiceException(2, 
		                           LocalizedStringResolver.resolve
			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                           "MacOSXSecurityServiceImpl.newGroupIdGeneralError", 
			                           new String[] {Integer.toString(result.getExitCode())}));
	}
	
	
	/** Determine a new user identifier (uid) */
	private String getNewUID() throws ServiceException {
		// Declared outside the try so the exit code is available for the final exception.
		CommandResult result;
		try {
			//get list of all uids
			result = CommandUtils.executeCommand(NIREPORT_CMD, new String[] {DEFAULT_DOMAIN, USERS_FOLDER, U_UID_PROP});
			String stdout = result.getStdout();
			int exitCode = result.getExitCode();
			
			if (exitCode == 0) {
				StringTokenizer st = new StringTokenizer(stdout, System.getProperty("line.separator"));
				Hashtable uids = new Hashtable();
				while (st.hasMoreTokens()) {
					String token = st.nextToken().trim();
					uids.put(token, "");
				}
				
				//find 1st available uid
				int uid = U_DEFAULT_UID_START;
				while (uids.containsKey(Integer.toString(uid))) {
					uid++;
				}
				
				return Integer.toString(uid);
			}
		}
		catch (ServiceException se) {throw se;}
		catch (Exception e) {throw new ServiceException(e);}
		
		// Reached only when nireport exited non-zero.
		throw new ServiceException(2, 
		                           LocalizedStringResolver.resolve
			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                           "MacOSXSecurityServiceImpl.newUserIdGeneralError", 
			                           new String[] {Integer.toString(result.getExitCode())}));
	}
	
	
	/** Get a property value */
	private String getProperty(String folder, String property) throws ServiceException {
		
		//read property
		try {
			// Returns null when niutil exits non-zero or prints nothing. Otherwise it returns only
			// the first output line, untrimmed.
			String result = null;
			CommandResult cr = CommandUtils.executeCommand(NIUTIL_CMD, new String[] {READ_PROP, DEFAULT_DOMAIN, folder, property});
			String stdout = cr.getStdout();
			
			if (cr.getExitCode() == 0) {
				StringTokenizer st = new StringTokenizer(stdout, System.getProperty("line.separator"));
				if (st.hasMoreTokens()) {
					result = st.nextToken();
				}
			}
			
			return result;
		}
		catch (ServiceException se) {throw se;}
		catch (Exception e) {throw new ServiceException(e);}
	}
	
	
	/** Get a hashtable with all the subfolders */
	private Hashtable getSubfolderList(String folder) throws ServiceException {
		//get all sub folders
		CommandResult result;
		try {
			// nireport / folder name lists the name property of each subfolder, one per line.
			// Names are trimmed and stored as keys with empty-string values, so duplicates
			// collapse.
			result = CommandUtils.executeCommand(NIREPORT_CMD, new String[] {DEFAULT_DOMAIN, folder, "name"});
			String stdout = result.getStdout();
			int exitCode = result.getExitCode();
			
			if (exitCode == 0) {
				StringTokenizer st = new StringTokenizer(stdout, System.getProperty("line.separator"));
				Hashtable folders = new Hashtable();
				while (st.hasMoreTokens()) {
					String token = st.nextToken().trim();
					folders.put(token, "");
				}
				
				return folders;
			}
		}
		catch (ServiceException se) {throw se;}
		catch (Exception e) {throw new ServiceException(e);}
		
		// Reached only on a non-zero exit. The folder and its exit code go into the message.
		throw new ServiceException(2, 
		                           LocalizedStringResolver.resolve
			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                           "MacOSXSecurityServiceImpl.folderListGeneralError", 
			                           new String[] {folder, Integer.toString(result.getExitCode())}));
	}
	
	
	/** {@inheritDoc} */
	public int getSystemCompatibility() {
		// Delegates to the shared Mac OS X compatibility check.
		return MacOSXUtils.getSystemCompatibility();
	}
	
	
	/** Get a default group id for user based on groups */
	private String getUserDefaultGID(GroupSpecification[] groups) {
		//init
		String gid = G_NO_GROUP_GID;
		// Stops at the first group that exists and has a readable gid; a lookup error on one group
		// is ignored and the next is tried. Example: groups [missing, staff] with staff's gid 20
		// give "20", and an empty array gives "-1".
		boolean done = false;
		
		//for each group or until a valid gid is found
		for (int i = 0; !done && i < groups.length; i++) {
			try {
				//get folder
				String groupFolder = GROUPS_FOLDER + "/" + groups[i].getGroupName();
				
				//if group exists
				if (folderExists(GROUPS_FOLDER, groups[i].getGroupName())) {
					//get gid
					String groupGid = getProperty(groupFolder, G_GID_PROP);
					if (groupGid != null) {
						gid = groupGid;
						done = true;
					}
				}
			}
			catch (ServiceException se) {}
		}
		
		return gid;
	}
	
	
	/** Get a list of all groups a user belongs to */
	private String[] getUserGroups(String name) throws ServiceException {
	    
	    // Runs one nireport, then one niutil read per group, so cost grows with the number of
	    // groups.
	    try {
    	    //init
    		Vector groups = new Vector();
    		
    		//get list of groups
    		Hashtable allGroups = getSubfolderList(GROUPS_FOLDER);
    		// Hashtable key order is unspecified, so the returned group names come in no
    		// particular order.
    		Enumeration en = allGroups.keys();
    		while (en.hasMoreElements()) {
    			//get group name
    			String group = (String)en.nextElement();
    			String groupFolder = GROUPS_FOLDER + "/" + group;
    			
    			//get group users
    			Vector users = getMultiValueProperty(groupFolder, G_USERS_PROP);
    			// A group with no readable users property yields null and is skipped. Membership
    			// is an exact match against the space-split users list.
    			if (users != null && users.contains(name)) {
    				groups.addElement(group);
    			}
    		}
    		
    		//transfer
    		String[] result = new String[groups.size()];
    		for (int i = 0; i < result.length; i++) {
    			result[i] = (String)groups.elementAt(i);
    		}
    		
    		return result;
		}
		catch (ServiceException se) {throw 
		    new ServiceException(2, 
		                         LocalizedStringResolver.resolve
			                         ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                         "MacOSXSecurityServiceImpl.getUserGroupsError", 
			                         new String[] {name}), se);
		}
	}
	
	
	/** Get a list of all user ids */
	private String[] getUserIds(UserSpecification[] users) {
	    // Null input yields an empty array. Otherwise there is one entry per user, holding its
	    // user name.
	    String[] result = new String[0];
	    
	    if (users == null) {return result;}
	    result = new String[users.length];
	    for (int i = 0; i < users.length; i++) {
	        result[i] = users[i].getUserName();
	    }
	    
	    return result;
	}
	
	
	/** Get a list of users from a group */
	private String[] getUsersFromGroup(String name) throws ServiceException {

		try {
		    //get users from group
			Vector users = getMultiValueProperty(GROUPS_FOLDER + "/" + name, G_USERS_PROP);
			// A missing users property counts as zero members, so the result is an empty array
			// rather than null.
			int userCount = 0;
			if (users != null) {
			    userCount =users.size();
			}
			
			String[] result = new String[userCount];
			
			//transfer
			for (int i = 0; i < result.length; i++) {
				result[i] = (String)users.elementAt(i);
			}
			
			return result;
		}
		
		//if operation failed
		catch (ServiceException se) {throw 
			new ServiceException(2, 
			                     LocalizedStringResolver.resolve
				                    ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                    "MacOSXSecurityServiceImpl.getGroupUsersError", 
				                    new String[] {name}), 
				                    se);}
	}
	
	
	/** Determine if a group name exists */
	private boolean groupExists(String group) throws ServiceException {
		// One nireport over /groups per call.
		return folderExists(GROUPS_FOLDER, group);
	}
	
	
	/** Determine if a list of groups exists */
	private boolean groupsExist(GroupSpecification[] groups, Vector invalidGroups) {
		// Every group is checked, and all missing names are gathered into invalidGroups.
		boolean result = true;
		
		for (int i = 0; i < groups.length; i++) {
			boolean exists;
			// A lookup error counts the group as missing instead of failing the whole check.
			try {exists = groupExists(groups[i].getGroupName());}
			catch (ServiceException se) {exists = false;}
			
			if (!exists) {
				invalidGroups.addElement(groups[i].getGroupName());
				result = false;
			}
		}
		
		return result;
	}
	
	
	/** {@inheritDoc} */
	protected void initialized() {
		// Parent initialization runs before the native library is loaded.
		super.initialized();
		
		try {
			//load native library from service resource
			MacOSXUtils.loadLibrary(getServiceResource(MacOSXUtils.getJNILibraryResourceName()), 
			                        MacOSXUtils.getJNILibraryName());
		}
		
		catch (Exception e) {
			// A failure to load the library is printed and its stack trace dumped. Initialization
			// still completes, and no exception reaches the caller.
			System.out.println(LocalizedStringResolver.resolve("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", "serviceCannotLoadJniLibrary", 
					                                  new String[] {"securityService", MacOSXUtils.getJNILibraryName()}));
			e.printStackTrace();
		}
	}
	
	
	/** {@inheritDoc} */
	public boolean isCurrentUserAdmin() throws ServiceException {
		// Compares the JVM's user.name property with "root"; membership in any admin group plays
		// no part.
		return "root".equals(System.getProperty("user.name"));
	}
	
	
	/** Merge a property value */
	private int mergeProperty(String folder, String property, String data) throws ServiceException {
		
		// Runs niutil -mergeprop / folder property data and returns the exit code. addUserToGroups
		// uses it to add one user name to a group's users property.
		try {return (CommandUtils.executeCommand(NIUTIL_CMD, new String[] 
		            {MERGE_PROP, DEFAULT_DOMAIN, folder, property, 
					data })).getExitCode();}
		catch (Exception e) {throw new ServiceException(e);}
	}
	 
	
	/** Remove a user from a list of groups, collecting the groups that failed */
	private boolean removeUserFromGroups(String userName, String[] groups, Vector failedGroups) {
		// Mirrors addUserToGroups: every group is tried and each failure is recorded, in input
		// order.
		boolean result = true;
		
		//for each group
		for (int i = 0; i < groups.length; i++) {
			//destroy value
			int destroyCode = 0;
			// Removes the user name from the group's users values. A thrown ServiceException is
			// counted as code -1.
			try {destroyCode = destroyVal(GROUPS_FOLDER + "/" + groups[i], G_USERS_PROP, userName);}
			catch (ServiceException se) {destroyCode = -1;}
			
			//if failed
			if (destroyCode != 0) {
				failedGroups.addElement(groups[i]);
				result = false;
			}
		}
		
		return result;
	}
	
	
	/** Re-synchronize the default domain */
	private int resyncDomain() throws Exception {
		// Declared to throw any Exception, but every caller wraps it in a try that ignores
		// failures, so a resync problem never fails an operation.
		return (CommandUtils.executeCommand(NIUTIL_CMD, new String[] 
		                                    {RESYNC_DOMAIN, DEFAULT_DOMAIN})).getExitCode();
	}


	/** Determine if a user name exists */
	private boolean userExists(String user) throws ServiceException {
		// One nireport over /users per call.
		return folderExists(USERS_FOLDER, user);
	}
	
	
	/** Determine if a user full name exists */
	private boolean userFullNameExists(String fullName) throws ServiceException {
		
		//get all user full names
		CommandResult result;
		// Case-sensitive exact match against the trimmed realname lines. Example: an existing "Ann
		// Lee" matches "Ann Lee" but not "ann lee".
		try {
			result = CommandUtils.executeCommand(NIREPORT_CMD, new String[] {DEFAULT_DOMAIN, USERS_FOLDER, U_FULL_NAME_PROP});
			String stdout = result.getStdout();
			int exitCode = result.getExitCode();
			
			if (exitCode == 0) {
				StringTokenizer st = new StringTokenizer(stdout, System.getProperty("line.separator"));
				Hashtable fullNames = new Hashtable();
				while (st.hasMoreTokens()) {
					String token = st.nextToken().trim();
					fullNames.put(token, "");
				}
				
				return fullNames.containsKey(fullName);
			}
		}
		catch (ServiceException se) {throw se;}
		catch (Exception e) {throw new ServiceException(e);}
		
		// Reached only when nireport exited non-zero.
		throw new ServiceException(2, 
		                           LocalizedStringResolver.resolve
			                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
			                           "MacOSXSecurityServiceImpl.fullNameCheckGeneralError", 
			                           new String[] {fullName, Integer.toString(result.getExitCode())}));
	}
	
	
	/** Determine if a list of users exists */
	private boolean usersExist(UserSpecification[] users, Vector invalidUsers) {
		// Every user is checked; a lookup error counts that user as missing.
		boolean result = true;
		
		for (int i = 0; i < users.length; i++) {
			boolean exists;
			try {exists = userExists(users[i].getUserName());}
			catch (ServiceException se) {exists = false;}
			
			if (!exists) {
				invalidUsers.addElement(users[i].getUserName());
				result = false;
			}
		}
		
		return result;
	}
	
	
	/** Verify group specification is valid */
	private void verifyNewGroupObject(GroupSpecification group) throws ServiceException {
		
		// The rules are checked in order: empty or blank, containing a space character, then
		// longer than 255 characters. Only the literal space is tested, so a name with a tab
		// passes. Example: a 256-character name fails only the last check.
		if (group.getGroupName() == null || group.getGroupName().trim().length() == 0) {
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                           "MacOSXSecurityServiceImpl.groupNameEmptyError"));
		}

		if (group.getGroupName().indexOf(" ") >= 0) {
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                           "MacOSXSecurityServiceImpl.groupNameSpaceError"));
		}

		if (group.getGroupName().length() > 255) {
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                           "MacOSXSecurityServiceImpl.groupNameTooLongError"));
		}
	}
	
	
	/** Verify user specification is valid */
	private void verifyNewUserObject(UserSpecification user) throws ServiceException {
		
		// The user name follows the same three rules as a group name, in the same order.
		if (user.getUserName() == null || user.getUserName().trim().length() == 0) {
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                           "MacOSXSecurityServiceImpl.userNameEmptyError"));
		}

		if (user.getUserName().indexOf(" ") >= 0) {
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                           "MacOSXSecurityServiceImpl.userNameSpaceError"));
		}

		if (user.getUserName().length() > 255) {
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                           "MacOSXSecurityServiceImpl.userNameTooLongError"));
		}

		// A full name is required because createUser writes it as the realname property and
		// rejects any duplicate.
		if (user.getUserFullName() == null || user.getUserFullName().trim().length() == 0) {
			throw new ServiceException(2, 
			                           LocalizedStringResolver.resolve
				                           ("com.installshield.wizard.platform.macosx.i18n.MacOSXResources", 
				                           "MacOSXSecurityServiceImpl.userFullNameEmptyError"));
		}
	}
}
