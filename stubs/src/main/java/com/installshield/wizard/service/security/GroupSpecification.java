// Stand-in for the installer framework's description of a user group to create.
package com.installshield.wizard.service.security;

public class GroupSpecification {
    private String groupName, authority;
    private int accountScope;
    private UserSpecification[] users;

    public String getGroupName() { return groupName; }
    public void setGroupName(String s) { groupName = s; }
    public String getAuthority() { return authority; }
    public void setAuthority(String s) { authority = s; }
    public int getAccountScope() { return accountScope; }
    public void setAccountScope(int scope) { accountScope = scope; }
    public UserSpecification[] getUsers() { return users; }
    public void setUsers(UserSpecification[] u) { users = u; }
}
