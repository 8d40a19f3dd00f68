/*
 * Action listener that asks the given file container tree node to add a file and then marks that
 * node as modified.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Add file" tree node listener.
 */
class AddFileListener implements ActionListener
{
	final FileContainerTreeNode target;

	AddFileListener(FileContainerTreeNode target)
	{
		this.target = target;	
	}
	
    public void actionPerformed(ActionEvent e)
    {
        target.addFile();
		target.dirty = true;
    }
}
