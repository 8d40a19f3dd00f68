package com.fenbetix.protocol.snmp.oid;

/**
 * PDU of type <code>CLEAN_UP_SET_PDU</code>.
 */
public class CleanUpSetPdu extends OidHelper {

	/**
	 * Initializes a new instance of the <code>CleanUpSetPdu</code> class.
	 */
	public CleanUpSetPdu() {
		super();
		// This PDU is header-only, so its payload length is 0.
		setType(CLEAN_UP_SET_PDU);
		setPayloadLength(0);
	}
}
