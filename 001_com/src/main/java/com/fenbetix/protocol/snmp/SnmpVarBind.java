/*
 * SnmpVarBind pairs an OID name with a value, building its own SnmpOID from the given name and
 * storing value.copy() rather than the caller's object, both when constructed and when set. The
 * getters return the stored objects directly. Equality and hashing combine name and value, and
 * encoding is delegated to BerEncoder.encodeVarBind.
 */
package com.fenbetix.protocol.snmp;

public class SnmpVarBind implements SnmpDataType
{
    protected SnmpOID _name;
    protected SnmpDataType _value;

    /**
     * With no arguments, the binding gets an empty OID and an SnmpNull value, so toString, equals
     * and hashCode have a value to call.
     */
    public SnmpVarBind()
    {
        _name = new SnmpOID();
        _value = new SnmpNull();
    }

    public SnmpVarBind(SnmpOID name)
    {
        _name = new SnmpOID(name);
        _value = new SnmpNull();
    }

    public SnmpVarBind(SnmpOID name, SnmpDataType value)
    {
        _name = new SnmpOID(name);
        _value = value.copy();
    }

    public SnmpVarBind(String name, SnmpDataType value)
    {
        _name = new SnmpOID(name);
        _value = value.copy();
    }

    public SnmpVarBind(String name)
    {
        _name = new SnmpOID(name);
        _value = new SnmpNull();
    }

    public SnmpVarBind(SnmpVarBind varBind)
    {
        _name = new SnmpOID(varBind._name);
        _value = varBind._value.copy();
    }

    /**
     * Returns the stored OID itself, so changes made through it alter this binding, unlike
     * setName, which stores name.copy().
     */
    public SnmpOID getName()
    {
        return _name;
    }

    public void setName(SnmpOID name)
    {
        _name = (SnmpOID) name.copy();
    }

    public void setName(String name)
    {
        _name = new SnmpOID(name);
    }

    public SnmpDataType getValue()
    {
        return _value;
    }

    public void setValue(SnmpDataType value)
    {
        _value = value.copy();
    }

    public int getType()
    {
        return 48;
    }

    public String getTypeString()
    {
        return "VarBind";
    }

    public String toString()
    {
        String attachStr = _value.toString();
        // time ticks are shown in elapsed time format
        if (_value.getType() == 67)
        {
            // Type 67 is treated as time ticks here and in getSysUpTime; the cast relies on that
            // pairing.
            attachStr = ((SnmpTimeTicks) _value).getTimeString();
        }

        return "Variable: " + _name + "\r\n" + "Value (" + _value.getTypeString() + "): " + attachStr;
    }

    public SnmpDataType copy()
    {
        return new SnmpVarBind(this);
    }

    public int encode(BerEncoder encoder) throws SnmpEncodingException
    {
        return encoder.encodeVarBind(this);
    }

    public boolean equals(Object otherObj)
    {
        if (otherObj == this)
        {
            return true;
        }

        if (otherObj == null)
        {
            return false;
        }

        if (!(otherObj instanceof SnmpVarBind))
        {
            return false;
        }

        SnmpVarBind otherVb = (SnmpVarBind) otherObj;
        // Values are compared only when names match.
        boolean eq = _name.equals(otherVb._name);
        if (eq)
        {
            eq = _value.equals(otherVb._value);
        }

        return eq;
    }

    public int hashCode()
    {
        return _name.hashCode() + _value.hashCode();
    }
}
