// Stand-in for the installer framework's pure-Java system service: the process environment, with the variables
// set during the run laid over it (a plain Java program cannot change the system's lasting environment).
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.ServiceException;

import java.util.Hashtable;

public class PureJavaSystemUtilServiceImpl implements SystemUtilService {
    private Hashtable set = new Hashtable();

    /** The variable's value, or null when it is not set. */
    public String getEnvironmentVariable(String name) throws ServiceException {
        String value = (String) set.get(name);
        return value != null ? value : System.getenv(name);
    }

    public void setEnvironmentVariable(String name, String value) throws ServiceException {
        set.put(name, value);
    }
}
