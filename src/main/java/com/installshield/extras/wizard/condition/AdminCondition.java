/*
 * Wizard condition that is true when the current user has administrator or root rights. It asks
 * the security service on every platform and, when that returns false or the service cannot be
 * obtained, falls back to checking that /bin exists and is writable. A failure to obtain the file
 * service ends in false.
 */
package com.installshield.extras.wizard.condition;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;

public class AdminCondition extends WizardBeanCondition
{
        public boolean evaluateTrueCondition()
        {
                boolean isAdmin = false;

                try
                {
                        SecurityService secService =
                                (SecurityService)getWizardBean().getWizard().getServices().
                                                          getService("securityService");

                        // isAdmin stays false if the lookup throws, so a missing security service
                        // leads to the /bin test rather than to an immediate false.
                        isAdmin = secService.isCurrentUserAdmin();
                }
                catch (ServiceException e)
                {
                        logEvent(this, "err", "Unable to use Security Service");
                }

                // Unlike the product-level variant, the /bin test also runs on Windows whenever
                // the security check did not return true.
                if (isAdmin)
                        return (true);
                else
                {
                        try
                        {
                                FileService fs =
                                        (FileService)getWizardBean().getServices().
                                                               getService("fileService");

                                // a very simple test for non-Windows systems:
                                // if /bin is writable by the current user, this
                                // should be safe to assume the user has root privileges

                                if (fs.fileExists("/bin") && (fs.isDirectoryWritable("/bin")))
                                        return (true);
                                else
                                        return (false);
                        }
                        catch (ServiceException se)
                        {
                                logEvent(this, "err", "Unable to use File Service");
                                // Without the file service /bin cannot be tested, so the condition
                                // is false.
                                return (false);
                        }
                }
        }

        public String defaultName()
        {
                return "Admin Condition";
        }

        public String describe()
        {
                String msg = "User must ";

                // 2 = evaluate as false
                if (getEvaluate() == 2)
                        msg += "not ";

                msg += "have admin/root privileges.";

                return (msg);
        }

        public void build(WizardBuilderSupport support)
        {
                // add service dependencies
                support.putRequiredService("securityService");
                // Both services are declared because the fallback path needs the file service as
                // well as the security service.
                support.putRequiredService("fileService");
        }
}
