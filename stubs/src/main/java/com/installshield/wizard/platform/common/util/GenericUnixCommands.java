// Stand-in for the installer framework's Unix commands shared by the Unix platform packs.
package com.installshield.wizard.platform.common.util;

import com.installshield.util.CommandResult;
import com.installshield.util.CommandUtils;
import com.installshield.wizard.service.ServiceException;

public class GenericUnixCommands {
    /** ln -s (with -f when overwrite) existing link. */
    public static void createSymbolicLink(String existing, String link, boolean overwrite) throws ServiceException {
        CommandResult r = CommandUtils.executeCommand("ln",
                overwrite ? new String[] {"-s", "-f", existing, link} : new String[] {"-s", existing, link});
        if (r.getExitCode() != 0) {
            throw new ServiceException(2, "cannot link " + link + " to " + existing + ": " + r.getStderr().trim());
        }
    }
}
