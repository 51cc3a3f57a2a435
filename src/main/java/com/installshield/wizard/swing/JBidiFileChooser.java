/*
 * A JFileChooser subclass that, when its orientation is right-to-left, walks the dialog's
 * component tree and adjusts each part. It does this once when the dialog is created and again
 * after every layout pass. Along the way it sets container orientation, passes label text through
 * BidiUtil, right-aligns text fields while keeping them left-to-right, and installs its own
 * renderers on tables and lists. Both createDialog and doLayout work on the dialog stored in dlg,
 * so a layout pass before any dialog exists does nothing. The nested renderers read the chooser's
 * orientation, names and icons on every paint.
 */
package com.installshield.wizard.swing;

import com.installshield.util.BidiUtil;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.HeadlessException;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * File chooser that applies bidirectional text orientation to its components.
 */
public class JBidiFileChooser extends JFileChooser {
	
    static final long serialVersionUID =8339117581979174224L;
	
	/**
	 * Set by createDialog and read by doLayout; while it is null the walk started by doLayout
	 * returns at once.
	 */
	private JDialog dlg = null;
	
	
	/**
	 * The parent's orientation is copied onto the chooser before the dialog is built, and that
	 * orientation then decides whether the right-to-left walk runs.
	 */
	protected JDialog createDialog(Component parent) throws HeadlessException {
		// The chooser takes its orientation from the parent before the dialog is built; with no
		// parent it keeps its own.
		if (parent != null)
			applyComponentOrientation(parent.getComponentOrientation());
		
		dlg = super.createDialog(parent);
		
		//Bidi display is applied only for right-to-left orientation
		if(!getComponentOrientation().isLeftToRight()) {
			applyBidiOrientation(dlg, ComponentOrientation.RIGHT_TO_LEFT);
		}
		
		return dlg;
	}

	public String getName(final File f) {
		return BidiUtil.applyTextOrientation(super.getName(f), ComponentOrientation.LEFT_TO_RIGHT);
	}
	
    /**
     * Repeating the walk after each layout reaches components the UI adds or rebuilds later. The
     * renderer type checks keep repeated passes from replacing renderers already installed.
     */
    public void doLayout() {
        super.doLayout();
        
        if(!getComponentOrientation().isLeftToRight()) {
			applyBidiOrientation(dlg, ComponentOrientation.RIGHT_TO_LEFT);
        }
    }

	private void applyBidiOrientation(Component comp, ComponentOrientation co) {
		if (comp == null)
			return;

		// Text fields are right-aligned but forced left-to-right, and this branch does not recurse
		// into their children.
		if (comp instanceof JTextField) {
			((JTextField)comp).setHorizontalAlignment(SwingConstants.RIGHT);
			
			comp.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);		
		}
		else if (comp instanceof JLabel) {
			// Labels get their text rewritten and their orientation set, and like text fields they
			// are not recursed into.
			JLabel label = (JLabel)comp;
			label.setText(BidiUtil.applyTextOrientation(label.getText(), co));
			label.applyComponentOrientation(co);
		}
		else {
			if (comp instanceof JTable) {
				JTable tbl = ((JTable)comp);
				Object defRend = tbl.getDefaultRenderer(File.class);
				// The type check makes repeated passes harmless: one renderer instance is
				// installed once and shared by the File, Date and Object columns.
				if (!(defRend instanceof BidiDetailsTableCellRenderer)){
				    BidiDetailsTableCellRenderer bidiTCR = new BidiDetailsTableCellRenderer(this, this);					
					tbl.setDefaultRenderer(File.class, bidiTCR);
					tbl.setDefaultRenderer(Date.class, bidiTCR);
					tbl.setDefaultRenderer(Object.class, bidiTCR);					
				}
			}

			
			else if (comp instanceof JList) {
				JList lst = ((JList)comp);
				if (!(lst.getCellRenderer() instanceof BidiFileRenderer))
					lst.setCellRenderer(new BidiFileRenderer(this, this));
			}


			// setComponentOrientation changes only this component; its children are handled by the
			// recursive loop below.
			comp.setComponentOrientation(co);

			if(comp instanceof Container) {
				Component[] cmp = ((Container)comp).getComponents();
				// Children are visited from last to first; a container with no children runs no
				// iterations.
				for(int i=cmp.length; i >0;)
					applyBidiOrientation(cmp[--i], co);
			}		
		}
		
	}
	
	//Return true if the file is a directory
	public boolean accept2(final File f) {
		return f.isDirectory();
	}
	
	//Changes the current directory and clears the file name field
	public void setCurrentDirectory2(final File file) {
		super.setCurrentDirectory(file);
		
		FileChooserUI ui = getUI();
		
		if(ui instanceof BasicFileChooserUI){
			BasicFileChooserUI basicUI=(BasicFileChooserUI)ui;
			// Only BasicFileChooserUI offers setFileName, so with any other UI the file name field
			// is left as it was.
			basicUI.setFileName("");
		}
	}
	
   static class BidiDetailsTableCellRenderer
            extends DefaultTableCellRenderer {
            
	         static final long serialVersionUID =-256564857332667044L;
            
 
            JFileChooser chooser;
            DateFormat df;
 
            private final JBidiFileChooser owner;
            
            BidiDetailsTableCellRenderer(JBidiFileChooser owner, JFileChooser chooser) {
                this.owner = owner;
                this.chooser = chooser;
 
                // The date format is built once from the chooser's locale at construction, so a
                // later locale change is not reflected.
                df = DateFormat.getDateTimeInstance(
                     DateFormat.SHORT, DateFormat.SHORT, chooser.getLocale());
            }
            
            public Component getTableCellRendererComponent(
                    JTable table, Object object, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                    
                    if (column == 1 || column == 4){
	                     /*
	                      * The renderer is shared between cells, so the horizontal 
	                      * alignment is set on every call; otherwise a trailing 
	                      * alignment would stick for the other columns.
	                      */                 
	                     setHorizontalAlignment(SwingConstants.TRAILING);
                    }
                    else{

									setHorizontalAlignment(SwingConstants.LEADING);
                   }
                    
                    // if (property is Name and its row is selected and it has focus )
                    if (column == 0 && table.isRowSelected(row) && table.isFocusOwner()) {
                        super.setForeground(table.getSelectionForeground());
                        super.setBackground(table.getSelectionBackground());
                    } else {
                        super.setForeground(table.getForeground());
                        super.setBackground(table.getBackground());
                    }
                    
 
                    setFont(table.getFont());
 
                    setValue(object);
                    // Orientation is read from the chooser on each call, so a change to the
                    // chooser's orientation shows on the next paint.
                    applyComponentOrientation(chooser.getComponentOrientation());
                    
                    return this;
               }
            
            

            
            public void setValue(Object value) {


                // The icon is cleared first because the renderer is shared; otherwise a date cell
                // would keep the icon of the file cell drawn before it.
                setIcon(null);

                if (value instanceof File) {

                    File f = (File) value;
                    
                    // name column
                    setText(chooser.getName(f));
                    setIcon(chooser.getIcon(f));

                }
                else if (value instanceof Date) {

                    // date column
                    setText((value == null) ? "" : df.format((Date) value));
                } else {

                    // Other values fall back to DefaultTableCellRenderer, which shows toString, or
                    // an empty string for null.
                    super.setValue(value);
                }
            } 
   }

   /** 
    * List renderer showing file names and icons; in left-to-right orientation 
    * the cell width is limited to its preferred width.
    */
	static class BidiFileRenderer extends DefaultListCellRenderer {
		
        static final long serialVersionUID =-947256381093724342L;
        
		JFileChooser chooser = null;

                private final JBidiFileChooser owner;

                
		public BidiFileRenderer(JBidiFileChooser owner, JFileChooser chooser) {
                        this.owner = owner;
			this.chooser = chooser;
		}
		
		public void setBounds(int x, int y, int width, int height) {
			// In left-to-right mode the width is capped at the preferred width plus 4. For
			// example, an offered width of 200 with a preferred width of 120 becomes 124. In
			// right-to-left mode the full width is kept.
			if (chooser.getComponentOrientation().isLeftToRight())
				super.setBounds(x, y, Math.min(width, getPreferredSize().width + 4), height);
			else
				super.setBounds(x, y, width, height);
		}
				
		public Component getListCellRendererComponent(JList c, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(c, value, index, isSelected, cellHasFocus);
		
			// Every list value is expected to be a File; any other type makes this cast throw
			// ClassCastException.
			File			f = (File) value;
	
			setText(chooser.getName(f));
			setIcon(chooser.getIcon(f));

			// Leading alignment is set on each call, so the shared renderer never keeps an
			// alignment from an earlier cell.
			setHorizontalAlignment(SwingConstants.LEADING);

			
			return this;
		}
	}
}
