// Stand-in for the installer framework's services of a running wizard: the service locator (platform
// implementations picked by os.name), string resolution ($P, $W, $D, $J, $L), logging and the UI bridge.
package com.installshield.wizard.service;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISDialogEventDef;
import com.installshield.database.designtime.ISFrameDef;
import com.installshield.database.designtime.ISModalDialogDef;
import com.installshield.database.designtime.ISPanelDef;
import com.installshield.database.designtime.ISSetupFileDef;
import com.installshield.database.runtime.impl.ISDatabaseImpl;
import com.installshield.product.ProductBean;
import com.installshield.product.service.product.PureJavaProductServiceImpl;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizard.service.custom.GenericCustomService;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class WizardServices {
    /** Service name, then its implementation for pure Java, Windows and Mac OS X (null: the pure Java one). */
    private static final String[][] SERVICES = {
        {"registryService", "com.installshield.product.service.registry.PureJavaRegistryServiceImpl", null, null},
        {"win32RegistryService", "com.installshield.wizard.platform.win32.PureJavaWin32RegistryServiceImpl",
            "com.installshield.wizard.platform.win32.Win32RegistryServiceImpl", null},
        {"jvmService", "com.installshield.wizard.service.jvm.PureJavaJVMServiceImpl", null, null},
        {"win32Service", null, "com.installshield.wizard.platform.win32.Win32ServiceImpl", null},
        {"fileService", "com.installshield.wizard.service.file.PureJavaFileServiceImpl",
            "com.installshield.wizard.platform.win32.Win32FileServiceImpl",
            "com.installshield.wizard.platform.macosx.service.file.MacOSXFileServiceImpl"},
        {"securityService", "com.installshield.wizard.service.security.PureJavaSecurityServiceImpl",
            "com.installshield.wizard.platform.win32.Win32SecurityServiceImpl",
            "com.installshield.wizard.platform.macosx.service.security.MacOSXSecurityServiceImpl"},
        {"desktopService", "com.installshield.product.service.desktop.PureJavaDesktopServiceImpl", null,
            "com.installshield.wizard.platform.macosx.service.desktop.MacOSXDesktopServiceImpl"},
        {"systemUtilService", "com.installshield.wizard.service.system.PureJavaSystemUtilServiceImpl",
            "com.installshield.wizard.platform.win32.Win32SystemUtilServiceImpl", null},
    };

    private Wizard wizard;
    private Hashtable services = new Hashtable();
    private WizardLog wizardLog = new WizardLog();
    private Hashtable customServices = new Hashtable();
    private Hashtable values = new Hashtable();

    public WizardServices(Wizard wizard) {
        this.wizard = wizard;
        services.put("productService", new PureJavaProductServiceImpl(wizard.getProductTree()));
    }

    public Wizard getWizard() { return wizard; }

    /** Where the stand-in services keep what outlives a run: system property is.data.home, else ~/.installshield. */
    public static String getDataHome() {
        String home = System.getProperty("is.data.home");
        return home != null ? home : new java.io.File(System.getProperty("user.home"), ".installshield").getPath();
    }

    /** The platform column of SERVICES: 1 pure Java, 2 Windows, 3 Mac OS X. */
    static int platform() {
        String os = System.getProperty("os.name", "");
        if (os.startsWith("Windows")) {
            return 2;
        }
        return os.startsWith("Mac OS X") ? 3 : 1;
    }

    /** A custom service that a bean's build registered: its implementation class answers through GenericCustomService. */
    public void putCustomService(String name, String className) {
        customServices.put(name, className);
    }

    /** The run-time event database: here only the setup files that the wizard definition names, no dialogs. */
    public ISDatabaseImpl getISDatabase() throws ServiceException {
        return new ISDatabaseImpl(new ISDatabaseDef() {
            public ISPanelDef getPanel(String name) { return null; }
            public ISFrameDef getFrame(String name) { return null; }
            public ISModalDialogDef getModalDialog(String name) { return null; }
            public ISDialogEventDef getDialogEvent(ISPanelDef panel, String type) { return null; }
            public ISDialogEventDef getDialogEvent(ISFrameDef frame, String type) { return null; }
            public ISDialogEventDef getDialogEvent(ISModalDialogDef dialog, String type) { return null; }
            public ISSetupFileDef getSetupFile(String name) {
                final String key = wizard.getSetupFile(name);
                return key == null ? null : new ISSetupFileDef() {
                    public String getStorageKey() { return key; }
                };
            }
        });
    }

    public synchronized Service getService(String name) throws ServiceException {
        Service service = (Service) services.get(name);
        if (service != null) {
            return service;
        }
        if (customServices.containsKey(name)) {
            try {
                Object impl = Wizard.loadClass((String) customServices.get(name)).newInstance();
                service = new GenericCustomService(impl, this);
            } catch (Exception e) {
                throw new ServiceException("cannot create custom service " + name + ": " + e, e);
            }
            services.put(name, service);
            return service;
        }
        for (int i = 0; i < SERVICES.length; i++) {
            if (SERVICES[i][0].equals(name)) {
                String className = SERVICES[i][platform()];
                if (className == null) {
                    className = SERVICES[i][1];
                }
                if (className == null) {
                    throw new ServiceException("service " + name + " needs a platform that this system ("
                            + System.getProperty("os.name") + ") is not");
                }
                try {
                    service = (Service) Class.forName(className).newInstance();
                    // a platform's service is used only where its platform scores above 0
                    if (SERVICES[i][1] != null && !className.equals(SERVICES[i][1])
                            && ((AbstractServiceImplementor) service).getSystemCompatibility() == 0) {
                        service = (Service) Class.forName(SERVICES[i][1]).newInstance();
                    }
                } catch (Exception e) {
                    throw new ServiceException("cannot create service " + name + ": " + e, e);
                }
                services.put(name, service);
                hpuxSupport();
                if (service instanceof AbstractServiceImplementor) {
                    ((AbstractServiceImplementor) service).setServices(this);
                    ((AbstractServiceImplementor) service).initialized();
                }
                return service;
            }
        }
        throw new ServiceException("service not found: " + name);
    }

    private boolean hpuxSupportLoaded;

    /**
     * On HP-UX the platform pack's services extract and load its native support when the first of them is
     * created (HpuxUtils: compatibility score, then chmod and load of the libraries).
     */
    private void hpuxSupport() {
        if (hpuxSupportLoaded || System.getProperty("os.name", "").indexOf("HP-UX") < 0) {
            return;
        }
        hpuxSupportLoaded = true;
        try {
            Class utils = Class.forName("com.installshield.wizard.platform.hpux.HpuxUtils");
            if (((Integer) utils.getMethod("getCompatibilityScore", new Class[0]).invoke(null, new Object[0])).intValue() > 0) {
                utils.getMethod("loadLibrary", new Class[] {WizardServices.class}).invoke(null, new Object[] {this});
            }
        } catch (Exception e) {
            logEvent(this, "err", e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e);
        }
    }

    /** A resource the build step packed, else one on the class path. */
    public java.net.URL getResource(String name) throws java.io.IOException {
        return wizard.getResource(name);
    }

    /** Ends the services created so far (the runtime calls it when the wizard ends). */
    public synchronized void cleanup() {
        for (java.util.Enumeration e = services.elements(); e.hasMoreElements();) {
            Object service = e.nextElement();
            if (service instanceof AbstractServiceImplementor) {
                try {
                    ((AbstractServiceImplementor) service).cleanup();
                } catch (ServiceException ex) {
                    logEvent(service, "err", ex);
                }
            }
        }
    }

    public void logEvent(Object source, String type, Object message) {
        String origin = source == null ? "" : source.getClass().getName() + ": ";
        System.err.println("(" + type + ") " + origin + message);
    }

    public WizardLog getWizardLog() { return wizardLog; }

    public void displayUserMessage(String title, String message, int type) throws ServiceException {
        wizard.getUI().displayUserMessage(title, message, type);
    }

    public UserInputResponse userInputRequested(UserInputRequest request) {
        return wizard.getUI().userInputRequested(request);
    }

    /** Asks the user to pick one of the responses; returns the one picked. */
    public Object getUserInput(String title, String prompt, Object[] responses, Object defaultResponse) {
        return userInputRequested(new UserInputRequest(title, prompt, 0, responses, defaultResponse)).getResponse();
    }

    /** A value that beans and panels share during the run (null when unset). */
    public Object getValue(String name) { return values.get(name); }

    public void setValue(String name, Object value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    /** Replaces every $P(..), $W(..), $D(..), $J(..) and $L(..) in s, inner ones first. */
    public String resolveString(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '$' && i + 2 < s.length() && "PWDJL".indexOf(s.charAt(i + 1)) >= 0 && s.charAt(i + 2) == '(') {
                int end = closing(s, i + 2);
                if (end > 0) {
                    String arg = resolveString(s.substring(i + 3, end));
                    String value = resolveMacro(s.charAt(i + 1), arg);
                    out.append(value != null ? value : s.substring(i, end + 1));
                    i = end + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static int closing(String s, int open) {
        int depth = 0;
        for (int i = open; i < s.length(); i++) {
            if (s.charAt(i) == '(') {
                depth++;
            } else if (s.charAt(i) == ')' && --depth == 0) {
                return i;
            }
        }
        return -1;
    }

    private String resolveMacro(char kind, String arg) {
        try {
            switch (kind) {
            case 'P':
                return string(wizard.getProductTree().getProperty(arg));
            case 'W':
                int dot = arg.indexOf('.');
                WizardBean bean = wizard.getWizardTree().getBean(arg.substring(0, dot).trim());
                return bean == null ? null : string(getBeanProperty(bean, arg.substring(dot + 1).trim()));
            case 'D':
                return directory(arg.trim());
            case 'J':
                return System.getProperty(arg.trim());
            default:
                String[] parts = split(arg);
                String text = ResourceBundle.getBundle(parts[0]).getString(parts[1]);
                if (parts.length == 2) {
                    return text;
                }
                Object[] args = new Object[parts.length - 2];
                System.arraycopy(parts, 2, args, 0, args.length);
                return MessageFormat.format(text, args);
            }
        } catch (Exception e) {
            logEvent(this, "err", "cannot resolve $" + kind + "(" + arg + "): " + e);
            return null;
        }
    }

    private static String[] split(String arg) {
        Vector v = new Vector();
        int start = 0;
        for (int i = arg.indexOf(','); i >= 0; i = arg.indexOf(',', start)) {
            v.addElement(arg.substring(start, i).trim());
            start = i + 1;
        }
        v.addElement(arg.substring(start).trim());
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    private static String string(Object o) {
        return o == null ? null : o.toString();
    }

    /** Reads a JavaBean property of a bean (or a product bean's own property). */
    public static Object getBeanProperty(Object bean, String name) throws Exception {
        PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        for (int i = 0; i < pds.length; i++) {
            if (pds[i].getName().equals(name) && pds[i].getReadMethod() != null) {
                return pds[i].getReadMethod().invoke(bean, new Object[0]);
            }
        }
        if (bean instanceof ProductBean) {
            return ((ProductBean) bean).getProperty(name);
        }
        if (bean instanceof GenericUserInputPanel) {
            return join((String[]) ((GenericUserInputPanel) bean).getValue(name));
        }
        throw new IllegalArgumentException(bean.getClass().getName() + " has no property " + name);
    }

    /** A user input field's entries, comma-separated (null when the field has no value). */
    private static String join(String[] entries) {
        if (entries == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < entries.length; i++) {
            sb.append(i == 0 ? "" : ",").append(entries[i]);
        }
        return sb.toString();
    }

    /**
     * $D(install) is the platform's folder for programs (the home folder for a user who is not root); $D(lib) is
     * the system's library folder.
     */
    private static String directory(String name) {
        if (name.equals("install")) {
            if (platform() == 2) {
                return "C:\\Program Files";
            }
            if (platform() == 3) {
                return "/Applications";
            }
            return "root".equals(System.getProperty("user.name")) ? "/opt" : System.getProperty("user.home");
        } else if (name.equals("lib")) {
            if (platform() == 2) {
                return System.getenv("SystemRoot") + "\\System32";
            }
            return platform() == 3 ? "/Library" : "/usr/lib";
        } else if (name.equals("temp")) {
            return System.getProperty("java.io.tmpdir");
        } else if (name.equals("home")) {
            return System.getProperty("user.home");
        }
        return null;
    }
}
