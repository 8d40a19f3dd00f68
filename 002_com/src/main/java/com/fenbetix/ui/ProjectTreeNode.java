/*
 * Tree node labelled with a project name string; it keeps its tree and always shows the
 * simproject.gif image as its icon.
 */
package com.fenbetix.ui;

import javax.swing.Icon;

import com.fenbetix.util.AppUtil;
import com.fenbetix.util.IconTreeNode;

public class ProjectTreeNode extends IconTreeNode
{
	final DeviceLibraryTree tree;

	public ProjectTreeNode(DeviceLibraryTree tree, String s)
	{
		super(s);
		this.tree = tree;
	}

	public Icon getIcon()
	{
		return AppUtil.getImage("simproject.gif");
	}
}
