// Stand-in for the installer framework's marker type of a custom service's implementation.
package com.installshield.wizard.service.custom;

public interface CustomServiceImplementor {
}
