// Stand-in for the installer framework's description of a user account to create.
package com.installshield.wizard.service.security;

public class UserSpecification {
    private String userName, userFullName, password, homeDirectory, description, logonScript, authority;
    private long accountExpirationDate = -1;
    private boolean accountDisabled, passwordChangeRequired;
    private GroupSpecification[] groups;

    public String getUserName() { return userName; }
    public void setUserName(String s) { userName = s; }
    public String getUserFullName() { return userFullName; }
    public void setUserFullName(String s) { userFullName = s; }
    public String getPassword() { return password; }
    public void setPassword(String s) { password = s; }
    public String getHomeDirectory() { return homeDirectory; }
    public void setHomeDirectory(String s) { homeDirectory = s; }
    public String getDescription() { return description; }
    public void setDescription(String s) { description = s; }
    public String getLogonScript() { return logonScript; }
    public void setLogonScript(String s) { logonScript = s; }
    public String getAuthority() { return authority; }
    public void setAuthority(String s) { authority = s; }
    /** Milliseconds; negative for none. */
    public long getAccountExpirationDate() { return accountExpirationDate; }
    public void setAccountExpirationDate(long date) { accountExpirationDate = date; }
    public boolean isAccountDisabled() { return accountDisabled; }
    public void setAccountDisabled(boolean b) { accountDisabled = b; }
    public boolean isPasswordChangeRequired() { return passwordChangeRequired; }
    public void setPasswordChangeRequired(boolean b) { passwordChangeRequired = b; }
    public GroupSpecification[] getGroups() { return groups; }
    public void setGroups(GroupSpecification[] g) { groups = g; }
}
