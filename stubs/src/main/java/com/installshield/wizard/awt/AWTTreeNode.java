// Stand-in for the installer framework's node of an AWTTree (model side; the tree keeps its view).
package com.installshield.wizard.awt;

import java.util.Vector;

public class AWTTreeNode {
    private AWTTree tree;
    private AWTTreeNode parent;
    private String caption;
    private int state;
    private boolean visible = true;
    private boolean enabled = true;
    private Vector children = new Vector();
    private Object view;

    public AWTTreeNode(AWTTree tree, AWTTreeNode parent) {
        this.tree = tree;
        this.parent = parent;
    }

    public AWTTreeNode getParent() { return parent; }

    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; changed(); }

    /** 1 is checked. */
    public int getState() { return state; }
    public void setState(int state) { this.state = state; changed(); }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; changed(); }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; changed(); }

    public void addChild(AWTTreeNode child) { children.addElement(child); }
    public void removeChildren() { children.removeAllElements(); }
    public int getChildCount() { return children.size(); }
    public AWTTreeNode getChild(int index) { return (AWTTreeNode) children.elementAt(index); }

    public Object getView() { return view; }
    public void setView(Object view) { this.view = view; }

    private void changed() {
        if (tree != null) {
            tree.nodeChanged(this);
        }
    }
}
