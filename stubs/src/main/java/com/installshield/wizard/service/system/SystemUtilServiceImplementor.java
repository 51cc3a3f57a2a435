// Stand-in for the installer framework's system utility service implementation type.
package com.installshield.wizard.service.system;

public interface SystemUtilServiceImplementor extends SystemUtilService {
}
