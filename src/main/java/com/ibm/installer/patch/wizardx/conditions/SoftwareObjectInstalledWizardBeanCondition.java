/*
 * Checks, as a wizard condition, whether a software object matching a configured UID and version
 * is recorded in the installer's registry service. Bean properties set the uid and four version
 * parts. evaluateTrueCondition combines them into a SoftwareObjectKey, asks the registry for the
 * newest instance of that key, and fetches the object for that instance. The condition is true
 * only when that fetch returns a non-null object, and any exception along the way makes it false.
 */
package com.ibm.installer.patch.wizardx.conditions;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBeanCondition;

public class SoftwareObjectInstalledWizardBeanCondition extends WizardBeanCondition
{
	public static final String copyrights1 = "Licensed Material - Property of IBM " + "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " + "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Identifier and version parts of the object to look up. All default to empty strings and are
	 * copied unchanged into the key and version each time the condition is evaluated.
	 */
	private String uid = "";
	private String major = "";
	private String minor = "";
	private String maintenance = "";
	private String update = "";
	public static final String copyrights = "Licensed Material - Property of IBM " + "IBM(R) CrossWorlds(R) Servers(R) Version 4.1.0, 5724-C10. " + "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	public static final String copyright = "(c) Copyright IBM Corporation 1997-2002.";

	public SoftwareObjectInstalledWizardBeanCondition() { }
	public String getUid() { return uid; }

	public void setUid(String uid) { this.uid = uid; }

	public String getMajor() { return major; }

	public void setMajor(String major) { this.major = major; }

	public String getMinor() { return minor; }

	public void setMinor(String minor){ this.minor = minor; }
	public String getMaintenance() { return maintenance; }

	public void setMaintenance(String maintenance) { this.maintenance = maintenance; }

	public String getUpdate() { return update; }
	public void setUpdate(String update) {	this.update = update; }

	/**
	 * Builds a SoftwareVersion from the four version fields, the same version that
	 * evaluateTrueCondition builds inline.
	 */
	private SoftwareVersion createCompareVersion()
	{
		SoftwareVersion softwareVersion = new SoftwareVersion();
		softwareVersion.setMajor(major);
		softwareVersion.setMinor(minor);
		softwareVersion.setMaintenance(maintenance);
		softwareVersion.setUpdate(update);
		return softwareVersion;
	}

	public boolean evaluateTrueCondition()
	{
		System.out.println("begin evaluate");
		boolean goodEvaluation = false;
		try
		{
			System.out.println("major is " + major);
			System.out.println("major is " + major);

			// The registry comes from the wizard that owns this condition's bean, so the condition
			// must be attached to a bean inside a running wizard before it is evaluated.
			RegistryService registry =
					(RegistryService)getWizardBean().getWizard().getServices().getService("registryService");

			SoftwareVersion softwareVersion = new SoftwareVersion();
			softwareVersion.setMajor(major);
			softwareVersion.setMinor(minor);
			softwareVersion.setMaintenance(maintenance);
			softwareVersion.setUpdate(update);
			SoftwareObject softwareObject = null;
			SoftwareObjectKey softwareObjKey = new SoftwareObjectKey();
			softwareObjKey.setUID(uid);
			softwareObjKey.setVersion(softwareVersion);
			System.out.println("software is " + softwareObjKey.toString() + "version is " + softwareObjKey.getVersion().toString());
			// A negative instance number means no matching instance, so the object lookup is
			// skipped and the result stays false.
			int productInstance = registry.getNewestInstance(softwareObjKey);
			System.out.println("productInstance  is " + productInstance);
			if (productInstance >= 0) {
				System.out.println("productInstance >= 0");
				softwareObjKey.setInstance(productInstance);
				softwareObject = registry.getSoftwareObject(softwareObjKey);
			}
			if (softwareObject != null)
			{
				goodEvaluation = true;
			}
		}
		catch (Exception e)
		{
			// Any exception in the lookup is logged as an error rather than propagated, so the
			// wizard only ever sees a plain false.
			logEvent(this, "err", e.getMessage());
			goodEvaluation = false;
		}
		return goodEvaluation;
	}

	public String defaultName()
	{
		return "Software Object Installed Condition";
	}

	public String describe()
	{
		return "Returns true if the software object is installed in the target location";
	}
}
