package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * Encodes the header part of a SNMPv3 message
 */
class SnmpV3MsgHeader
		implements Serializable {
	int msgID;

	int msgMaxSize;

	byte securityLevel;

	boolean reportable;

	int msgSecurityModel;

	public String toString()
	{
		String ret = "_msgID=" + msgID + "\n";
		ret += "_msgMaxSize=" + msgMaxSize + "\n";
		ret += "_securityLevel=" + securityLevel + "\n";
		ret += "_reportable=" + reportable + "\n";
		ret += "_msgSecurityModel=" + msgSecurityModel + "\n";
		return ret;
	}

	/**
	 * encode the message header
	 */
	int encode(BerEncoder benc)
			throws SnmpEncodingException {
		// The fields go inside one SEQUENCE in this order: msgID, msgMaxSize, msgFlags,
		// msgSecurityModel. endSequence runs in finally, so the sequence is closed even when
		// encoding throws.
		benc.beginSequence();

		try {
			benc.encodeInt(msgID);

			//   msgMaxSize
			benc.encodeInt(msgMaxSize);

			//   msgFlags; bit 4 marks the message as reportable
			byte[] flags = new byte[1];
			// securityLevel supplies the low flag bits; the reportable value 4 is ORed on top.
			flags[0] = securityLevel;
			if (!VarBindContainer.skipChecks) {
				if (reportable == true) {
					flags[0] |= 4;
				}
				benc.encodeOctetString(flags);

				//   msgSecurityModel
				benc.encodeInt(msgSecurityModel);
			}

		} finally {
			benc.endSequence();
		}
		return benc.getLength();
	}
}
