/*
 * Visits MIB tree nodes and handles scalar nodes and table leaves whose "parent.node" name matches
 * a configured instance value. For each match it converts the string value to the node's SNMP
 * syntax type and records it in the AgentConfig registry. Matching ignores case, because the
 * constructor keys both the values and the original names by upper-cased instance name. A match is
 * stored by OID in oidValues and oidNames, and by original instance name in namedNodes.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.SnmpValueConverter;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

class MibNodeHandler
        implements com.fenbetix.util.NodeHandler
{
    final AgentConfig registry;
    Map valuesByUpperName;
    Map namesByUpperName;

    MibNodeHandler(AgentConfig reg, Map instanceValues)
    {
      registry = reg;
      namesByUpperName = new Properties();
      // If two instance names differ only in case, the later entry in iteration order replaces the
      // earlier one.
      Map inst = new Properties();
      for (Iterator i = instanceValues.entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry e = (Map.Entry) i.next();
        String instance = (String) e.getKey();
        String upper = instance.toUpperCase();
        inst.put(upper, e.getValue());
        namesByUpperName.put(upper, instance);
      }
      valuesByUpperName = inst;
    }

    public void handleNode(com.fenbetix.util.TreeNodeBase treeNode)
    {
      MibNode mibNode = (MibNode) treeNode;
      MibNode owner;
      if (!mibNode.isScalarNode()) {
        if (mibNode.isTableLeafNode()) {
          owner = (MibNode) mibNode.getParent();
        } else {
          return;
        }
      } else {
        owner = (MibNode) mibNode.getParent();
      }
      // For example, leaf sysName under node system gives key SYSTEM.SYSNAME, which matches a
      // configured "system.sysName".
      String f = owner.getMibNodeName() + "." + mibNode.getMibNodeName();
      String instance = f.toUpperCase();
      String value = (String) valuesByUpperName.get(instance);
      SnmpDataType val = null;
      if (value != null)
      {
        MibTreeNode parent = null;
        int type = -1;
        // Both a scalar node and a table leaf carry their own syntax type.
        boolean scalar = mibNode.isScalarNode();
        if (scalar) {
          type = ((MibTreeNode) mibNode).getRealSyntaxType();
        }
        else
        {
          type = ((MibTreeNode) mibNode).getRealSyntaxType();
        }
        val = SnmpValueConverter.toSnmpObject((byte) type, value);
        registry.oidValues.put((SnmpOID)mibNode.getName(), val);

        String name = (String) namesByUpperName.get(instance);
        registry.oidNames.put((SnmpOID)mibNode.getName(), name);
        registry.namedNodes.put(name, mibNode);
      }
    }
}
