package com.fenbetix.util;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A class to extend JTree
 */
public class NodeTree extends JTree {

    /**
     * Constructs this class.
     */
	public NodeTree() {
	}

    /**
     * Constructs this class.
     * @param hashtable
     */
	public NodeTree(Hashtable hashtable) {
		super(hashtable);
	}

    /**
     * Constructs this class.
     * @param obj Object[]
     */
	public NodeTree(Object[] obj) {
		super(obj);
	}

    /**
     * Constructs this class.
     * @param treemodel TreeModel
     */
	public NodeTree(TreeModel treemodel) {
		super(treemodel);
	}

    /**
     * Constructs this class.
     * @param treenode TreeNode
     */
	public NodeTree(TreeNode treenode) {
		super(treenode);
	}

    /**
     * Constructs this class.
     * @param treenode TreeNode
     * @param flag boolean
     */
	public NodeTree(TreeNode treenode, boolean flag) {
		super(treenode, flag);
	}

    /**
     * Constructs this class.
     * @param vector Vector
     */
	public NodeTree(Vector vector) {
		super(vector);
	}

    /**
     * Returns the last TreeNode selected by the user.
     * @return TreeNode
     */
	public TreeNode getSelectedNode()
	{
		TreePath tp = getSelectionPath();
		// Null when nothing is selected; with several selected, the first path's last node is
		// returned.
		return tp==null ? null : (TreeNode)tp.getLastPathComponent();
	}

    /**
     * Make the tree's specified node to be selected.
     * Clear selection if node is null
     */
	public void setSelectedNode(DefaultMutableTreeNode node)
	{
		if(node==null)
			clearSelection();
		else
			setSelectionPath(new TreePath(node.getPath()));
	}

    /**
     * Expand all the nodes in the tree.
     */
	public void expandAll() {
		// Requires the root to be a DefaultMutableTreeNode, or the cast fails.
		expandNode((DefaultMutableTreeNode)getModel().getRoot());
	}

    /**
     * Expand nodes of <code>level</code> levels from the root on
     * Root is level 0
     */
	public void expand(int level)
	{
		expandNode((DefaultMutableTreeNode)getModel().getRoot(), level);
	}

    /**
     * Expand the given node one level.
     * @param oneNode
     */
	public void expandNodeOneLevel(DefaultMutableTreeNode oneNode)
	{
		expandPath(new TreePath(oneNode.getPath()));
	}

    /**
     * @param node
     */
	public void expandNode(DefaultMutableTreeNode node)
	{
		// Parent is expanded before its children; leaves are passed to expandPath too.
		expandPath(new TreePath(node.getPath()));
		DefaultMutableTreeNode childNode;
		for(int i=0; i<node.getChildCount(); i++)
		{
			childNode = (DefaultMutableTreeNode)node.getChildAt(i);
			expandNode(childNode);
		}
	}

    /**
     * @param node
     * @param level
     */
	public void expandNode(DefaultMutableTreeNode node, int level)
	{
        // level 1 expands only the given node, level 2 its children too, and 0 or less expands
        // nothing.
        if (level <= 0)
            return;
        expandPath(new TreePath(node.getPath()));
		DefaultMutableTreeNode childNode;
		for(int i=0; i<node.getChildCount(); i++)
		{
			childNode = (DefaultMutableTreeNode)node.getChildAt(i);
			expandNode(childNode, level-1);
		}
	}

    /**
     * Tell the nodes were changed.
     */
	public void nodeStructureChanged(TreeNode node)
	{
		// Only valid while the model is a DefaultTreeModel.
		DefaultTreeModel model = (DefaultTreeModel)getModel();
		model.nodeStructureChanged(node);
	}
}
