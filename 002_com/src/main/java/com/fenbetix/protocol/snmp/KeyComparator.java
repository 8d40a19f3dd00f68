/*
 * Orders OidPattern objects by name and, for equal names, by oid, so patterns sharing a name sort
 * together.
 */
package com.fenbetix.protocol.snmp;

import java.util.Comparator;

class KeyComparator implements Comparator
{
    final TableIndex owner;

    KeyComparator(TableIndex owner)
    {
        this.owner = owner;
    }

    @Override
    public int compare(Object o, Object o1)
    {
        // Both arguments must be OidPattern instances, or the casts throw.
        OidPattern pattern1 = (OidPattern)o;
        OidPattern pattern2 = (OidPattern)o1;

        int i = pattern1.name.compareTo(pattern2.name);

        if (i == 0)
        {
            i = pattern1.oid.compareTo(pattern2.oid);
        }

        return i;
    }
}
