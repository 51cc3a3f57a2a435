// Stand-in for the installer framework's AWT wizard interface, the base of SwingWizardUI: the frame with the
// panel area and the navigation controller (Back/Next/Cancel/Help), showing each panel on the wizard's own
// thread and waiting there for the user, the busy display of running beans, and the exit confirmation.
package com.installshield.wizard.awt;

import com.installshield.util.FontDef;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.ProgressRendererImpl;
import com.installshield.wizard.RunnableWizardBean;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardPanelImpl;
import com.installshield.wizard.WizardTree;
import com.installshield.wizard.WizardUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JOptionPane;

public abstract class AWTWizardUI implements WizardUI, ActionListener, WindowListener {
    private static final String RESOURCES = "com.installshield.wizard.i18n.WizardResources";
    private static final int NONE = 0, NEXT = 1, BACK = 2;

    /** The Back/Next/Cancel/Help controls; cancel type 1 is Cancel, any other Finish. */
    public interface NavigationController {
        int CANCEL_TYPE = 1;
        int FINISH_TYPE = 2;

        Component getComponent();
        Component help();
        Component back();
        Component next();
        Component cancel();
        void addActionListener(ActionListener l);
        void removeActionListener(ActionListener l);
        void setCancelType(int type);
        int getCancelType();
    }

    protected Component currentPane;
    protected NavigationController controller;
    protected WizardPanel currentPanel;
    protected WizardBeanEvent currentBeanEvent;
    protected Vector skipped = new Vector();
    /** The 32x32 picture (ARGB pixels) of the disk-request dialog: a grey diskette. */
    protected int[] diskIconArray = new int[32 * 32];

    private Wizard wizard;
    private Frame frame;
    private String backgroundColor = "Color.white";
    private String foregroundColor = "Color.black";
    private int wizardImageOrientation;
    private String wizardImage;
    private String wizardIcon;
    private FontDef defaultFont;
    private boolean includeLocalizedWizardImages;
    private boolean frameResizable = true;
    private String navigationControllerType;
    private Vector initializedImpls = new Vector();
    private boolean initialized;
    private volatile boolean traversing;
    private RunnableWizardBean currentRunnableWizardBean;
    private final Object navigation = new Object();
    private int choice = NONE;

    public AWTWizardUI() {
        for (int y = 2; y < 30; y++) {
            for (int x = 2; x < 30; x++) {
                boolean label = y > 4 && y < 16 && x > 8 && x < 24;
                diskIconArray[y * 32 + x] = label ? 0xffffffff : 0xff505050;
            }
        }
    }

    protected abstract Frame createFrame();
    protected abstract Container createPanel();
    protected abstract Container createInsetsPanel(int top, int left, int bottom, int right);
    protected abstract Container createImagePanel(String path);
    protected abstract Component createLabel(String text, Font font);
    protected abstract Component createBusyPanel(String busyText);
    protected abstract Component createDefaultBranding();
    protected abstract Container getFrameContentPane();
    protected abstract NavigationController createNavigationController();
    protected abstract ProgressRenderer getDefaultProgressRenderer();
    protected abstract Component getProgressRendererComponent(ProgressRenderer renderer);
    protected abstract ProgressRendererImpl getProgressRendererImpl(ProgressRenderer renderer)
        throws IllegalAccessException, InstantiationException;
    public abstract void doHelp(int locationType);
    public abstract void displayUserMessage(String title, String message, int type);
    public abstract UserInputResponse userInputRequested(UserInputRequest request);

    public Wizard getWizard() { return wizard; }
    public Frame getFrame() { return frame; }
    public NavigationController getNavigationController() { return controller; }

    public String getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(String color) { backgroundColor = color; }
    public String getForegroundColor() { return foregroundColor; }
    public void setForegroundColor(String color) { foregroundColor = color; }
    public int getWizardImageOrientation() { return wizardImageOrientation; }
    public void setWizardImageOrientation(int orientation) { wizardImageOrientation = orientation; }
    public String getWizardImage() { return wizardImage; }
    public void setWizardImage(String image) { wizardImage = image; }
    public String getWizardIcon() { return wizardIcon; }
    public void setWizardIcon(String icon) { wizardIcon = icon; }
    public FontDef getDefaultFont() { return defaultFont; }
    public void setDefaultFont(FontDef font) { defaultFont = font; }
    public boolean getIncludeLocalizedWizardImages() { return includeLocalizedWizardImages; }
    public void setIncludeLocalizedWizardImages(boolean b) { includeLocalizedWizardImages = b; }
    public boolean getFrameResizable() { return frameResizable; }
    public void setFrameResizable(boolean b) { frameResizable = b; }
    public String getNavigationControllerType() { return navigationControllerType; }
    public void setNavigationControllerType(String type) { navigationControllerType = type; }

    /** The image's copy for the current locale ("name_ll_CC.ext"), or null. */
    public URL getLocalizedImage(String path) {
        int dot = path.lastIndexOf('.');
        String name = dot < 0 ? path + "_" + java.util.Locale.getDefault() : path.substring(0, dot) + "_"
            + java.util.Locale.getDefault() + path.substring(dot);
        try {
            return wizard.getResource(name);
        } catch (IOException e) {
            return null;
        }
    }

    public Image loadImage(String path) {
        try {
            return Toolkit.getDefaultToolkit().getImage(wizard.getResource(path));
        } catch (IOException e) {
            return null;
        }
    }

    public void build(WizardBuilderSupport support) {
    }

    /** Builds the frame, the navigation controller and the layout (on the event thread). */
    public void initialize(Wizard wizard) {
        this.wizard = wizard;
        onEventThread(new Runnable() {
            public void run() {
                frame = createFrame();
                frame.setTitle(title());
                if (getWizardIcon() != null && loadImage(getWizardIcon()) != null) {
                    frame.setIconImage(loadImage(getWizardIcon()));
                }
                frame.addWindowListener(AWTWizardUI.this);
                frame.setResizable(getFrameResizable());
                controller = createNavigationController();
                controller.addActionListener(AWTWizardUI.this);
                currentPane = createPanel();
                ((Container) currentPane).setLayout(new BorderLayout());
                doDefaultLayout();
                frame.setSize(new Dimension(640, 480));
                positionFrame(frame);
                setNavigationEnabled(false);
            }
        });
        synchronized (this) {
            initialized = true;
            notifyAll();
        }
    }

    private String title() {
        String t = wizard.getServices().resolveString(wizard.getTitle());
        return t == null ? "" : t;
    }

    /** The panel area in the middle, the navigation controller below, the wizard image on the left. */
    protected void doDefaultLayout() {
        Container content = getFrameContentPane();
        content.setLayout(new BorderLayout());
        Container image = createImagePanel(getWizardImage());
        if (image != null) {
            content.add(image, BorderLayout.WEST);
        }
        Container center = createInsetsPanel(10, 10, 10, 10);
        center.setLayout(new BorderLayout());
        center.add(currentPane, BorderLayout.CENTER);
        content.add(center, BorderLayout.CENTER);
        Container south = createInsetsPanel(0, 10, 10, 10);
        south.setLayout(new BorderLayout());
        south.add(controller.getComponent(), BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);
    }

    public boolean isInitialized() { return initialized; }

    public synchronized void waitUntilInitialized() {
        while (!initialized) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void positionFrame(Window window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = window.getSize();
        window.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
    }

    public void setWaitCursor() {
        if (frame != null) {
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public void setDefaultCursor() {
        if (frame != null) {
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public boolean getTraversing() { return traversing; }
    public void setTraversing(boolean traversing) { this.traversing = traversing; }

    /** A panel is displayable when it has an implementation for this interface. */
    protected boolean isDisplayablePanel(WizardBean bean) {
        return bean instanceof WizardPanel && ((WizardPanel) bean).getWizardPanelImpl("awt") != null;
    }

    protected WizardPanelImpl getPanelImpl(WizardPanel panel) throws IllegalAccessException, InstantiationException {
        WizardPanelImpl impl = panel.getWizardPanelImpl();
        if (impl == null && panel.getWizardPanelImpl("awt") != null) {
            impl = (WizardPanelImpl) panel.getWizardPanelImpl("awt").newInstance();
            impl.setPanel(panel);
            panel.setWizardPanelImpl(impl);
        }
        return impl;
    }

    protected Component getPanelComponent(WizardPanelImpl impl) {
        return impl instanceof Component ? (Component) impl : null;
    }

    protected boolean isPanelImplInitialized(WizardPanelImpl impl) { return initializedImpls.contains(impl); }

    protected void setPanelImplInitialized(WizardPanelImpl impl) { initializedImpls.addElement(impl); }

    protected void applyPanelOrientation(WizardPanelImpl panel, ComponentOrientation orientation) {
        frame.applyComponentOrientation(orientation);
    }

    /**
     * Shows the current panel and waits (on the wizard's thread) until the user leaves it: Next is taken
     * only when the panel's queryExit allows it. A panel without a display of this interface is entered
     * and left without one.
     */
    public boolean currentBeanChanged(WizardEvent event) {
        WizardBean bean = event.getWizard().getCurrentBean();
        if (!(bean instanceof WizardPanel)) {
            return false;
        }
        setTraversing(true);
        currentPanel = (WizardPanel) bean;
        currentBeanEvent = new WizardBeanEvent(event, this);
        final WizardPanel panel = currentPanel;
        final WizardBeanEvent beanEvent = currentBeanEvent;
        try {
            if (!panel.queryEnter(beanEvent)) {
                skipped.addElement(panel);
                return true;
            }
            if (!isDisplayablePanel(panel)) {
                panel.entered(beanEvent);
                if (panel.queryExit(beanEvent)) {
                    panel.exited(beanEvent);
                    wizard.next();
                }
                return true;
            }
            final WizardPanelImpl impl = getPanelImpl(panel);
            if (!isPanelImplInitialized(impl)) {
                impl.initialize(beanEvent);
                setPanelImplInitialized(impl);
            }
            show(getPanelComponent(impl), panel.getTitle());
            onEventThread(new Runnable() {
                public void run() {
                    applyPanelOrientation(impl, com.installshield.util.BidiUtil.getPreferredOrientation());
                    boolean last = isLastPanel();
                    controller.setCancelType(last ? NavigationController.FINISH_TYPE : NavigationController.CANCEL_TYPE);
                    controller.back().setEnabled(wizard.hasPrevious());
                    controller.next().setEnabled(!last);
                    setTraversing(false);
                }
            });
            panel.entered(beanEvent);
            onEventThread(new Runnable() {
                public void run() {
                    impl.entered(beanEvent);
                }
            });
            while (true) {
                int chosen = waitOnPanel();
                setTraversing(true);
                if (chosen == BACK) {
                    wizard.previous();
                    break;
                } else if (panel.queryExit(beanEvent)) {
                    panel.exited(beanEvent);
                    wizard.next();
                    break;
                }
                onEventThread(new Runnable() {
                    public void run() {
                            controller.back().setEnabled(wizard.hasPrevious());
                        controller.next().setEnabled(!isLastPanel());
                        setTraversing(false);
                    }
                });
            }
        } catch (Exception e) {
            panel.logEvent(this, "err", e);
            wizard.cancel();
        } finally {
            currentPanel = null;
            currentBeanEvent = null;
        }
        return true;
    }

    /** True when no panel whose conditions hold comes after the current bean. */
    private boolean isLastPanel() {
        WizardTree tree = wizard.getWizardTree();
        int i = 0;
        while (i < tree.size() && tree.get(i) != wizard.getCurrentBean()) {
            i++;
        }
        for (i++; i < tree.size(); i++) {
            if (tree.get(i) instanceof WizardPanel && tree.get(i).isConditionTrue()) {
                return false;
            }
        }
        return true;
    }

    /** Puts the component (under the panel's title) in the panel area and shows the frame. */
    private void show(final Component component, final String panelTitle) {
        onEventThread(new Runnable() {
            public void run() {
                Container pane = (Container) currentPane;
                pane.removeAll();
                String t = wizard.getServices().resolveString(panelTitle);
                if (t != null && t.trim().length() > 0) {
                    Font base = pane.getFont() != null ? pane.getFont() : new Font("Dialog", Font.PLAIN, 12);
                    pane.add(createLabel(t, base.deriveFont(Font.BOLD, base.getSize() + 2f)), BorderLayout.NORTH);
                }
                if (component != null) {
                    pane.add(component, BorderLayout.CENTER);
                }
                pane.validate();
                pane.repaint();
                frame.setTitle(title());
                if (!frame.isVisible()) {
                    frame.setVisible(true);
                }
                setDefaultCursor();
            }
        });
    }

    /** Blocks the wizard's thread until Next or Back is chosen; returns the choice. */
    public int waitOnPanel() {
        synchronized (navigation) {
            try {
                while (choice == NONE) {
                    navigation.wait();
                }
            } catch (InterruptedException e) {
                choice = BACK;
            }
            int chosen = choice;
            choice = NONE;
            return chosen;
        }
    }

    private void choose(int c) {
        synchronized (navigation) {
            choice = c;
            navigation.notifyAll();
        }
    }

    private void setNavigationEnabled(boolean enabled) {
        controller.back().setEnabled(enabled);
        controller.next().setEnabled(enabled);
    }

    public void processNext() {
        setNavigationEnabled(false);
        choose(NEXT);
    }

    /** Back to the panel shown before; on the first panel there is none and nothing happens. */
    protected void processPrevious() {
        if (wizard.hasPrevious()) {
            processExitForPrevious();
        }
    }

    protected void processExitForPrevious() {
        setNavigationEnabled(false);
        choose(BACK);
    }

    /** Cancel asks to confirm and ends the wizard (finish). */
    public void doCancel() {
        finish(true);
    }

    public boolean confirmExit() {
        String yes = LocalizedStringResolver.resolve(RESOURCES, "yes");
        String no = LocalizedStringResolver.resolve(RESOURCES, "no");
        int answer = JOptionPane.showOptionDialog(frame, LocalizedStringResolver.resolve(RESOURCES, "AWTWizardUI.exitMessage"),
            title(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[] {yes, no}, no);
        return answer == 0;
    }

    public void actionPerformed(ActionEvent event) {
        if (controller == null) {
            return;
        }
        Object source = event.getSource();
        if (source == controller.next()) {
            processNext();
        } else if (source == controller.back()) {
            processPrevious();
        } else if (source == controller.cancel()) {
            if (controller.getCancelType() == NavigationController.CANCEL_TYPE) {
                doCancel();
            } else {
                processNext();
            }
        } else if (source == controller.help()) {
            doHelp(0);
        }
    }

    public RunnableWizardBean getCurrentRunnableWizardBean() { return currentRunnableWizardBean; }

    public void setCurrentRunnableWizardBean(RunnableWizardBean bean) { currentRunnableWizardBean = bean; }

    /** A running bean cannot be stopped from outside: it runs to its end on the wizard's thread. */
    public void cancelRunnableWizardBean() {
    }

    /** Running beans cannot be suspended. */
    public boolean suspendCurrentOperation() { return false; }

    public void resumeCurrentOperation() {
    }

    /** Shows the busy display (the bean's status and progress) while a runnable bean runs. */
    public void runnableBeanStarted(RunnableWizardBean bean) {
        setCurrentRunnableWizardBean(bean);
        ProgressRenderer renderer = getDefaultProgressRenderer();
        renderer.setProgressState(bean.getState());
        final Component progress = getProgressRendererComponent(renderer);
        final Component busy = createBusyPanel(LocalizedStringResolver.resolve(RESOURCES, "AWTWizardUI.busy"));
        final Container[] box = new Container[1];
        onEventThread(new Runnable() {
            public void run() {
                box[0] = createPanel();
                box[0].setLayout(new ColumnLayout(10));
                box[0].add(busy, ColumnConstraints.createHorizontalFill());
                if (progress != null) {
                    box[0].add(progress, ColumnConstraints.createHorizontalFill());
                }
                controller.setCancelType(NavigationController.CANCEL_TYPE);
                setNavigationEnabled(false);
            }
        });
        show(box[0], "");
        setWaitCursor();
        setTraversing(false);
    }

    public void runnableBeanStopped(RunnableWizardBean bean) {
        setCurrentRunnableWizardBean(null);
        setDefaultCursor();
    }

    private static void onEventThread(Runnable r) {
        if (EventQueue.isDispatchThread()) {
            r.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(r);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
    }

    public void windowClosing(WindowEvent e) { doCancel(); }
    public void windowOpened(WindowEvent e) { }
    public void windowClosed(WindowEvent e) { }
    public void windowIconified(WindowEvent e) { }
    public void windowDeiconified(WindowEvent e) { }
    public void windowActivated(WindowEvent e) { }
    public void windowDeactivated(WindowEvent e) { }
}
