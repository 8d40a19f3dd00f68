package com.fenbetix.protocol.snmp;

import com.fenbetix.util.MibNode2;
import com.fenbetix.util.TreeNodeBase;

import java.util.Arrays;

/**
 * A node of an agent's OID tree, named by its OID, with the MIB object name and value syntax it
 * carries. A configuration property of the same name as the MIB object is bound to the node.
 */
public class TableNode extends MibNode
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
    String objectName;
    boolean registered;
    /**
     * The table whose rows the instance nodes under this column node stand for.
     */
    SnmpTable snmpTable;

    /**
     * The order gives the access code, so "read-write" is 3. Reordering changes the meaning of
     * every stored access value.
     */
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

    /**
     * Recurses once per MIB level and keeps child order. objectName, registered and snmpTable are
     * not copied, so they stay null or false until set.
     */
    static TableNode copy(MibNode2 m, TableNode parent)
    {
        TableNode n = new TableNode(m.getOID(), parent);
        n.mibNodeName = (String) m.getName();
        n.scalar = m.isScalarNode();
        n.tableColumnNode = m.isTableColumnNode();
        // Only scalars and columns get a syntax. The rest keep -1, so isTableLeafNode is never
        // true for them.
        if (n.scalar || n.tableColumnNode)
            n.realSyntaxType = m.getRealSyntaxType();
        // An access string not in ACCESS_NAMES, or null, becomes 0, "not-accessible".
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

    /**
     * The name of the MBean that answers for this node: its group for a scalar, its table for a
     * table node.
     */
    public String getObjectName()
    {
        return objectName;
    }

    public boolean isRegistered()
    {
        return registered;
    }

    public void setRegistered(boolean registered)
    {
        this.registered = registered;
    }

    /**
     * A node of the OID tree is named by its full OID.
     */
    public boolean isPartialName()
    {
        return false;
    }

    /**
     * The table node below this node whose OID begins oid, or null.
     */
    public TableNode findTableNode(SnmpOID oid)
    {
        // Only the first TableNode child whose OID is a prefix of oid is searched. If that branch
        // holds no table node, the result is null without trying later children. Children of other
        // types are skipped.
        for (TreeNodeBase c = getFirstChild(); c != null; c = c.getNextSibling())
        {
            if (c instanceof TableNode && oid.startsWith((SnmpOID) c.getName()))
                return ((TableNode) c).isTableNode() ? (TableNode) c : ((TableNode) c).findTableNode(oid);
        }
        return null;
    }

    public void setMibNodeName(String mibNodeName)
    {
        this.mibNodeName = mibNodeName;
    }

    public void setRealSyntaxType(byte realSyntaxType)
    {
        this.realSyntaxType = realSyntaxType;
    }

    public void setScalarNode(boolean scalar)
    {
        this.scalar = scalar;
    }

    public void setAccess(int access)
    {
        this.access = access;
    }

    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    public void setTableNode(boolean tableNode)
    {
        this.tableNode = tableNode;
    }

    public void setTableColumnNode(boolean tableColumnNode)
    {
        this.tableColumnNode = tableColumnNode;
    }

    public void setGroupNode(boolean groupNode)
    {
        this.groupNode = groupNode;
    }

    public void setIndexNode(boolean indexNode)
    {
        this.indexNode = indexNode;
    }

    public void setEntryStatus(boolean entryStatus)
    {
        this.entryStatus = entryStatus;
    }

    public void setRowStatusOID(SnmpOID rowStatusOID)
    {
        this.rowStatusOID = rowStatusOID;
    }

    /**
     * The array is stored as given, not copied.
     */
    public void setIndice(String[] indice)
    {
        this.indice = indice;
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
