/*
 * Tree visitor that keeps every table node it is handed, in visit order, for getTables to return.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.util.TreeNodeBase;
import com.fenbetix.util.MibNode2;
import com.fenbetix.util.NodeHandler;

import java.util.ArrayList;

class TableCollector implements NodeHandler {
  private ArrayList tables = new ArrayList();

  public void handleNode(TreeNodeBase _node) {

    // The cast requires every visited node to be a MibNode2.
    MibNode2 node = (MibNode2) _node;

    if(node.isTableNode())
      tables.add(node);
  }

  public ArrayList getTables() {
    return tables;
  }
}
