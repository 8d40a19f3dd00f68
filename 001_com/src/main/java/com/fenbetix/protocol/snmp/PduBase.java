/*
 * Serializable base holding the PDU type number that subclasses set.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

class PduBase implements Serializable{
	int pduType;
}
