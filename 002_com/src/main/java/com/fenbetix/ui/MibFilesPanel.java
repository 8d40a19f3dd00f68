/*
 * Tree node that groups a simulator's MIB files; each added path becomes an XmlFileNode child and
 * is appended to the owner's mibFileNames.
 */
package com.fenbetix.ui;

 class MibFilesPanel extends FileContainerTreeNode
{
	public MibFilesPanel(SimAgent owner)
	{
		super(SimMainFrame.getString("MIB files"),
				SimMainFrame.getString("Simulator's loaded MIB files"),
				owner, 0);
	}
	
	@Override
	public void addFile(String filePath)
	
	{
		
		XmlFileNode newFile = new XmlFileNode(filePath, owner);
		this.add(newFile);
		owner.mibFileNames.add(filePath);
	}
}
