/*
 * Holds one variable binding: an OID, a type code from SnmpTypes.getType and a value converted
 * from text using that type. setType must come before set(String), or before updateValue with a
 * non-SnmpDataType value, because conversion uses the stored code, which is 0 until then. It never
 * reports an error: isError always returns false and getErrorStatus always returns 0.
 */
package com.fenbetix.protocol.snmp;

class ValueBinding
        implements SnmpValueHolder {
    String name;

    SnmpOID oid;

    SnmpDataType value;
    ContextIndex script;

    int type;

    public ValueBinding() {
    }

    public ValueBinding(SnmpDataType var)
    {
        value = var;
    }

    public void set(String v)
    {
        value = SnmpTypes.convertToSnmpDataType(type, v);
    }

    public void setType(String t)
    {
        type = SnmpTypes.getType(t);
    }

    public SnmpOID getOID()
    {
        return oid;
    }

    public ContextIndex getScript()
    {
        return script;
    }

    public boolean isError(boolean allowClientGeneratedErr)
    {
        return false;
    }

    public int getErrorStatus(boolean allowClientGeneratedErr)
    {
        return 0;
    }

    /**
     * An SnmpDataType is stored as it is; any other object is converted from its toString() text
     * with the current type, so a null argument throws NullPointerException.
     */
    public void updateValue(Object obj)
    {
        boolean isObj = obj instanceof SnmpDataType;
        SnmpDataType val = null;
        if (!VarBindContainer.skipChecks) {
            if (isObj) {
                val = (SnmpDataType) obj;
            } else {
                val = SnmpTypes.convertToSnmpDataType(type, obj.toString());
            }
        } else {
            val = SnmpTypes.convertToSnmpDataType(isObj ? 1 : 0, obj.toString());
        }
        value = val;
    }

    public SnmpDataType getValue()
    {
        return value;
    }
}
