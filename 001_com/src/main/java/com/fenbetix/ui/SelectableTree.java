/*
 * Extends JTree with helpers that read or set the selected node and expand the tree from its root,
 * keeping every JTree constructor. Each helper branches on SimMainFrame.mode. In mode 0 they work
 * on the last node of the selection path and walk every child. In other modes setSelectedNode only
 * clears the selection, and the expand helpers descend into a single child per level.
 */
package com.fenbetix.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SelectableTree extends JTree
{

	public SelectableTree()
	{
		super();
	}


	public SelectableTree(Hashtable value)
	{
		super(value);
	}


	public SelectableTree(Object[] value)
	{
		super(value);
	}


	public SelectableTree(TreeModel newModel)
	{
		super(newModel);
	}


	public SelectableTree(TreeNode root)
	{
		super(root);
	}


	public SelectableTree(TreeNode root, boolean asksAllowsChildren)
	{
		super(root, asksAllowsChildren);
	}


	public SelectableTree(Vector value)
	{
		super(value);
	}


	/**
	 * In mode 0 returns null when nothing is selected, otherwise the last component of the
	 * selection path.
	 */
	public TreeNode getSelectedNode()
	{
		boolean win16Mode = SimMainFrame.mode == 0;

		TreePath path = getSelectionPath();
		Object selected = path;
		if (win16Mode) {
			if (path == null) {
			  return null;
		    }
			selected = path.getLastPathComponent();
		}
		
		return (TreeNode) selected;
	}


	/**
	 * Sets the selected node. Null value clears the selection.
	 */
	public void setSelectedNode(DefaultMutableTreeNode node)
	{
		boolean win16Mode = SimMainFrame.mode == 0;

		if (win16Mode) {
			if (node == null) {
				clearSelection();
				return;
		    }
			// node.getPath() lists the nodes from its root down to it, e.g. [root, group, node],
			// which becomes the selection path.
			TreePath path = new TreePath(node.getPath());
			setSelectionPath(path);
			return;
		}
		clearSelection();
	}


	/**
	 * Casts the model's root to DefaultMutableTreeNode, so the root must be one.
	 */
	public void expandAll()
	{
		TreeNode node = (TreeNode) getModel().getRoot();
		expandNode( (DefaultMutableTreeNode) node);
	}

	/**
	 * In mode 0, expand(2) expands the root and its children but not the grandchildren, because
	 * each recursive call stops once level reaches 0.
	 */
	public void expand(int level)
	{
		TreeNode node = (TreeNode) getModel().getRoot();
		expandNode( (DefaultMutableTreeNode) node, level);
	}


	/**
	 * Expands this node and then recurses; in mode 0 that covers the whole subtree, and in other
	 * modes only the first child at each level.
	 */
	public void expandNode(DefaultMutableTreeNode node)
	{
		boolean win16Mode = SimMainFrame.mode == 0;

		TreePath treePath = new TreePath(node.getPath());
		expandPath(treePath);
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);
			expandNode(childNode);
			if (!win16Mode) {
				break;
		    }
		}
	}

	/**
	 * In other modes this method never calls expandPath itself: the loop starts at child index
	 * level and recurses with level - 1 into that single child.
	 */
	public void expandNode(DefaultMutableTreeNode node, int level)
	{
		boolean win16Mode = SimMainFrame.mode == 0;

		int start = level;
		if (win16Mode) {
			if (level <= 0) {
				return;
		    }	

		    TreePath treePath = new TreePath(node.getPath());
		    expandPath(treePath);
		    start = 0;
	    }
		for (int i = start; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);
			expandNode(childNode, level - 1);
			if (!win16Mode) {
			    break;
		    }
		}
	}

}
