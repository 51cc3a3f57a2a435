// Stand-in for the installer framework's wizard runtime: the start class that BootMain loads. It reads the
// wizard definition (wizard.properties, format in README.md), creates the beans, and runs them through the UI
// that the arguments choose (-silent, -console, default swing). It calls the event handler class the definition
// names ("eventHandler") by event name: onBeginInstall/onEndInstall (onBeginUninstall/onEndUninstall in a wizard
// holding an UninstallAction) when the beans start and end, and onInstalling<id>/onInstalled<id> around each
// product bean of the install step.
package com.installshield.wizard;

import com.installshield.boot.Bootstrap;
import com.installshield.boot.BootstrapInfo;
import com.installshield.event.product.ComponentInstallContext;
import com.installshield.event.product.ProductInstallContext;
import com.installshield.event.wizard.WizardContext;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductTree;
import com.installshield.product.wizardbeans.UninstallAction;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizardx.panels.GenericUserInputPanel;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipFile;

public class Wizard implements Bootstrap {
    public static final String DEFINITION = "wizard.properties";

    private static final int SKIP = 0, NEXT = 1, BACK = 2, CANCEL = 3;

    private WizardTree wizardTree = new WizardTree();
    private Vector startupBeans = new Vector();
    private ProductTree productTree = new ProductTree();
    private WizardServices services = new com.installshield.wizard.service.WizardServicesImpl(this);
    private WizardUI ui;
    private String title = "";
    private WizardBean currentBean;
    private volatile int navigation;
    private Stack shown;
    private File resources;
    private boolean buildCanceled;
    private Object eventHandler;
    private Properties setupFiles = new Properties();
    private Properties jvms = new Properties();

    public void startup(BootstrapInfo info) throws Exception {
        String dataHome = System.getProperty("is.media.home");
        if (dataHome == null) {
            throw new IOException("no install data location (is.media.home)");
        }
        File data = new File(dataHome);
        if (data.isDirectory()) {
            load(new File(data, DEFINITION));
        } else {
            // install data unpacked from source media is a jar holding the definition
            ZipFile zip = new ZipFile(data);
            try {
                Properties p = new Properties();
                p.load(zip.getInputStream(zip.getEntry(DEFINITION)));
                load(p);
            } finally {
                zip.close();
            }
        }
        setUI(createUI(info.getArgs()));
        exit(run());
    }

    /** Reads a wizard definition file. */
    public void load(File definition) throws Exception {
        Properties p = new Properties();
        InputStream in = new FileInputStream(definition);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        load(p);
    }

    /** Creates the product tree and the wizard beans that the definition names, in its order. */
    public void load(Properties p) throws Exception {
        title = p.getProperty("title", "");
        if (p.getProperty("eventHandler") != null) {
            eventHandler = loadClass(p.getProperty("eventHandler").trim()).newInstance();
        }
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (key.startsWith("setupFile.")) {
                setupFiles.setProperty(key.substring("setupFile.".length()), p.getProperty(key).trim());
            } else if (key.startsWith("jvm.")) {
                jvms.setProperty(key.substring("jvm.".length()), p.getProperty(key).trim());
            }
        }
        ProductBean product = (ProductBean) createBean(p, ProductTree.ROOT_ID, ProductBean.class.getName());
        productTree.setRoot(product);
        String[] ids = list(p.getProperty("product.beans"));
        for (int i = 0; i < ids.length; i++) {
            productTree.add((ProductBean) createBean(p, ids[i], null));
        }
        ids = list(p.getProperty("wizard.beans"));
        for (int i = 0; i < ids.length; i++) {
            addWizardBean(p, ids[i], null);
        }
        buildCanceled = !build();
    }

    /** Adds the bean, then the beans of a sequence ("<id>.beans") right after it. */
    private void addWizardBean(Properties p, String id, WizardSequence parent) throws Exception {
        WizardBean bean = (WizardBean) createBean(p, id, null);
        bean.setParent(parent);
        wizardTree.add(bean);
        if (bean instanceof WizardSequence) {
            String[] ids = list(p.getProperty(id + ".beans"));
            for (int i = 0; i < ids.length; i++) {
                addWizardBean(p, ids[i], (WizardSequence) bean);
            }
        }
    }

    private Object createBean(Properties p, String id, String defaultClass) throws Exception {
        String className = p.getProperty(id + ".class", defaultClass);
        if (className == null) {
            throw new IllegalArgumentException("bean \"" + id + "\" has no class");
        }
        Object bean = loadClass(className.trim()).newInstance();
        if (bean instanceof WizardBean) {
            ((WizardBean) bean).setWizard(this);
            ((WizardBean) bean).setBeanId(id);
        } else if (bean instanceof ProductBean) {
            ((ProductBean) bean).setServices(services);
            ((ProductBean) bean).setBeanId(id);
        }
        setProperties(bean, id, p);
        String[] conditions = list(p.getProperty(id + ".conditions"));
        for (int i = 0; i < conditions.length; i++) {
            Object condition = createBean(p, conditions[i], null);
            invoke(bean, "addCondition", condition);
        }
        String[] extras = list(p.getProperty(id + ".extras"));
        for (int i = 0; i < extras.length; i++) {
            ((com.installshield.product.ProductAction) bean).getExtendedProperties().put(extras[i],
                    createBean(p, extras[i], null));
        }
        // the root's "product.beans" lists the product tree instead; a sequence's beans join the wizard tree
        boolean own = id.equals(ProductTree.ROOT_ID) || bean instanceof WizardSequence;
        String[] children = list(own ? null : p.getProperty(id + ".beans"));
        for (int i = 0; i < children.length; i++) {
            invoke(bean, "addBean", createBean(p, children[i], null));
        }
        return bean;
    }

    /** Sets the properties "id.name=value" through the bean's setters; a product bean keeps the others. */
    private void setProperties(Object bean, String id, Properties p) throws Exception {
        PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        String prefix = id + ".";
        for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (!key.startsWith(prefix)) {
                continue;
            }
            String name = key.substring(prefix.length());
            if (name.equals("class") || name.equals("conditions") || name.equals("beans") || name.equals("extras")) {
                continue;
            }
            String value = p.getProperty(key);
            Method setter = null;
            for (int i = 0; i < pds.length; i++) {
                if (pds[i].getName().equals(name)) {
                    setter = pds[i].getWriteMethod();
                }
            }
            if (setter != null) {
                setter.invoke(bean, new Object[] {convert(value, setter.getParameterTypes()[0])});
            } else if (bean instanceof ProductBean) {
                ((ProductBean) bean).setProperty(name, value);
            } else if (bean instanceof GenericUserInputPanel) {
                ((GenericUserInputPanel) bean).setValue(name, new String[] {value});
            } else {
                throw new IllegalArgumentException("bean \"" + id + "\" has no property \"" + name + "\"");
            }
        }
    }

    private static Object convert(String value, Class type) {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value.trim());
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(value.trim());
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value.trim());
        } else if (type == String[].class) {
            return list(value);
        }
        return value;
    }

    /** A class of the program or of the install data: BootMain hands its class loader on as the context loader. */
    public static Class loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
    }

    private static String[] list(String value) {
        if (value == null) {
            return new String[0];
        }
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(value, ",");
        while (st.hasMoreTokens()) {
            v.addElement(st.nextToken().trim());
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    private static void invoke(Object target, String name, Object arg) throws Exception {
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == 1
                    && methods[i].getParameterTypes()[0].isInstance(arg)) {
                methods[i].invoke(target, new Object[] {arg});
                return;
            }
        }
        throw new IllegalArgumentException(target.getClass().getName() + " takes no " + arg.getClass().getName());
    }

    /** -silent and -console choose those interfaces; swing is the default, silent when it cannot start. */
    private WizardUI createUI(String[] args) {
        String name = "swing";
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-silent")) {
                name = "silent";
            } else if (args[i].equals("-console")) {
                name = "console";
            }
        }
        if (name.equals("silent")) {
            return new SilentWizardUI();
        }
        String className = name.equals("console") ? "com.installshield.wizard.console.ConsoleWizardUI"
                : "com.installshield.wizard.swing.SwingWizardUI";
        try {
            if (name.equals("swing") && java.awt.GraphicsEnvironment.isHeadless()) {
                throw new java.awt.HeadlessException("no display");
            }
            return (WizardUI) Class.forName(className).newInstance();
        } catch (Throwable t) {
            System.err.println("The " + name + " interface is not available (" + t + "): running silent.");
            return new SilentWizardUI();
        }
    }

    /**
     * The build step, done once when the definition is loaded (as on the build machine): each product bean's and
     * wizard bean's build runs (resources it packs are what the beans read at run time). False when a bean
     * canceled the build.
     */
    private boolean build() {
        ProductBuilderSupport productSupport = new ProductBuilderSupport(this);
        productTree.getRoot().build(productSupport);
        ProductBean[] beans = productTree.getBeans();
        for (int i = 0; i < beans.length; i++) {
            beans[i].build(productSupport);
            if (beans[i] instanceof com.installshield.product.ProductAction) {
                // the action's platform extras are visited too (those that build)
                Enumeration e = ((com.installshield.product.ProductAction) beans[i]).getExtendedProperties().elements();
                while (e.hasMoreElements()) {
                    Object extra = e.nextElement();
                    try {
                        extra.getClass().getMethod("build", new Class[] {ProductBuilderSupport.class})
                                .invoke(extra, new Object[] {productSupport});
                    } catch (NoSuchMethodException ex) {
                    } catch (Exception ex) {
                        services.logEvent(extra, "err", ex);
                    }
                }
            }
        }
        WizardBuilderSupport support = new WizardBuilderSupport(this);
        for (int i = 0; i < wizardTree.size(); i++) {
            wizardTree.get(i).build(support);
        }
        return !support.isBuildCanceled();
    }

    /** Runs the startup beans, then the wizard beans in order, unless the build was canceled; returns the exit code. */
    public int run() throws Exception {
        ui.showInitializationDialog();
        if (buildCanceled) {
            services.logEvent(this, "err", "the build was canceled");
            return 1;
        }
        for (int i = 0; i < startupBeans.size(); i++) {
            WizardBean bean = (WizardBean) startupBeans.elementAt(i);
            if (bean instanceof WizardAction) {
                ((WizardAction) bean).execute(new WizardBeanEvent(this, ui));
            }
        }
        ui.initialize(this);
        ui.hideInitializationDialog();
        shown = new Stack();
        String kind = "Install";
        for (int i = 0; i < wizardTree.size(); i++) {
            if (wizardTree.get(i) instanceof UninstallAction) {
                kind = "Uninstall";
            }
        }
        fireEvent("onBegin" + kind);
        int index = 0;
        while (index < wizardTree.size()) {
            WizardBean bean = wizardTree.get(index);
            if (!bean.isConditionTrue()) {
                index++;
                continue;
            }
            currentBean = bean;
            if (bean instanceof WizardPanel) {
                navigation = SKIP;
                ui.currentBeanChanged(new WizardEvent(this));
                if (navigation == CANCEL) {
                    services.cleanup();
                    return 1;
                } else if (navigation == BACK) {
                    if (!shown.isEmpty()) {
                        index = ((Integer) shown.pop()).intValue();
                    }
                    continue;
                } else if (navigation == NEXT) {
                    shown.push(new Integer(index));
                }
            } else if (bean instanceof RunnableWizardBean) {
                ui.runnableBeanStarted((RunnableWizardBean) bean);
                try {
                    ((WizardAction) bean).execute(new WizardBeanEvent(this, ui));
                } finally {
                    ui.runnableBeanStopped((RunnableWizardBean) bean);
                }
            } else if (bean instanceof WizardAction) {
                ((WizardAction) bean).execute(new WizardBeanEvent(this, ui));
            }
            index++;
        }
        fireEvent("onEnd" + kind);
        services.cleanup();
        ui.finish(false);
        return 0;
    }

    /**
     * Calls the event handler's public method of that name with the context its parameter asks for (a
     * WizardContext, ProductInstallContext or ComponentInstallContext); nothing when there is none. What the
     * handler throws is logged.
     */
    public void fireEvent(String name) {
        Method[] methods = eventHandler == null ? new Method[0] : eventHandler.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] types = methods[i].getParameterTypes();
            if (!methods[i].getName().equals(name) || types.length != 1) {
                continue;
            }
            Object context = types[0] == WizardContext.class ? (Object) new WizardContext(this)
                : types[0] == ComponentInstallContext.class ? (Object) new ComponentInstallContext()
                : new ProductInstallContext(services);
            try {
                methods[i].invoke(eventHandler, new Object[] {context});
            } catch (InvocationTargetException e) {
                services.logEvent(eventHandler, "err", name + ": " + e.getTargetException());
            } catch (IllegalAccessException e) {
                services.logEvent(eventHandler, "err", name + ": " + e);
            }
            return;
        }
    }

    /** The storage key of a setup file that the definition names ("setupFile.NAME=path"); null when none. */
    public String getSetupFile(String name) { return setupFiles.getProperty(name); }

    /**
     * The home folder of a JVM that the definition names ("jvm.ID=java home"): the running JVM's home where the
     * value is empty; null when the definition names none of that id.
     */
    public String getJVMHome(String id) {
        String home = jvms.getProperty(id);
        return home == null || home.length() > 0 ? home : System.getProperty("java.home");
    }

    /** Where a setup file is at run time: its storage key is its path, relative to the install data location. */
    public String getRuntimeFileResourceLocation(String storageKey, boolean extract, WizardServices services) {
        File file = new File(storageKey);
        return file.isAbsolute() ? file.getPath() : new File(System.getProperty("is.media.home", "."), storageKey).getPath();
    }

    /** True when a panel was shown before the current one (Back has somewhere to go). */
    public boolean hasPrevious() { return shown != null && !shown.isEmpty(); }

    /** Called by the UI: the current panel is left forwards. */
    public void next() { navigation = NEXT; }

    /** Called by the UI: back to the panel shown before (the first panel stays). */
    public void previous() { navigation = BACK; }

    /** Called by the UI: the wizard ends without going on. */
    public void cancel() { navigation = CANCEL; }

    public void exit(int code) {
        System.exit(code);
    }

    public void exit(int code, String message) {
        services.logEvent(this, "msg1", message);
        exit(code);
    }

    public WizardServices getServices() { return services; }

    public com.installshield.wizard.service.WizardLog getWizardLog() { return services.getWizardLog(); }

    public WizardUI getUI() { return ui; }
    public void setUI(WizardUI ui) { this.ui = ui; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public WizardBean getCurrentBean() { return currentBean; }

    public WizardTree getWizardTree() { return wizardTree; }

    /** Walks the wizard beans in the order the wizard shows them. */
    public WizardTreeIterator getIterator() { return new WizardTreeIterator(wizardTree); }

    public ProductTree getProductTree() { return productTree; }

    public void addStartupBean(WizardBean bean) {
        bean.setWizard(this);
        startupBeans.addElement(bean);
    }

    public WizardUI[] getInterfaces() { return ui == null ? new WizardUI[0] : new WizardUI[] {ui}; }

    /** Help pages are looked up in the install data location. */
    public String getHelpResourceLocation() { return System.getProperty("is.media.home"); }

    /** Generated help of question panels belongs to the event database, which is not here. */
    public QuestionManager getQuestionManager() { return null; }

    /** Keeps a copy of the file as the wizard's resource of that name (what the build step packs). */
    public void putResource(String file, String name) throws IOException {
        putResource(new File(file).toURI().toURL(), name);
    }

    public void putResource(URL resource, String name) throws IOException {
        if (resources == null) {
            resources = File.createTempFile("wizard", ".resources");
            resources.delete();
            resources.mkdirs();
            resources.deleteOnExit();
        }
        File copy = new File(resources, name);
        copy.getParentFile().mkdirs();
        copy.deleteOnExit();
        InputStream in = resource.openStream();
        try {
            OutputStream out = new FileOutputStream(copy);
            try {
                com.installshield.util.FileUtils.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** A resource the build step packed, else one on the class path. */
    public URL getResource(String name) throws IOException {
        if (resources != null && new File(resources, name).isFile()) {
            return new File(resources, name).toURI().toURL();
        }
        URL url = getClass().getClassLoader().getResource(name);
        if (url == null) {
            throw new IOException("resource not found: " + name);
        }
        return url;
    }
}
