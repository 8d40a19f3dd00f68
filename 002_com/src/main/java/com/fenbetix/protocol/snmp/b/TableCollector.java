/*
 * Visitor that gathers, in visiting order, each MIB node reporting isTableNode(), provided
 * AgentGenerator.checkEnabled() holds. getTables returns the list itself, so visits made later
 * still add to what a caller holds.
 */
package com.fenbetix.protocol.snmp.b;

import com.fenbetix.protocol.snmp.codegen.AgentGenerator;
import com.fenbetix.util.MibNode2;
import com.fenbetix.util.MibNodeVisitor;
import com.fenbetix.util.TreeNodeBase;

import java.util.ArrayList;

class TableCollector
  implements MibNodeVisitor
{
  private ArrayList tables;

  TableCollector()
  {
    this.tables = new ArrayList();
  }

  @Override
  public void handleNode(TreeNodeBase node) {
    boolean enabled = AgentGenerator.checkEnabled();
    MibNode2 mibNode = (MibNode2)node;
    boolean tableNode = mibNode.isTableNode();
    if ((enabled) && (tableNode))
      this.tables.add(mibNode);
  }

  public ArrayList getTables() {
    return this.tables;
  }
}
