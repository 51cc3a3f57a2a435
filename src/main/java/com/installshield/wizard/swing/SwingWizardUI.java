package com.installshield.wizard.swing;

import com.installshield.database.designtime.ISContainerDef;
import com.installshield.database.designtime.ISControlDef;
import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISDialogEventDef;
import com.installshield.database.designtime.ISFrameDef;
import com.installshield.database.designtime.ISModalDialogDef;
import com.installshield.database.designtime.ISPanelDef;
import com.installshield.database.designtime.ISQuestionPanelDef;
import com.installshield.database.runtime.impl.ISDatabaseImpl;
import com.installshield.database.runtime.impl.ISDialogEventImpl;
import com.installshield.event.EventDialogHandler;
import com.installshield.event.EventDispatcher;
import com.installshield.event.ui.ISDialogContext;
import com.installshield.event.ui.ISDialogFrameContext;
import com.installshield.event.ui.ISDialogInitContext;
import com.installshield.event.ui.ISModalDialogContext;
import com.installshield.ui.controls.ISButton;
import com.installshield.ui.controls.ISControl;
import com.installshield.ui.controls.ISFrame;
import com.installshield.ui.controls.ISPanel;
import com.installshield.ui.controls.ISProgress;
import com.installshield.ui.controls.swing.DefaultSwingControl;
import com.installshield.ui.controls.swing.SwingFrame;
import com.installshield.ui.controls.swing.SwingModalDialog;
import com.installshield.ui.controls.swing.SwingPanel;
import com.installshield.ui.controls.swing.SwingQuestionPanel;
import com.installshield.util.BidiLookAndFeel;
import com.installshield.util.BidiUtil;
import com.installshield.util.BrowserLauncher;
import com.installshield.util.FileUtils;
import com.installshield.util.FontDef;
import com.installshield.util.LocaleUtils;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.MnemonicString;
import com.installshield.util.PropertyUtils;
import com.installshield.util.ResourceRepository;
import com.installshield.util.StringUtils;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.util.sort.LocaleCompare;
import com.installshield.util.sort.SortUtils;
import com.installshield.wizard.AsynchronousWizardAction;
import com.installshield.wizard.DefaultProgressRenderer;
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
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.ComponentUtils;
import com.installshield.wizard.awt.Spacing;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizardx.panels.CustomDialog;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.MemoryImageSource;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.UIManager;

public class SwingWizardUI extends AWTWizardUI implements ActionListener, EventDialogHandler
{
/** 
 * Image paints as background.
 */
public static final int BACKGROUND = 100;

/**
 * String that identifies the interface.
 */
public static final String INTERFACE_NAME = "swing";
    
// inset defaults
private String backgroundInsets = "0, 140, 0, 0";

private boolean useSystemLookAndFeel = true;
/**
 * Seeded from the superclass colors. The constructor's setBackgroundColor and setForegroundColor
 * calls then update both overrides.
 */
private BackgroundColorOverride backgroundColorOverride = new BackgroundColorOverride(getBackgroundColor());
private ForegroundColorOverride foregroundColorOverride = new ForegroundColorOverride(getForegroundColor());

/**
 * Look-and-feel colors captured in initialize(); restoreDefaultColors writes them back around
 * user-input dialogs.
 */
private Hashtable javaDefaultColors = new Hashtable();

/**
 * setWizardColors gives each key its override or the wizard background.
 * ProgressBar.selectionForeground is listed here, so text drawn over the filled part of a progress
 * bar takes the background color.
 */
private String[] bkgndColorProps =
{
	"Panel.background",
	"OptionPane.background",
	"CheckBox.background",
	"RadioButton.background",
	"ToolBar.background",
	"Button.background",
	"ComboBox.background",
	"List.background",
	"TextField.background",
	"PasswordField.background",
	"TextArea.background",
	"TextPane.background",
	"EditorPane.background",
	"ProgressBar.selectionForeground"
};	

/**
 * ProgressBar.selectionBackground is listed here, so text over the unfilled part of a progress bar
 * takes the foreground color.
 */
private String[] frgndColorProps =
{
	"text",
	"windowText",
	"Panel.foreground",
	"OptionPane.foreground",
	"OptionPane.messageForeground",
	"Button.foreground",
	"RadioButton.foreground",
	"CheckBox.foreground",
	"ComboBox.foreground",
	"Label.foreground",
	"List.foreground",
	"TextField.foreground",
	"PasswordField.foreground",
	"TextArea.foreground",
	"TextPane.foreground",
	"EditorPane.foreground",
	"EditorPane.inactiveForeground",
	"ToolBar.foreground",
	"ProgressBar.selectionBackground"
};

// frame that hosts the custom dialogs
private JFrame customFrame = null;

// stack of the open modal dialogs, topmost last
private Stack modalDialogs = null;

private SwingFrame currentFrame = null;
private ISFrameDef curFrameDef = null;

// response of the event dialog being displayed
private int currentPanelResponse = 0;
private boolean displayingEventDialog = false;

private static void switchToSystemLAF(Object source,
									  WizardServices services)
{
	// look and feel
	
	int skipLookAndFeel = 0;
	final String linux = "linux";

	boolean rhel = false;
	String osname = System.getProperty("os.name").toLowerCase();

	// The isRHEL() check, which spawns a shell, runs only on Linux and only for Java versions
	// below 1.6.
	if((osname.length() >= linux.length()) && (osname.startsWith(linux))) {
		// the RHEL check is only made for Java versions before 1.6
		if(BidiUtil.getJavaVersion() < 1.6) {
			rhel = isRHEL();
		}
	}

	// skip the GTK look and feel on SuSE with Java versions before 1.6
	if ((BidiUtil.getJavaVersion() < 1.6) && UIManager.getSystemLookAndFeelClassName().indexOf("gtk") >= 0
		&& new File("/etc/SuSEconfig").exists())
		skipLookAndFeel = 1;
		
	try{
		if (skipLookAndFeel == 0 && !rhel ) {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
	}
	catch (Exception e) {
		services.logEvent(source,"wrn","unable to use system look and feel");
		services.logEvent(source,"err", e);
	}
}

public static boolean isRHEL() {
	String releaseString = null;
	String CMD_VERSION = "uname -r";

	String cmd[] = getCommandArray(CMD_VERSION);

	try {
		// Runs through "sh -c" and blocks until the command exits. On a non-zero exit the first
		// line of stderr is read instead of stdout. Any exception leaves the result false.
		Process p = Runtime.getRuntime().exec(cmd);
		int status = 0;

		BufferedReader br = null;
		if ((status=p.waitFor()) != 0) {
			br = new BufferedReader(new InputStreamReader(p.getErrorStream()));
		} else {
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
		}
		releaseString = br.readLine();
		br.close();
		p.getInputStream().close();
		p.getErrorStream().close();
		p.getOutputStream().close();
	} catch (Exception e) {}

	// True only when the first output line contains ".el", compared case-insensitively.
	if((releaseString != null) && (releaseString.toLowerCase().indexOf(".el") >= 0)) {
		return true;
	} else {
		return false;
	}
}

public static String[] getCommandArray(String command) {
	// The whole command is one argument to the shell, which does the word splitting. A new array
	// is built on each call.
	String cmdarray[] = new String[3];
	cmdarray[0] = "sh";
	cmdarray[1] = "-c";
	cmdarray[2] = command;

	return cmdarray;
}

/**
 * While an event dialog is up, Back cancels that dialog instead of moving the wizard. It then
 * wakes any thread waiting on this UI's monitor, which is why notifyAll runs inside
 * synchronized(this). Without the monitor it would throw IllegalMonitorStateException.
 */
protected void processPrevious() {
	if ( displayingEventDialog ) {
		// if displaying dialog for snapshots, post a cancel
		processExitForPrevious();
		synchronized ( this ) {
			// go back to the previous snapshot
			if ( EventDispatcher.getEventDispatcher().getSnapshotCount() > 1 ) {
				try {
					this.notifyAll();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
				// Two pops: one drops the snapshot that displayEventDialog pushed for the dialog
				// now showing, the other drops the one beneath it. This is done only when more
				// than one snapshot exists.
				EventDispatcher.getEventDispatcher().popSnapshot();
				EventDispatcher.getEventDispatcher().popSnapshot();
			}
		}
	} else {
		super.processPrevious();
	}
}

public void doCancel() {
	if ( this.displayingEventDialog ) {
		// -1 is what displayEventDialog returns for a canceled event dialog.
		this.currentPanelResponse = -1;
	}
	super.doCancel();
}

public void doHelp(int locationType) {
	// create and display help; only panels of the event database have help
	if (!(getWizard().getCurrentBean() instanceof CustomDialog)) return;
	String currentPanel = ((CustomDialog)getWizard().getCurrentBean()).getPanelId();
	String url = null;
	String title = LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "help" );
    try{
		ISPanelDef panelDef = getISDatabaseDef( getWizard().getServices() ).getPanel( currentPanel );
    	if ( panelDef instanceof ISQuestionPanelDef ) {
    		ISQuestionPanelDef question = (ISQuestionPanelDef)panelDef;
			if ( question.getHelp() == null || StringUtils.isWhitespace( question.getHelp() ) ) {
				// Generated help is stored back on the definition, so the HTML page is produced
				// once per question panel. For example, panel id "Welcome" yields the name
				// "welcomehelp" and the file "welcomehelp.html".
				String name = currentPanel + "help";
				// create the help for a question panel
				question.setHelp( createHtmlPage( getWizard().getQuestionManager().createQuestionHelp( question ), name.toLowerCase() ) );
			}
			if ( locationType == 1 ) {
				BrowserLauncher.openURL( question.getHelp() );
			} else {
				SwingHelpViewer h = new SwingHelpViewer( getFrame(), title, question.getHelp() );
				h.applyComponentOrientation(BidiUtil.getPreferredOrientation());
				h.setVisible( true );
			}
		} else if ( panelDef instanceof ISPanelDef ){
			String help = panelDef.getHelp();
			if ( help == null || StringUtils.isWhitespace( help ) ) {
				// No value for Help in designtime.
			} else {
				// Help path is specified.
				String helpDirectory = getWizard().getHelpResourceLocation();
				String setupHelp = panelDef.getHelp();
				setupHelp = getWizard().getServices().resolveString(setupHelp);				
				url = FileUtils.createFileName( helpDirectory, setupHelp );
				if ( locationType == 1 ) {
					// Launch in external browser.
					BrowserLauncher.openURL( url );
				} else {
					// Launch in the new internal dialog.
					SwingHelpViewer h = new SwingHelpViewer( getFrame(), title, url );
					h.applyComponentOrientation(BidiUtil.getPreferredOrientation());
					h.setVisible( true );
				}
			}
		}
	} catch (ServiceException e){
		// Lookup and file errors are printed, not passed to the caller.
		e.printStackTrace();
	} catch (IOException e){
		e.printStackTrace();
	}
}

private String createHtmlPage( final String helpText, final String name ) throws IOException {
	String helpFileName = name + ".html";
	
	// If a file with this name already exists under the help location, the bare file name is
	// returned and nothing is written. Otherwise the text is written to a temporary file, copied
	// under the proper name, and the intermediate file is deleted.
	if ( !new File( FileUtils.createFileName( getWizard().getHelpResourceLocation(), getWizard().getServices().resolveString(helpFileName) ) ).exists() ) {
		String path = FileUtils.createTempFile();
		FileOutputStream stream = new FileOutputStream( path );
		PrintStream ps = new PrintStream( stream );
		ps.println( helpText );
		stream.close();
		URL url = new File( path ).toURL();
		String filename = FileUtils.createTempFile( url, helpFileName );
		// remove the intermediate temporary file
		FileUtils.deleteTempFile( path );
		return filename;
	}
	return helpFileName;
}

private static void initializeFileChooser() {
	// For the JFileChooser, we call UIManager.put(key, value).
	// By setting this value, we are overriding this key/value pair
	// for all L&F's. So even if a L&F specifies a given key, we
	// will override it to use the given value.
	// Each text key is followed by its mnemonic key, or "" if it has none.
	String [] messages = new String[] {
		"FileChooser.acceptAllFileFilterText",					"",
		"FileChooser.cancelButtonText",							"FileChooser.cancelButtonMnemonic",
		"FileChooser.cancelButtonToolTipText",					"",
		"FileChooser.directoryDescriptionText",					"",
		"FileChooser.directoryOpenButtonText",					"",
		"FileChooser.directoryOpenButtonToolTipText",			"",
		"FileChooser.fileDescriptionText",						"",
		"FileChooser.helpButtonText",							"FileChooser.helpButtonMnemonic",
		"FileChooser.helpButtonToolTipText",					"",
		"FileChooser.newFolderErrorSeparator",					"",
		"FileChooser.newFolderErrorText",						"",
		"FileChooser.openButtonText",							"FileChooser.openButtonMnemonic",
		"FileChooser.openButtonToolTipText",					"",
		"FileChooser.openDialogTitleText",						"",
		"FileChooser.other.newFolder.subsequent",				"",
		"FileChooser.other.newFolder",							"",
		"FileChooser.saveButtonText",							"FileChooser.saveButtonMnemonic",
		"FileChooser.saveButtonToolTipText",					"",
		"FileChooser.saveDialogTitleText",						"",
		"FileChooser.updateButtonText",							"FileChooser.updateButtonMnemonic",
		"FileChooser.updateButtonToolTipText",					"",
		"FileChooser.win32.newFolder.subsequent",				"",
		"FileChooser.win32.newFolder",							"",
		// Metal
		"FileChooser.detailsViewButtonAccessibleName",			"",
		"FileChooser.detailsViewButtonToolTipText",				"",
		"FileChooser.fileAttrHeaderText",						"",
		"FileChooser.fileDateHeaderText",						"",
		"FileChooser.fileNameHeaderText",						"",
		"FileChooser.fileNameLabelText",						"FileChooser.fileNameLabelMnemonic",
		"FileChooser.fileSizeHeaderText",						"",
		"FileChooser.filesOfTypeLabelText",						"FileChooser.filesOfTypeLabelMnemonic",
		"FileChooser.fileTypeHeaderText",						"",
		"FileChooser.homeFolderAccessibleName",					"",
		"FileChooser.homeFolderToolTipText",					"",
		"FileChooser.listViewButtonAccessibleName",				"",
		"FileChooser.listViewButtonToolTipText",				"",
		"FileChooser.lookInLabelText",							"FileChooser.lookInLabelMnemonic",
		"FileChooser.newFolderAccessibleName",					"",
		"FileChooser.newFolderToolTipText",						"",
		"FileChooser.saveInLabelText",							"",
		"FileChooser.upFolderAccessibleName",					"",
		"FileChooser.upFolderToolTipText",						"",
		// Motif and Windows
		"FileChooser.enterFileNameLabelText",					"FileChooser.enterFileNameLabelMnemonic",
		"FileChooser.filesLabelText",							"FileChooser.filesLabelMnemonic",
		"FileChooser.filterLabelText",							"FileChooser.filterLabelMnemonic",
		"FileChooser.foldersLabelText",							"FileChooser.foldersLabelMnemonic",
		"FileChooser.pathLabelText",							"FileChooser.pathLabelMnemonic"	
	};
	MnemonicString mString = null;
	
	// Entries come in pairs: a text key and then its mnemonic key. The array length must stay
	// even.
	for (int i = 0; i < messages.length; i += 2) {
		mString = new MnemonicString( LocalizedStringResolver.resolve(
			"com.installshield.wizard.i18n.WizardResources",
				messages[i] ) );
		UIManager.put( messages[i], mString.toString() );
		if ( messages[i+1].length() > 0 && mString.isMnemonicSpecified() ) {
			// The mnemonic is stored as the character code of the upper-case letter, wrapped in an
			// Integer.
			UIManager.put( messages[i+1], new Integer( Character.toUpperCase( mString.getMnemonicChar() ) ) );
		}
	}
}

public SwingWizardUI() {
	super();
	modalDialogs = new Stack();
	setWizardImageOrientation( BACKGROUND );
	// Going through the setters also resets both overrides to white and black.
	setBackgroundColor( "Color.white" );
	setForegroundColor( "Color.black" );
}


/**
 * @return interface name
 */
public String getName() {
	return INTERFACE_NAME;
}

/**
 * Set the insets to use when a background image is specified.  
 * @param backgroundInsets insets value.
 */
public void setBackgroundInsets(String backgroundInsets) {
	this.backgroundInsets = backgroundInsets;
}

/**
 * Return the inset value to use when a background image is specified.
 * @return insets value.
 */
public String getBackgroundInsets() {
	return backgroundInsets;
}

public void setWaitCursor() {
	// A JFrame's first component is its root pane, so the cursor covers the whole custom frame
	// while it is in use.
	if ( getCustomFrame() != null && getCustomFrame().getComponentCount() > 0 ) {
		getCustomFrame().getComponent( 0 ).setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
	} else {
		super.setWaitCursor();
	}
}

public void setDefaultCursor() {
	if ( getCustomFrame() != null && getCustomFrame().getComponentCount() > 0 ) {
		getCustomFrame().getComponent( 0 ).setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
	} else {
		super.setDefaultCursor();
	}
}

/**
 * Set whether system look and feel is used.  If called, useSystemLookAndFeel should
 * be set before any (wizard) content is painted or any user input is gathered,
 * since setting it may clobber default background or foreground colors for
 * components.
 * @param useSystemLookAndFeel true if system look and feel is used.
 */
public void setUseSystemLookAndFeel(boolean useSystemLookAndFeel) {
	this.useSystemLookAndFeel = useSystemLookAndFeel;
}

/**
 * Return whether system look and feel is used.
 * @return true if system look and feel is used.
 */
public boolean getUseSystemLookAndFeel() {
	return useSystemLookAndFeel;
}

/**
 * Return the background color overrides.
 * @return BackgroundColorOverride object used to override system properties.
 */
public BackgroundColorOverride getBackgroundColorOverride() {
	return backgroundColorOverride;
}

/**
 * Return the foreground color overrides.
 * @return ForegroundColorOverride object used to override system properties.
 */
public ForegroundColorOverride getForegroundColorOverride() {
	return foregroundColorOverride;
}

/**
 * Set background color overrides.
 */
public void setBackgroundColorOverride(BackgroundColorOverride backgroundColorOverride) {
	this.backgroundColorOverride = backgroundColorOverride;
}

/**
 * Set foreground color overrides.
 */
public void setForegroundColorOverride(ForegroundColorOverride foregroundColorOverride) {
	this.foregroundColorOverride = foregroundColorOverride; 
}

/**
 * Set the background color.  If called, this method should be called before any
 * (wizard) content is painted or any user input is gathered.  This method will
 * overwrite any colors specified via in call to setBackgroundColorOverride().
 * @param color The color string.
 */
public void setBackgroundColor(String color) {
	super.setBackgroundColor(color);
	// Replaces every per-key background override with this color, as the method doc states.
	backgroundColorOverride.update(getBackgroundColor());
}

/**
 * Set the foreground color.  If called, this method should be called before any
 * (wizard) content is painted or any user input is gathered.  This method will
 * overwrite any colors specified via in call to setForegroundColorOverride().
 * @param color The color string.
 */
public void setForegroundColor(String color) {
	super.setForegroundColor(color);
	foregroundColorOverride.update(getForegroundColor());
}

/**
 * @param support utility object for building.
 * @see com.installshield.wizard.WizardBuilderSupport
 */
public void build(WizardBuilderSupport support) {
	super.build(support);
	
	try {
		support.putPackage("com.installshield.wizard.swing");
		support.putPackage("com.installshield.database.designtime");
		support.putPackage("com.installshield.database.runtime");
		support.putPackage("com.installshield.database.runtime.impl");
		support.putPackage("com.installshield.event.ui");
		support.putPackage("com.installshield.ui.controls");
		support.putPackage("com.installshield.ui.controls.swing");
		support.putClass("com.installshield.wizardx.panels.CustomDialog");
		support.putClass("com.installshield.wizardx.panels.CustomDialogSwingImpl");
		// SwingMode is added as a startup bean of the built wizard. Any failure here is logged,
		// not thrown.
		support.getWizard().addStartupBean(new SwingMode());
	}
	catch (Exception e) {
		support.logEvent(this,"err",e);
	}
}



/**
 * Returns the awt interface of the wizard, or null if the wizard has none.
 * @param wizard wizard object.
 */
public WizardUI getNextUI(Wizard wizard) {
	for (int i=0; i<wizard.getInterfaces().length; i++) {
		// Returns the first interface named "awt", or null if there is none.
		if (wizard.getInterfaces()[i].getName().equals("awt")) {
			return wizard.getInterfaces()[i];
		}
	}
	return null;
}

/** 
 * Called by the wizard to initialize the user interface.
 * @param wizard wizard object.
 */
public void initialize(Wizard wizard) {

	// Reset the (global) UI (BIDI) locale 
	BidiUtil.setUILocale(Locale.getDefault());

	// Order in initialize: look and feel first, then color capture, wizard colors, fonts and
	// localized chooser texts. super.initialize runs last so anything it builds sees the final
	// UIManager defaults.
	if (useSystemLookAndFeel) {
		switchToSystemLAF(this,wizard.getServices());
	}
	
	// save the default java color settings
	for ( int i = 0; i < bkgndColorProps.length; i++ ) {
		// Captured after the system look and feel is installed and before setWizardColors
		// overwrites these keys. restoreDefaultColors puts back these values, so that order
		// matters.
		javaDefaultColors.put( bkgndColorProps[i], UIManager.getDefaults().get( bkgndColorProps[i] ) );
	}
	for ( int i = 0; i < frgndColorProps.length; i++ ) {
		javaDefaultColors.put( frgndColorProps[i], UIManager.getDefaults().get( frgndColorProps[i] ) );
	}
	
    setWizardColors();
    
    FontDef liveFont = getDefaultFont();
    
    if (liveFont != null) {
		// One Font instance replaces every Font-valued default, so all components share the
		// configured face, style and size.
		Font font = new Font(liveFont.getName(), liveFont.getStyle(), liveFont.getSize());
		
        Enumeration keys = UIManager.getDefaults().keys();

		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			
			if (UIManager.getDefaults().get(key) instanceof Font) {				
				// put the new font in for this key replacing the old value
				UIManager.getDefaults().put(key, font);
			}
        }
    }
	// localize the file chooser texts
	initializeFileChooser();
	
	
	BidiLookAndFeel.adjustUIDefaults();
	
	super.initialize(wizard);
}


/**
 * Displays an immodal type dialog in the middle of the screen that instructs
 * the user to wait while the wizard is being initialized.
 */
class SwingWizardInitializationDialog
{
	private JWindow initWindow = null;
	private JFrame frame = null;

	/**
	 * Creates the dialog.
	 */
	SwingWizardInitializationDialog()
	{
		// This frame is never shown; it only owns the JWindow.
		frame = new JFrame("Initialization Dialog");
		
		// create the JWindow that will be displayed in the middle of the screen, using the
		// frame as the parent
		initWindow = new JWindow(frame);

		initWindow.getContentPane().setLayout(new ColumnLayout());
		((JComponent)initWindow.getContentPane()).setBorder(BorderFactory.createRaisedBevelBorder());

		// insetspanel to put the label in
		Container insetspanel = createInsetsPanel(10, 10, 10, 10);

		// horizontal spacer in the JWindow's contentpane to force the JWindow to
		// be a certain width
		initWindow.getContentPane().add(Spacing.createHorizontalSpacing(400));
	    initWindow.getContentPane().add(insetspanel, ColumnConstraints.createHorizontalFill());
	    
		insetspanel.setLayout(new BorderLayout());
		
		Font font = null;
		if (getDefaultFont() != null) {
			font = new Font(getDefaultFont().getName(),
				Font.BOLD, getDefaultFont().getSize() + 2);
		} else {
			font = new Font("Dialog", Font.BOLD, 12);
		}

		String text =
			LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources",
					"AWTWizardUI.initializeWizard");
		
		// create the actual label displaying the wait text
		Component label = createLabel(text,font);
	    if (label != null)
		{
	    	insetspanel.add(label, "Center");
	    }

		// add some room to the label/panel so that the dialog looks larger
		int w = insetspanel.getSize().width;
		int h = insetspanel.getSize().height;
		insetspanel.setSize(new Dimension(w + 200, h));

		initWindow.pack();

		// center the "please wait" dialog	
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension s = initWindow.getSize();
		
		// Centers on the screen. For example, a 1280 x 1024 screen and a 420 x 60 window give
		// (430, 482).
		int x = d.width / 2 - s.width / 2;
		int y = d.height / 2 - s.height / 2;
	    
	    initWindow.applyComponentOrientation(BidiUtil.getPreferredOrientation());
		initWindow.setLocation(x, y);
	}

	/**
	 * Display the dialog.
	 */
	public void show()
	{
		if ( initWindow != null )
			initWindow.show();
	}

	/**
	 * Make the dialog disappear.
	 */
	public void hide()
	{
		if ( initWindow != null )
			initWindow.dispose();
	}
}


private SwingWizardInitializationDialog swingInitDlg = null;

/** 
 * Called by the wizard when it needs this interface to display a progress
 * dialog while the <code>Wizard</code> is initializing.
 */
public void showInitializationDialog()
{
	// Built once and reused on later calls.
	if ( swingInitDlg == null )
		swingInitDlg = new SwingWizardInitializationDialog();

	swingInitDlg.show();
}


/** 
 * Called by the wizard when it needs this interface to hide its
 * progress dialog.
 */
public void hideInitializationDialog()
{
	if ( swingInitDlg != null )
		swingInitDlg.hide();
}


/**
 * Return the default progress renderer for this interface.
 * @return ProgressRenderer object
 */
protected ProgressRenderer getDefaultProgressRenderer() {
	ProgressRenderer renderer = new DefaultProgressRenderer();
		
	ProgressRendererImpl impl = new DefaultProgressRendererSwingImpl();
	// Same two-way linking as getProgressRendererImpl: the renderer and the implementation
	// reference each other before initialize().
	renderer.setProgressRendererImpl(impl);
	impl.setProgressRenderer(renderer);
	impl.initialize();
	
	return renderer;
}

/**
 * Retrieves the progress renderer component for the given progress
 * renderer.  This involves possibly retrieving the appropriate
 * <code>ProgressRendererImpl</code>, initializing it, and getting the
 * component as displayed.  If while attempting to fill in the progress
 * renderer implementation any throwables are caught, the renderer will
 * not be used; null is returned.
 */
protected Component getProgressRendererComponent(ProgressRenderer renderer)
{
	try
	{
		ProgressRendererImpl impl = getProgressRendererImpl(renderer);

		// if there is no implementation, just return now
		if ( !(impl instanceof SwingProgressRendererImpl) )
			return null;

		// The Swing implementation is itself the component that gets displayed.
		return (SwingProgressRendererImpl)impl;
	}
	catch(Throwable t)
	{
		// Stack traces are printed only when the is.debug system property is set; otherwise
		// failures are silent.
		if ( System.getProperty("is.debug") != null )
			t.printStackTrace();

		// if any exception is thrown while attempting to fill in the progress
		// renderer impl, simply do not use the renderer
		return null;
	}
}

/**
 * Fills in and then returns a <code>ProgressRendererImpl</code> for
 * the given <code>ProgressRenderer</code>, if one exists.
 */
protected ProgressRendererImpl getProgressRendererImpl(ProgressRenderer renderer)
	throws IllegalAccessException, InstantiationException
{
	// Mixing a non-Swing implementation into this interface is an Error.
	// getProgressRendererComponent catches Throwable, so there it just means "no renderer
	// component".
	if ( renderer.getProgressRendererImpl() != null && !(renderer.getProgressRendererImpl() instanceof SwingProgressRendererImpl) )
		throw new Error("unexpected progress renderer impl type");

	SwingProgressRendererImpl impl = (SwingProgressRendererImpl)renderer.getProgressRendererImpl();

	if ( impl == null )
	{
		// retrieve the implementation from the renderer, based on the interface
		Class implClass = renderer.getProgressRendererImpl(INTERFACE_NAME);

		if ( implClass != null )
		{
			// build the impl, initialize it and set it in the renderer
			impl = (SwingProgressRendererImpl)implClass.newInstance();
			// The renderer is linked both ways before initialize(), so the implementation can
			// reach its renderer during initialization. The implementation is stored on the
			// renderer, and later calls reuse it instead of building another.
			impl.setProgressRenderer(renderer);
			renderer.setProgressRendererImpl(impl);
			impl.initialize();
		}
	}

	return impl;
}

protected Component createBusyPanel(String busyText) {
	JLabel label = new JLabel(busyText, JLabel.CENTER);
    FontDef liveFont = getDefaultFont();
    Font font = null;
    
    if (liveFont != null) {
        // Bold, 2 points larger than the default font; the label keeps its own font when no
        // default font is set.
        font = new Font(liveFont.getName(), Font.BOLD, liveFont.getSize() + 2);
    }
    
    if (font != null) {
		label.setFont(font);
	}
    return label;
}

protected Container createInsetsPanel(int top, int left,
									  int bottom, int right) {
	JPanel panel = new JPanel();
	panel.setBorder(BorderFactory.createEmptyBorder(top,left,bottom,right));
	
	return panel;
}

protected Container createPanel() {
	return new JPanel();
}

protected Container createImagePanel(String path) {
	// Null for a blank path or an image that fails to load.
	if (path != null && path.trim().length() > 0) {
		Image image = loadImage(path);
		if (image != null) {
			return new JLabel(new ImageIcon(image));
		}
	}
	return null;
}

protected Component createLabel(String text, Font font) {
	JLabel label = !(BidiUtil.getPreferredOrientation().isLeftToRight())?
				   new JBidiLabel(text, JLabel.CENTER):
		           new JLabel(text, JLabel.CENTER);

	if (font != null) {
		label.setFont(font);
	}
	return label;
}

private boolean isBackgroundImageUsed() {
    // Needs BACKGROUND orientation and a non-empty wizard image.
    return (getWizardImageOrientation() == BACKGROUND
			&& getWizardImage() != null 
			&& !getWizardImage().equals(""));
}

protected void doDefaultLayout()
{
	// In the background-image layout the panels are non-opaque so the image shows through. With
	// the default insets "0, 140, 0, 0", content starts 140 px from the left, or from the right in
	// right-to-left orientation.
	if (isBackgroundImageUsed()) {
		JPanel panel = (JPanel)createInsetsPanel(10, 10, 10, 10);
		getFrameContentPane().add(panel, "Center");
		panel.setLayout(new BorderLayout(10, 10));
		panel.setOpaque(false);
		
		JPanel interfaceMargin = new JPanel(new BorderLayout());
		Insets insets = calculateInsets(getBackgroundInsets());
		interfaceMargin.setBorder(BorderFactory.createEmptyBorder(insets.top, 
		                                                          insets.left, 
		                                                          insets.bottom, 
		                                                          insets.right));
		interfaceMargin.setOpaque(false);
		panel.add(interfaceMargin, "Center");
		
		((JPanel)currentPane).setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createLoweredBevelBorder(), 
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		interfaceMargin.add(currentPane, "Center");
		
		JPanel brandingPanel = (JPanel)this.createDefaultBranding();
		brandingPanel.setOpaque(false);
		
		JPanel bottomPanel = (JPanel)createPanel();
		bottomPanel.setOpaque(false);
		// Branding sits above the navigation controls in a two-row grid.
		bottomPanel.setLayout(new GridLayout(2, 1, 0, 0));
		bottomPanel.add(brandingPanel);
		bottomPanel.add(controller.getComponent());
		
		panel.add(bottomPanel, "South");

	} else {
		super.doDefaultLayout();
	}
}

protected Frame createFrame() {
	JFrame frame = new JFrame();
	frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	// The frame takes the Panel.background default in effect when it is created.
	Object defaultColorValue = UIManager.getDefaults().get("Panel.background");
   
	if ( defaultColorValue instanceof Color ) {
		Color defaultBackColor = (Color)defaultColorValue;
		frame.setBackground( defaultBackColor );
	}
	
	if (isBackgroundImageUsed()) {
		try {
			URL imageURL = null;
			// A localized image is tried first when enabled, then the wizard resource. A load
			// failure leaves the plain content pane.
			if ( getIncludeLocalizedWizardImages() ) {
				imageURL = getLocalizedImage( getWizardImage() );
			}
			if( imageURL == null ) {
				imageURL = getWizard().getResource( getWizardImage() );
			}
			ImageIcon icon = new ImageIcon( 
								Toolkit.getDefaultToolkit().getImage(imageURL) );
			frame.setContentPane(new BackgroundImagePanel(icon, getFrameResizable()));
		}
		catch (Exception e) {}
	}

	return frame;
}

protected Component createDefaultBranding()
{
	String branding = ResourceRepository.getInstance().getStringResource(getClass(), "ISBRANDING");
	return new JISBranding( branding );
}

protected Container getFrameContentPane() {
	return ((JFrame)getFrame()).getContentPane();
}

protected boolean isDisplayablePanel(WizardBean bean) {
    if (! (bean instanceof WizardPanel)) {
		return false;
	}
	
	// if there is a swing wizard panel, then this is displayable
	Class swingPanelClass = ((WizardPanel)bean).getWizardPanelImpl("swing");
	
	// A bean is displayable when its Swing implementation class is assignable to
	// SwingWizardPanelImpl.
	if ( swingPanelClass == null )
		return super.isDisplayablePanel(bean);
	else
	{
		// return true if this bean uses a swing panel implementation
		return SwingWizardPanelImpl.class.isAssignableFrom(swingPanelClass);
	}
}

public void cancelAction() {
	RunnableWizardBean openBean = getCurrentRunnableWizardBean();
	// Does nothing when no runnable bean is open. A non-cancelable bean is suspended while the
	// warning shows and is resumed only if the suspend succeeded.
	if ( openBean != null ) {
		if ( openBean.isCancelable() ) {
			cancelRunnableWizardBean();
		} else {
			// put up the error dialog, can't exit while runnable bean is open.
			boolean suspended = suspendCurrentOperation();
			displayUserMessage(getFrame().getTitle(), 
				LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "AWTWizardUI.cantExitRunnableBean" ),
				3);
			if ( suspended ) {
				resumeCurrentOperation();
			}
		}
	}
}

public void finish(boolean promptToConfirm) {
	boolean exitWizard = true;
	int exitCode = 0;
				
	// if we're already exiting the wizard ignore this request
	if (getTraversing()) {
		// A request that arrives while already traversing is ignored.
		return;
	}
								
	setWaitCursor();
	cancelAction();
	
	if (promptToConfirm) {
		exitWizard = super.confirmExit();
		// Exit code 0 without a prompt, 1000 after a confirmed prompt. Declining only restores the
		// cursor.
		exitCode = 1000;
	}
	
	if (exitWizard) {
		if (getWizard() != null) {
			getWizard().exit(exitCode);
		}
	} else {
		setDefaultCursor();
	}
}

protected void applyPanelOrientation(WizardPanelImpl panel, ComponentOrientation panelOrientation) {
	ComponentOrientation orientation = BidiUtil.getPreferredOrientation();
	getFrame().applyComponentOrientation( orientation );
	if ( panel instanceof SwingWizardPanelImpl ) {
		((SwingWizardPanelImpl)panel).applyPanelOrienation(orientation);
	}
}

/**
 * Fired when the current bean of the wizard changes.
 * @param evt <code>WizardEvent</code>
 */
public synchronized boolean currentBeanChanged(WizardEvent evt) {
    WizardBean currentBean = evt.getWizard().getCurrentBean();
    boolean calledSuper = false;
    
    if (currentBean instanceof CustomDialog) {
		CustomDialog customPanel = (CustomDialog)currentBean;
        
		// Custom dialogs are shown here instead of in the superclass. A bean that refuses entry is
		// recorded as skipped, and the method returns true either way.
		currentPanel = customPanel;
		currentBeanEvent = new WizardBeanEvent(evt, this);

		boolean enter = currentPanel.queryEnter(currentBeanEvent);

		if (enter) {
			displayCustomDialog( customPanel, evt.getWizard(), currentBean.getWizard().getServices() );
		}
		else {
			// remember the skipped panel
			skipped.addElement(currentPanel);
		}
    
		currentPanel = null;
		currentBeanEvent = null;
		return true;
		
    } else {
    	calledSuper = super.currentBeanChanged(evt);
    }
    
    return calledSuper;
}

/**
 * This method is currently only called by the event dispatcher when it
 * is attempting to get some information from a set of input panels.
 * @param panelId id of a panel contained in the database to display.
 * @param wizard to provide to the dialog.
 * @param services to use in building panels and popup dialogs.
 * @return the 'response' type of the button pushed
 */
public synchronized int displayEventDialog( String panelId, Wizard wizard, WizardServices services ) {

	// set some values representing what's going on
	displayingEventDialog = true;
	// Response codes: 0 is reset here and is returned when nothing else sets it, and -1 is set by
	// doCancel while this dialog is showing. The flags are cleared again before returning, so
	// doCancel and processPrevious fall back to normal wizard handling.
	currentPanelResponse = 0;

	// display the panel. This method will cause the current thread to be blocked until a button is 
	// pushed in the display panel.
	CustomDialog dlgPanel = new CustomDialog();
	dlgPanel.setPanelId( panelId );
	dlgPanel.setWizard( wizard );
	currentPanel = dlgPanel;
	currentBeanEvent = new WizardBeanEvent( wizard, this );
	if ( currentPanel.queryEnter( currentBeanEvent ) ) {
		// A snapshot is pushed only for a dialog that agreed to be entered, so processPrevious
		// pops only what was pushed here.
		EventDispatcher.getEventDispatcher().pushSnapshot();
		// Blocks until a button is pushed; currentPanel and currentBeanEvent must stay set for the
		// whole wait.
		displayCustomDialog( dlgPanel, wizard, services );
	}
	currentPanel = null;
	currentBeanEvent = null;
	
	// reset values and return
	int returnValue = currentPanelResponse;
	currentPanelResponse = 0;
	displayingEventDialog = false;
	return returnValue;	   
}



/**
 * Returns the custom <code>Frame</code> or null.
 * @return custom frame.
 */
public Frame getCustomFrame() {
	return customFrame;
}


/**
 * @param config the dialog to display.
 * @param wizard provided to the dialog.
 * @param services to use in building panels and popup dialogs.
 */
public void displayCustomDialog(CustomDialog config, Wizard wizard, WizardServices services)
{
	try {
		WizardPanelImpl panelImpl = getPanelImpl(currentPanel);

		// retrieve the current database definition
		ISDatabaseDef db = getISDatabaseDef(services);

		// retrieve the panel specified in the custom dialog
		SwingPanel currentSwingPanel = createPanel(db.getPanel(config.getPanelId()), db, wizard, services);

		// A missing panel definition yields null. Then nothing is shown and the method returns at
		// once without waiting.
		if(currentSwingPanel != null) {
			// if the panel in the dialog hasn't been set
			boolean firstTime = (config.getISPanel() == null);

			// fire initialize frame UI event
			fireFrameInitUIEvent(db, currentSwingPanel.getISFrame());

			// fire panel initialize UI event
			fireInitUIEvent(db, currentSwingPanel, firstTime);

			// set the panel in the dialog to the SwingPanel created
			config.setISPanel(currentSwingPanel);

			// called to show the frame with the custom dialog in it
			displayPanel();

			// Order: the frame's init event, then the panel's, with firstTime computed before
			// setISPanel so it reflects the state before this call. The panel is shown before
			// entered() is called.
			panelImpl.entered(currentBeanEvent);

			ISButton button = currentFrame.getDefaultButton();
			if ( button != null ) {
				customFrame.getRootPane().setDefaultButton((JButton)button.getNativeComponent());
			}

			// focus default focus control in the frame
			ISControl defaultControl = currentFrame.getDefaultFocusableControl();
			if ( defaultControl != null ) {
				((DefaultSwingControl)defaultControl).getFirstFocusableComponent().requestFocus();
			}

			// The panel's default button and focus control are applied after the frame's, so they
			// win when both exist.
			button = currentSwingPanel.getDefaultButton();
			// control custom settings for the default button of the dialog's
			// internal frame
			if ( button != null ) {
				customFrame.getRootPane().setDefaultButton((JButton)button.getNativeComponent());
			}

			// focus default focus control in the dialog
			defaultControl = currentSwingPanel.getDefaultFocusableControl();
			if ( defaultControl != null ) {
				((DefaultSwingControl)defaultControl).getFirstFocusableComponent().requestFocus();
			}

			// Blocks this thread until the panel is left.
			waitOnPanel();
		}
	} catch ( Exception e ) {
		wizard.getServices().logEvent( this, "err", e );
	}
}

/**
 * @param dialogName modal dialog to display
 * @param wizard provided to the dialog.
 * @param services to use in building the panel and popup dialog.
 */
public void displayModalDialog(String dialogName, Wizard wizard, WizardServices services) {
	try {
		// retrieve the current database definition
		ISDatabaseDef db = getISDatabaseDef(services);
		
		ISModalDialogDef def = db.getModalDialog(dialogName);

		// peek at the topmost modal dialog
		JDialog parent = null;
		// A new modal dialog is owned by the topmost stacked dialog, or by the custom frame when
		// the stack is empty. It is placed relative to that same owner.
		if ( modalDialogs.size() > 0 ) {
			parent = (JDialog)modalDialogs.peek();
		}

		// parent dialog for new dialog
		JDialog dialog = null;
		SwingModalDialog modalDlg = null;
		if ( parent != null ) {
			dialog = new JDialog(parent, true);	
		} else {
			dialog = new JDialog( customFrame, true);
		}

		modalDlg = createModalDialog(def, dialog, db, wizard, services);
		
		Point relativeScreenPoint = null;
		if ( parent != null ) {
			relativeScreenPoint = getRelativeScreenPoint( parent, dialog ); 
		} else {
			relativeScreenPoint = getRelativeScreenPoint( customFrame, dialog );
		}
		
		if(modalDlg != null) {
			// fire panel initialize UI event
			fireInitUIEvent(db, modalDlg);
			
			ISButton button = modalDlg.getDefaultButton();
			// control custom settings for the default button of the dialog's
			// internal frame
			if ( button != null ) {
				dialog.getRootPane().setDefaultButton((JButton)button.getNativeComponent());
			}

			// focus default focus control in the dialog
			final ISControl
				defaultControl = modalDlg.getDefaultFocusableControl();

			if ( defaultControl != null )
			{
				// Focus is requested once the window has opened, because a component that is not
				// yet showing cannot take focus.
				dialog.addWindowListener(new WindowAdapter(){
					public void windowOpened(WindowEvent e){
						((DefaultSwingControl)defaultControl).getFirstFocusableComponent().requestFocus();
					}
				});
			}

			// add the dialog to the stack and display
			modalDialogs.push( dialog );
			// The dialog is pushed before display because setVisible blocks for a modal dialog;
			// destroyModalDialog must be able to find it on the stack meanwhile. A null definition
			// leaves the dialog neither pushed nor shown.
			displayModalDialog( relativeScreenPoint, dialog );
		}
	} catch ( Exception e ) {
		wizard.getServices().logEvent( this, "err", e );
	}
}

/**
 * This method will look at the points provided and determine how far from
 * the point of the parent component the left hand corner of the new
 * dialog should be so that the new dialog is not offset from the parent
 * during display.
 */
private Point getRelativeScreenPoint( Window parent, JDialog dialog ) {
	// parent location
	Point point = null;
	
	Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension ss = dialog.getSize();
	if ( parent != null ) {
		Point l = parent.getLocation();
		Dimension cs = parent.getSize();
		Point current = getCenteringLocation( cs, ss );
		point = new Point( l.x + current.x, l.y + current.y );
	} else {
		// centered
		point = getCenteringLocation( ds, ss );
	}

	// validate the point, if the screen rect does not contain the dialog rect
	Rectangle screen = new Rectangle( ds );
	Rectangle dialogBounds = new Rectangle( point, ss );
	// Centers over the parent, then pulls the dialog back onto the screen. For example, with a
	// 1024 x 768 screen, a 400 x 300 parent at (900, 100) and a 200 x 100 dialog, the centered
	// point is (1000, 200). Its right edge of 1200 passes 1024, so x becomes 824 and y stays 200.
	if ( !screen.contains( dialogBounds ) ) {
		int tempX = 0;
		int tempY = 0;
		// A coordinate at or below zero stays 0, because tempX and tempY start at 0.
		if ( dialogBounds.x > 0 ) {
			if ( dialogBounds.x + dialogBounds.width > screen.width ) {
				tempX = screen.width - dialogBounds.width;
			} else {
				tempX = dialogBounds.x;
			}
		}
		if ( dialogBounds.y > 0 ) {
			if ( dialogBounds.y + dialogBounds.height > screen.height ) {
				tempY = screen.height - dialogBounds.height;
			} else {
				tempY = dialogBounds.y;
			}
		}
		point = new Point( tempX, tempY );
	}
	return point;
}

private Point getCenteringLocation(Dimension compSize, Dimension adjustingWindowSize) {
	Point pnt = null;
	
	int centerScrWidth = compSize.width/2;
	int centerScrHeight = compSize.height/2;
	
	int centerCompWidth = adjustingWindowSize.width/2;
	int centerCompHeight = adjustingWindowSize.height/2;
	
	// For example, a 400 x 300 area and a 500 x 100 window give x = -50 and y = 100. Because one
	// coordinate is not positive, both become 0 and the window goes to (0, 0).
	int x = centerScrWidth - centerCompWidth;
	int y = centerScrHeight - centerCompHeight;
	
	// ensure non-negative origin coords
	if (x > 0 && y > 0) {
		pnt = new Point(x, y);
	} else {
		pnt = new Point(0, 0);
	}
	
	return pnt;
}


/**
 * @param name modal dialog to display
 */
public void displayModalDialog(String name) {
	displayModalDialog( name, getWizard(), getWizard().getServices() );
}


/**
 * Hides and disposes the topmost visible modal dialog, dropping any
 * hidden dialogs above it from the stack.
 */
public void destroyModalDialog() {
	// Pops until it finds a visible dialog, hides it and disposes it. Hidden dialogs above it are
	// dropped without disposing, and an empty stack does nothing.
	boolean goodModalDialog = false;
	while ( modalDialogs.size() > 0 && !goodModalDialog ) {
		JDialog last = (JDialog)modalDialogs.pop();
		if ( last.isVisible() ) {
			last.setVisible(false);
			last.dispose();
			goodModalDialog = true;
		}
	}
}

/**
 * Fires an initialize UI event, if the dialog is defined to have one.
 * @param def The top level definition for the panel (All modal dialog inclusive).
 * @param panel Modal dialog to fire the initialize UI event for.
 */
protected void fireInitUIEvent( ISDatabaseDef def, SwingModalDialog panel ) {
	fireDialogEvent( def, panel, "initializeUI", new ISModalDialogContext( getWizard(), panel ) );
}

/**
 * Creates a modal dialog based on the information contained in the definition,
 * a WizardServices, a JDialog parent, and the database definition.
 * @param def ISModalDialogDef definition that is to be parsed. 
 * @param dialog parent that has been created based on the current state of the JDialog stack in this interface.
 * @param db ISDatabaseDef definition that holds the modal dialog.
 * @param wizard Wizard provided to the dialog.
 * @param services WizardServices object that will give us the bean and WizardContext.
 */
private SwingModalDialog createModalDialog( ISModalDialogDef def, JDialog dialog, ISDatabaseDef db, Wizard wizard, WizardServices services ) {
	SwingModalDialog panel = null;
	if ( def != null ) {

		// resolve according to the target
		resolveResources(def, services);
	
		panel = new SwingModalDialog( wizard, services, db, def);

		panel.createFrame( dialog );
	}
	return panel;
}

private void displayModalDialog( Point relativePoint, JDialog dialog) {
	// The initialization window is taken down first so it does not remain on screen over the
	// dialog.
	hideInitializationDialog();

	// display the dialog
	if ( !dialog.isVisible() ) {
		if ( relativePoint != null ) {
			dialog.setLocation( relativePoint );
		}
		dialog.applyComponentOrientation(BidiUtil.getPreferredOrientation());
		dialog.setVisible(true);
	}
}

/**
 * Displays the custom frame in place of the main frame.
 */
private void displayPanel() {
	hideInitializationDialog();

	// hide the main frame and replace it with the custom one
	if ( !customFrame.isVisible() ) {
		// The first time it is shown, the custom frame takes the main frame's location and the
		// main frame is hidden.
		if ( !customFrame.getLocation().equals( getFrame().getLocation() ) ) {
			customFrame.setLocation( getFrame().getLocation() );
		}
		getFrame().setVisible(false);
	}
	// Shown and repainted on every call, even when already visible.
	customFrame.setVisible(true);
	customFrame.getContentPane().repaint();
}

/**
 * Creates a SwingPanel that is the base panel that is responsible for creating and maintaining a dialog's panel.
 * @param panelDef localized panel definition.
 * @param db is the database definition that contains the panel definition.
 * @param wizard to use as well as show as the basis for a SwingPanel. 
 * @param services from which to query some information.
 * @return SwingPanel
 */
private SwingPanel createPanel( ISPanelDef panelDef, ISDatabaseDef db, Wizard wizard, WizardServices services ) {

	SwingPanel panel = null;
	if ( panelDef != null ) {

		// get the def for the frame
		ISFrameDef frameDef = panelDef.getIUFrame();

		// resolve according to the target
		resolveResources(panelDef, services);
		resolveResources(frameDef, services);
		
		// find what direction we are going
		ComponentOrientation orientation = BidiUtil.getPreferredOrientation();
		
		// if the frame changed, create the new one
		if ( !frameDef.equals( curFrameDef ) ) {
			// The frame is rebuilt only when the frame definition changes; consecutive panels on
			// the same definition reuse it. curFrameDef starts null, so the first panel always
			// builds a frame and the custom frame along with it.
			currentFrame = new SwingFrame(wizard, services, db, panelDef.getIUFrame());
			initializeMainFrame();
			currentFrame.createFrame(customFrame);
			currentFrame.applyBidiOrientation( orientation );
			curFrameDef = frameDef;
		}
	
		// create the panel based on what is specified in the definition.
		if ( panelDef instanceof ISQuestionPanelDef ) {
			panel = new SwingQuestionPanel( wizard, services, db, ((ISQuestionPanelDef)panelDef), currentFrame );
		} else {
			panel = new SwingPanel( wizard, services, db, panelDef, currentFrame );
		}
		panel.createPanel();
		panel.applyBidiOrientation( orientation );

		// set the title of the dialog
		String title = null;
		String panelTitle = currentFrame.resolveString( panelDef.getTitle() );
		// A blank panel title falls back to the frame's title. In right-to-left orientation the
		// chosen title is preordered before being set.
		if ( panelTitle == null || panelTitle.trim().length() <= 0 ) {
			if ( !orientation.isLeftToRight() ) {
				title = BidiUtil.preorderTitleRTL( currentFrame.resolveString( frameDef.getTitle() ) );
			} else {
				title = currentFrame.resolveString( frameDef.getTitle() );
			}
		} else {
			if ( !orientation.isLeftToRight() ) {
				panelTitle = BidiUtil.preorderTitleRTL(panelTitle);
			}
			title = panelTitle;
		}
		customFrame.setTitle( title );
	}

	return panel;	
}

private void resolveResources( ISContainerDef container, WizardServices services )
{
	container.resolveResources(services);
	
	// resolve the resources again in the controls in case the grid cells were
	// specified for these controls
	ISControlDef[] controlDefs = container.getControls();
	// A null control array is tolerated; only the container's own resources are resolved then.
	for(int i = 0; (controlDefs != null) && (i < controlDefs.length); i++)
		controlDefs[i].resolveResources(services);
}

public void displayActionDialog(String panelId, RunnableWizardBean bean,
								Wizard wizard, WizardServices services)
{
	try {
		// retrieve the current database definition
		ISDatabaseDef db = getISDatabaseDef(services);

		SwingPanel currentSwingPanel = createPanel(db.getPanel(panelId), db, wizard, services);

		if ( currentSwingPanel != null )
		{
			ISProgress progressRender = getProgressRenderer(currentSwingPanel.getControls());
			if ( progressRender != null )
			{
				progressRender.setProgressState( bean.getState() );
				((DefaultSwingControl)progressRender).getFirstFocusableComponent().requestFocus();
			}

			// fire initialize frame UI event
			fireFrameInitUIEvent(db, currentSwingPanel.getISFrame());

			// fire panel initialize UI event
			fireInitUIEvent(db, currentSwingPanel, true);

			// Every button of the frame is made the default in turn, so the last button in
			// getControls() order ends up as the default.
			ISControl[] controls = currentSwingPanel.getISFrame().getControls();
			for(int i = 0; i < controls.length; i++)
			{
				if(controls[i] instanceof ISButton)
					customFrame.getRootPane().setDefaultButton((JButton)((ISButton)controls[i]).getNativeComponent());
			}

			// Unlike displayCustomDialog this returns without waiting, so the runnable bean keeps
			// running while the panel is shown. Only a ServiceException is caught here.
			displayPanel();
		}
	}
	catch ( ServiceException e ) {
		wizard.getServices().logEvent( this, "err", e );
	}
}

public void runnableBeanStarted(RunnableWizardBean bean)
{
	// if using a custom panel, do it
	if ( bean instanceof AsynchronousWizardAction )
	{
		AsynchronousWizardAction wb = (AsynchronousWizardAction)bean;
		
		// Only AsynchronousWizardAction beans are handled here. Those without a custom panel go to
		// the superclass, and other bean types are left alone.
		if ( wb.isUseCustomPanel() )
		{
			setCurrentRunnableWizardBean(bean);
			displayActionDialog(wb.getPanelId(), wb, getWizard(), bean.getWizard().getServices());

			// Traversal is marked finished once the action panel is up.
			setTraversing(false);
		}
		else
		{
			super.runnableBeanStarted(bean);
		}
	}
}

public SwingFrame getCurrentFrame() {
	return currentFrame;
}

public void runnableBeanStopped(RunnableWizardBean bean)
{
	if ( bean instanceof AsynchronousWizardAction )
	{
		AsynchronousWizardAction wb = (AsynchronousWizardAction)bean;
		if ( wb.isUseCustomPanel() )
		{
			// Undoes what runnableBeanStarted set up for the custom panel.
			currentPanel = null;
			currentBeanEvent = null;
	
			setCurrentRunnableWizardBean(null);
		}
		else
		{
			super.runnableBeanStopped(bean);
		}
	}
}

/**
 * Returns the first progress renderer among the given controls, or null if
 * there is none.
 * @param controls controls to search.
 * @return progress renderer.
 */
protected ISProgress getProgressRenderer(ISControl[] controls)
{
	// Returns the first ISProgress found; a null array gives null.
	ISProgress rend = null;
    
	for (int i=0; controls != null && i<controls.length && (rend==null); i++) {
		if (controls[i] instanceof ISProgress) {
			rend = (ISProgress)controls[i];
		} 
	}
    
	return rend;
}

/**
 * Fires an initialize UI event, if the dialog is defined to have one.
 * @param def The top level definition for the panel (All modal dialog inclusive).
 * @param panel Component to fire the initialize UI event.
 * @param firstInvocation Param to set event's context to indicate if this is the first time the control is being initialized.
 */
public void fireInitUIEvent( ISDatabaseDef def, ISPanel panel, boolean firstInvocation ) {
	fireDialogEvent( def, panel, "initializeUI", new ISDialogInitContext( getWizard(), panel, firstInvocation ) );
}

/**
 * Fires an initialize UI event, if the frame is defined to have one.
 * @param def the top level definition for the panel (All modal dialog inclusive).
 * @param frame ISFrame that will be fired the event.
 */
public void fireFrameInitUIEvent( ISDatabaseDef def, ISFrame frame ) {
	fireFrameEvent( def, frame, "initializeUI"); 
}

/**
 * Fires a dialog event, if it exists for this frame.
 * @param def the top level definition for the panel (All modal dialog inclusive).
 * @param frame ISFrame that will be fired the event.
 * @param type event type
 */
protected void fireFrameEvent( ISDatabaseDef def, ISFrame frame, String type ) {

	// lookup a frame event in the database corresponding to the 
	// given frame and event type
	ISDialogEventDef eventDef = def.getDialogEvent( def.getFrame( frame.getName()), type );

	// if such a frame event exists, trigger it. we need to trigger it against
	// the database that is in runtime, so wrap this design-time database in an impl
	if ( eventDef != null ) {

		ISDialogFrameContext context = new ISDialogFrameContext(getWizard(), frame );
		ISDialogEventImpl evt = new ISDialogEventImpl(new ISDatabaseImpl(def), eventDef);
		EventDispatcher.getEventDispatcher().triggerEvent( evt, context );
	}
}

/**
 * Fires an DialogEvent, if one has been defined for this panel.
 * @param def the top level definition for the panel (All modal dialog inclusive).
 * @param panel Component to fire the initialize UI event.
 * @param type type of dialogEvent that is being fired.
 */
protected void fireDialogEvent( ISDatabaseDef def, ISPanel panel, String type ) {

	// lookup a panel event in the database corresponding to the 
	// given panel and event type
	ISDialogEventDef eventDef = def.getDialogEvent( def.getPanel( panel.getName()), type );

	// if such a panel event exists, trigger it. we need to trigger it against
	// the database that is in runtime, so wrap this design-time database in an impl
	if ( eventDef != null ) {

		ISDialogContext context = new ISDialogContext(getWizard(), panel );
		ISDialogEventImpl evt = new ISDialogEventImpl(new ISDatabaseImpl(def), eventDef);
		EventDispatcher.getEventDispatcher().triggerEvent( evt, context );
	}
}

/**
 * Fires a DialogEvent, if one has been defined for this panel with the specified
 * DialogContext.
 * @param def ISDatabaseDef object containing the event definition for this panel, if it exists
 * @param panel panel that contains the initiator for this event.
 * @param type type of dialogEvent that is being fired.
 * @param context DialogContext to provide when dispatching the event.
 */
protected void fireDialogEvent( ISDatabaseDef def, ISPanel panel, String type, ISDialogContext context ) {

	// lookup the event based on the given panel and event name
	ISDialogEventDef eventDef = def.getDialogEvent( def.getPanel( panel.getName()), type );

	// if such a panel event exists, dispatch it with the provided context. we need to trigger an
	// event against the database that is in runtime, so wrap this design-time database in an impl
	if ( eventDef != null ) {
		ISDialogEventImpl evt = new ISDialogEventImpl(new ISDatabaseImpl(def), eventDef);
		EventDispatcher.getEventDispatcher().triggerEvent( evt, context );
	}
}

/**
 * Fires a DialogEvent, if one has been defined for this modal dialog with the specified
 * DialogContext.
 * @param def the top level definition for the panel (All modal dialog inclusive).
 * @param dialog modal dialog to fire the event for.
 * @param type type of dialogEvent that is being fired.
 * @param context DialogContext to provide when dispatching the event.
 */
protected void fireDialogEvent( ISDatabaseDef def, SwingModalDialog dialog, String type, ISModalDialogContext context ) {

	// lookup the event based on the given dialog and event name
	ISDialogEventDef eventDef = def.getDialogEvent( def.getModalDialog( dialog.getName()), type );

	// if such an event exists, dispatch it with the provided context. we need to trigger an
	// event against the database that is in runtime, so wrap this design-time database in an impl
	if ( eventDef != null ) {
		ISDialogEventImpl evt = new ISDialogEventImpl(new ISDatabaseImpl(def), eventDef);
		EventDispatcher.getEventDispatcher().triggerEvent( evt, context );
	}
}

/**
 * Looks up and returns the current database in memory for the specified
 * wizard context.
 */
private ISDatabaseDef getISDatabaseDef(WizardServices services) throws ServiceException
{
    // Requires the services to hand back an ISDatabaseImpl; any other type fails with
    // ClassCastException.
    ISDatabaseImpl dbImpl = (ISDatabaseImpl)services.getISDatabase();
    
    return dbImpl.getDatabaseDef();
}

/**
 * Creates the custom frame if it does not exist yet.
 */
private void initializeMainFrame() {
	if ( customFrame == null ) {
		customFrame = new JFrame();
		// Closing the window never disposes it directly; window events go to this UI, which is
		// registered as the listener below.
		customFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		customFrame.setResizable(false);
		customFrame.addWindowListener(this);
		
		// place the frame at the location of the current frame
		if ( getFrame() != null )
			customFrame.setLocation(getFrame().getLocation());
		else
			positionFrame( customFrame );
	}
}

/**
 * Gets the swing specific panel for the given panel.
 * @param panel original panel for the panel bean
 * @return the swing specific panel, or null if none
 */
protected WizardPanelImpl getPanelImpl(WizardPanel panel) throws IllegalAccessException, InstantiationException
{
	// check for an existing impl
	WizardPanelImpl impl = panel.getWizardPanelImpl();
	
	// create one if it hasn't been set yet
	if ( impl == null )
	{
		try {
			// The implementation is cached on the panel, so this lookup happens once per panel.
			// Load failures are logged as a warning and fall back to the superclass
			// implementation.
			Class implClass = panel.getWizardPanelImpl(INTERFACE_NAME);
	
			if(implClass != null)
			{
				// build the impl and set it in the panel
				impl = (SwingWizardPanelImpl)implClass.newInstance();
				((SwingWizardPanelImpl)impl).setPanel(panel);
				panel.setWizardPanelImpl(impl);
			}
		}
		catch(Exception e) {
            panel.logEvent(this, "wrn", "Could not load swing panel: " + e);
		}
	}
	
	if ( impl != null )
		return impl;
	else
		return super.getPanelImpl(panel);
}

/**
 * Returns the <code>Component</code> associated with the panel impl, if it is
 * specific to this interface.  Otherwise calls the superclass.
 * @param impl the panel implementation
 */
protected Component getPanelComponent(WizardPanelImpl impl)
{
	if ( impl instanceof SwingWizardPanelImpl )
	{
		return (SwingWizardPanelImpl)impl;
	}
	else
	{
		return super.getPanelComponent(impl);
	}
}

/**
 * Returns whether the given panel implementation has been initialized.
 * @param impl the panel implementation
 */
protected boolean isPanelImplInitialized(WizardPanelImpl impl)
{
	if ( impl instanceof SwingWizardPanelImpl )
	{
		return ((SwingWizardPanelImpl)impl).isInitialized();
	}
	else
	{
		return super.isPanelImplInitialized(impl);
	}
}

/**
 * Sets whether the given panel implementation has been initialized.
 * @param impl the panel implementation
 */
protected void setPanelImplInitialized(WizardPanelImpl impl)
{
	if ( impl instanceof SwingWizardPanelImpl )
	{
		((SwingWizardPanelImpl)impl).setInitialized(true);
	}
	else
	{
		super.setPanelImplInitialized(impl);
	}
}

/**
 * subclass should redefine to provide its own controller.
 * @return controller to be used by interface.
 */
protected NavigationController createNavigationController() {
	if ( getNavigationControllerType() != null && getNavigationControllerType().length() > 0 ) {
		try {
			// Any Throwable, such as a missing class, no usable constructor or the wrong type,
			// prints a warning and falls back to the default Swing controller.
			return (NavigationController)Class.forName(getNavigationControllerType()).newInstance();
		} catch ( Throwable t ) {
			System.out.println("WARNING: could not create navigation controller from class: " + getNavigationControllerType());
		}
	}
	return new SwingNavigationController(this);
}

public void setWizardColors()
{
	// Runs from initialize() and again after each user-input dialog, which restores the
	// look-and-feel colors while it is shown.
	for ( int i = 0; i < bkgndColorProps.length; i++ )
	{
		// if a background color was specified, use it
		if ( getBackgroundColorOverride().isOverriden(bkgndColorProps[i]) )
		{
			UIManager.getDefaults().put( bkgndColorProps[i], PropertyUtils.createColor( (String)getBackgroundColorOverride().getOverridenColors().get( bkgndColorProps[i] ), SystemColor.control ) );
		}
		else
		{
			UIManager.getDefaults().put( bkgndColorProps[i], PropertyUtils.createColor( getBackgroundColor(), SystemColor.control ) );
		}
	}
	for ( int i = 0; i < frgndColorProps.length; i++ )
	{
		// if a foreground color was specified, use it
		if ( getForegroundColorOverride().isOverriden(frgndColorProps[i] ) )
		{
			UIManager.getDefaults().put( frgndColorProps[i], PropertyUtils.createColor( (String)getForegroundColorOverride().getOverridenColors().get( frgndColorProps[i] ), SystemColor.controlText ) );
		}
		else
		{
			UIManager.getDefaults().put( frgndColorProps[i], PropertyUtils.createColor( getForegroundColor(), SystemColor.controlText ) );
		}
	}
	
}

/**
 * Writes back only the keys captured in initialize(); before that the table is empty and this does
 * nothing.
 */
public void restoreDefaultColors() {
	
	// Restore Java default color properties
	Enumeration keys = javaDefaultColors.keys();
	while ( keys.hasMoreElements()) {
		Object key = keys.nextElement();
		UIManager.getDefaults().put( key, javaDefaultColors.get(key));
	 } 
	
}

public void displayUserMessage(String title, String prompt, int userInputMessageType)
{
	userInputRequested(new UserInputRequest(title, prompt, userInputMessageType));
}

private JOptionPane userInputPane = null;
private JDialog userInputDialog = null;

/**
 * Display the message and get the user's response.
 */
public UserInputResponse userInputRequested(UserInputRequest userInputRequest) {

	UserInputResponse response = null;
	
	if ( isInitialized() ) {
		// Message boxes are drawn with the look and feel's own colors; setWizardColors re-applies
		// the wizard colors after the response is collected.
		restoreDefaultColors();
		
		String[] choices = null;
		int defaultIndex = 0;
		Object chosenResponse = null;
		
		// display the dialog and wait for a user response
		
		if ( userInputRequest.getResponseOptions() != null ) {
			// Each response option shows as its toString text. defaultIndex stays 0 unless an
			// option equals the default response, in which case it is the last such index.
			choices = new String[userInputRequest.getResponseOptions().length];
			for ( int idx = 0; idx < choices.length; idx++ ) {
				String choiceText = userInputRequest.getResponseOptions()[idx].toString();
				if ( userInputRequest.getResponseOptions()[idx].equals(userInputRequest.getDefaultResponse()) ) {
					defaultIndex = idx;
				}
				choices[idx] = choiceText;
			}
		}
		// With no response options a single localized OK button is offered, and its text is also
		// what is returned as the response.
		if ( choices == null ) {
			choices = new String[] { LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "okWithMn" )};
		}

		ComponentOrientation orientation = BidiUtil.getPreferredOrientation();

		String title = orientation.isLeftToRight() ? userInputRequest.getTitle() : BidiUtil.preorderTitleRTL(userInputRequest.getTitle());

		// types 5 to 9 ask for text input
		if ( userInputRequest.getType() == 5 ||
			userInputRequest.getType() == 7 ||
			userInputRequest.getType() == 6 ||
			 userInputRequest.getType() == 8 ||
			 userInputRequest.getType() == 9 ) {
			SwingTextInputDialog textDialog = null;

			if ( userInputRequest.getType() == 5 ) {
				textDialog = new SwingTextInputDialog( getFrame(), title, userInputRequest.getPrompt(), userInputRequest.getTextValue(), choices, defaultIndex );
			} else if ( userInputRequest.getType() == 9 ) {
				// 32 x 32 image built from diskIconArray, read with offset 0 and scan width 32.
				Image image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(32, 32,diskIconArray, 0, 32));
				String branding  = ResourceRepository.getInstance().getStringResource(getClass(), "ISBRANDING");
				textDialog = new SwingTextInputDialog( getFrame(), title, userInputRequest.getPrompt(), 2, userInputRequest.getTextValue(), choices, defaultIndex, image, branding);
			} else {
				int textFieldType;
				// Type 6 maps to text field type 3, type 8 to 2, and type 7 to 1. Type 9 also
				// passes 2 but adds the built image and the branding text.
				switch ( userInputRequest.getType() ) {
					case 6:
						textFieldType = 3;
						break;
					case 8:
						textFieldType = 2;
						break;
					default:
						textFieldType = 1;
						break;
				}
				textDialog = new SwingTextInputDialog( getFrame(), title, userInputRequest.getPrompt(), textFieldType, userInputRequest.getTextValue(), choices, defaultIndex, null, null );
			}
			textDialog.applyComponentOrientation(orientation);
			textDialog.setVisible(true); 
			// -1 yields the request's default response. Any other index maps back to the original
			// response option object, not its display text.
			int result = textDialog.getResult();
			if ( result == -1 ) {
				chosenResponse = userInputRequest.getDefaultResponse();
			} else {
				if ( userInputRequest.getResponseOptions() != null ) {
					chosenResponse = userInputRequest.getResponseOptions()[result];
				} else {
					chosenResponse = choices[result];
				}
			}
			response = new UserInputResponse( textDialog.getTextValue(), chosenResponse);
		} else {
		
			userInputPane = new JOptionPane() {
				// Raising the per-line limit keeps JOptionPane from inserting its own line breaks;
				// the JFlowLabel message lays out the prompt.
				public int getMaxCharactersPerLineCount() {
					return 999999;
				}
			};
			
			// createDialog below falls back to this root frame when getCustomFrame() is still
			// null.
			JOptionPane.setRootFrame(getFrame());
		
			userInputPane.setMessage(new JFlowLabel(userInputRequest.getPrompt()));
	
			// set the message type for the dialog
			switch (userInputRequest.getType()) {
				case 1:
					userInputPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
					break;
					
				case 2:
					userInputPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
					break;
					
				case 3:
					userInputPane.setMessageType(JOptionPane.WARNING_MESSAGE);
					break;
				
				case 4:
					userInputPane.setMessageType(JOptionPane.ERROR_MESSAGE);
					break;
	
				default:
					break;
			}
			
			// create a button for each choice
			JButton[] choiceButtons = new JButton[choices.length];
			int curIndex = 0;
			JButton focusButton = null;
	
			while (curIndex < choiceButtons.length) {
				MnemonicString mString = new MnemonicString( choices[curIndex] );
				choiceButtons[curIndex] = new JButton( mString.toString() );
				if ( mString.isMnemonicSpecified() ) {
					choiceButtons[curIndex].setMnemonic( mString.getMnemonicChar() );
				}
				// The action command keeps the raw choice text, mnemonic marker included. The
				// selection is later matched against choices[] by equals, so both must use the
				// same string.
				choiceButtons[curIndex].setActionCommand(choices[curIndex]);
					
				if (curIndex == defaultIndex)
					focusButton = choiceButtons[curIndex];
				
				choiceButtons[curIndex].addActionListener(this);
	
				curIndex++;
			}
		
			userInputPane.setOptions(choiceButtons);
	
			userInputPane.applyComponentOrientation(orientation);
	
			userInputDialog = userInputPane.createDialog(getCustomFrame(), title);
	
			FontMetrics metrics = userInputDialog.getFontMetrics(userInputDialog.getFont());
	
			if (title != null) {
				// truncate title if it's too long
				if (title.length() > 100) {
					// Titles longer than 100 characters are cut to their first 100 before
					// measuring.
					title = title.substring(0, 100);
				}
	
				title = orientation.isLeftToRight()?
						title:
						BidiUtil.preorderTitleRTL(title);
	
				int titleWidth = metrics.stringWidth(title);
	
				if ((title.trim().length() <= 100) &&
					(titleWidth > userInputDialog.getWidth())) {
					// Widens the dialog so a long title fits. For example, a 600 px title on a 400
					// px dialog gives 800 px.
					userInputDialog.setSize(titleWidth + 200, userInputDialog.getHeight());
					userInputDialog.validate();
					userInputDialog.repaint();
				}
			}
			
			if (getCustomFrame() != null) {
				userInputDialog.setLocationRelativeTo(getCustomFrame().getParent());
			} else {
				userInputDialog.setLocationRelativeTo(getFrame().getParent());
			}
			userInputDialog.setResizable(false);
			
			focusButton.requestFocus();
			userInputDialog.applyComponentOrientation(orientation);
			// The dialog from createDialog is modal, so this blocks until actionPerformed hides it
			// or the window is closed.
			userInputDialog.setVisible(true);
	
			Object selection = userInputPane.getValue();
			userInputDialog.dispose();
	
			// convert response to index and pass to the user input dialog	
			int intResponse = -1;
			if ( selection != null ) {
				for ( int i = 0; i < choices.length; i++ ) {
					if ( selection.equals( choices[i] ) ) intResponse = i;
				}
			}
			// Closing the window without a button leaves no matching selection, so the default
			// response is used.
			if ( intResponse == -1 ) {
				chosenResponse = userInputRequest.getDefaultResponse();
			} else {
				if ( userInputRequest.getResponseOptions() != null ) {
					chosenResponse = userInputRequest.getResponseOptions()[intResponse];
				} else {
					chosenResponse = choices[intResponse];
				}
			}
			response = new UserInputResponse(chosenResponse);
		}
		setWizardColors();
	} else {
		// wait until the interface is initialized, then display the request
		waitUntilInitialized();

		// Before the interface is initialized, the request waits and then runs again through the
		// initialized branch.
		response = userInputRequested(userInputRequest);
	}

	return response;
}

/**
 * Navigation handling in the superclass runs first. Only a button of the current option pane
 * records its command and hides the dialog, which unblocks userInputRequested.
 */
public void actionPerformed(ActionEvent event) {
	super.actionPerformed(event);
	
	if ( userInputPane != null &&
		userInputDialog != null ) {
		for (int i = 0; i < userInputPane.getOptions().length; i++) {
			if (userInputPane.getOptions()[i] == event.getSource()) {
				userInputPane.setValue(((JButton)event.getSource()).getActionCommand());
				userInputDialog.setVisible(false);
			}
		}
	}
}

/**
 * Gets the default locale for display for use within the wizard.
 * @return the locale selected by the user.
 */
public Locale getDefaultLocale(Locale[] locales, Locale defaultLocale, Wizard wizard) {
	SwingLocaleDialog dlg = new SwingLocaleDialog(locales, defaultLocale, wizard);
	dlg.applyComponentOrientation( ComponentOrientation.getOrientation(Locale.getDefault()) );
	dlg.setVisible(true);

	// wait until the user closes the dialog
	while (dlg.isVisible()) {
		// The locale chooser is a non-modal JFrame, so setVisible does not block. This polls every
		// 5 ms until the dialog hides itself on OK, Cancel or close.
		try {
			Thread.sleep(5L);
		} catch (InterruptedException e) {
			throw new Error();
		}
	}

	// Null when the user cancels or closes the window; otherwise the chosen locale, or the default
	// locale when nothing was selected.
	return dlg.getSelectedLocale();
}

/**
 * Format "top, left, bottom, right"; in right-to-left orientation left and right swap. Missing
 * tokens stay 0, and a bad number stops parsing, keeping the values read so far. For example, "5,
 * x, 7" gives top 5 and all other sides 0.
 */
private Insets calculateInsets(String insetsValue) {
	Insets insets = new Insets(0, 0, 0, 0);
	if (insetsValue != null && insetsValue.length() > 0) {
		StringTokenizer tokens = new StringTokenizer(insetsValue, ",", false);

		// in right-to-left orientation the left and right values are swapped
		boolean rightToLeft = !BidiUtil.getPreferredOrientation().isLeftToRight();
		try {
			if (tokens.hasMoreElements()) {
				insets.top = Integer.parseInt(tokens.nextToken().trim());
			}
			if (tokens.hasMoreElements()) {
				if (rightToLeft) {
					insets.right = Integer.parseInt(tokens.nextToken().trim());
				} else {
					insets.left = Integer.parseInt(tokens.nextToken().trim());
				}
			}
			if (tokens.hasMoreElements()) {
				insets.bottom = Integer.parseInt(tokens.nextToken().trim());
			}
			if (tokens.hasMoreElements()) {
				if (rightToLeft) {
					insets.left = Integer.parseInt(tokens.nextToken().trim());
				} else {
					insets.right = Integer.parseInt(tokens.nextToken().trim());
				}
			}
		} catch (Throwable t) {}
	}
	return insets;
}


private class SwingLocaleDialog extends JFrame
							 implements ActionListener
{
	private Locale[] available;
	private JBidiComboBox	locales;
							 
	private JButton			ok,cancel;

	private boolean			parentSet = false;
		
	private Locale			selectedLocale;

	private Wizard			wizard = null;
	
	private boolean			displayPopup = false;
		
	private SwingLocaleDialog(Locale[] available, Locale preselected, Wizard wizard)
	{
		this.wizard = wizard;
		this.available = available;

		// Applies the system look and feel and the BIDI defaults itself, without relying on
		// initialize().
		if (getUseSystemLookAndFeel()) {
			SwingWizardUI.switchToSystemLAF(this, wizard.getServices());			
		}
		
		BidiLookAndFeel.adjustUIDefaults();
		
		// Window events reach processWindowEvent without a registered listener.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		ComponentOrientation orientation = ComponentOrientation.getOrientation(Locale.getDefault());
		
		// Set the title
		String titleStr = "InstallShield";
		
		setTitle( (wizard != null) && (wizard.getServices() != null)
				  ? (orientation.isLeftToRight() ? titleStr : BidiUtil.preorderTitleRTL(titleStr))
				  : titleStr );

		// set the icon to be the icon of the wizard
		if ( getWizardIcon() != null && getWizardIcon().trim().length() > 0 && wizard != null ) {
			try {
				URL url = wizard.getResource( getWizardIcon() );
				setIconImage( Toolkit.getDefaultToolkit().getImage( url ) );
			} catch ( IOException e ) {
				// cannot find the image, continue on without adding image as panel image
				System.out.println( "WARNING: cannot load image URL: " + getWizardIcon() );
			}
		}

		getContentPane().setLayout(new BorderLayout());

		Container panel = createInsetsPanel(10, 10, 10, 10);
	    getContentPane().add(panel,"Center");
	    panel.setLayout(new ColumnLayout(15));
		
		JLabel msg = !(orientation.isLeftToRight())
				     ? new JBidiLabel()
				     : new JLabel();
				    
		panel.add(msg, ColumnConstraints.createHorizontalFill());

		MnemonicString mnemonic = new MnemonicString( LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "AWTWizardUI.selectLanguage" ) );
		msg.setText( mnemonic.toString() );

		locales = new JBidiComboBox();
		locales.setEditable(false);
		panel.add(locales, ColumnConstraints.createCenterAlign());

		// Sorts the caller's array in place. The combo box index i must match available[i], so
		// items are added in sorted order and actionPerformed reads available[] by the selected
		// index.
		SortUtils.qsort(available, new LocaleCompare());

		int defidx = -1;

		for (int i=0; i<available.length; i++)
		{
			locales.addItem(LocaleUtils.getLocaleDisplayName(available[i]));
			
			if (available[i].equals(preselected))
			{
				defidx = i;
			}
		}	
		
		if (locales.getItemCount() > 0)
		{
			// When preselected is not in the list, defidx is -1 and nothing is selected. Pressing
			// OK then yields Locale.getDefault().
			locales.setSelectedIndex(defidx);	
		}
       	
		// Set the display of the mnemonic
		if ( mnemonic.isMnemonicSpecified() ) {
			msg.setLabelFor(locales);
			msg.setDisplayedMnemonic( mnemonic.getMnemonicChar() );
		}
		
		panel.add(Spacing.createVerticalSpacing(3));

		// add the ok/cancel buttons
		JPanel buttons = new JPanel(new GridLayout(1, 2, 10, 0));
		panel.add(buttons, ColumnConstraints.createCenterAlign());

		mnemonic = new MnemonicString( LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "okWithMn" ) );
		ok = new JButton( mnemonic.toString() );
		buttons.add(ok);

		ok.addActionListener(this);
		if ( mnemonic.isMnemonicSpecified() ) {
			ok.setMnemonic( mnemonic.getMnemonicChar() );
		}
		
		mnemonic = new MnemonicString( LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "cancelWithMn" ) );
		cancel = new JButton( mnemonic.toString() );
		buttons.add(cancel);

		cancel.addActionListener(this);
		if ( mnemonic.isMnemonicSpecified() ) {
			cancel.setMnemonic( mnemonic.getMnemonicChar() );
		}
		
		getRootPane().setDefaultButton(ok);
		applyComponentOrientation(orientation);
		pack();
		setResizable(false);
	}
	
	/**
	 * Handles closing, opening, iconifying and deiconifying of the window.
	 */
	protected void processWindowEvent(WindowEvent evt) {
		if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
			// Closing the window counts as Cancel: the selected locale is null.
			selectedLocale = null;
			setVisible(false);
		}
		else if (evt.getID() == WindowEvent.WINDOW_OPENED) {
			locales.requestFocus();
		}
		else if (evt.getID() == WindowEvent.WINDOW_ICONIFIED) {
			// was the window iconified while the popup was visible?
			// if so, remove popup
			if (locales.isPopupVisible())
			{
				// A popup open when the window is iconified is hidden and then shown again on
				// restore.
				locales.hidePopup();
				
				// flag for when this window is restored,
				// popup should be shown again
				displayPopup = true;
			}
			else
			{
				// dont show popup
				displayPopup = false;
			}
		} else if (evt.getID() == WindowEvent.WINDOW_DEICONIFIED) {
			if (displayPopup)
			{
				locales.showPopup();
			}
		}
	}

	/**
	 * Handle events from components.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == ok)
		{
			if (locales.getSelectedIndex() != -1)
			{
				selectedLocale = available[locales.getSelectedIndex()];

				// Change the global (static) UI locale for BIDI	
				BidiUtil.setUILocale(selectedLocale);
			}
			else
			{
				selectedLocale = Locale.getDefault();
			}
		}
		else
		{
			selectedLocale = null;
		}
		
		setVisible(false);
	}
	
	Locale getSelectedLocale()
	{
		return selectedLocale;
	}

	public void setVisible(boolean visible) {
		// Positions only when the window goes from hidden to shown. For example, a 1280 x 1024
		// screen and a 300 x 150 window give (490, 437).
		if (visible && !isVisible()) {
			Dimension size = getSize();
			Dimension area;
			Point origin;

			// center over the parent, or else over the screen
			if (parentSet) {
				area = getParent().getSize();
				origin = getParent().getLocation();
			} else {
				area = Toolkit.getDefaultToolkit().getScreenSize();
				origin = new Point(0, 0);
			}
			setLocation(origin.x + (area.width-size.width)/2,
						origin.y + (area.height-size.height)/2);
		}

		super.setVisible(visible);
	}
}

/**
 * Define the interface for user-defined navigation buttons.  By default, these buttons will
 * display the standard InstallShield navigation buttons and behave accordingly.  
 * To use custom buttons, do the following:
 * <ul>
 * <li>Implement this interface and override <code>getComponent()</code> to return a 
 * component equivalent to what you'll use as your new navigation controls.  For example,
 * this default implementation creates a panel containing four buttons, a Help, Back, Next, 
 * and Cancel button.  
 * <li>Implement the method <code>help()</code> and return a <code>Component</code> representing the Help button.
 * Do the same for <code>back()</code>, <code>next()</code>, and <code>cancel()</code>.
 * <li>Add (implement) <code>addActionListener()</code> and <code>removeActionListener()</code> methods
 * so the interface class (<code>SwingWizardUI</code>) can register its own listeners.  Call the listeners 
 * on any event that affects the navigation (for example, Back and Next).
 * <li>To change the <code>cancel()</code> button to the finish button, call <code>setCancelType</code> 
 * as in <code>setCancelType(NavigationController.FINISH_TYPE)</code>
 * </li> 
 * @see com.installshield.wizard.awt.AWTWizardUI.NavigationController
 */
public static class SwingNavigationController extends JPanel
		implements AWTWizardUI.NavigationController, ActionListener
		{
	private JButton help;
	private JButton back;
	private JButton next;
	private JButton cancel;
	private Vector listeners;
	private int cancelType = NavigationController.CANCEL_TYPE;

	// default caption width
	private final int captionWidth = 14;
	
	// default insets
	private final Insets insets = new Insets(0, 4, 4, 0);

	/**
	 * Define the default navigation controller.
	 * @param ui interface to which the navigation is related.
	 */
	public SwingNavigationController( SwingWizardUI ui)
	{
		listeners = new Vector();
	
		// set up the default controller
		
		JPanel middle;
		GridBagConstraints cons;
		
		// create a UI
		GridBagLayout gbagLayout = new GridBagLayout();		
		setLayout(new BorderLayout());
		
		// GridBagLayout copies the constraints on each add, so changing cons afterwards does not
		// affect buttons already placed.
		cons = new GridBagConstraints();
		cons.gridx = 0;
		cons.gridy = 0;

		middle = new JPanel(gbagLayout);
		if ( ui.isBackgroundImageUsed() ) {
			setOpaque(false);
			middle.setOpaque(false);
		}
		// "After" is BorderLayout's line-end position, so the buttons sit on the right in
		// left-to-right orientation and on the left in right-to-left.
		this.add(middle,"After");

		// add help button
		cons.insets.right = 10;
		MnemonicString mnemonic = new MnemonicString( LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "helpWithMn" ) );
		help = new JButton( ComponentUtils.padButtonCaption( mnemonic.toString() ) );
		middle.add(help, cons);
		if ( mnemonic.isMnemonicSpecified() ) {
			help.setMnemonic( mnemonic.getMnemonicChar() );
		}
		
		help.addActionListener(this);

		// add back button
		cons.gridx++;
		cons.insets.right = 0;
		mnemonic = new MnemonicString( LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "backWithMn" ) );
		back = new JButton( ComponentUtils.padButtonCaption( mnemonic.toString() ) );
		// The '<' in the caption becomes a space, so the accessible name does not carry the arrow.
		back.getAccessibleContext().setAccessibleName( mnemonic.toString().replace( '<', ' ' ) );
		middle.add(back, cons);

		// Set mnemonic character after the button has been created
		if ( mnemonic.isMnemonicSpecified() )
		{
			back.setMnemonic( mnemonic.getMnemonicChar() );
		}

		back.addActionListener(this);

		// add next button
		cons.gridx++;	
		mnemonic = new MnemonicString( LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "nextWithMn" ) );
		next = new JButton( ComponentUtils.padButtonCaption( mnemonic.toString() ) );
		// Same for '>' on the Next button.
		next.getAccessibleContext().setAccessibleName( mnemonic.toString().replace( '>', ' ' ) );
		middle.add(next, cons);

		// Set mnemonic character after the button has been created
		if ( mnemonic.isMnemonicSpecified() )
		{
			next.setMnemonic( mnemonic.getMnemonicChar() );
		}

		next.addActionListener(this);

		cancel = new JButton();
		cons.insets.left = 10;
		cons.gridx++;
		middle.add(cancel, cons);

		// Set the String for the cancel button
		refreshCancelCaption();
		cancel.addActionListener(this);
	}
	
	/**
	 * @return <code>Component</code> representing the navigation controls.
	 */
	public Component getComponent()
	{
		return this;
	}

	/**
	 * @return <code>Component</code> representing the Help button.
	 */
	public Component help()
	{
		return help;
	}

	/**
	 * @return <code>Component</code> representing the Back button.
	 */
	public Component back()
	{
		return back;
	}

	/**
	 * @return <code>Component</code> representing the Next button.
	 */
	public Component next()
	{
		return next;
	}
	
	/**
	 * @return <code>Component</code> representing the Cancel button.
	 */
	public Component cancel()
	{
		return cancel;
	}

	/**
	 * Register an action listener with the navigation controls.
	 * @param l action listener.
	 */
	public void addActionListener(ActionListener l)
	{
		listeners.addElement(l);
	}

	/**
	 * Remove an action listener from the navigation controls.
	 * @param l action listener.
	 */
	public void removeActionListener(ActionListener l)
	{
		listeners.removeElement(l);
	}
	
	/**
	 * Forwards the event to the registered listeners.
	 * @param evt <code>ActionEvent</code>
	 */
	public void actionPerformed(ActionEvent evt)
	{
		notifyListeners(evt);
	}
	
	private void notifyListeners(ActionEvent evt)
	{
		// Listeners are called in the order they registered.
		for (int i=0; i<listeners.size(); i++)
		{
			ActionListener next = (ActionListener)listeners.elementAt(i);
			next.actionPerformed(evt);
		}
	}

	/**
	 * Set the navigation cancel type, which specifies whether to use the 
	 * default cancel button or the finish button.
	 * @param ctype cancel type; one of the types defined in <code>NavigationController</code>.
	 * @see com.installshield.wizard.awt.AWTWizardUI.NavigationController
	 */
	public void setCancelType(int ctype)
	{
		cancelType = ctype;
		
		// update the caption to match the new type
		refreshCancelCaption();
	}

	/**
	 * Return the navigation cancel type.
	 * @return cancel type; one of the types defined in <code>NavigationController</code>.
	 * @see com.installshield.wizard.awt.AWTWizardUI.NavigationController
	 */
	public int getCancelType()
	{
		return cancelType;
	}
	
	void refreshCancelCaption() {
		// Set the String for the cancel button
		MnemonicString mnemonic = null;
		// CANCEL_TYPE shows the Cancel caption; any other value shows Finish.
		if ( cancelType == NavigationController.CANCEL_TYPE ) {
			mnemonic = new MnemonicString( LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "cancelWithMn" ) );
		} else {
			mnemonic = new MnemonicString( LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "finishWithMn" ) );
		}
		cancel.setText( ComponentUtils.padButtonCaption( mnemonic.toString() ) );

		// Set mnemonic character after the button has been created
		if ( mnemonic.isMnemonicSpecified() )
		{
			cancel.setMnemonic( mnemonic.getMnemonicChar() );
		}
		else
		{
			// Clears the mnemonic left over from the previous caption when the new one has none.
			cancel.setMnemonic(0);
		}

	}
}

}
