/*
 * Tree node that groups a simulator's data files; each added path becomes a DataFileNode child and
 * is also appended to the owner's dataFileNames.
 */
package com.fenbetix.ui;

 class DataFilesPanel  extends FileContainerTreeNode
{
	public DataFilesPanel(SimAgent owner)
	{
		super(SimMainFrame.getString("Data files"),
				SimMainFrame.getString("Simulator's SNMP walk data file"),
				owner, 0);
	}

	@Override
	public void addFile(String filePath)
	
	{
		DataFileNode newFile = new DataFileNode(filePath, owner);
		this.add(newFile);
		owner.dataFileNames.add(filePath);
	}
}
