package com.fenbetix.util;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node with its own icon, tooltip and popup menu, drawn by IconTreeCellRenderer.
 */
public abstract class IconTreeNode extends DefaultMutableTreeNode
{
	protected String _imageName;
	protected String _tooltip;
	protected JPopupMenu _popup;

	public IconTreeNode()
	{
	}

	public IconTreeNode(Object userObject)
	{
		super(userObject);
	}

	public abstract Icon getIcon();

	/**
	 * Null until a subclass sets _tooltip.
	 */
	public String getToolTipText()
	{
		return _tooltip;
	}
}
