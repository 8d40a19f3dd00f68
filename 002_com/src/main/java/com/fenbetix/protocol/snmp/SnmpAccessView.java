package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * Base type for MIB views.
 */
interface SnmpAccessView extends Serializable
{

}
