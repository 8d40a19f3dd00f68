/*
 * Renders JTree cells with the default label look. For IconTreeNode values it then swaps in the
 * node's own icon and tooltip.
 */
package com.fenbetix.util;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class IconTreeCellRenderer extends DefaultTreeCellRenderer 
{

	/**
	* Creates a new instance of IconTreeCellRenderer
	*/
	public IconTreeCellRenderer() 
	{
	}
	
	public Component getTreeCellRendererComponent(JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus) 
	{
		// The superclass sets text, colors and the default icon first, so below only the icon and
		// tooltip are overridden, and only for IconTreeNode values.
		super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
		IconTreeNode customNode = null;
		if( value instanceof IconTreeNode )
		{
			customNode = (IconTreeNode)value;			
		}
		else
		{
			return this;
		}
		Icon ic = customNode.getIcon();
		if(ic != null) 
		{
			setIcon(ic);
		}
		setToolTipText( customNode.getToolTipText() );
		
		return this;
	}
	
}
