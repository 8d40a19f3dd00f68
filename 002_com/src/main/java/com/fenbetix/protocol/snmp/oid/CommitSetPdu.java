package com.fenbetix.protocol.snmp.oid;

/**
 * PDU of type <code>COMMIT_SET_PDU</code>.
 */
public class CommitSetPdu extends OidHelper {

	/**
	 * Initializes a new, default instance of the <code>CommitSetPdu</code> class.
	 */
	public CommitSetPdu() {
		super();
		// This PDU is header-only, so its payload length is 0.
		setType(COMMIT_SET_PDU);
		setPayloadLength(0);
	}
}
