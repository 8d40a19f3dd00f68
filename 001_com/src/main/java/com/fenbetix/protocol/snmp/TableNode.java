package com.fenbetix.protocol.snmp;

import com.fenbetix.util.TreeNodeBase;

/**
 * A node of an agent's OID tree, named by its OID, with the MIB object name and value syntax it
 * carries. A configuration property of the same name as the MIB object is bound to the node.
 */
public class TableNode extends TreeNodeBase
{
    String mibNodeName;
    /**
     * The value syntax (MibNode2.SYN_*), -1 when the node holds no value.
     */
    byte realSyntaxType = -1;
    boolean scalar;

    public TableNode(SnmpOID oid, TreeNodeBase parent)
    {
        super(oid, parent);
    }

    public String getMibNodeName()
    {
        return mibNodeName;
    }

    public byte getRealSyntaxType()
    {
        return realSyntaxType;
    }

    public boolean isScalarNode()
    {
        return scalar;
    }

    /**
     * A column of a table: a node with a syntax below a node without one.
     */
    public boolean isTableLeafNode()
    {
        return !scalar && realSyntaxType >= 0;
    }
}
