package com.fenbetix.protocol.snmp;

import com.fenbetix.util.MibNode2;
import com.fenbetix.util.TreeNodeBase;

import java.util.Arrays;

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
    /**
     * MIB access as SnmpLeafNode's ACCESS_* codes (the index in ACCESS_NAMES).
     */
    int access;
    boolean tableNode;
    boolean tableColumnNode;
    boolean groupNode;
    boolean indexNode;
    boolean entryStatus;
    SnmpOID rowStatusOID;
    String[] indice;

    static final String[] ACCESS_NAMES = { "not-accessible", "accessible-for-notify", "read-only", "read-write", "read-create" };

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

    /**
     * Copies a MIB tree into a tree of TableNodes named by the MIB nodes' OIDs.
     */
    public static TableNode copyMibTreeNode(MibNode2 mibNode)
    {
        return copy(mibNode, null);
    }

    static TableNode copy(MibNode2 m, TableNode parent)
    {
        TableNode n = new TableNode(m.getOID(), parent);
        n.mibNodeName = (String) m.getName();
        n.scalar = m.isScalarNode();
        n.tableColumnNode = m.isTableColumnNode();
        if (n.scalar || n.tableColumnNode)
            n.realSyntaxType = m.getRealSyntaxType();
        n.access = Math.max(0, Arrays.asList(ACCESS_NAMES).indexOf(m.getAccess()));
        n.tableNode = m.isTableNode();
        n.groupNode = m.isGroupNode();
        n.indexNode = m.isIndexNode();
        n.entryStatus = m.isEntryStatus();
        n.rowStatusOID = m.getRowStatusOID();
        n.indice = m.getIndice();
        for (MibNode2 c = (MibNode2) m.getFirstChild(); c != null; c = (MibNode2) c.getNextSibling())
            n.appendChild(copy(c, n), 1);
        return n;
    }

    public int getAccess()
    {
        return access;
    }

    public boolean isTableNode()
    {
        return tableNode;
    }

    public boolean isTableColumnNode()
    {
        return tableColumnNode;
    }

    public boolean isGroupNode()
    {
        return groupNode;
    }

    public boolean isIndexNode()
    {
        return indexNode;
    }

    public boolean isEntryStatus()
    {
        return entryStatus;
    }

    public SnmpOID getRowStatusOID()
    {
        return rowStatusOID;
    }

    public String[] getIndice()
    {
        return indice;
    }
}
