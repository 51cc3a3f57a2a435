// Stand-in for the installer framework's security service implementation type.
package com.installshield.wizard.service.security;

public interface SecurityServiceImplementor extends SecurityService {
}
