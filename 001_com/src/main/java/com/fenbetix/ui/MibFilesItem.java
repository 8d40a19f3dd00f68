/*
 * Tree node for an agent's MIB files; each added name becomes a child device tree node and is also
 * appended to the owner's MIB file name list.
 */
package com.fenbetix.ui;

/**
 * MIB files tree node.
 */
class MibFilesItem extends AddFileTreeNode
{
	public MibFilesItem(AgentConfig owner)
	{		
		super(SimMainFrame.getString("MIB files"), 
				SimMainFrame.getString("Simulator's loaded MIB files"), 
				owner, 0);
	}

	public void addFile(String fn)
	{     
		DeviceTreeNode dfi = new DeviceTreeNode(fn, owner);
		add(dfi);
		owner.mibFileNames.add(fn);
	}
	
}
