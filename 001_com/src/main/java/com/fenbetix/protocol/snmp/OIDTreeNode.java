package com.fenbetix.protocol.snmp;

import com.fenbetix.util.TreeNodeBase;

/**
 * A node of a generated agent's OID tree (the OIDTree class that the MIB-to-Java generator writes),
 * named by its OID; the children it adds are OIDTreeNodes too.
 */
public class OIDTreeNode extends TableNode
{
    public OIDTreeNode(String oid)
    {
        super(new SnmpOID(oid), null);
    }

    public OIDTreeNode(SnmpOID oid, TreeNodeBase parent)
    {
        super(oid, parent);
    }

    protected TreeNodeBase newInstance(Comparable name, TreeNodeBase parent)
    {
        // Names that are not already SnmpOIDs are parsed from their text, so every child stays an
        // OIDTreeNode named by an OID.
        return new OIDTreeNode(name instanceof SnmpOID ? (SnmpOID) name : new SnmpOID(name.toString()), parent);
    }
}
