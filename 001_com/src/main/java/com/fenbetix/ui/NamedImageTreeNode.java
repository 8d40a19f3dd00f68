/*
 * Base tree node whose icon is looked up through the main frame by the node's image name.
 */
package com.fenbetix.ui;

import javax.swing.Icon;

abstract class NamedImageTreeNode extends com.fenbetix.util.Config
{
	public NamedImageTreeNode()
	{
		super();
	}
	
	public NamedImageTreeNode(Object userObject)
	{
		super(userObject);
	}
	
	public Icon getIcon()
	{
		return SimMainFrame.getImage(_imageName);
	}
}
