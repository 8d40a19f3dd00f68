/*
 * Tree node that holds file child nodes for a SimAgent. Its popup menu has an Add file item that
 * is disabled once the number of children reaches maxChildren. add and remove keep that item in
 * step with the child count, and the dirty flag records unsaved changes. Subclasses define how a
 * named file is added.
 */
package com.fenbetix.ui;

import java.awt.FileDialog;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.MutableTreeNode;

abstract class FileContainerTreeNode extends AbstractImageTreeNode
{
	boolean dirty = false;
    /**
     * When the license check passes, zero or less means no limit: add and remove then return
     * before touching the menu item.
     */
    int maxChildren;
    JMenuItem addFileItem;
    SimAgent owner;

	public FileContainerTreeNode(Object userObj, String tooltip, SimAgent agent, int numChildren)
	{
		super(userObj);
		maxChildren = numChildren;
		owner = agent;
		_imageName = "project.gif";
		_tooltip = tooltip;
		_popup = new JPopupMenu();
		JMenuItem item;
		item = new JMenuItem(SimMainFrame.getString("Add file"));
		item.addActionListener(new AddFileListener(this));
		_popup.add(item);
		addFileItem = item;
	}
	public void addFile()
	{
		FileDialog fd = new FileDialog(SimMainFrame.getFrame(), "Add file", FileDialog.LOAD);
		fd.setVisible(true);
		if (fd.getFile() != null)
		{
		}
	}

    public abstract void addFile(String fileName);

    public void add(MutableTreeNode newChild)
    {
    	boolean unlicensed = OkCancelDialog.isUnlicensed();
    	
        super.add(newChild);
        boolean isProjectFileNode = newChild instanceof ProjectFileNode;
        int count = isProjectFileNode ? 1 : 0;
        if (!unlicensed)
        {
            // A ProjectFileNode child also has setParent called with this node.
            if (isProjectFileNode)
            {
                ((ProjectFileNode) newChild).setParent(this);
            }
            if (maxChildren <= 0)
            {
                return;
            }
            count = getChildCount();
        }
        // On the licensed path with maxChildren 3, adding the third child gives a count of 3 and
        // disables Add file; removing one brings the count back to 2 and enables it again.
        if (count >= maxChildren)
        {
            addFileItem.setEnabled(false);
        }
    }

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

    public void remove(MutableTreeNode node)
    {
    	boolean unlicensed = OkCancelDialog.isUnlicensed();
        super.remove(node);
        int count = maxChildren;
        
        if (!unlicensed)
        {
            if (count <= 0)
            {
                return;
            }
            count = getChildCount();
        }
        if (count < maxChildren)
        {
            addFileItem.setEnabled(true);
        }
    }


}
