// Stand-in for the installer framework's product action that modifies a text file on the target: it reads
// the file, runs its updates in order on the lines, and writes the file back. The updates share a position
// (a line, and its start or end) that a search sets and the edits after it use. In the wizard definition the
// updates are child beans: "<id>.beans=<update ids>".
package com.installshield.wizardx.ascii;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductException;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class ModifyFile extends ProductAction {
    private String fileName = "";
    private Vector updates = new Vector();
    private Vector lines;
    private int line = -1;
    private int returnPosition;

    /** The file being modified, resolved. */
    public String getFile() { return resolveString(fileName); }
    public void setFile(String fileName) { this.fileName = fileName; }

    public void addBean(Update update) { updates.addElement(update); }

    /** 0: the position is the start of the current line, 1: its end. */
    public int getReturnPosition() { return returnPosition; }

    public void install(ProductActionSupport support) throws ProductException {
        try {
            lines = new Vector();
            BufferedReader in = new BufferedReader(new FileReader(getFile()));
            for (String l = in.readLine(); l != null; l = in.readLine()) {
                lines.addElement(l);
            }
            in.close();
            line = -1;
            for (int i = 0; i < updates.size(); i++) {
                Update update = (Update) updates.elementAt(i);
                update.verify(new AsciiFileUpdateSupport(this));
                if (!update.execute(this)) {
                    logEvent(this, "wrn", getFile() + ": " + update.getShortDescription() + " was not done");
                }
            }
            PrintWriter out = new PrintWriter(new FileWriter(getFile()));
            for (int i = 0; i < lines.size(); i++) {
                out.println(lines.elementAt(i));
            }
            out.close();
        } catch (IOException e) {
            throw new ProductException(e);
        }
    }

    /** The lines as the updates so far left them. */
    Vector getLines() { return lines; }

    int getLine() { return line; }

    void setPosition(int line, int returnPosition) {
        this.line = line;
        this.returnPosition = returnPosition;
    }
}
