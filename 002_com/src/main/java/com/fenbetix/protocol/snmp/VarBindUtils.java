/*
 * Static checks that compare SNMP OIDs. One compares a list of OIDs against varbind names at the
 * same positions; the other compares neighbouring varbinds within a PDU. Both return true at the
 * first match found and false otherwise.
 */
package com.fenbetix.protocol.snmp;

class VarBindUtils
{

    public static boolean oidStopIncreasing(String[] oid, SnmpVarBind[] vbs)
    {
        // Converts each string to an SnmpOID and then delegates, so both overloads give the same
        // answer for the same OIDs.
        SnmpOID[] oids = new SnmpOID[oid.length];
        for (int i = 0; i < oid.length; i++)
        {
            oids[i] = new SnmpOID(oid[i]);
        }

        return oidStopIncreasing(oids, vbs);
    }


    // True if any varbind name equals the OID at the same position.
    public static boolean oidStopIncreasing(SnmpOID[] oids, SnmpVarBind[] vbs)
    {
        // Only positions present in both arrays are compared. Extra entries in the longer array
        // are ignored, and an empty array yields false.
        int len = Math.min(oids.length, vbs.length);

        for(int i = 0; i < len; i++)
        {
            if(oids[i].equals(vbs[i].getName()))
            {
                return true;
            }
        }

        return false;
    }


    // True if two consecutive varbinds carry the same OID.
    public static boolean isPduNonIncreasing(SnmpPdu pdu)
    {
        SnmpVarBind[] vbs = pdu.getVarBinds();
        SnmpOID lastOid = null;

        for(int i = 0; i < vbs.length; i++)
        {
            SnmpOID oid = vbs[i].getName();

            // Only adjacent names are compared, so the names A, B, A return false while A, A
            // returns true.
            if (oid.equals(lastOid))
            {
                return true;
            }

            lastOid = oid;
        }

        return false;
    }
}
