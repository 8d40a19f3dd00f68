/*
 * Tree node for an agent's single trap file; each added name becomes a child project item and
 * overwrites the owner's trap file name instead of adding to a list.
 */
package com.fenbetix.ui;

/**
 * Trap file tree node.
 */
class TrapFileItem extends AddFileTreeNode
{
	public TrapFileItem(AgentConfig owner)
	{		
		super(SimMainFrame.getString("Trap file"), 
				SimMainFrame.getString("Simulator's trap file"), 
				owner, 1);
	}
	
	public void addFile(String fn)
	{
		ProjectItem dfi = new ProjectItem(fn, owner);
		owner.trapFileName = fn;		

		add(dfi);
	}
	
}
