package com.fenbetix.ui;

import java.awt.FileDialog;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.MutableTreeNode;

/**
 *  a tree node to which files can be added
 */
abstract class AddFileTreeNode extends NamedImageTreeNode {

  /**
   * maximum allowed children
   */
  int maxChildren;


  /**
   *  Whether this node's settings are modified.
   */
  boolean dirty = false;

  /**
   * Disabled once the child count reaches maxChildren and re-enabled when it drops below it again.
   */
  JMenuItem addFileItem;

  /**
   * the owner of the node
   */
  AgentConfig owner;

  /**
   * create a AddFileTreeNode
   *
   * @param label        the label for this node in JTree
   * @param tooltip      the tip text to be shown when the mouse pause over the node
   * @param owner        the owner of the node
   * @param maxChildren  the max allowed children
   *
   */

  public AddFileTreeNode(Object label, String tooltip, AgentConfig owner,
      int maxChildren) {
    // The label goes to the superclass; the popup menu built below is what the tree shows on right
    // click.
    super(label);
    this.maxChildren = maxChildren;
    this.owner = owner;
    this._imageName = "project.gif";
    this._tooltip = tooltip;
    _popup = new JPopupMenu();

    JMenuItem item = new JMenuItem(SimMainFrame.getString("Add file"));
    item.addActionListener(new AddFileListener(this));

    _popup.add(item);
    addFileItem = item;

  }

  /**
   * Adds the child, then disables "Add file" once the limit is reached; a maxChildren of 0 or less
   * means no limit in mode 0.
   */
  public void add(MutableTreeNode node) {
    int mode = SimMainFrame.mode;

    super.add(node);

    int count = node instanceof SimulatorTreeNode ? 1 : 0;
    if (mode == 0) {
      if (count != 0) {
        ((SimulatorTreeNode) node).setParent(this);
      }

      // if max <= 0, the add file item is left unchanged
      if (maxChildren <= 0) {
        return;
      }

      // Only in mode 0 is the real child count compared; in other modes count stays 1 for a
      // SimulatorTreeNode and 0 otherwise.
      count = this.getChildCount();
    }

    // once the max is reached, disable adding file
    if (count >= maxChildren) {
      addFileItem.setEnabled(false);
    }

  }

  public boolean isDirty() {
    return dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  /**
   * Re-enables "Add file" when a removal brings the child count below maxChildren.
   */
  public void remove(MutableTreeNode node) {
    int mode = SimMainFrame.mode;

    super.remove(node);

    // Outside mode 0 this starts at maxChildren, so the menu item is never re-enabled there.
    int childCount = this.maxChildren;
    if (mode == 0) {
      if (maxChildren <= 0) {
        return;
      }

      childCount = this.getChildCount();
    }

    if (childCount < this.maxChildren) {
      addFileItem.setEnabled(true);
    }

  }

  public abstract void addFile(String absPath);


  // open a file dialog for choosing a file
  public void addFile() {
    FileDialog fc = new FileDialog(SimMainFrame.getFrame(), "Add file",
        FileDialog.LOAD);
    fc.setVisible(true);
    if (null == fc.getFile()) {
      return;
    }

  }

}
