/*
 * Clears the ready flag on parts of a MIB tree, visited node by node. Tables are cleared along
 * with their entry and its columns, while unregistered groups clear only their scalar children.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.NodeHandler;
import com.fenbetix.util.TreeNodeBase;

class NodeReadyResetHandler implements NodeHandler {
  
  
  public NodeReadyResetHandler()
  {
  }
  
  
  @Override
  public void handleNode(TreeNodeBase node)
  {
	MibNode m = (MibNode)node;
	if (m.isGroupNode())
	{
	  	if (m.isRegistered())
	  		return;

	  	// Unregistered group: only its scalar children are reset
	  	MibNode firstChild = (MibNode)m.getFirstChild();
	  	while (firstChild != null)
	  	{
	  		if (firstChild.isScalarNode())
	  		{
	  			firstChild.setReady(false);
	  		}
	  	
	  		firstChild = (MibNode)firstChild.getNextSibling();
	  	}
	  	return;
	}
	if (!m.isTableNode())
		return;

	// Table: reset the table, its entry and the entry's columns
	m.setReady(false);
	// The table's first child is taken as its entry and must not be null, or the calls below fail.
	m=(MibNode)m.getFirstChild();
	m.setReady(false);
	MibNode firstChild=(MibNode)m.getFirstChild();
	while(firstChild!=null)
	{
	  firstChild.setReady(false);
	  firstChild=(MibNode)firstChild.getNextSibling();
	}
  }
}
