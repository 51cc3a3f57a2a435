// Stand-in for the installer framework's service type: what WizardServices.getService hands out.
package com.installshield.wizard.service;

public interface Service {
}
