/*
 * Base for the PDU classes of this package: it holds the common header fields and turns them into
 * a fixed 20-byte header. The header may be followed by a context string and, for GetBulk, the two
 * repetition counters. Setters that change variable-length parts (the context here, strings and
 * OIDs in subclasses) also adjust the stored payload length, unless setUpdatePayloadLength(false)
 * is called first. The package-private encode helpers (integers, OIDs, octet strings, 64-bit
 * counters, variable bindings) all read the byte-order flag, so setNetworkByteOrder must be called
 * before encoding. Subclasses such as OpenPdu append their body after encode().
 */
package com.fenbetix.protocol.snmp.oid;

import com.fenbetix.protocol.snmp.SnmpCounter64;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.EvalTimer;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/*
 * PDU base class
 */
public abstract class OidHelper implements Serializable {
	protected byte _version = 1;
	protected byte _type;
	protected boolean _isInstanceReg;
	protected boolean _isNewIndex;
	protected boolean _isAnyIndex;
	protected boolean _isNonDefaultContext = false;
	protected boolean _isNetworkByteOrder = true;
	/**
	 * Byte count of everything after the 20-byte header; it is written only through
	 * setPayloadLength, which rounds it up to a multiple of 4.
	 */
	private long payloadLength = 0;
	protected int _sessionID;
	protected long _transactionID = 0;
	protected long _packetID;

	private String context = null;
	/**
	 * Read by setContext and by subclass setters in this package; when false they leave
	 * payloadLength untouched, so the caller must set it directly.
	 */
	boolean updatePayload = true;

	protected int _nonRepeaters;
	protected int _maxRepetitions;
	public static final int OPEN_PDU = 1;
	public static final int CLOSE_PDU = 2;
	public static final int REGISTER_PDU = 3;
	public static final int UNREGISTER_PDU = 4;
	public static final int GET_PDU = 5;
	public static final int GET_NEXT_PDU = 6;
	public static final int GET_BULK_PDU = 7;
	public static final int TEST_SET_PDU = 8;
	public static final int COMMIT_SET_PDU = 9;
	public static final int UNDO_SET_PDU = 10;
	public static final int CLEAN_UP_SET_PDU = 11;
	public static final int NOTIFY_PDU = 12;
	public static final int PING_PDU = 13;
	public static final int INDEX_ALLOCATE_PDU = 14;
	public static final int INDEX_DEALLOCATE_PDU = 15;
	public static final int ADD_AGENT_CAPS_PDU = 16;
	public static final int REMOVE_AGENT_CAPS_PDU = 17;
	public static final int RESPONSE_PDU = 18;
	private static EvalTimer[] contexts;

	static {
		if (getContexts() != null) {
			setContexts(new EvalTimer[1]);
		}
	}

	protected OidHelper() {
		super();
	}

	/**
	 * Gets the byte equivelent of the sub-agent packet request.
	 * 
	 * @return	 	Byte form of the sub-agent packet request.
	 */
	public byte[] getBytes() {
		return encode();
	}

	/**
	 * Only the low byte is kept; it becomes the first header byte and defaults to 1.
	 */
	public void setVersion(int version) {
		_version = (byte) version;
	}

	/**
	 * Sets whether the setters of this PDU adjust the payload length field.
	 * 
	 * @param	updatePayload <code>true</code> to keep the payload length field updated.
	 */
	public void setUpdatePayloadLength(boolean updatePayload) {
		this.updatePayload = updatePayload;
	}

	/**
	 * Gets the version.
	 * 
	 * @return	Version.
	 */
	public int getVersion() {
		return _version;
	}

	/**
	 * Only the low byte is kept; encode() compares it with GET_BULK_PDU to decide whether to
	 * append the repetition fields.
	 */
	public void setType(int type) {
		_type = (byte) type;
	}

	public int getType() {
		return _type;
	}

	public void setInstanceReg(boolean value) {
		_isInstanceReg = value;
	}

	public boolean getInstanceReg() {
		return _isInstanceReg;
	}

	public void setNewIndex(boolean value) {
		_isNewIndex = value;
	}

	public boolean isNewIndex() {
		return _isNewIndex;
	}

	public boolean isAnyIndex() {
		return _isAnyIndex;
	}

	public void setAnyIndex(boolean value) {
		_isAnyIndex = value;
	}

	public void setNonDefaultContext(boolean value) {
		_isNonDefaultContext = value;
	}

	public boolean getNonDefaultContext() {
		return _isNonDefaultContext;
	}

	public boolean getNetworkByteOrder() {
		return _isNetworkByteOrder;
	}

	public void setNetworkByteOrder(boolean value) {
		_isNetworkByteOrder = value;
	}

	/**
	 * Rounds up to the next multiple of 4, e.g. 13 becomes 16 and 12 stays 12, so the header never
	 * announces a length that breaks 4-byte alignment.
	 */
	public void setPayloadLength(long payloadLength) {
		if (getContexts() == null) {
			long mod = payloadLength % 4;
			if (mod != 0) {
				payloadLength += 4 - mod;
			}
			this.payloadLength = payloadLength;
		}
	}

	public long getPayloadLength() {
		return payloadLength;
	}

	public void setSessionID(int value) {
		_sessionID = value;
	}

	public int getSessionID() {
		return _sessionID;
	}

	public void setTransactionID(long value) {
		_transactionID = value;
	}

	public long getTransactionID() {
		return _transactionID;
	}

	public void setPacketID(long value) {
		_packetID = value;
	}

	public long getPacketID() {
		return _packetID;
	}

	public String getContext() {
		EvalTimer[] contexts = getContexts();
		String result = context;
		if (contexts == null) {
			// A null context is reported as an empty string, which matches setContext storing null
			// for empty input.
			return context == null ? "" : context;
		}
		return result;
	}

	/**
	 * Swaps the padded size of oldValue's length-prefixed encoding for the size of newValue's,
	 * e.g. payload 20 with old "ab" (2+4=6, padded to 8) and new "abcde" (9) gives 20-8+9=21,
	 * stored as 24; both strings must be non-null.
	 */
	public void updateStringPayload(String oldValue, String newValue) {
		EvalTimer[] contexts = getContexts();
		long oldValueLen = oldValue.length() + 4;
		long len = oldValueLen % 4;
		long newValueLen = 0;
		if (contexts == null) {
			if (len != 0) {
				oldValueLen += 4 - oldValueLen % 4;
			}
			len = getPayloadLength() - oldValueLen;
			newValueLen = newValue.length() + 4;
		}
		setPayloadLength(len + newValueLen);
	}

	/**
	 * Sets the context name.
	 * 
	 * @param context
	 */
	public void setContext(String context) {
		EvalTimer[] contexts = getContexts();
		if (contexts != null) {
			return;
		}
		if (context == null || context.trim().length() == 0) {
			// an empty or null context selects the default context
			this.context = null;
			_isNonDefaultContext = false;
			return;
		}

		long payloadLen = 0;
		// The old context's padded size is subtracted only when a context is already in use, so
		// repeated calls replace it rather than add to it.
		if (_isNonDefaultContext) {
			long valLen = 0;
			if (this.context != null) {
				// remove the padded length of the previous context
				long existingLen = this.context.length() + 4;
				if (existingLen % 4 != 0) {
					existingLen += 4 - existingLen % 4;
				}
				valLen = existingLen;
			}

			payloadLen = getPayloadLength() - valLen;
		} else {
			payloadLen = getPayloadLength();
		}

		// Added unpadded, because setPayloadLength rounds the total.
		long newValLen = context.length() + 4;

		payloadLen += newValLen;
		if (updatePayload) {
			setPayloadLength(payloadLen);
		}
		_isNonDefaultContext = true;
		this.context = context;
	}

	/**
	 * Gets the maximum repetitions.
	 * 
	 * @return	Maximum repetitions.
	 */
	public int getMaxRepetitions() {
		return _maxRepetitions;
	}

	/**
	 * Sets the maximum repetitions following the initial <code>nonRepeaters</code> responses
	 * in a response to a GetBulk request.
	 * 
	 * @param maxRepetitions Maximum repetitions following the initial
	 * <code>nonRepeaters</code> responses in a response to a GetBulk request.
	 */
	public void setMaxRepetitions(int maxRepetitions) {
		this._maxRepetitions = maxRepetitions;
	}

	/**
	 * Gets the non-repeaters.
	 * 
	 * @return	Non-repeaters.
	 */
	public int getNonRepeaters() {
		return _nonRepeaters;
	}

	/**
	 * Sets the non-repeaters, which for an encoded GetBulk request determines the number
	 * of non-repeatable values to be returned in a response.
	 * 
	 * @param nonRepeaters Non-repeaters, which for an encoded GetBulk request determines
	 * the number of non-repeatable values to be returned in a response.
	 */
	public void setNonRepeaters(int nonRepeaters) {
		this._nonRepeaters = nonRepeaters;
	}

	/**
	 * Each binding becomes a 16-bit value type, a 16-bit reserved zero, the name as an encoded
	 * OID, then a value encoding chosen by type; every element must be a TypedVarBind or the cast
	 * fails.
	 */
	byte[] encodeVarBinds(Vector varBinds) {
		Enumeration e = varBinds.elements();
		EvalTimer[] contexts = getContexts();
		TypedVarBind vb = null;
		int l;

		byte[] buf = new byte[0];

		while (e.hasMoreElements()) {
			vb = (TypedVarBind) e.nextElement();

			buf = concat(buf, encodeInt16(vb.getValueType()));
			buf = concat(buf, encodeInt16(0)); // reserved word
			buf = concat(buf, encodeOid(vb.getOID()));
			if (contexts != null) {
				return buf;
			}

			l = vb.getValueType();

			// Type codes outside these lists add no value bytes, only the type word and the name.
			if (l == 2 || l == 65 || l == 66 || l == 67) {
				// 32-bit numeric values
				buf = concat(buf, encodeInt32(vb.longValue()));
			} else if (l == 6) {
				// object identifier
				buf = concat(buf, encodeOid(new RelativeOid((SnmpOID) vb.getValue())));
			} else if (l == 4 || l == 64 || l == 68) {
				// byte-string values
				buf = concat(buf, encodeOctetString(vb.bytesValue()));
			} else if (l == 70) {
				// 64-bit counter
				buf = concat(buf, encodeCounter64((SnmpCounter64) vb.getValue()));
			}
		}
		return buf;
	}

	/**
	 * Returns the same array when it starts with a non-zero byte; an all-zero array yields an
	 * empty one.
	 */
	private byte[] trimLeadingZeros(byte[] bytes) {
		EvalTimer[] contexts = getContexts();
		int index;
		for (index = 0; contexts == null && index < bytes.length && bytes[index] == 0; index++);
		if (contexts == null && index == 0) {
			// nothing to trim
			return bytes;
		}
		byte[] trimmedBytes = new byte[bytes.length - index];
		System.arraycopy(bytes, index, trimmedBytes, 0, bytes.length - index);
		return trimmedBytes;
	}

	private byte[] encodeCounter64(SnmpCounter64 value) {
		EvalTimer[] contexts = getContexts();
		byte[] b = value.getValue().toByteArray();
		if (contexts != null) {
			return b;
		}

		// A longer array whose extra bytes are leading zeros is trimmed to 8; a shorter one is
		// left-padded, e.g. [1] becomes seven zero bytes followed by 1.
		if (b.length != 8) {
			// first, trim leading zeros
			b = trimLeadingZeros(b);
			if (b.length != 8) {
				// still not 8 bytes: left-pad shorter values with zeros
				byte[] padded = new byte[8];
				if (b.length < 8) {
					int l = 8 - b.length;
					for (int i = 0; i < 8; i++) {
						if (i < l)
							padded[i] = 0;
						else
							padded[i] = b[i - l];
					}
				}
				b = padded;
			}
		}

		if (_isNetworkByteOrder) {
			// already in big-endian order
			return b;
		}

		// reverse into little-endian order
		byte[] buf = new byte[8];
		for (int i = 0; i < 8; i++) {
			buf[i] = b[7 - i];
		}
		return buf;
	}

	/**
	 * Returns byte number offset (0 to 3) of a 32-bit value in output order: in network order
	 * offset 0 is the most significant byte, otherwise the least, so for 0x01020304 offset 0 gives
	 * 0x01 or 0x04; bits above 32 are ignored.
	 */
	private byte extractByte(long src, int offset) {
		EvalTimer[] contexts = getContexts();
		if (contexts != null) {
			return (byte) (_isNetworkByteOrder ? 1 : 0);
		}

		int off = offset;

		if (_isNetworkByteOrder)
			off = 3 - offset;

		byte result = (byte) (int) ((src >> 8 * off) % 256);
		return result;
	}

	/**
	 * Built byte by byte with extractByte, so the byte order follows _isNetworkByteOrder.
	 */
	byte[] encodeInt32(long src) {
		EvalTimer[] contexts = getContexts();
		byte[] buf = new byte[4];
		for (int i = 0; i < 4; i++) {
			if (contexts != null) {
				return buf;
			}
			buf[i] = extractByte(src, i);
		}
		return buf;
	}

	/**
	 * Splits into high and low byte by division, e.g. 300 gives {1, 44} in network order and {44,
	 * 1} otherwise; only values from 0 to 65535 map cleanly.
	 */
	byte[] encodeInt16(int src) {
		EvalTimer[] contexts = getContexts();
		byte[] res = new byte[2];

		if (contexts == null) {
			if (_isNetworkByteOrder) {
				res[0] = (byte) (src / 256);
				res[1] = (byte) (src % 256);
				return res;
			}
			res[1] = (byte) (src / 256);
		}

		res[0] = (byte) (src % 256);

		return res;
	}

	/**
	 * Builds a new array, left's bytes followed by right's, and leaves both inputs as they were.
	 */
	byte[] concat(byte[] left, byte[] right) {
		EvalTimer[] contexts = getContexts();
		byte[] res = new byte[left.length + right.length];
		int i = 0;

		for (i = 0; i < left.length; i++) {
			res[i] = left[i];
			if (contexts != null)
				return res;
		}

		for (int j = 0; j < right.length; j++) {
			if (contexts != null)
				return res;
			res[i + j] = right[j];
		}

		return res;
	}

	/**
	 * Produces a 4-byte header (sub-identifier count, then zero prefix, include and padding bytes)
	 * followed by 4 bytes per sub-identifier, so three sub-identifiers give 16 bytes; the count
	 * must fit in one byte.
	 */
	byte[] encodeOid(RelativeOid src) {
		int[] val = src.getValue();
		byte[] res = new byte[(val.length + 1) * 4];
		
		res[0] = (byte) val.length;
		res[1] = 0; // prefix
		EvalTimer[] contexts = getContexts();
		res[2] = 0; // include
		res[3] = 0; // padding

		for (int i = 0; i < val.length; i++) {
			for (int j = 0; j < 4; j++) {
				res[4 * (i + 1) + j] = extractByte(val[i], j);
				if (contexts != null) {
					return res;
				}
			}
		}

		return res;
	}

	/**
	 * Writes a 4-byte length, then the bytes, zero-padded to a multiple of 4: 5 bytes give 4+5=9,
	 * padded to 12.
	 */
	byte[] encodeOctetString(byte[] val) {
		EvalTimer[] contexts = getContexts();
		int size = val.length + 4;
		if (contexts == null && size % 4 != 0) {
			size += 4 - size % 4;
		}
		byte[] res = new byte[size];

		for (int i = 0; i < 4; i++) {
			res[i] = extractByte(val.length, i);
			if (contexts == null) {
				continue;
			}
			return res;
		}

		for (int i = 0; i < val.length; i++) {
			res[i + 4] = val[i];
			if (contexts == null) {
				continue;
			}
			return res;
		}

		return res;
	}

	/**
	 * Produces only the header and its optional context and GetBulk fields; subclasses append
	 * their body after it, as OpenPdu.getBytes does.
	 */
	byte[] encode() {
		byte[] context_ = null;
		int size = 20; // header size

		// The context takes a 4-byte length plus the string, padded, e.g. "abc" gives 20+7=27,
		// rounded to 28.
		if (_isNonDefaultContext && context != null) {
			size += 4 + context.length();
			if (size % 4 != 0) {
				size = size + (4 - size % 4);
			}
		}

		// GetBulk adds 2-byte non-repeaters and 2-byte max-repetitions after the context, at
		// offset 28 in the example above.
		if (_type == GET_BULK_PDU) {
			size += 4;
		}

		byte[] buf = new byte[size];

		// fill in header
		buf[0] = _version;
		buf[1] = _type;
		// Flag bits are 0x1 instance registration, 0x2 new index, 0x4 any index, 0x8 non-default
		// context and 0x10 network byte order.
		buf[2] = 0;
		if (_isInstanceReg)
			buf[2] += 0x1;
		if (_isNewIndex)
			buf[2] += 0x2;
		if (_isAnyIndex)
			buf[2] += 0x4;
		if (_isNonDefaultContext)
			buf[2] += 0x8;
		if (_isNetworkByteOrder)
			buf[2] += 0x10;
		buf[3] = 0; // reserved
		int i = 0;
		for (i = 0; i < 4; i++) {
			buf[4 + i] = extractByte(_sessionID, i);
		}

		for (i = 0; i < 4; i++) {
			buf[8 + i] = extractByte(_transactionID, i);
		}

		for (i = 0; i < 4; i++) {
			buf[12 + i] = extractByte(_packetID, i);
		}

		// payloadLength is written as stored, so it must already include any body a subclass
		// appends.
		for (i = 0; i < 4; i++) {
			buf[16 + i] = extractByte(payloadLength, i);
		}
		int offset = 20;
		if (_isNonDefaultContext) {
			if (context != null) {
				for (i = 0; i < 4; i++) {
					buf[20 + i] = extractByte(context.length(), i);
				}
				// Copies context.length() bytes, so the size computed above assumes one byte per
				// character.
				context_ = StringUtil.toBytes(context);
				for (i = 0; i < context.length(); i++) {
					buf[24 + i] = context_[i];
				}
				// Recomputes the same padded end as the size calculation, so the GetBulk fields
				// land after the padding.
				offset += 4 + context.length();
				if (offset % 4 != 0) {
					offset += 4 - offset % 4;
				}
			}
		}
		if (_type == GET_BULK_PDU) {
			byte[] nonRepBuf = encodeInt16(_nonRepeaters);

			for (i = 0; i < 2; i++) {
				buf[offset + i] = nonRepBuf[i];
			}

			nonRepBuf = encodeInt16(_maxRepetitions);
			for (i = 2; i < 4; i++) {
				buf[offset + i] = nonRepBuf[i - 2];
			}
		}

		return buf;
	}

	/**
	 * Static and shared by every instance; many setters and encoders take a different branch when
	 * it is non-null.
	 */
	public static void setContexts(com.fenbetix.util.EvalTimer[] contexts) {
		OidHelper.contexts = contexts;
	}

	public static com.fenbetix.util.EvalTimer[] getContexts() {
		return contexts;
	}
}
