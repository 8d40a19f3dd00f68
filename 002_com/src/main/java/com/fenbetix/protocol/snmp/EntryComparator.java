/*
 * Orders SortKey objects through a raw Comparator by oid, then tag, then order, then subOrder,
 * with the first nonzero result deciding.
 */
package com.fenbetix.protocol.snmp;

import java.util.Comparator;

class EntryComparator implements Comparator
{
    final TableIndex owner;

    EntryComparator(TableIndex owner)
    {
        this.owner = owner;
    }

    /**
     * 先按 oid 排序，相同时依次按 tag、order、subOrder 排序
     */
    @Override
    public int compare(Object o, Object o1)
    {
        // The casts throw ClassCastException if anything other than a SortKey is compared.
        SortKey entryA = (SortKey)o;
        SortKey entryB = (SortKey)o1;

        int i = entryA.oid.compareTo(entryB.oid);
        if (i == 0)  i = entryA.tag.compareTo(entryB.tag); 

        if (i == 0) i = entryA.order - entryB.order;

        if (i == 0) i = entryA.subOrder - entryB.subOrder;

        return i;
    }
}
