/*
 * Tree node for a simulator's trap file; adding a path overwrites the owner's trapFileName and
 * adds a ScriptFileNode child.
 */
package com.fenbetix.ui;

 class TrapFilePanel  extends FileContainerTreeNode
{
	public TrapFilePanel(SimAgent owner)
	{
		super(SimMainFrame.getString("Trap file"),
				SimMainFrame.getString("Simulator's trap file"),
				owner, 1);
	}
	
	@Override
	public void addFile(String filePath)
	
	{
		ScriptFileNode newFile = new ScriptFileNode(filePath, owner);
		owner.trapFileName = filePath;
		this.add(newFile);
	}
}
