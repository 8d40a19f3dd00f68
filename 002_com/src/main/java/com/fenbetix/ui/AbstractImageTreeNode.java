/*
 * Base tree node whose icon is looked up through SimMainFrame by the image name held in the
 * inherited _imageName field.
 */
package com.fenbetix.ui;

import javax.swing.Icon;

import com.fenbetix.util.IconTreeNode;

abstract class AbstractImageTreeNode extends IconTreeNode
{
	public AbstractImageTreeNode()
	{
		super();
	}
	public AbstractImageTreeNode(Object obj)
	{
		super(obj);
	}
	public Icon getIcon()
	{
		return SimMainFrame.getImage(_imageName);
	}
}
