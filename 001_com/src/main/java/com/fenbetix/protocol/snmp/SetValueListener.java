package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.Collection;

/**
 * Callback interface notified before and after a variable binding's
 * value is set.
 */
public interface SetValueListener extends Serializable
{
    /** 
     * Before the variable bind is set to the value. 
     */
    public void preSetValue(SnmpVarBind var, SnmpPdu pdu );

    /** 
     * After the variable bind is set to the value. 
     */
    public void postSetValue( SnmpVarBind var, SnmpPdu pdu );
    
    /** 
     * Before the variable bind is set to the value. 
     */
    public boolean preSetValue(SnmpVarBind var, Collection varList);

    /** 
     * After the variable bind is set to the value. 
     */
    public void postSetValue( SnmpVarBind var, Collection varList );
}
