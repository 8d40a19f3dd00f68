package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Vector;

/*
Holds variable bindings given as three strings, which are converted
into SnmpVarBind objects. The constructor takes
name : the oid associated with this var bind
type : the name of the data type
value: the data itself in String format to be turned into an SnmpDataType
*/
public class VarBind implements Serializable
{
    String name;
    String type;
    String value;

    /**
     * Each instance has its own list. The constructor adds the instance itself, so the list always
     * starts with it.
     */
    Vector bindList = new Vector();

    public VarBind(String name, String type, String value)
    {
        this.name = name;
        this.type = type;
        this.value = value;

        bindList.add(this);
    }

    /**
     * The new binding goes into this object's list, and this object is returned so calls can be
     * chained. The new VarBind also gets a separate list holding only itself.
     */
    public VarBind createVarBind(String name, String type, String value)
    {
        VarBind varBind = new VarBind(name, type, value);
        bindList.add(varBind);

        return this;
    }

    public SnmpVarBind[] getVarBinds()
    {
        VarBindCollector varBinds=new VarBindCollector();
        // Bindings are converted in insertion order, with this instance first.
        for(int i=0,size=bindList.size();i<size;i++)
        {
            VarBind vb=(VarBind)bindList.get(i);
            SnmpVarBind varBind=toSnmpVarBind(vb);
            varBinds.add(varBind);
        }

        return varBinds.toArray();
    }

    private static SnmpVarBind toSnmpVarBind(VarBind bind)
    {
        SnmpDataType val = AppPaths.convertToSnmpDataType(bind.type, bind.value);

        SnmpVarBind toReturn = new SnmpVarBind(bind.name, val);

        return toReturn;
    }

}
