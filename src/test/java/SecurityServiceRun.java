/*
 * Runs a wizard's security service from the command line. A wizard is loaded with empty
 * properties, its "securityService" is fetched and the service's class is printed. Each argument
 * is then parsed into one create or delete call. The result of each call is printed as ok, or as a
 * warning or error from the ServiceException, with the cause's message when there is one.
 */
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.security.GroupSpecification;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.security.UserSpecification;

import java.util.Properties;

/**
 * The security service of a wizard run (the Mac OS X one when os.name says so), driven by the arguments:
 * "group:NAME[:USER,...]", "user:NAME:FULL NAME:PASSWORD[:GROUP,...]", "-user:NAME", "-group:NAME".
 */
public class SecurityServiceRun {
    public static void main(String[] args) throws Exception {
        Wizard w = new Wizard();
        w.load(new Properties());
        SecurityService s = (SecurityService) w.getServices().getService("securityService");
        System.out.println("service " + s.getClass().getName());
        for (String arg : args) {
            // The limit -1 keeps trailing empty fields, so "group:staff:" yields an empty third
            // field and a group with no users.
            String[] f = arg.split(":", -1);
            // Only ServiceException is caught: an argument with too few fields throws
            // ArrayIndexOutOfBoundsException and ends the whole run.
            try {
                if (f[0].equals("group")) {
                    GroupSpecification g = new GroupSpecification();
                    g.setGroupName(f[1]);
                    g.setUsers(users(f.length > 2 ? f[2] : ""));
                    s.createGroup(g);
                } else if (f[0].equals("user")) {
                    UserSpecification u = new UserSpecification();
                    u.setUserName(f[1]);
                    u.setUserFullName(f[2]);
                    u.setPassword(f[3]);
                    u.setGroups(groups(f.length > 4 ? f[4] : ""));
                    s.createUser(u);
                } else if (f[0].equals("-user")) {
                    s.deleteUser(f[1]);
                } else {
                    s.deleteGroup(f[1]);
                }
                System.out.println(arg + " -> ok");
            } catch (ServiceException e) {
                System.out.println(arg + " -> " + (e.getSeverity() == 1 ? "warning: " : "error: ") + e.getMessage()
                        + (e.getCause() != null ? " / " + e.getCause().getMessage() : ""));
            }
        }
    }

    private static UserSpecification[] users(String names) {
        // "".split(",") returns one empty string, so the empty case is handled first to give no
        // users rather than one user with an empty name.
        String[] n = names.isEmpty() ? new String[0] : names.split(",");
        UserSpecification[] r = new UserSpecification[n.length];
        for (int i = 0; i < n.length; i++) {
            r[i] = new UserSpecification();
            r[i].setUserName(n[i]);
        }
        return r;
    }

    private static GroupSpecification[] groups(String names) {
        // Same empty-string handling as users, so an empty list gives no groups.
        String[] n = names.isEmpty() ? new String[0] : names.split(",");
        GroupSpecification[] r = new GroupSpecification[n.length];
        for (int i = 0; i < n.length; i++) {
            r[i] = new GroupSpecification();
            r[i].setGroupName(n[i]);
        }
        return r;
    }
}
