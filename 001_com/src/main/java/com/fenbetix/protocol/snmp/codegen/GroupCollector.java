/*
 * Tree visitor that gathers the distinct parents of scalar MIB nodes, mapping each parent node
 * object to a group name.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.util.TreeNodeBase;
import com.fenbetix.util.MibNode2;
import com.fenbetix.util.NodeHandler;
import com.fenbetix.util.StringUtil;

import java.util.HashMap;

class GroupCollector implements NodeHandler {
  private HashMap groups = new HashMap();

  public void handleNode(TreeNodeBase _node) {

    MibNode2 node = (MibNode2) _node;

    if(!node.isScalarNode()) return;

    // From here on the parent is the key, so sibling scalars under one parent add only one entry.
    node = (MibNode2) node.getParent();

    if(groups.containsKey(node)) return;

    // For example, a parent named "system" gives "SystemGroup".
    String groupName =  StringUtil.capitalizeFirstChar(node.getName() + "Group");

    groups.put(node, groupName);
  }

  public HashMap getGroups() {
    return groups;
  }
}
