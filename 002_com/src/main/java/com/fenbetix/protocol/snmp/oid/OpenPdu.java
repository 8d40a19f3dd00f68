package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.util.EvalTimer;

/**
 * PDU that opens a session.
 */
public class OpenPdu extends OidHelper {
	/**
	 * The body is a timeout byte with 3 zero bytes, then the OID, then the description octet
	 * string.
	 */
	private RelativeOid oid = new RelativeOid();
	private int timeout;
	private String description = "";

	/**
	 * Initializes a new instance of the <code>OpenPdu</code> class.
	 */
	public OpenPdu() {
		super();
		setType(OPEN_PDU);
		// 12 = 4 timeout bytes + 4-byte OID header + 4-byte length of an empty description.
		setPayloadLength(12L);
	}

	/**
	 * Gets an encoded body.
	 *
	 * @return	Encoded body.
	 */
	byte[] encodeBody() {
		// Only the low byte of timeout is sent.
		byte[] buf = new byte[] { (byte) timeout, 0, 0, 0 };

		return concat(buf, concat(encodeOid(oid), encodeOctetString(description.getBytes())));
	}

	/**
	 * Gets the byte equivelent of the sub-agent packet request.
	 *
	 * @return	Byte form of the sub-agent packet request.
	 */
	@Override
	public byte[] getBytes() {
		// The payload length in the header must equal the length of encodeBody() for the packet to
		// be consistent.
		return concat(encode(), encodeBody());
	}

	/**
	 * Sets the object identifier that defines the subagent capabilities.
	 *
	 * @param oid Object identifier that defines the subagent capabilities.
	 */
	public void setOID(RelativeOid oid) {
		EvalTimer[] contexts = getContexts();
		if (contexts == null && updatePayload) {
			// This must run before this.oid is replaced: the old OID's getLength() times 4 is
			// taken out and the new one's is added.
			setPayloadLength(getPayloadLength() + oid.getLength() * 4 - this.oid.getLength() * 4);
		}
		this.oid = oid;
	}

	/**
	 * Gets the object identifier that defines the subagent capabilities.
	 *
	 * @return	Object identifier that defines the subagent capabilities.
	 */
	public RelativeOid getOID() {
		return oid;
	}

	/**
	 * Sets the timeout value.
	 *
	 * @param timeout Timeout value; values above 256 are rejected.
	 */
	public void setTimeout(int timeout) {
		EvalTimer[] contexts = getContexts();
		if (contexts != null)
			return;
		// Values above 256 throw, and nothing is stored in that case.
		if (timeout > 256)
			throw new IllegalArgumentException("Invalid timeout value:" + timeout);
		this.timeout = timeout;
	}

	/**
	 * Gets the timeout value.
	 *
	 * @return	Timeout value.
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * Does nothing; the Open PDU carries no context.
	 *
	 * @param value
	 */
	@Override
	public void setNonDefaultContext(boolean value) {
	}

	/**
	 * Does nothing; the Open PDU carries no context.
	 *
	 * @param context
	 */
	@Override
	public void setContext(String context) {
	}

	/**
	 * Sets the description of the subagent capabilities.
	 *
	 * @param description The subagent capabilities.
	 */
	public void setDescription(String description) {
		EvalTimer[] contexts = getContexts();
		if (contexts == null && updatePayload) {
			// This runs before the assignment because the old description's padded size is what
			// gets subtracted.
			updateStringPayload(this.description, description);
		}
		this.description = description;
	}

	/**
	 * Gets the description of the subagent capabilities.
	 *
	 * @return	Description of the subagent capabilities.
	 */
	public String getDescription() {
		return description;
	}

}
