/*
 * Builds a collapsible AWT tree in which each AWTTreeNode is paired with an AWTTreeNodeView
 * holding a painted expand button, a Label or Checkbox, and an indented column of child views.
 * addLabel and addCheckbox link a new node to its parent, then append its view to the parent's
 * child panel, which recomputes the parent's button. Checkbox toggles write state 1 or 0 into the
 * node and notify each registered AWTTreeListener. Node changes travel the other way through
 * nodeChanged, which refreshes the node's component and the button of every ancestor.
 */
package com.installshield.wizard.awt;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class AWTTree extends Panel {
	public static final int TYPE_LABEL = 1;
	public static final int TYPE_CHECKBOX = 2;
	/**
	 * OFF paints nothing and ignores clicks, EXPANDED paints a minus, and COLLAPSED paints a plus.
	 */
	private static final int BUTTON_OFF = 0;
	private static final int BUTTON_EXPANDED = 1;
	private static final int BUTTON_COLLAPSED = 2;

	private AWTTreeNode root;
	/**
	 * Listeners are notified in the order they were added; a listener added twice is kept twice
	 * and called twice.
	 */
	private Vector treeListeners = new Vector();

	static class AWTTreeNodeView extends Panel implements ItemListener {
		private AWTTreeNode node;
		private AWTTreeButton button;
		private Component label;
		private Container children;
		private final AWTTree tree;

		AWTTreeNodeView(AWTTree tree, AWTTreeNode node, int type,
				boolean expanded) {
			this.tree = tree;
			this.node = node;

			setLayout(new ColumnLayout());

			// accomodate the button and label in a panel with a border
			// layout
			Panel labelPanel = new Panel(new BorderLayout());
			add(labelPanel, ColumnConstraints.createHorizontalFill());

			// add the button
			button = new AWTTreeButton(tree, this,
					BUTTON_OFF);
			labelPanel.add(button, BorderLayout.WEST);

			Panel labelContainer = new Panel(new FlowLayout(FlowLayout.LEFT,
					0, 0));
			labelPanel.add(labelContainer, BorderLayout.CENTER);

			// add the label
			if (type == AWTTree.TYPE_LABEL) {
				labelContainer.add(label = new Label(node.getCaption()));
			} else if (type == AWTTree.TYPE_CHECKBOX) {
				Checkbox cb = new Checkbox(node.getCaption());
				labelContainer.add(cb);
				cb.setState(node.getState() == 1);
				cb.addItemListener(this);
				label = cb;
			} else {
				// Only TYPE_LABEL and TYPE_CHECKBOX are accepted; any other type aborts
				// construction with an Error.
				throw new Error();
			}

			// add the children container
			children = new InsetsPanel(0, button.getPreferredSize().width, 0, 0);
			add(children, ColumnConstraints.createHorizontalFill());
			children.setLayout(new ColumnLayout());

			// initialize
			setExpanded(expanded);
		}

		public void itemStateChanged(ItemEvent e) {
			// The state is stored as 1 or 0, matching the getState() == 1 test used when the node
			// is redrawn.
			node.setState(e.getStateChange() == ItemEvent.SELECTED ? 1 : 0);
			tree.notifyTreeListeners(node);
		}

		void setExpanded(boolean expanded) {
			children.setVisible(expanded);
			// Any child component enables the button here, whether or not it is visible.
			if (children.getComponentCount() > 0) {
				button.updateState(expanded ? BUTTON_EXPANDED
						: BUTTON_COLLAPSED);
			} else {
				button.updateState(BUTTON_OFF);
			}

			// validate the layout
			Container parent = getParent();
			while (parent != null && !(parent instanceof ScrollPane)) {
				parent = parent.getParent();
			}
			if (parent instanceof ScrollPane) {
				parent.validate();
			} else if (getParent() != null) {
				getParent().validate();
			}
		}

		boolean isExpanded() {
			return children.isVisible();
		}

		void nodeChanged() {
			// Copies the node's visibility, caption, enabled flag and, for checkboxes, its state
			// into the component.
			setVisible(node.isVisible());
			if (label instanceof Label) {
				((Label) label).setText(node.getCaption());
				((Label) label).setEnabled(node.isEnabled());
			} else if (label instanceof Checkbox) {
				((Checkbox) label).setLabel(node.getCaption());
				((Checkbox) label)
						.setState(node.getState() == 1);
				((Checkbox) label).setEnabled(node.isEnabled());
			} else {
				throw new Error();
			}
		}

		void addChildView(Component child) {
			children.add(child, ColumnConstraints.createHorizontalFill());
			refreshButtonState();
		}

		void removeChildViews() {
			children.removeAll();
			refreshButtonState();
		}

		void refreshButtonState() {
			// the button is shown only if at least one child view is visible
			for (int i=0; i<children.getComponentCount(); i++) {
				// If every child is hidden, the button goes OFF and the node can no longer be
				// expanded by clicking.
				if (children.getComponent(i).isVisible()) {
					button.updateState(isExpanded() ? BUTTON_EXPANDED
							: BUTTON_COLLAPSED);
					return;
				}
			}
			button.updateState(BUTTON_OFF);
		}

		void buttonClicked(AWTTreeButton button) {
			// Each click toggles the view: a collapsed button expands it and an expanded one
			// collapses it. OFF never reaches here because processMouseEvent filters it out.
			setExpanded(button.getState() == BUTTON_COLLAPSED);
		}
	}

	static class AWTTreeButton extends Panel {
		private AWTTreeNodeView view;
		private int state;
		private Dimension buttonSize;
		private Insets insets;
		private final AWTTree tree;

		AWTTreeButton(AWTTree tree, AWTTreeNodeView view, int state) {
			this.tree = tree;
			this.buttonSize = new Dimension(11, 11);
			this.insets = new Insets(0, 4, 0, 6);

			this.view = view;
			this.state = state;
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		}

		int getState() {
			return state;
		}

		protected void processMouseEvent(MouseEvent e) {
			// Only left-button presses inside the painted square act; releases, drags and other
			// buttons are ignored.
			if (state != BUTTON_OFF
					&& (e.getID() == MouseEvent.MOUSE_PRESSED)
					&& ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0)
					&& inButton(e.getX(), e.getY())) {
				view.buttonClicked(this);
			}
		}

		private boolean inButton(int x, int y) {
			// Example: a 21x11 panel gives startX = (21 - 11) / 2 = 5 and startY = 0 - 1 = -1.
			// With a slop of 2, x from 3 to 18 and y from -3 to 12 count as hits.
			int startX = (getSize().width - buttonSize.width) / 2;
			int startY = ((getSize().height - buttonSize.height) / 2) - 1;
			int width = buttonSize.width;
			int height = buttonSize.height;
			int slop = 2;

			return (x >= (startX - slop)) && (x <= startX + width + slop)
					&& (y >= (startY - slop)) && (y <= startY + height + slop);
		}

		void updateState(int state) {
			this.state = state;
			repaint();
		}

		public Dimension getPreferredSize() {
			// The size is 21 by 11 pixels: the 11-pixel square plus 4 pixels on the left and 6 on
			// the right.
			return new Dimension(buttonSize.width + insets.right
					+ insets.left, buttonSize.height + insets.top
					+ insets.bottom);
		}

		public void paint(Graphics g) {
			int startX = ((getSize().width - buttonSize.width) / 2);
			int startY = ((getSize().height - buttonSize.height) / 2) - 1;
			int width = buttonSize.width;
			int height = buttonSize.height;

			if (state != BUTTON_OFF) {
				// draw background
				g.setColor(Color.white);
				// The fill is inset by one pixel so the drawRect outline, which covers width by
				// height pixels, frames it exactly.
				g.fillRect(startX, startY, width - 1, height - 1);
				
				// draw border
				g.setColor(Color.black);
				g.drawRect(startX, startY, width - 1, height - 1);

				// draw minus
				g.drawLine(startX + 2, startY + (height / 2), startX + width
						- 3, startY + (height / 2));

				if (state == BUTTON_COLLAPSED) {
					// draw plus
					g.drawLine(startX + (width / 2), startY + 2, startX
							+ (width / 2), startY + height - 3);
				}
			}
		}
	}

	public AWTTree() {
		this("AWTTree Root");
	}

	public AWTTree(String rootCaption) {
		this(rootCaption, TYPE_LABEL);
	}

	public AWTTree(String rootCaption, int rootType) {
		// do the tree layout
		setLayout(new BorderLayout());

		// create the root node
		root = new AWTTreeNode(this, null);
		// The root view fills the whole panel; every other view is nested inside it.
		AWTTreeNodeView rootView = createNodeView(root, rootType);
		add(rootView, BorderLayout.CENTER);
		root.setView(rootView);

		// set the initial caption
		root.setCaption(rootCaption);
	}

	public AWTTreeNode getRoot() {
		return root;
	}

	public AWTTreeNode getNodeParent(AWTTreeNode node) {
		return node.getParent();
	}

	public AWTTreeNode addLabel(AWTTreeNode parent, String caption) {
		AWTTreeNode node = new AWTTreeNode(this, parent);
		node.setCaption(caption);
		// The node joins its parent's model before its view is appended. The parent must already
		// hold an AWTTreeNodeView, or the cast below fails.
		parent.addChild(node);
		AWTTreeNodeView view = createNodeView(node, TYPE_LABEL);
		node.setView(view);
		((AWTTreeNodeView) parent.getView()).addChildView(view);
		return node;
	}

	public AWTTreeNode addCheckbox(AWTTreeNode parent, String caption,
			boolean checked) {
		AWTTreeNode node = new AWTTreeNode(this, parent);
		node.setCaption(caption);
		node.setState(checked ? 1 : 0);
		parent.addChild(node);
		AWTTreeNodeView view = createNodeView(node, TYPE_CHECKBOX);
		node.setView(view);
		((AWTTreeNodeView) parent.getView()).addChildView(view);
		return node;
	}

	public void removeChildren(AWTTreeNode parent) {
		// Clears the model children and their views together, which also turns the parent's button
		// OFF.
		parent.removeChildren();
		((AWTTreeNodeView) parent.getView()).removeChildViews();
	}

	public int getChildCount(AWTTreeNode node) {
		return node.getChildCount();
	}

	public AWTTreeNode getChild(AWTTreeNode node, int index) {
		return node.getChild(index);
	}

	private void notifyTreeListeners(AWTTreeNode node) {
		for (int i=0; i<treeListeners.size(); i++) {
			((AWTTreeListener) treeListeners.elementAt(i)).nodeStateChanged(
					this, node);
		}
	}

	private AWTTreeNodeView createNodeView(AWTTreeNode node, int type) {
		return new AWTTreeNodeView(this, node, type, true);
	}

	public void addTreeListener(AWTTreeListener l) {
		treeListeners.addElement(l);
	}

	public void removeTreeListener(AWTTreeListener l) {
		treeListeners.removeElement(l);
	}

	void nodeChanged(AWTTreeNode node) {
		// Ancestors are walked up to the root because a change in this node's visibility can
		// switch a parent's button on or off.
		if (node.getView() instanceof AWTTreeNodeView) {
			((AWTTreeNodeView) node.getView()).nodeChanged();

			// refresh button state for all parents
			while (node.getParent() != null) {
				if (node.getParent().getView() instanceof AWTTreeNodeView) {
					((AWTTreeNodeView) node.getParent().getView())
							.refreshButtonState();
				}
				node = node.getParent();
			}
		}
	}
}
