/*
 * Looks up a registered software object and exposes its install location. execute resets the
 * result to empty. It then takes either the first object registered under uid, when ignoreVersions
 * is set, or the newest instance matching a key built from uid and the version fields. On a match
 * it stores the object's install location and status. When nothing matches, or the registry
 * service fails, the location stays empty, and the failure is logged only if error logging is
 * enabled. build declares the registry service that execute needs.
 */
package com.ibm.installer.patch.wizardx.actions;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardLog;

public class GetICSFeatureInstalleLocationWizardAction extends WizardAction 
{
    /**
     * Null until setUid is called; it is passed as is to the registry lookups.
     */
    private String uid;
    /**
     * Null before the first execute; afterwards either empty or the matched object's location.
     */
    private String installLocation;
    private String major = "";
    private String minor = "";
    private String maintenance = "";
    private String update = "";
    private String format = "";
    private boolean installed;
    /**
     * Defaults to false, so the versioned lookup is used unless the caller opts out.
     */
    private boolean ignoreVersions = false;
    private int installStatus;

    public static void main(String[] args) {
        }

    public void setFormat(String format) {
        this.format = format;
        }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
        }

    public void setMajor(String major) {
        this.major = major;
        }

    public void setMinor(String minor) {
        this.minor = minor;
        }

    public void setUid(String uid) {
        this.uid = uid;
        }

    public void setUpdate(String update) {
        this.update = update;
        }

	public String getInstallLocation()
	{
		return installLocation;
	}

	public void execute(WizardBeanEvent event)
	{
		// The reset keeps a later execute with no match from returning the location found by an
		// earlier run.
		installed     = false;
		installLocation = "";
		SoftwareObjectKey key = null;

		try
		{
			RegistryService rs = (RegistryService)getService("registryService");
			SoftwareObject  sw = null;

			if (ignoreVersions)
			{
				// With several registered entries, the first in the returned array wins.
				SoftwareObject[] objects = rs.getSoftwareObjects(uid); 

				if (objects.length != 0)
					sw = objects[0];
			}
			else
			{
				SoftwareVersion version = new SoftwareVersion();

				version.setMajor(major);
				version.setMinor(minor);
				version.setMaintenance(maintenance);
				version.setUpdate(update);
				version.setFormatted(format);

				key = new SoftwareObjectKey();
				key.setUID(uid);
				key.setVersion(version);

				// A negative result means no installed instance matches, so sw stays null and the
				// location stays empty.
				int instance = rs.getNewestInstance(key);  

				if (instance >= 0)
				{
					// The instance is set on the key so the fetch returns that specific newest
					// instance.
					key.setInstance(instance);
					sw = rs.getSoftwareObject(key);
				}
			}

			if (sw != null)
			{
				// Set only on a match; callers see an empty string otherwise.
				installLocation = sw.getInstallLocation();
				installStatus = sw.getInstallStatus();

				installed = true;
			}
		}
        catch (ServiceException exc)
        {
            // The log comes from the wizard here, unlike the condition class, which reads it from
            // the product bean's services.
            WizardLog log = getWizard().getWizardLog();
        
            if (log.isLogOutputEnabled() && isEventLogged("err"))
			{
                logEvent(this, "err", "Error occured getting RegistryService.");
    
                if (log.getLogExceptionStackTraces())
                    logEvent(this, "err", exc.getData());
                }
            }
	}

    public String getFormat() {
        return format;
        }

    public String getMaintenance() {
        return maintenance;
        }

    public String getMajor() {
        return major;
        }

    public String getMinor() {
        return minor;
        }

    public String getUid() {
        return uid;
        }

    public String getUpdate() {
        return update;
        }

	public void build(WizardBuilderSupport support)
	{
	  	// Declares the service that execute looks up by the same name.
	  	support.putRequiredService("registryService");
	}

	public void setIgnoreVersions(boolean b) {
        ignoreVersions = b;
        }

    public boolean isIgnoreVersions() {
        return ignoreVersions;
        }
}
