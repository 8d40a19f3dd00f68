package com.fenbetix.protocol.snmp;

import com.fenbetix.util.TreeNodeBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * The rows of one SNMP table, in the order they were added: the base of the table MBeans that the
 * MIB-to-Java generator writes. Each row added gets an instance node, named by the row's index
 * suffix, under every column node of the table's entry in the OID tree; the agent answers from
 * those nodes.
 */
public abstract class SnmpTable implements SnmpTableMBean
{
    /**
     * Rows in the order they were added. getRow(int) indexes this vector, and getRows hands out
     * this same vector.
     */
    private final Vector rows = new Vector();
    /**
     * The table's node in the OID tree.
     */
    TableNode node;
    /**
     * Set by a table that answers requests for its rows itself.
     */
    protected boolean processSnmpRequestDirectly;

    /**
     * Looks up the table node for oid under root, marks it registered and binds its columns to
     * this table.
     */
    public SnmpTable(TableNode root, String oid)
    {
        // The node's first child is the entry node, and the entry node's children are the columns.
        // addRow, deleteRow and getColumnCount all rely on this shape.
        node = (TableNode)root.search(new SnmpOID(oid));
        node.setRegistered(true);
        // Every column points back to this table.
        for (TableNode column = (TableNode)node.getFirstChild().getFirstChild(); column != null; column = (TableNode)column.getNextSibling())
            column.snmpTable = this;
    }

    /**
     * A new row object of this table, not yet added.
     */
    public abstract SnmpTableEntry newEntryInstance();

    public boolean isProcessSnmpRequestDirectly()
    {
        return processSnmpRequestDirectly;
    }

    public ArrayList addRow(SnmpTableEntry row, String indexSuffix)
    {
        row.setIndexSuffix(indexSuffix);
        return addRow(row);
    }

    /**
     * Adds the row under its index suffix, replacing a row of the same suffix. A row whose suffix is
     * null, or that preAddRow refuses, is not added.
     */
    public synchronized ArrayList addRow(SnmpTableEntry row)
    {
        String suffix = row.getIndexSuffix();
        if (suffix == null || !preAddRow(row))
            return new ArrayList();
        // The old row is deleted first, so its instance nodes and dependent rows go before the new
        // row's nodes are added.
        SnmpTableEntry old = getRow(suffix);
        if (old != null)
            deleteRow(old);
        TableNode entry = (TableNode)node.getFirstChild();
        // The row's OID is built from the entry node's name followed by the suffix.
        row.setOID(new SnmpOID((SnmpOID)entry.getName(), new SnmpOID(suffix)));
        for (TreeNodeBase column = entry.getFirstChild(); column != null; column = column.getNextSibling())
        {
            // Each column gets one instance node named by the suffix, and every one of these nodes
            // refers to the same row object.
            MibNode instance = new MibNode(new SnmpOID(suffix), column);
            instance.setTableEntryObject(row);
            column.appendChild(instance, 1);
        }
        // The row joins the list only after its nodes exist, so postAddRow sees it fully in place.
        rows.add(row);
        postAddRow(row);
        // The result is always an empty list.
        return new ArrayList();
    }

    /**
     * Each element must be a SnmpTableEntry, or a ClassCastException stops the loop. Rows added
     * before that point stay added.
     */
    public ArrayList addRow(Collection rows)
    {
        ArrayList result = new ArrayList();
        for (Iterator i = rows.iterator(); i.hasNext(); )
            result.addAll(addRow((SnmpTableEntry)i.next()));
        return result;
    }

    /**
     * Removes the row, its instance nodes and the rows that depend on it; returns the OIDs of the
     * removed rows.
     */
    public synchronized ArrayList deleteRow(SnmpTableEntry row)
    {
        ArrayList oids = new ArrayList();
        // If the row is not in this table, or preDeleteRow refuses it, nothing changes and the
        // list comes back empty.
        if (!rows.contains(row) || !preDeleteRow(row))
            return oids;
        // The row leaves the list before its dependents are deleted. A dependent that leads back
        // to this row therefore fails the contains check and ends the recursion.
        rows.remove(row);
        for (TreeNodeBase column = node.getFirstChild().getFirstChild(); column != null; column = column.getNextSibling())
        {
            for (MibNode n = (MibNode)column.getFirstChild(); n != null; n = (MibNode)n.getNextSibling())
            {
                if (n.getTableEntryObject() == row)
                {
                    column.removeChild(n);
                    // addRow puts one instance node per column, so the scan stops at the first
                    // match.
                    break;
                }
            }
        }
        // This row's OID comes first, then the OIDs of its dependents in their deletion order.
        oids.add(row.getOID());
        oids.addAll(row.deleteDependentRows());
        postDeleteRow(row);
        return oids;
    }

    public ArrayList deleteRow(String indexSuffix)
    {
        SnmpTableEntry row = getRow(indexSuffix);
        return row == null ? new ArrayList() : deleteRow(row);
    }

    /**
     * An index outside 0..getRowCount()-1 throws ArrayIndexOutOfBoundsException.
     */
    public String getIndexSuffix(int rowIndex)
    {
        return getRow(rowIndex).getIndexSuffix();
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return node.getFirstChild().getChildNodeCount();
    }

    public SnmpTableEntry getRow(int rowIndex)
    {
        return (SnmpTableEntry)rows.get(rowIndex);
    }

    /**
     * Suffixes are matched as SnmpOID values, not as strings. The scan is linear in the row count,
     * and null comes back when no row matches.
     */
    public synchronized SnmpTableEntry getRow(String indexSuffix)
    {
        SnmpOID oid = new SnmpOID(indexSuffix);
        for (int i = 0; i < rows.size(); i++)
        {
            if (new SnmpOID(getIndexSuffix(i)).equals(oid))
                return getRow(i);
        }
        return null;
    }

    /**
     * Changing this vector directly skips the instance nodes and hooks that addRow and deleteRow
     * keep in step.
     */
    public Vector getRows()
    {
        return rows;
    }

    /**
     * The default hooks accept every row and do nothing; subclasses override them.
     */
    public boolean preAddRow(SnmpTableEntry row)
    {
        return true;
    }

    public void postAddRow(SnmpTableEntry row)
    {
    }

    public boolean preDeleteRow(SnmpTableEntry row)
    {
        return true;
    }

    public void postDeleteRow(SnmpTableEntry row)
    {
    }

    public void preSetValue(SnmpTableEntry row, SnmpVarBind vb, SnmpPdu pdu)
    {
    }

    public boolean preSetValue(SnmpTableEntry row, SnmpVarBind oldValue, Collection newValue)
    {
        return true;
    }

    public void postSetValue(SnmpTableEntry row, SnmpVarBind oldValue, SnmpPdu pdu)
    {
    }

    public void postSetValue(SnmpTableEntry row, SnmpVarBind oldValue, Collection newValue)
    {
    }

    /**
     * The row with the lowest index suffix above oid (an index suffix), or null.
     */
    public SnmpTableEntry getNextOID(SnmpOID oid, SnmpPdu pdu)
    {
        return getNextOID(oid);
    }

    /**
     * This is a linear scan. The strict less-than keeps the first of two rows whose suffixes
     * compare equal, and the result is null when no suffix is above oid.
     */
    public synchronized SnmpTableEntry getNextOID(SnmpOID oid)
    {
        SnmpTableEntry next = null;
        for (int i = 0; i < rows.size(); i++)
        {
            SnmpOID suffix = new SnmpOID(getIndexSuffix(i));
            if (suffix.compareTo(oid) > 0 && (next == null || suffix.compareTo(new SnmpOID(next.getIndexSuffix())) < 0))
                next = getRow(i);
        }
        return next;
    }

    public SnmpTableEntry getOID(SnmpOID oid, SnmpPdu pdu)
    {
        return getOID(oid);
    }

    /**
     * The OID is looked up through its string form as an index suffix.
     */
    public SnmpTableEntry getOID(SnmpOID oid)
    {
        return getRow(oid.toString());
    }
}
