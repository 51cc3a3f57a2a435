// Stand-in for the installer framework's Windows NT service control type ("win32Service").
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.Service;

public interface Win32Service extends Service {
    public static final String NAME = "win32Service";
}
