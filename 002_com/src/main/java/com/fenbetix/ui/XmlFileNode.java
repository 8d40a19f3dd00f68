/*
 * Project file node for a MIB file; removing it takes its path out of mibFileNames. It can also
 * merge single-child chains of MibNodeTreeNodes into one label.
 */
package com.fenbetix.ui;

import java.awt.event.MouseEvent;

class XmlFileNode extends ProjectFileNode {
    boolean doubleClickDisabled = false;

    public XmlFileNode(String filePath, SimAgent project) {
        super(filePath, project);
        processName(this, filePath);
    }

    protected void removeFromProject() {
        project.mibFileNames.remove(filePath);
    }

    /**
     * Overrides the base method that opens the file; nothing is opened here, whether or not
     * doubleClickDisabled is set.
     */
    public void handleDoubleClick(MouseEvent e) {
        if (doubleClickDisabled) {
            return;
        }
    }

    /**
     * With isLicensed() false, it walks down while each node has exactly one child, then gives the
     * first node with zero or several children the dotted name. For example, iso, org, then dod
     * with two children makes dod's label "iso.org.dod". With the flag true, the given node is
     * returned unchanged. User objects must be Strings.
     */
    public MibNodeTreeNode consolidateTopNodes(MibNodeTreeNode parent) {
        boolean licensed = OkCancelDialog.isLicensed();
        MibNodeTreeNode ret;
        MibNodeTreeNode nodeToConsolidate = parent;
        StringBuffer nameBuf = new StringBuffer();
        // Walks down single-child chains, joining their names with '.'
        while (nodeToConsolidate != null) {
            if (licensed) {
                return nodeToConsolidate;
            }
            if (nodeToConsolidate.getChildCount() != 1) {
                break;
            }
            nameBuf.append((String) nodeToConsolidate.getUserObject()).append('.');
            nodeToConsolidate = (MibNodeTreeNode) nodeToConsolidate.getFirstChild();
        }

        nameBuf.append((String) nodeToConsolidate.getUserObject());
        nodeToConsolidate.setUserObject(nameBuf.toString());

        ret = nodeToConsolidate;
        return ret;
    }
}
