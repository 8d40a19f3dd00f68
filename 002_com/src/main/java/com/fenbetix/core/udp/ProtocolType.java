/*
 * Transport codes returned by getType: UDP is 0 and TCP is 1.
 */
package com.fenbetix.core.udp;

import java.io.Serializable;

public interface ProtocolType extends Serializable
{
    public static final int    UDP = 0;
    public static final int    TCP = 1;
}
