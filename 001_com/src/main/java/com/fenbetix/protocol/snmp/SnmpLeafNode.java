package com.fenbetix.protocol.snmp;

/**
 * Every SnmpLeafNode must have one int value, this value must be Not_Accessible, Read_Only, Read_Write or Read_Create.
 * <p>
 * Attributes: AccessibleForNotify (1) <br>
 * ReadOnly (2) <br>
 * ReadWrite (3) <br>
 * ReadCreate (4)
 */
public class SnmpLeafNode extends com.fenbetix.util.BaseTreeNode
{
    /**
     * field which defines this leaf node not accessible for SNMP message
     */
    public static final byte NOT_ACCESSIBLE = 0;

    /**
     * field which defines this leaf node can be accessible for accessible-for-notify
     */
    public static final byte ACCESSIBLE_FOR_NOTIFY = 1;

    /**
     * field which defines this leaf node can be accessible for snmp get message
     */
    public static final byte ACCESS_READ_ONLY = 2;

    /**
     * field which defines this leaf node can be accessible for snmp set message
     */
    public static final byte ACCESS_READ_WRITE = 3;

    /**
     * field which defines this leaf node can be accessible for snmp set message
     */
    public static final byte ACCESS_READ_CREATE = 4;

    /*
     * OidIndexFormatter: like a class for table entry
     */
    OidIndexFormatter tableEntryObject = null;

    /**
     * Reported by isReady; set through setReady.
     */
    boolean ready = true;

    /**
     * Constructs a new leaf node by the oid of the node
     *
     * @param name the oid of the constructed leaf node
     */
    public SnmpLeafNode(SnmpOID name)
    {
        super(name);
    }

    /**
     * Constructs a new leaf node by the oid of the node and its parent node
     *
     * @param name   the oid of the constructed leaf node
     * @param parent parent node of the leaf node to construct
     */
    public SnmpLeafNode(SnmpOID name, com.fenbetix.util.TreeNode parent)
    {
        super(name, parent);
    }

    /**
     * Constructs a new leaf node by the oid of the node
     *
     * @param name the oid of the constructed leaf node
     */
    public SnmpLeafNode(String name)
    {
        this(new SnmpOID(name));
    }

    /**
     * Constructs a new leaf node by the oid of the node and its parent node
     *
     * @param name   the oid of the constructed leaf node
     * @param parent parent node of the leaf node to construct
     */
    public SnmpLeafNode(String name, com.fenbetix.util.TreeNode parent)
    {
        this(new SnmpOID(name), parent);
    }

    /*
     * @see SnmpBaseNode#isTableLeafNode()
     */
    public boolean isTableLeafNode()
    {
        // Every leaf node claims to be a table leaf, so getSnmpTable assumes the parent is a
        // TableNode.
        return true;
    }

    /*
     * @see SnmpBaseNode#isScalarNode()
     */
    public boolean isScalarNode()
    {
        return false;
    }

    /*
     * (non-Java-doc)
     * @see com.fenbetix.protocol.snmp.SnmpBaseNode#getSnmpTable()
     */
    public SnmpTable2 getSnmpTable()
    {
        // Throws ClassCastException if the parent is not a TableNode, and NullPointerException if
        // there is no parent.
        return ((TableNode) this.getParent()).table;
    }

    /*
     * sets the table entry object of this table leaf node
     */
    public void setTableEntryObject(OidIndexFormatter entryObject)
    {
        this.tableEntryObject = entryObject;
    }

    /*
     * (non-Java-doc)
     * @see com.fenbetix.util.BaseTreeNode#getTableEntryObject()
     */
    public OidIndexFormatter getTableEntryObject()
    {
        return tableEntryObject;
    }

    /*
     * (non-Java-doc)
     * @see com.fenbetix.util.TreeNode#newInstance(java.lang.Comparable, com.fenbetix.util.TreeNode)
     */
    protected com.fenbetix.util.TreeNode newInstance(Comparable name, com.fenbetix.util.TreeNode parent)
    {
        // Only String and SnmpOID names are supported; any other Comparable yields null, which
        // callers must handle.
        if ( name instanceof String )
        {
            return new SnmpLeafNode((String) name, parent);
        }
        else if ( name instanceof SnmpOID )
        {
            return new SnmpLeafNode((SnmpOID) name, parent);
        }
        else
        {
            return null;
        }
    }

    /*
     * @see SnmpBaseNode#isReady()
     */
    public boolean isReady()
    {
        return ready;
    }

    /*
     * (non-Java-doc)
     * @see com.fenbetix.protocol.snmp.SnmpBaseNode#setReady(boolean)
     */
    public void setReady(boolean ready)
    {
        this.ready = ready;
    }

    /*
     * @see SnmpBaseNode#isRegistered()
     */
    public boolean isRegistered()
    {
        // Registration state is fixed; setRegistered does not change it.
        return true;
    }

    /*
     * (non-Java-doc)
     * @see com.fenbetix.protocol.snmp.SnmpBaseNode#setRegistered(boolean)
     */
    public void setRegistered(boolean registered)
    {
        // do nothing
    }

    /**
     * Has no effect for a leaf node.
     *
     * @param partial is partial name or not
     */
    public void setPartialName(boolean partial)
    {
    }

    /**
     * @return is partial name or not
     */
    public boolean isPartialName()
    {
        // Always true regardless of setPartialName, so getName always takes the partial-name
        // branch.
        return true;
    }

    /*
     * @see SnmpBaseNode#isGroupNode()
     */
    public boolean isGroupNode()
    {
        return false;
    }

    /*
     * @see SnmpBaseNode#isTableNode()
     */
    public boolean isTableNode()
    {
        return false;
    }

    /**
     * get the complete name(if this is partial registered root node) or the common name(if not root node but its parent
     * is root)if not root node, return the name
     */
    public Comparable getName()
    {
        // With isPartialName always true, a node below the root gets its parent's full name joined
        // with its own raw name, so names build up recursively toward the root.
        Object name = this;

        if ( isPartialName() )
        {
            name = getRoot();

            if ( name != this )
            {
                Object parentName = getParent();
                // A parent name that is not an SnmpOID throws ClassCastException here.
                name = (parentName == null)? super.getName(): new SnmpOID((SnmpOID) (getParent()).getName(), (SnmpOID) getRawName());
            }
            else
            {
                name = super.getName();
            }

        }
        else
        {
            name = super.getName();
        }

        return (Comparable) name;
    }

    public int getAccess()
    {
        // The base leaf always reports no access.
        return NOT_ACCESSIBLE;
    }

    /*
     * (non-Java-doc)
     * @see com.fenbetix.protocol.snmp.SnmpBaseNode#getObjectName()
     */
    public String getObjectName()
    {
        return null;
    }

    /*
     * (non-Java-doc)
     * @see com.fenbetix.protocol.snmp.SnmpBaseNode#getMibNodeName()
     */
    public String getMibNodeName()
    {
        return null;
    }

    /**
     * Walks up from this node until a node reports isTableNode; returns null when no ancestor
     * does.
     */
    TableNode findTableNode()
    {
        SnmpLeafNode node = this;
        while ( node != null )
        {
            if ( node.isTableNode() )
            {
                return (TableNode) node;
            }
            // Every ancestor must be an SnmpLeafNode, or this cast throws ClassCastException.
            node = (SnmpLeafNode) node.getParent();

        }
        return null;
    }

    static TableNode findTableNodeOf(SnmpLeafNode child)
    {
        return child.findTableNode();
    }

}
