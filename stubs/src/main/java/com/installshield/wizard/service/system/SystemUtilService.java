// Stand-in for the installer framework's system utility service ("systemUtilService").
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.Service;

import java.util.Properties;

public interface SystemUtilService extends Service {
    Properties getOSProperties();
}
