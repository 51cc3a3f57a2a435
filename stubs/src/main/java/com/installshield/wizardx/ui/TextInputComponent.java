// Stand-in for the installer framework's text input component of extended panels: a caption and a text field
// (hidden text for passwords); it keeps its text until createComponentUI builds the field, and reports each
// change to its TextListeners with itself as the source.
package com.installshield.wizardx.ui;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextInputComponent extends JPanel implements DocumentListener {
    private int columns;
    private boolean password;
    private String caption = "";
    private String text = "";
    private JTextField field;
    private TextListener textListener;

    public TextInputComponent(int rows, int columns, boolean password) {
        super(new BorderLayout(5, 0));
        setOpaque(false);
        this.columns = columns;
        this.password = password;
    }

    public void createComponentUI() {
        field = password ? new JPasswordField(text, columns) : new JTextField(text, columns);
        field.getDocument().addDocumentListener(this);
        if (caption != null && caption.length() > 0) {
            add(new JLabel(caption), BorderLayout.NORTH);
        }
        add(field, BorderLayout.CENTER);
    }

    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }

    public boolean isPassword() { return password; }
    public void setPassword(boolean password) { this.password = password; }

    public String getText() { return field != null ? field.getText() : text; }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        if (field != null) {
            field.setText(this.text);
        } else {
            textChanged();
        }
    }

    public synchronized void addTextListener(TextListener l) {
        textListener = AWTEventMulticaster.add(textListener, l);
    }

    public synchronized void removeTextListener(TextListener l) {
        textListener = AWTEventMulticaster.remove(textListener, l);
    }

    private void textChanged() {
        if (textListener != null) {
            textListener.textValueChanged(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
        }
    }

    public void insertUpdate(DocumentEvent e) { textChanged(); }
    public void removeUpdate(DocumentEvent e) { textChanged(); }
    public void changedUpdate(DocumentEvent e) { }
}
