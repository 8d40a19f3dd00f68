/*
 * Abstract tree node for one simulator file. It labels itself with the last part of the file path,
 * uses the full path as its tooltip, opens the file in the XML editor on double click and offers
 * an Open/Remove popup menu. Subclasses supply removeFromProject.
 */
package com.fenbetix.ui;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

abstract class SimulatorTreeNode extends NamedImageTreeNode {
    String filePath;
    AgentConfig config;
    AddFileTreeNode parent;

    public SimulatorTreeNode(String filePath, AgentConfig config) {
        _imageName = "structure.gif";
        this.config = config;
        this.filePath = filePath;
        _tooltip = filePath;
        processName(this, filePath);
        createPopupMenu();
    }


    public void setParent(AddFileTreeNode parent) {
        this.parent = parent;
    }


    void createPopupMenu() {
        _popup = new JPopupMenu();
        JMenuItem mi = new JMenuItem(SimMainFrame.getString("Open"));
        mi.addActionListener(new DoubleClickListener(this));
        _popup.add(mi);

        mi = new JMenuItem(SimMainFrame.getString("Remove"));
        mi.addActionListener(new DirtyActionListener(this));
        _popup.add(mi);
    }

    private void init() {
    }


    protected abstract void removeFromProject();


    public void handleDoubleClick(MouseEvent e) {
        XmlEditorController.openXmlFile(filePath);
    }


    /**
     * Takes the text after the last "/", e.g. "conf/agents/a.xml" gives "a.xml". When mode is 0
     * and there is no "/", the last "\" is used instead. A path with no separator is used whole.
     */
    public static void processName(NamedImageTreeNode node, String path) {
        String nodeName;
        int sepIdx = path.lastIndexOf("/");
        if (SimMainFrame.mode == 0) {
            if (sepIdx < 0) {
                sepIdx = path.lastIndexOf("\\");
            }
        }

        if (sepIdx < 0) {
            nodeName = path;
        }
        else {
            nodeName = path.substring(sepIdx + 1);
        }
        node.setUserObject(nodeName);
    }

    static void callInit(SimulatorTreeNode node) {
        node.init();
    }
}
