/*
 * Product condition that is true when the current user has administrator or root rights. On
 * Windows it asks the security service; elsewhere it treats an existing, writable /bin as a sign
 * of root. Any service failure is logged and yields false; build declares both services so they
 * are available when the condition runs.
 */
package com.installshield.extras.product.condition;

import com.installshield.product.ProductBeanCondition;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;

public class AdminCondition extends ProductBeanCondition
{
        public boolean evaluateTrueCondition()
        {
                // os.name decides which check runs; only names starting with "Windows" use the
                // security service.
                boolean isWindows = System.getProperty("os.name").startsWith("Windows");

                if (isWindows)
                {
                        try
                        {
                                SecurityService secService =
                                        (SecurityService)getProductBean().getServices().
                                                                  getService("securityService");

                                return (secService.isCurrentUserAdmin());
                        }
                        catch (ServiceException e)
                        {
                                logEvent(this, "err", "Unable to use Security Service");
                                // A missing service is treated as no admin rights, so the
                                // condition evaluates false.
                                return (false);
                        }
                }
                else
                {
                        try
                        {
                                FileService fs =
                                        (FileService)getProductBean().getServices().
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
                // With evaluate set to 2 the text reads "User must not have admin/root
                // privileges."; otherwise "User must have admin/root privileges.".
                String msg = "User must ";

                // 2 = evaluate as false
                if (getEvaluate() == 2)
                        msg += "not ";

                msg += "have admin/root privileges.";

                return (msg);
        }

        public void build(ProductBuilderSupport support)
        {
                // Both services are declared because either branch may run, depending on the host
                // system.
                support.putRequiredService("securityService");
                support.putRequiredService("fileService");
        }
}
