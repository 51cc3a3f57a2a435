/*
 * Builds a modal, always-on-top dialog that shows a message in a read-only, word-wrapped,
 * scrolling text area, with an optional icon on the left and a button set chosen by message type
 * along the bottom. Each static show method constructs an instance and calls setVisible(true),
 * which blocks until a button handler calls close(). It then reads the result field that the
 * handler set. Information, error and warning dialogs only close; confirmation stores a Boolean;
 * input stores the typed text. A separate scroll-tracking part keeps the text pinned to its bottom
 * or top until the user takes over the vertical scroll bar.
 */
package com.installshield.project.event;

import com.installshield.util.LocalizedStringResolver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public final class InstallerOptionPane extends JDialog implements AdjustmentListener { 
	 private JTextArea labelTextArea;
	 private JScrollPane textAreaScrollPane;
	 /**
	  * Per-dialog pinning flag for adjustmentValueChanged: cleared when the user drags the thumb
	  * or hovers over a tracked button, and set again once the view is back at either end.
	  */
	 private boolean autoScroll = true;
	 /**
	  * Static, so it is shared by every dialog in the JVM; it chooses whether pinning goes to the
	  * bottom (true) or the top (false).
	  */
	 private static boolean autoScrollToBottomEnabled = true;

	 /**
	  * Message type codes passed to the constructor; each one selects both the icon in getIcon and
	  * the button set in the constructor's switch.
	  */
	 public static final int INFORMATION_MESSAGE = 1;
	 public static final int ERROR_MESSAGE = 2;
	 public static final int WARNING_MESSAGE = 3;
	 public static final int CONFIRMATION_MESSAGE = 4;
	 public static final int INPUT_MESSAGE = 5;
	 
	 /**
	  * What the user chose: a Boolean for confirmation, the typed String for input, and null for
	  * the other types or when input is cancelled.
	  */
	 private Object result;
	 
	 public static void showInfoDialog( JFrame parent, String title, String msg )
	 {
	 	new InstallerOptionPane( parent, title, msg, INFORMATION_MESSAGE).setVisible(true);
	 }
	 
	 public static void showErrorDialog( JFrame parent, String title, String msg )
	 {
	 	new InstallerOptionPane( parent, title, msg, ERROR_MESSAGE ).setVisible( true );
	 }
	 
	 public static void showWarningDialog( JFrame parent, String title, String msg )
	 {
	 	new InstallerOptionPane( parent, title, msg, WARNING_MESSAGE ).setVisible( true );
	 }
	 
	 /**
	  * Blocks until Yes or No is pressed, because the title-bar close does nothing; the width and
	  * height size the scrolling text area in pixels in place of the 500 by 100 default.
	  */
	 public static boolean showConfirmationDialog( JFrame parent, String title, String msg,
	 		int textAreaWidth, int textAreaHeight )
	 {
	 	InstallerOptionPane iop = new InstallerOptionPane( parent, title, msg, CONFIRMATION_MESSAGE, textAreaWidth ,textAreaHeight);
	 	iop.setVisible( true );
	 	return ( (Boolean) iop.result ).booleanValue();
	 }
	 
	 public static boolean showConfirmationDialog( JFrame parent, String title, String msg )
	 {
	 	InstallerOptionPane iop = new InstallerOptionPane( parent, title, msg, CONFIRMATION_MESSAGE );
	 	iop.setVisible( true );
	 	return ( (Boolean) iop.result ).booleanValue();
	 }
	 
	 public static String showInputDialog( JFrame parent, String title, String msg )
	 {
	 	InstallerOptionPane iop = new InstallerOptionPane( parent, title, msg, INPUT_MESSAGE );
	 	iop.setVisible( true );
	 	// Returns null after Cancel, because only the OK handler assigns result.
	 	return (String) iop.result;
	 }

	 /**
	  * Every button path ends here: hiding and disposing the modal dialog releases the caller
	  * blocked in setVisible(true).
	  */
	 private ActionListener closer = new ActionListener(){
	 	public void actionPerformed(ActionEvent event){
	 		close();
	 	}
	 };

	void close()
	{
		super.setVisible( false );
		super.dispose();
	}
	
	private InstallerOptionPane( JFrame parent, String title, String msg, int msgType )
	{
		this( parent, title, msg, msgType , 500 , 100);
	}
	
	private InstallerOptionPane( JFrame parent, String title, String msg, int msgType,int textAreaWidth, int textAreaHeight)
	{
	  	// The third argument makes the dialog modal, so setVisible(true) does not return until
	  	// close() runs; disabling the window close forces a choice through a button.
	  	super( parent, title, true ); 
	 	super.setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
	 	super.setAlwaysOnTop( true );
	 	
	 	JComponent cp = (JComponent)getContentPane();
	 	cp.setLayout( new BorderLayout( 6, 6 ) );
	 	cp.setBorder( BorderFactory.createEmptyBorder( 6, 6, 6, 6 ) );
	 	cp.setBackground( Color.LIGHT_GRAY );
	 	
	 	// getIcon returns null for an unknown type, and then no icon panel is added.
	 	JLabel icon = null;
	 	Icon i = getIcon( msgType );
	 	if( i != null )
	 	{
	 		icon = new JLabel( i );
	 		JPanel iconPanel = new JPanel();
	 		iconPanel.setBackground( Color.LIGHT_GRAY );
	 		iconPanel.add( icon );
	 		cp.add( iconPanel, BorderLayout.WEST );
	 	}
	 	
	 	JPanel textPanel = new JPanel();
	 	textPanel.setBackground( Color.LIGHT_GRAY );
	 	cp.add( textPanel, BorderLayout.CENTER );
	 	
	 	labelTextArea = new JTextArea(msg);
	 	labelTextArea.setEditable(false);
	 	labelTextArea.setLineWrap(true);
	 	labelTextArea.setWrapStyleWord(true);
	 	
	 	// The preferred size is set on the scroll pane, not the text area, so a long message wraps
	 	// to that width and scrolls vertically instead of enlarging the dialog.
	 	textAreaScrollPane = new JScrollPane();
	 	textAreaScrollPane.setPreferredSize(new Dimension(textAreaWidth,textAreaHeight));
 	 	textAreaScrollPane.getViewport().add(labelTextArea);	
 	 	
	 	textPanel.add( textAreaScrollPane );
	 	
	 	JPanel buttonPanel = new JPanel();
	 	buttonPanel.setBackground( Color.LIGHT_GRAY );
	 	cp.add( buttonPanel, BorderLayout.SOUTH );
	 	
	 	switch( msgType ) {
	 		case INFORMATION_MESSAGE:
	 		case ERROR_MESSAGE:
	 		case WARNING_MESSAGE:
	 			
	 			OptionButton b = new OptionButton(
	 				LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources",
	 					"ok" )
	 			);
	 			// Enter pressed while the button has focus runs the same close; registering it as
	 			// the root pane's default button also lets Enter close the dialog from other
	 			// focused components.
	 			b.getInputMap().put( KeyStroke.getKeyStroke( "ENTER" ), "okAction" );
	 			b.getActionMap().put( "okAction", new AbstractAction() 
	 				{
						public void actionPerformed( ActionEvent e ) 
						{
							closer.actionPerformed( e );
						}
	 				}
	 			);
	 			super.getRootPane().setDefaultButton( b );
	 			
	 			b.addActionListener( closer );
	 			buttonPanel.add( b );
	 			break;
	 		case CONFIRMATION_MESSAGE:
	 			OptionButton yesButton = new OptionButton(
					LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources",
	 					"yes" )
	 			);
	
	 			OptionButton noButton = new OptionButton(
					LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources",
	 					"no" )
	 			);
	 
	 			yesButton.addActionListener( new ActionListener() 
	 				{
						public void actionPerformed( ActionEvent e ) 
						{
							result = Boolean.TRUE;
							closer.actionPerformed( e );
						}
	 				}
	 			);
	 
	 			noButton.addActionListener( new ActionListener() 
	 				{
						public void actionPerformed( ActionEvent e ) 
						{
							result = Boolean.FALSE;
							closer.actionPerformed( e );
						}
	 				}
	 			);
	 			buttonPanel.add( yesButton );
	 			buttonPanel.add( noButton );
	 			
	 			break;
	 		case INPUT_MESSAGE:
	 			// The field sits beside the message in the center panel; OK copies its text into
	 			// result at press time, while Cancel uses the plain closer, so result stays null.
	 			final JTextField input = new JTextField( 10 );
	 			textPanel.add( input );
	 			
	 			// These labels are literal strings, unlike the resolved ok, yes and no labels
	 			// above.
	 			OptionButton ok = new OptionButton( "OK" );
	 			OptionButton cancel = new OptionButton( "Cancel" );
	 			
	 			ok.addActionListener( new ActionListener() 
		 			{
						public void actionPerformed( ActionEvent e ) 
						{
							result = input.getText();
							closer.actionPerformed( e );
						}
	 				}
	 			);
	 			
	 			cancel.addActionListener( closer );
	 			
	 			buttonPanel.add( ok );
	 			buttonPanel.add( cancel );
	 			break;
	 	}
	 	// pack sizes the dialog from its children, and the dialog is then centered on the screen:
	 	// for a 1920 by 1080 screen and a 540 by 200 dialog it is placed at (690, 440).
	 	super.pack();
	 	int w = super.getPreferredSize().width;
	 	int h = super.getPreferredSize().height;
	 	
	 	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	 	
	 	setLocation( 
	 		screenSize.width/2 - (w/2), 
	 		screenSize.height/2 - (h/2) 
	 	);
	}
	
	/**
	 * Confirmation and input share the look-and-feel question icon; any other value returns null.
	 */
	public static Icon getIcon( int msgType )
	{
		Icon i = null;
		switch( msgType ) 
	 	{
	 		case INFORMATION_MESSAGE:
	 			i = UIManager.getIcon( "OptionPane.informationIcon" );
	 			break;
	 		case ERROR_MESSAGE:
	 			i = UIManager.getIcon( "OptionPane.errorIcon" );
	 			break;
	 		case WARNING_MESSAGE:
	 			i = UIManager.getIcon( "OptionPane.warningIcon" );
	 			break;
	 		case CONFIRMATION_MESSAGE:
	 		case INPUT_MESSAGE:
	 			i = UIManager.getIcon( "OptionPane.questionIcon" );
	 			break;
	 	}
	 	return i;
	}

	public static void enableAutoScrollToBottom(boolean enable) {
		autoScrollToBottomEnabled = enable;
	}

	private boolean autoScrollToBottom() {
		return autoScrollToBottomEnabled && autoScroll;
	}
    
	/**
	 * While the thumb is being dragged, pinning stops. Otherwise, with pinning on, the value is
	 * pushed to the maximum (the model clamps it to max minus extent) or to 0. With pinning off,
	 * it resumes only when the view is exactly at an end: with max 300 and extent 100, that means
	 * value 200 or 0.
	 */
	public void adjustmentValueChanged( AdjustmentEvent e ) {
        
		JScrollBar jsb = textAreaScrollPane.getVerticalScrollBar();
        
        if (jsb.getValueIsAdjusting()) {
            autoScroll = false;
            return;
        }
        
        int max = jsb.getMaximum();
        int extent = jsb.getVisibleAmount();
        int value = jsb.getValue();
        
        if (autoScroll) {
        	if (autoScrollToBottom()) {
        		jsb.setValue( max );
        	} else {
        		jsb.setValue( 0 );
        	}
        } else if (value == max - extent ||
                    value == 0) {
        	autoScroll = true;
        }
    }

	/**
	 * Adds hover tracking to the scroll bar's children that are OptionButton instances. Entering
	 * one stops pinning, and leaving it restarts pinning only when the view sits at the top or
	 * bottom.
	 */
	private void setVerticalScrollButtonListener() {
        
		final JScrollBar vScrollBar = textAreaScrollPane.getVerticalScrollBar();
        if (vScrollBar == null)
            return;
            
        MouseAdapter autoScrollListener = new MouseAdapter() {
            public void mouseEntered(MouseEvent me) {
                autoScroll = false;
            }
            
            public void mouseExited(MouseEvent me) {
                int max = vScrollBar.getMaximum();
                int extent = vScrollBar.getVisibleAmount();
                int value = vScrollBar.getValue();
                
                if (value == max - extent ||
                        value == 0) {
                    autoScroll = true;
                }
            }
        };
        
        Component [] c = vScrollBar.getComponents();
        for (int i = 0; i < c.length; i++) {
            Component comp = c[i];
            if (comp instanceof OptionButton) {
                comp.addMouseListener(autoScrollListener);
            }
        }
    }

	/**
	 * Inner button whose light gray background matches the panels the constructor places it in.
	 */
	class OptionButton extends JButton {
		
		OptionButton( String text ) {
			super( text );
			super.setBackground( Color.LIGHT_GRAY );
		}
	}
}
