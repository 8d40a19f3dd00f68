/*
 * Base tree node for a file in a SimAgent project. The constructor sets the icon, uses the path as
 * the tooltip, derives the label from the path, and builds an Open and Remove popup.
 * Double-clicking opens the file in XmlEditorWindow, and subclasses define how removal changes the
 * project.
 */
package com.fenbetix.ui;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

abstract class ProjectFileNode extends AbstractImageTreeNode {
    String filePath;
    SimAgent project;
    FileContainerTreeNode parent;

    public ProjectFileNode(String filePath, SimAgent project) {
        super();
        _imageName = "structure.gif";
        this.project = project;
        this.filePath = filePath;
        super._tooltip = filePath;
        processName(this, filePath);
        buildPopupMenu();
    }

    public void setParent(FileContainerTreeNode parent) {
        this.parent = parent;
    }

    void buildPopupMenu() {
        _popup = new JPopupMenu();
        JMenuItem item = new JMenuItem(SimMainFrame.getString("Open"));
        item.addActionListener(new DoubleClickListener(this));
        _popup.add(item);
        item = new JMenuItem(SimMainFrame.getString("Remove"));
        item.addActionListener(new DirtyRefreshListener(this));
        _popup.add(item);
    }

    final void refresh() {
    }

    /**
     * Each subclass drops its own reference from the project, either by clearing a single name or
     * by removing the path from a collection.
     */
    protected abstract void removeFromProject();

    public void handleDoubleClick(MouseEvent e) {
        XmlEditorWindow.openXmlFile(filePath);
    }

    // Uses the file name part of the path as the node's label
    public static void processName(AbstractImageTreeNode node, String fullName) {
        boolean licensed = OkCancelDialog.isLicensed();
        String treeNodeName = null;
        int p = fullName.lastIndexOf("/");
        // A backslash is tried only when there is no '/' and isLicensed() is false. "C:\dir\a.xml"
        // then becomes "a.xml"; with the flag true it stays the full path, while "dir/a.xml"
        // always becomes "a.xml".
        if (!licensed && p < 0) {
            p = fullName.lastIndexOf("\\");
        }
        if (p < 0) {
            treeNodeName = fullName;
        } else {
            treeNodeName = fullName.substring(p + 1);
        }

        node.setUserObject(treeNodeName);
    }
}
