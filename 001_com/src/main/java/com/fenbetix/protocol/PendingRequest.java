/*
 * Holds one outstanding request for a ListenThread: the sent object, a retry count starting at
 * zero, and a LicensedValue starting at 0.
 */
package com.fenbetix.protocol;

import com.fenbetix.util.LicensedValue;

public class PendingRequest {
    public LicensedValue value;
    public Object pdu; 
    public int retries;

    private final ListenThread owner;

    public PendingRequest(ListenThread owner, Object o){
        this.owner    = owner;
        value    = new LicensedValue(0); 
        retries  = 0;
        this.pdu = o;
    }
}
