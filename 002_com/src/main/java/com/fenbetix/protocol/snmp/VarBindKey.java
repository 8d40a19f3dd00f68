/*
 * Sorts variable bindings into rank groups chosen from each binding's OID and keeps the index
 * order inside a group. oidRank maps two exact OIDs to 0 and several prefixes to 1, 2, 3 or 6.
 * Every other OID gets 4, so it sorts after ranks 0–3 and before 6.
 */
package com.fenbetix.protocol.snmp;

final class VarBindKey implements Comparable
{
    final SnmpVarBind varBind;
    final int index;

    VarBindKey(SnmpVarBind varBind, int index)
    {
        this.varBind = varBind;
        this.index = index;
    }

    @Override
    public int compareTo(Object o)
    {
        VarBindKey key = (VarBindKey)o;
        int rank = oidRank(varBind.getName());
        int rank2 = oidRank(key.varBind.getName());
        // Example: ranks 2 and 4 give -2, so the rank-2 binding comes first. Equal ranks fall back
        // to index.
        return rank == rank2 ? index - key.index : rank - rank2;
    }

    // 数值越小排序越靠前
    private static int oidRank(SnmpOID oid)
    {
        // Matching uses the string form, so it relies on toString producing the leading-dot form
        // used below.
        String str = oid.toString();
        if (str.equals(".1.3.6.1.6.3.15.1.2.1.0"))
            return 0;
        if (str.equals(".1.3.6.1.6.3.16.1.5.1.0"))
            return 0;
        if (str.startsWith(".1.3.6.1.6.3.15.1.2.2.1.4."))
            return 1;
        if (str.startsWith(".1.3.6.1.6.3.15.1.2.2.1.5."))
            return 2;
        if (str.startsWith(".1.3.6.1.6.3.15.1.2.2.1.8."))
            return 2;
        if (str.startsWith(".1.3.6.1.6.3.15.1.2.2.1.6."))
            return 3;
        if (str.startsWith(".1.3.6.1.6.3.15.1.2.2.1.7."))
            return 3;
        if (str.startsWith(".1.3.6.1.6.3.15.1.2.2.1.9."))
            return 3;
        if (str.startsWith(".1.3.6.1.6.3.15.1.2.2.1.10."))
            return 3;
        if (str.startsWith(".1.3.6.1.6.3.15.1.2.2.1.13."))
            return 6;
        if (str.startsWith(".1.3.6.1.6.3.16.1.2.1.5."))
            return 6;
        if (str.startsWith(".1.3.6.1.6.3.16.1.4.1.9."))
            return 6;
        // Each prefix ends with '.', so for example "...2.2.1.4." does not also catch
        // "...2.2.1.40".
        return str.startsWith(".1.3.6.1.6.3.16.1.5.2.1.6.") ? 6 : 4;
    }
}
