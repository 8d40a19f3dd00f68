/*
 * Builds and parses SNMPv3 messages with user-based security, including authentication digests,
 * encryption of the scoped PDU and engine time-window checks. On the sending side,
 * encodeWithEngineId or encodeWithEngine resolve the engine. encodeAndSecure then passes to
 * buildMessage, which encodes the PDU, optionally encrypts it, fills the header and security
 * parameters, signs the result and leaves the bytes in resultBytes. On the receiving side,
 * decodePduMsg calls parseMessage and then resolves the user for the chosen mode. It verifies the
 * digest, decrypts through verifyPrivKey and decodes the scoped PDU. Failures are reported through
 * errorMessage and errorCode on the returned message rather than thrown, so callers must check
 * them.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.CommonUtils;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.StringUtil;

class SnmpV3Message implements Serializable {
    int version;
    MessageHeader header;
    SecurityParameters securityParams;
    SnmpPdu pdu;
    /**
     * Decoded scoped PDU, set only at the end of a successful decodePduMsg, or an empty SnmpPdu
     * when decoding yields null.
     */
    SnmpDataType scopedPdu;
    /**
     * Holds the encoded PDU, or its encrypted OCTET STRING form, while building. After parsing it
     * holds the bytes after the security parameters, and verifyPrivKey replaces them with the
     * plaintext on success.
     */
    byte[] encryptedPdu;
    /**
     * Only the first encryptedLength bytes of encryptedPdu are written by encode, because encoder
     * buffers can be longer than their content.
     */
    int encryptedLength;
    /**
     * The buffer may extend past the message. The valid length is the value buildMessage returns.
     */
    byte[] resultBytes;
    UsmUser usmUser;
    SecurityContext securityContext;
    String errorMessage;
    /**
     * A value of -1 means no error. parseMessage failures set only errorMessage, so the code stays
     * -1 for them.
     */
    int errorCode;

    public SnmpV3Message(SnmpPdu pdu) {
        this.version = 3;
        this.header = new MessageHeader();
        this.securityParams = new SecurityParameters();
        this.scopedPdu = null;
        this.errorCode = -1;
        this.pdu = pdu;
        if (pdu != null) {
            // Provisional message ID, overwritten by buildMessage with the msgID argument before
            // anything is encoded.
            this.header.msgID = pdu.getRequestID() + 2;
        }

        EvalTimer.go();

        // Evaluation period of 120 days from a fixed start time
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // 10368000000 ms / 86400000 ms per day = 120 days. A clock earlier than the start time
        // gives a negative elapsed value and also exits. Because parseMessage uses this
        // constructor, every parse runs this check too.
        if (elapsed > 10368000000L || elapsed < 0L) {
            // Message type 0 is JOptionPane.ERROR_MESSAGE. The process exits right after the
            // dialog closes.
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String toString() {
        return "header:\n" + this.header + "\nsecParams:\n" + this.securityParams;
    }

    /**
     * Emits version, header, security parameters and the prepared PDU bytes inside one SEQUENCE.
     * The finally block closes the SEQUENCE even when a part throws. buildMessage calls this
     * twice: once with a zero-filled digest placeholder, then with the real digest.
     */
    public int encode(BerEncoder encoder) throws SnmpEncodingException {
        encoder.beginSequence();

        try {
            encoder.writeInteger(this.version);
            this.header.encode(encoder);
            this.securityParams.encode(encoder);
            encoder.writeRawBytes(this.encryptedPdu, this.encryptedLength);
        } finally {
            encoder.endSequence();
        }

        return encoder.getPosition();
    }

    int encodeWithEngineId(EngineAddress address, SnmpTrapSender2 sender, UsmUser user) throws SnmpEncodingException {
        // An unknown engine is an encoding error here, whereas decodePduMsg reports the same case
        // through error code 1004.
        SnmpEngine engine = sender.lookupEngine(address);
        if (engine == null) {
            throw new SnmpEncodingException("Unknown engine id");
        } else {
            return this.encodeWithEngine(engine, sender, user);
        }
    }

    int encodeWithEngine(SnmpEngine engine, SnmpTrapSender2 sender, UsmUser user) throws SnmpEncodingException {
        return this.encodeAndSecure(engine.getEngineID(), engine.getEngineTime(), engine.getEngineBoots(), sender, user);
    }

    int encodeAndSecure(byte[] engineID, int engineTime, int engineBoots, SnmpTrapSender2 sender, UsmUser user) throws SnmpEncodingException {
        byte securityLevel;
        // With no user the message is sent at level 0, so no encryption or digest is added.
        if (user == null) {
            securityLevel = 0;
        } else {
            securityLevel = user.getSecurityLevel();
        }

        // The PDU request ID becomes the msgID. On receipt in mode 0, decodePduMsg copies msgID
        // back into the request ID, so replies match their requests.
        return this.buildMessage(engineID, engineTime, engineBoots, sender, user, securityLevel, this.pdu.getRequestID(), false);
    }

    int buildMessage(byte[] engineID, int engineTime, int engineBoots, SnmpTrapSender2 sender, UsmUser user, byte securityLevel, int msgID, boolean withFlag) throws SnmpEncodingException {
        BerEncoder encoder = new BerEncoder();
        // The plaintext PDU is encoded first. At levels 0 and 1 it is sent as-is, so encryptedPdu
        // initially aliases this encoder's buffer.
        encoder.writeCommunityPduWithFlag(this.pdu, 3, null, null, withFlag);
        this.encryptedPdu = encoder.getBuffer();
        this.encryptedLength = encoder.getPosition();
        // The level is the two low msgFlags bits, so only values above 1 carry the privacy bit
        // (value 2).
        if (securityLevel <= 1) {
            this.securityParams.privacyParameters = new byte[0];
        } else {
            // This 8-byte array is handed to the cipher call along with the key, and it is then
            // encoded as the privacy parameters.
            this.securityParams.privacyParameters = new byte[8];
            int privProtocol = user.getPrivProtocol();
            byte[] encrypted;
            if (privProtocol == 0) {
                encrypted = ProtocolInit.encrypt(encoder.getBuffer(), encoder.getPosition(), user.getPrivKey(), this.securityParams.privacyParameters);
            } else if (privProtocol == 4) {
                encrypted = ProtocolInit.encryptNoFallback(encoder.getBuffer(), encoder.getPosition(), user.getPrivKey(), this.securityParams.privacyParameters, engineBoots);
            } else {
                encrypted = ProtocolInit.encrypt(user.getAuthProtocol(), privProtocol, encoder.getBuffer(), encoder.getPosition(), user.getPrivKey(), this.securityParams.privacyParameters, engineBoots, engineTime);
            }

            // The ciphertext is wrapped in an OCTET STRING, which verifyPrivKey unwraps with
            // decodeBytes on the receiving side.
            BerEncoder octetEncoder = new BerEncoder();
            octetEncoder.writeOctets(encrypted);
            this.encryptedPdu = octetEncoder.getBuffer();
            this.encryptedLength = octetEncoder.getPosition();
        }

        this.securityParams.userName = user == null ? null : user.getUserName();
        this.header.securityLevel = securityLevel;
        this.securityParams.authoritativeEngineID = engineID;
        if (this.header.securityLevel >= 0) {
            this.securityParams.authoritativeEngineTime = engineTime;
            this.securityParams.authoritativeEngineBoots = engineBoots;
        }

        this.header.msgID = msgID;
        this.header.msgMaxSize = 32768;
        this.header.reportable = hasAuthFlag(this.pdu.getCommand());
        // Security model 3 is the only one decodePduMsg accepts.
        this.header.securityModel = 3;
        byte[] authKey = user == null ? null : user.getAuthKey();
        if (this.header.securityLevel > 0 && authKey != null) {
            int authLength = user.getAuthLength();
            // A zero-filled placeholder of the final digest length keeps the encoding the same
            // size. For example, with authLength 12 the 12 zero bytes are hashed and later
            // replaced by 12 digest bytes in the same positions. verifyAuthentication zeroes those
            // same bytes before recomputing the digest.
            this.securityParams.authenticationParameters = new byte[authLength];
            BerEncoder digestEncoder = new BerEncoder();
            this.encode(digestEncoder);
            byte[] message = digestEncoder.getBuffer();
            byte[] digest;

            try {
                digest = ProtocolInit.transform(user.getAuthProtocol(), message, digestEncoder.getPosition(), user.getAuthKey());
            } catch (Exception e) {
                AppLogger.error(e);
                throw new SnmpEncodingException("Can't generate message digest.");
            }

            // Only the first authLength bytes of the digest are kept. The array already referenced
            // by securityParams is filled in place.
            System.arraycopy(digest, 0, this.securityParams.authenticationParameters, 0, authLength);
        } else {
            this.securityParams.authenticationParameters = new byte[0];
        }

        BerEncoder resultEncoder = new BerEncoder();
        // The second encode produces the signed message, with the real digest in place of the
        // zeros.
        this.encode(resultEncoder);
        this.resultBytes = resultEncoder.getBuffer();
        return resultEncoder.getPosition();
    }

    // Report, trap, v2 trap and response PDUs are not reportable
    static boolean hasAuthFlag(int command) {
        if (command == -88) {
            return false;
        }

        if (command == -92) {
            return false;
        }

        if (command == -89) {
            return false;
        }

        if (command == -94) {
            return false;
        }

        // Any other command value, including unrecognised ones, is marked reportable.
        return true;
    }

    public String getUserName() {
        return this.securityParams.userName;
    }

    public byte[] getAuthoritiveEngineID() {
        return this.securityParams.authoritativeEngineID;
    }

    public byte[] getAuthenticationParameters() {
        return this.securityParams.authenticationParameters;
    }

    public String getContextName() {
        SnmpPdu scoped = (SnmpPdu) this.scopedPdu;
        if (scoped == null) {
            // Before a scoped PDU is decoded, the context name reads as an empty string.
            return "";
        }

        return scoped.getContextName();
    }

    public byte[] getContextEngineID() {
        SnmpPdu scoped = (SnmpPdu) this.scopedPdu;
        if (scoped == null) {
            return new byte[0];
        }

        return scoped.getContextEngineID();
    }

    public byte getSecurityLevel() {
        return this.header.securityLevel;
    }

    public int getMsgID() {
        return this.header.msgID;
    }

    public boolean isReportable() {
        return this.header.reportable;
    }

    public byte[] getEngineID() {
        return this.securityParams.authoritativeEngineID;
    }

    public int getEngineTime() {
        return this.securityParams.authoritativeEngineTime;
    }

    public int getEngineBoots() {
        return this.securityParams.authoritativeEngineBoots;
    }

    public byte[] getResult() {
        return this.resultBytes;
    }

    public SnmpDataType getResultPdu() {
        // Forces version 3 on the returned PDU each time. A scopedPdu that is not an SnmpPdu is
        // returned unchanged.
        if (this.scopedPdu instanceof SnmpPdu) {
            ((SnmpPdu) this.scopedPdu).setVersion(3);
        }

        return this.scopedPdu;
    }

    public static SnmpV3Message decodePduMsg(int requestID, byte[] data, int length, SnmpTrapSender2 sender) {
        // Defaults to mode 0, which treats the sender as an SnmpSession and needs no local engine
        // ID.
        return decodePduMsg(requestID, data, length, sender, 0, null);
    }

    /**
     * Modes select how the user and engine are found: 0 for a session awaiting a reply, 1 and 2
     * for lookup against localEngineID. Every path returns the message object, with errorMessage
     * set on failure. Codes used: 1001 unknown user, 1002 bad digest, 1003 time window, 1004
     * unknown engine, 1005 model, 1006 decryption, 1007 level mismatch.
     */
    public static SnmpV3Message decodePduMsg(int requestID, byte[] data, int length, SnmpTrapSender2 sender, int mode, byte[] localEngineID) {
        SnmpV3Message msg = parseMessage(data, length);
        if (msg.errorMessage != null) {
            return msg;
        }

        if (msg.header.securityModel != 3) {
            msg.errorMessage = "Unknown security model";
            msg.errorCode = 1005;
            return msg;
        }

        SecurityParameters params = msg.securityParams;
        UsmUser user = null;
        if (mode == 0) {
            // Mode 0 requires the sender to be an SnmpSession, since the cast has no fallback.
            SnmpSession session = (SnmpSession) sender;
            SnmpEngine engine;
            if (sender.discoveryMode) {
                // In discovery mode the reply itself defines the engine. It is stored on the
                // session and no msgID, engine or level checks are made.
                engine = new SnmpEngine(params.authoritativeEngineID, params.authoritativeEngineBoots, params.authoritativeEngineTime, session.target.getHost(), session.target.getPort());
                session.engine = engine;
                user = session.usmUser;
            } else {
                // Not a reply to the expected request
                if (requestID >= 0 && requestID != msg.header.msgID) {
                    // Returns with no error set and no scoped PDU. A negative requestID disables
                    // this check.
                    return msg;
                }

                engine = sender.lookupEngine(params.authoritativeEngineID);
                if (engine == null) {
                    msg.errorMessage = "Unknown engine id";
                    msg.errorCode = 1004;
                    return msg;
                }

                user = sender.lookupUsmUser(params.userName, engine.getEngineID());
                if (user == null) {
                    msg.errorMessage = "Unknown user:" + params.userName;
                    msg.errorCode = 1001;
                    return msg;
                }

                // A received level higher than the user's is rejected here. A lower level is
                // checked after decoding, where report PDUs are exempt.
                if (msg.header.securityLevel > user.getSecurityLevel()) {
                    msg.errorMessage = "Security levels don't match. recved securityLevel:" + msg.header.securityLevel + "; user's securityLevel:" + user.getSecurityLevel() + "; authpasswords empty:" + (user.getAuthPassword() == null) + "; privPassword empty:" + (user.getPrivPassword() == null);
                    msg.errorCode = 1007;
                    return msg;
                }
            }

            // The clock update and window check run only after the digest verifies, so an
            // unauthenticated message cannot move the engine clock.
            if (msg.header.securityLevel > 0) {
                if (!verifyAuthentication(msg, user, data, length)) {
                    msg.errorMessage = "Authentication failed.";
                    msg.errorCode = 1002;
                    return msg;
                }

                // Boots and time are captured before the possible update below, so the window
                // check compares against the pre-update values.
                int localBoots = engine.getEngineBoots();
                int localTime = engine.getEngineTime();
                if (params.authoritativeEngineBoots > localBoots
                        || (params.authoritativeEngineBoots == localBoots && params.authoritativeEngineTime > engine.getLastEngineTime())) {
                    engine.setEngineBoots(params.authoritativeEngineBoots);
                    engine.setEngineTime(params.authoritativeEngineTime);
                }

                int timeDiff = localTime - params.authoritativeEngineTime;
                if (timeDiff < 0) {
                    timeDiff = -timeDiff;
                }

                // Example with local boots 5 and time 1000: received boots 5 and time 1120 gives a
                // difference of 120, which is inside the window. Time 1200 gives 200, which is
                // outside. Received boots 6 is always inside. Local boots of Integer.MAX_VALUE is
                // never inside.
                boolean inTimeWindow = localBoots != Integer.MAX_VALUE
                        && (params.authoritativeEngineBoots > localBoots
                                || (params.authoritativeEngineBoots == localBoots && timeDiff <= 150));
                // This does not return. Decryption and decoding continue, so a message can come
                // back with a decoded PDU and error 1003 together.
                if (!inTimeWindow && !sender.discoveryMode) {
                    msg.errorMessage = "Out of time windows. Out of sync with the authoritative engine.";
                    msg.errorCode = 1003;
                }
            }
        } else if (mode == 1) {
            // With an empty engine ID no user is resolved, and the check after the mode branches
            // then rejects any authenticated message.
            if (params.authoritativeEngineID != null && params.authoritativeEngineID.length > 0) {
                user = sender.lookupUsmUser(params.userName, localEngineID);
                if (user != null) {
                    // A mismatch counts only when the received engine time is positive.
                    if (msg.header.securityLevel != user.getSecurityLevel() && params.authoritativeEngineTime > 0) {
                        msg.errorMessage = "Security levels don't match. recved securityLevel:" + msg.header.securityLevel + "; user's securityLevel:" + user.getSecurityLevel() + "; authpasswords empty:" + (user.getAuthPassword() == null) + "; privPassword empty:" + (user.getPrivPassword() == null);
                        msg.errorCode = 1007;
                        return msg;
                    }

                    int level = user.getSecurityLevel();
                    if (level > 0 && !verifyAuthentication(msg, user, data, length)) {
                        AppLogger.debug("Authentication failed. Digest is not right.");
                        msg.errorMessage = "Authentication failed.";
                        msg.errorCode = 1002;
                        return msg;
                    }
                }
            }
        } else if (mode == 2) {
            if (params.authoritativeEngineID != null && params.authoritativeEngineID.length > 0) {
                if (CommonUtils.compareArray(params.authoritativeEngineID, localEngineID)) {
                    user = sender.lookupUsmUser(params.userName, localEngineID);
                } else {
                    // The user is looked up under the local engine ID when the message names it,
                    // otherwise under the engine ID the message carries.
                    user = sender.lookupUsmUser(params.userName, params.authoritativeEngineID);
                }

                if (user == null) {
                    user = sender.findUsmUser(params.userName);
                    if (user != null) {
                        // Falls back to any user with that name and builds a fresh UsmUser from
                        // its protocols and passwords, tied to the received engine ID.
                        user = new UsmUser(user.getUserName(), user.getAuthProtocol(), user.getAuthPassword(), user.getPrivProtocol(), user.getPrivPassword(), params.authoritativeEngineID);
                    }
                }

                if (user == null) {
                    // An unknown user is tolerated only at level 0.
                    if (msg.header.securityLevel != 0) {
                        msg.errorMessage = "Unknown user:" + params.userName;
                        msg.errorCode = 1001;
                        return msg;
                    }
                } else if (msg.header.securityLevel > 0 && !verifyAuthentication(msg, user, data, length)) {
                    msg.errorMessage = "Authentication failed.";
                    msg.errorCode = 1002;
                    return msg;
                }
            }
        }

        // Catches every mode: an authenticated or encrypted message with no resolved user ends
        // here.
        if (msg.header.securityLevel > 0 && user == null) {
            AppLogger.debug("usmuser is null and engineID is not null, unknown user.");
            msg.errorMessage = "Unknown user or engineID. UserName=" + params.userName + ", engineID=" + StringUtil.byteToString(params.authoritativeEngineID);
            msg.errorCode = 1001;
            return msg;
        }

        // Records that decryption ran, so a later decode failure is reported as a decryption error
        // (1006) instead of a plain decode error.
        boolean decryptAttempted = false;
        if (user != null && msg.header.securityLevel > 1) {
            byte[] privKey = user.getPrivKey();
            if (privKey == null) {
                msg.errorMessage = "No privacy key to decrypt authPriv packet";
                msg.errorCode = 1006;
                return msg;
            }

            decryptAttempted = true;
            if (!verifyPrivKey(msg, user.getPrivKey(), params.authoritativeEngineBoots, params.authoritativeEngineTime, user.getPrivProtocol(), user.getAuthProtocol())) {
                // verifyPrivKey has already set the error. Only mode 2 gets a second attempt.
                if (mode != 2) {
                    return msg;
                }

                int privProtocol = user.getPrivProtocol();
                // Retry with the other key extension when the stored key is shorter than the cipher needs
                if ((privProtocol == 3 && user.privKey != null && user.privKey.length < 32)
                        || (privProtocol == 2 && user.privKey != null && user.privKey.length < 24)) {
                    // Flipping the flag and recomputing changes the stored user's keys in place,
                    // so the new setting stays for later messages. Example: protocol 3 with a
                    // 20-byte key retries, while a 32-byte key does not.
                    user.keyExpansionWithEngineId = !user.keyExpansionWithEngineId;
                    user.updateKeys();
                    if (!verifyPrivKey(msg, user.getPrivKey(), params.authoritativeEngineBoots, params.authoritativeEngineTime, user.getPrivProtocol(), user.getAuthProtocol())) {
                        return msg;
                    }

                    // Clears the error left by the first attempt once the retry decrypts. If the
                    // length condition does not hold, the error stays and the bytes are still
                    // ciphertext. If decoding them then throws, the failure is reported as 1006.
                    msg.errorMessage = null;
                    msg.errorCode = -1;
                }
            }
        }

        SnmpDataType scoped;
        try {
            scoped = decodeScopedPdu(msg);
        } catch (SnmpDecodingException e) {
            if (decryptAttempted) {
                AppLogger.warn("SNMPv3 packet couldn't be decoded. " + e.getMessage());
                msg.errorMessage = "Decryption failed. Probably user name or password are not correct or encryption algorithm doesn't match.";
                msg.errorCode = 1006;
                return msg;
            }

            msg.errorCode = e.getErrorCode();
            msg.errorMessage = "Decoding scopedPDU failed";
            return msg;
        }

        // Only report PDUs may come back with a lower security level than the user's
        if (mode == 0 && !sender.discoveryMode && user != null && msg.header.securityLevel < user.getSecurityLevel()
                && !(scoped instanceof SnmpPdu && ((SnmpPdu) scoped).getCommand() == -88)) {
            msg.errorMessage = "Security levels don't match. recved securityLevel:" + msg.header.securityLevel + "; user's securityLevel:" + user.getSecurityLevel();
            msg.errorCode = 1007;
            return msg;
        }

        if (scoped instanceof SnmpPdu) {
            SnmpPdu scopedSnmpPdu = (SnmpPdu) scoped;
            // The decoded PDU keeps references to this message's header and security parameters,
            // not copies.
            scopedSnmpPdu.msgHeader = msg.header;
            scopedSnmpPdu.msgSecurityParams = msg.securityParams;
        }

        msg.scopedPdu = scoped;
        if (scoped == null) {
            // A null decode result is replaced with an empty SnmpPdu, so callers always get a
            // non-null scoped PDU.
            msg.scopedPdu = new SnmpPdu();
        }

        if (mode == 0 && msg.scopedPdu instanceof SnmpPdu) {
            ((SnmpPdu) msg.scopedPdu).setRequestID(msg.header.msgID);
        }

        msg.usmUser = user;
        msg.securityContext = SecurityContext.create(msg, msg.scopedPdu instanceof SnmpPdu ? (SnmpPdu) msg.scopedPdu : null);
        return msg;
    }

    static SnmpDataType decodeScopedPdu(SnmpV3Message msg) throws SnmpDecodingException {
        byte[] data = msg.encryptedPdu;
        // Decodes the scoped PDU as a SEQUENCE of context engine ID, context name and PDU. It
        // decodes the whole array, which after decryption is exactly the plaintext.
        SnmpDecoder decoder = new SnmpDecoder(data, data.length);
        decoder.decodeHeader();
        byte[] contextEngineID = decoder.decodeBytes();
        byte[] contextName = decoder.decodeBytes();
        SnmpDataType value = decoder.decodeValue(true);
        // The context fields are attached only to SnmpPdu results. Other value types lose them.
        if (value instanceof SnmpPdu) {
            SnmpPdu scoped = (SnmpPdu) value;
            scoped.setContextEngineID(contextEngineID);
            scoped.setContextName(StringUtil.byteToString(contextName));
        }

        return value;
    }

    static boolean verifyPrivKey(SnmpV3Message msg, byte[] privKey, int engineBoots, int engineTime, int privProtocol, String authProtocol) {
        byte[] salt = msg.securityParams.privacyParameters;

        try {
            SnmpDecoder decoder = new SnmpDecoder(msg.encryptedPdu, msg.encryptedPdu.length);
            byte[] encrypted = decoder.decodeBytes();
            // With protocol 0 the ciphertext length must be a multiple of 8. For example, 40 bytes
            // passes and 42 bytes is rejected before decrypting.
            if (privProtocol == 0 && encrypted.length % 8 != 0) {
                msg.errorMessage = "Invalid encrypted data.";
                msg.errorCode = 1006;
                AppLogger.warn("Invalid encrypted data.");
                return false;
            }

            byte[] decrypted;
            if (privProtocol == 0) {
                decrypted = ProtocolInit.decrypt(encrypted, encrypted.length, privKey, salt);
            } else if (privProtocol == 4) {
                decrypted = ProtocolInit.decryptNoFallback(encrypted, encrypted.length, privKey, salt);
            } else {
                decrypted = ProtocolInit.decrypt(authProtocol, privProtocol, encrypted, encrypted.length, privKey, salt, engineBoots, engineTime);
            }

            SnmpDecoder checkDecoder = new SnmpDecoder(decrypted, decrypted.length);
            int headerLength = checkDecoder.decodeHeader();
            // The decrypted scoped PDU must start with a SEQUENCE that fits in the data
            if (checkDecoder.tag == 48 && checkDecoder.offset + headerLength <= decrypted.length) {
                // On success the plaintext replaces the ciphertext, which decodeScopedPdu then
                // reads.
                msg.encryptedPdu = decrypted;
                return true;
            }

            msg.errorMessage = "Invalid header";
            msg.errorCode = 1006;
            return false;
        } catch (SnmpDecodingException e) {
            AppLogger.debug("Decode failed: " + e.getMessage());
            msg.errorMessage = e.getMessage();
            msg.errorCode = 1006;
            return false;
        }
    }

    static boolean verifyAuthentication(SnmpV3Message msg, UsmUser user, byte[] data, int length) {
        int authLength = user.getAuthLength();
        byte[] receivedDigest = msg.securityParams.authenticationParameters;
        // A digest of the wrong size fails before any hashing.
        if (receivedDigest.length != authLength) {
            AppLogger.warn("Message digest length is invalid:" + receivedDigest.length);
            return false;
        }

        byte[] digest;
        try {
            // Works on a copy, so the caller's receive buffer keeps its digest bytes.
            digest = new byte[length];
            System.arraycopy(data, 0, digest, 0, length);
            // Zero the authentication parameters before computing the digest
            int start = msg.securityParams.flags + 2;
            for (int index = start; index < start + msg.securityParams.authenticationParameters.length; index++) {
                digest[index] = 0;
            }

            digest = ProtocolInit.transform(user.getAuthProtocol(), digest, length, user.getAuthKey());
        } catch (Exception e) {
            AppLogger.warn("Can't generate message digest.\n" + e);
            return false;
        }

        // Only the first authLength bytes of the computed digest are compared, matching how
        // buildMessage truncates it.
        return CommonUtils.compareArray(digest, 0, authLength, receivedDigest, 0, authLength);
    }

    static SnmpV3Message parseMessage(byte[] data, int length) {
        SnmpV3Message msg = new SnmpV3Message(null);

        try {
            SnmpDecoder decoder = new SnmpDecoder(data, length);
            decoder.decodeHeader();
            // The version is stored but not checked here or in decodePduMsg.
            msg.version = decoder.decodeInt();
            msg.header = decodeGlobalHeader(decoder);
            msg.securityParams = decodeSecurityParams(decoder);
            int start = decoder.getOffset();
            msg.encryptedPdu = decoder.getRemainingBytes();
            // The offset difference gives the byte count of the remaining data, which is
            // everything after the security parameters.
            msg.encryptedLength = decoder.getOffset() - start;
        } catch (SnmpDecodingException e) {
            // Only the message is set. errorCode stays -1 and the remaining fields keep what was
            // decoded before the failure.
            msg.errorMessage = e.getMessage();
        }

        return msg;
    }

    static SecurityParameters decodeSecurityParams(SnmpDecoder decoder) throws SnmpDecodingException {
        // The security parameters are an OCTET STRING whose contents are themselves a SEQUENCE, so
        // a second decoder reads the inner bytes.
        byte[] data = decoder.decodeBytes();
        SnmpDecoder paramsDecoder = new SnmpDecoder(data, data.length);
        paramsDecoder.decodeHeader();
        SecurityParameters params = new SecurityParameters();
        params.authoritativeEngineID = paramsDecoder.decodeBytes();
        params.authoritativeEngineBoots = paramsDecoder.decodeInt();
        params.authoritativeEngineTime = paramsDecoder.decodeInt();
        params.userName = StringUtil.newString(paramsDecoder.decodeBytes());
        // This converts the inner offset after userName into an offset within the whole message.
        // decoder.getOffset() minus data.length is where the inner bytes start. For example, inner
        // bytes 60 long ending at 100 start at 40, so inner offset 25 gives 65.
        params.flags = paramsDecoder.getOffset() + decoder.getOffset() - data.length;
        params.authenticationParameters = paramsDecoder.decodeBytes();
        params.privacyParameters = paramsDecoder.decodeBytes();
        return params;
    }

    static MessageHeader decodeGlobalHeader(SnmpDecoder decoder) throws SnmpDecodingException {
        MessageHeader header = new MessageHeader();
        decoder.decodeHeader();
        header.msgID = decoder.decodeInt();
        header.msgMaxSize = decoder.decodeInt();
        byte[] msgFlags = decoder.decodeBytes();
        // msgFlags must be exactly one byte. Any other length aborts the parse through
        // parseMessage's catch.
        if (msgFlags.length != 1) {
            throw new SnmpDecodingException("Invalid msgFlag");
        }

        int flags = msgFlags[0];
        // Bits 0 and 1 give the level and bit 2 the reportable flag. For example, flags 7 gives
        // level 3 and reportable, and flags 4 gives level 0 and reportable.
        header.securityLevel = (byte) (flags & 3);
        header.reportable = (flags & 4) != 0;
        header.securityModel = decoder.decodeInt();
        return header;
    }
}
