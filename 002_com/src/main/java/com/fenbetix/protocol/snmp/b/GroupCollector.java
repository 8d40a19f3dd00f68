/*
 * Visitor that maps each MIB group node to a name made of the node's name plus "Group", with its
 * first character capitalized. When AgentGenerator.checkEnabled() holds, non-scalar nodes are
 * skipped and a scalar's parent serves as the group.
 */
package com.fenbetix.protocol.snmp.b;

import com.fenbetix.protocol.snmp.codegen.AgentGenerator;
import com.fenbetix.util.MibNode2;
import com.fenbetix.util.MibNodeVisitor;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.TreeNodeBase;

import java.util.HashMap;

class GroupCollector
  implements MibNodeVisitor
{
  private HashMap groupsByNode = new HashMap();

  @Override
  public void handleNode(TreeNodeBase node)
  {
    boolean enabled = AgentGenerator.checkEnabled();
    MibNode2 mibNode = (MibNode2)node;
    MibNode2 groupNode = mibNode;
    if (enabled) {
      if (!mibNode.isScalarNode())
        return;
      groupNode = (MibNode2)mibNode.getParent();
    }
    // A parent shared by several scalars is named only once. For example, two scalars under node
    // "system" both yield the single entry "SystemGroup".
    if (this.groupsByNode.containsKey(groupNode))
      return;
    String groupName = StringUtil.capitalizeFirstChar(groupNode.getName() + "Group");
    this.groupsByNode.put(groupNode, groupName);
  }

  public HashMap getGroups() {
    return this.groupsByNode;
  }
}
