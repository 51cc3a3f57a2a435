// Stand-in (type only) for the installer framework's log service.
package com.installshield.wizard.service.log;

import com.installshield.wizard.service.Service;

public interface LogService extends Service {
}
