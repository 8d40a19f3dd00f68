package com.fenbetix.protocol.snmp;

import com.fenbetix.util.MibNodeVisitor;
import com.fenbetix.util.TreeNodeBase;

import java.util.Map;

/**
 * Binds the configuration properties named like the MIB objects of an OID tree to their nodes, and
 * stores each such property as the SNMP value of its node's OID.
 */
class MibNodeResolver implements MibNodeVisitor
{
    final AgentConfig config;
    final Map properties;

    MibNodeResolver(AgentConfig config, Map properties)
    {
        this.config = config;
        this.properties = properties;
    }

    public void handleNode(TreeNodeBase node)
    {
        TableNode tableNode = (TableNode)node;
        String name = tableNode.getMibNodeName();
        if (name == null || !properties.containsKey(name))
            return;
        AgentConfig.propertyNodesOf(config).put(name, tableNode);
        AgentConfig.oidPropertyNamesOf(config).put(tableNode.getName(), name);
        config.setPropertyValue(name, (String)properties.get(name));
    }
}
