/*
 * Tree node for an agent's data files; each added name becomes a child project file node and is
 * also appended to the owner's data file name list.
 */
package com.fenbetix.ui;

/**
 * Data files tree node.
 */
class DataFilesItem extends AddFileTreeNode
{
	public DataFilesItem(AgentConfig owner)
	{
		super(SimMainFrame.getString("Data files"), 
				SimMainFrame.getString("Simulator's SNMP walk data file"), 
				owner, 0);
	}

	public void addFile(String fn)
	{
		ProjectFileNode dfi = new ProjectFileNode(fn, owner);
		add(dfi);
		
		owner.dataFileNames.add(fn);
	}
	
}
