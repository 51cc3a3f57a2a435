// Stand-in for the installer framework's custom service handle: calls the public methods of a custom service
// implementation (registered at build time under a name) by name.
package com.installshield.wizard.service.custom;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GenericCustomService implements Service {
    private Object implementor;

    public GenericCustomService(Object implementor, WizardServices services) {
        this.implementor = implementor;
        if (implementor instanceof AbstractCustomService) {
            ((AbstractCustomService) implementor).setServices(services);
        }
    }

    /** Calls the implementation's public method; null argTypes/args mean none. */
    public Object invokeMethod(String name, Class[] argTypes, Object[] args) throws ServiceException {
        try {
            Method m = implementor.getClass().getMethod(name, argTypes == null ? new Class[0] : argTypes);
            return m.invoke(implementor, args == null ? new Object[0] : args);
        } catch (InvocationTargetException e) {
            throw new ServiceException(name + ": " + e.getTargetException(), e.getTargetException());
        } catch (Exception e) {
            throw new ServiceException("cannot call " + name + ": " + e, e);
        }
    }
}
