/*
 * Copies a TreeNodeBase hierarchy into Swing DefaultMutableTreeNode objects, labelled with each
 * name's string form, and shows the result in a JTree inside a scrolling frame.
 */
package com.fenbetix.util;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class MibTreeViewer {
    public static DefaultMutableTreeNode convertCTreeNodeToJTreeNode(TreeNodeBase node) {
        return buildSwingTree(node, null);
    }
    
    private static DefaultMutableTreeNode buildSwingTree(TreeNodeBase node, DefaultMutableTreeNode swingNode) {
        // A null tree gives a null Swing root.
        if (node == null) {
            return null;
        }
        if (swingNode == null) {
            // Only the top call creates the root here; recursive calls receive the Swing node
            // already made for them.
            swingNode = new DefaultMutableTreeNode(node.getName().toString());            
        }

        TreeNodeBase c = node.getFirstChild();
        while (c != null) {
            // Each child is added before recursing, so Swing child order matches the sibling
            // order.
            DefaultMutableTreeNode swingChild = new DefaultMutableTreeNode(c.getName().toString());
            swingNode.add(swingChild);
            buildSwingTree(c, swingChild);
            c = c.getNextSibling();
        }
        return swingNode;
    }
    
    public static void showTree(TreeNodeBase node) {
        JFrame f = new JFrame();
        DefaultMutableTreeNode root = convertCTreeNodeToJTreeNode(node);
        JTree tree = new JTree(root);
        JScrollPane s = new JScrollPane(tree);
        f.getContentPane().add(s);
        // The frame is shown at a fixed 790 by 590 pixel size.
        f.setSize(790, 590);
        f.setVisible(true);
        f.addWindowListener(new ExitOnCloseListener());
    }
}
