/*
 * Holds one SNMP user entry: user name, engine ID, security level, authentication protocol name,
 * privacy protocol code, and the passwords and keys derived from them. The security level is
 * recomputed whenever a password or key changes, and keys are derived whenever the engine ID is
 * set or updateKeys is called, so passwords and protocols must be in place before the engine ID is
 * set. Key derivation hashes a megabyte of cyclically repeated password bytes, then digests that
 * result, the engine ID and the result again. Privacy keys start from this localized key and are
 * lengthened for the larger privacy codes by appending further digest material. Passwords, keys
 * and context name are transient, so only name, engine ID, level, protocols and the expansion flag
 * are serialized.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.JOptionPane;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.HexDumper;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.StringUtil;

public class UsmUser
implements Serializable {
    String userName;
    private byte[] engineId;
    /**
     * One of NO_AUTH_NO_PRIV, AUTH_NO_PRIV or AUTH_PRIV; deriveKeys does nothing while it is zero
     * or below.
     */
    byte securityLevel;
    /**
     * Names both the HMAC hash and the digest used for privacy-key derivation; getMessageDigest
     * accepts HMAC-MD5, HMAC-SHA-1, SHA-224, SHA-256, SHA-384 and SHA-512.
     */
    String authProtocol = null;
    /**
     * Privacy protocol code as returned by getPriv: 0 DES, 1 AES, 2 AES192, 3 AES256, 4 3DES.
     */
    int privProtocol = 0;
    /**
     * Passed to expandKey for codes 2 and 3, where a system property can override it.
     */
    boolean keyExpansionWithEngineId = true;
    /**
     * Transient fields are not serialized; after deserialization they are null, contextName
     * included, because field initializers of a Serializable class do not run then.
     */
    transient String authPassword;
    transient String privPassword;
    transient byte[] authKey;
    transient byte[] privKey;
    transient String contextName = "";
    /**
     * Level 2 is not defined; the level helpers never produce privacy without authentication.
     */
    public static final byte NO_AUTH_NO_PRIV = 0;
    public static final byte AUTH_NO_PRIV = 1;
    public static final byte AUTH_PRIV = 3;

    /**
     * Runtime gate: returns normally only inside the time window checked below, otherwise shows an
     * error dialog and ends the process.
     */
    UsmUser() {
        EvalTimer.go();
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // only runs within 120 days after the licensed start time
        if (elapsed >= 0L && elapsed <= 10368000000L) {
            return;
        }
        // Message type 0 is JOptionPane.ERROR_MESSAGE; exit status 1 ends the whole JVM, not just
        // this object.
        JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    /**
     * Prints as hex a privacy key for HMAC-SHA-1 with privProtocol 3 and engine-ID expansion,
     * which comes out 32 bytes long.
     */
    public static void main(String[] args) {
        try {
            byte[] key = generateKey("HMAC-SHA-1", "1234567890",
                    new byte[]{0, 0, 29, 59, 0, 0, 0, -95, -121, -2, -20, -40}, 3, true);
            HexDumper.hexDump(key, 0, key.length);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Privacy protocol defaults to 0 and engine-ID expansion to true; the level comes from which
     * passwords are non-empty.
     */
    public UsmUser(String userName, String authProtocol, String authPassword, String privPassword, byte[] engineId) {
        this(userName, authProtocol, 0, UsmUser.securityLevelFromPasswords(authPassword, privPassword), authPassword, privPassword, engineId, true);
    }

    public UsmUser(String userName, String authProtocol, String authPassword, int privProtocol, String privPassword, byte[] engineId, boolean keyExpansionWithEngineId) {
        this(userName, authProtocol, privProtocol, UsmUser.securityLevelFromPasswords(authPassword, privPassword), authPassword, privPassword, engineId, keyExpansionWithEngineId);
    }

    public UsmUser(String userName, String authProtocol, String authPassword, int privProtocol, String privPassword, byte[] engineId) {
        this(userName, authProtocol, privProtocol, UsmUser.securityLevelFromPasswords(authPassword, privPassword), authPassword, privPassword, engineId, true);
    }

    public UsmUser(String userName, String authProtocol, int privProtocol, byte securityLevel, String authPassword, String privPassword, byte[] engineId, boolean keyExpansionWithEngineId) {
        this.userName = userName;
        this.authProtocol = authProtocol;
        this.privProtocol = privProtocol;
        this.keyExpansionWithEngineId = keyExpansionWithEngineId;
        // Passwords go in before the engine ID, since setting the engine ID derives the keys from
        // them. Each password setter recomputes the security level, so the level passed in is set
        // after them.
        this.setAuthPassword(authPassword);
        this.setPrivPassword(privPassword);
        // A level of 0 here suppresses all key derivation in setEngineID even when passwords are
        // given.
        this.securityLevel = securityLevel;
        this.setEngineID(engineId);
    }

    public UsmUser(String userName, String authProtocol, byte[] authKey, byte[] privKey, byte[] engineId) {
        this(userName, authProtocol, 0, authKey, privKey, engineId);
    }

    /**
     * Stores ready-made keys; the following setEngineID derives nothing because no passwords are
     * set, so the given keys are kept.
     */
    public UsmUser(String userName, String authProtocol, int privProtocol, byte[] authKey, byte[] privKey, byte[] engineId) {
        this.userName = userName;
        this.securityLevel = UsmUser.securityLevelFromKeys(authKey, privKey);
        this.authProtocol = authProtocol;
        this.authKey = authKey;
        this.privProtocol = privProtocol;
        this.privKey = privKey;
        // A null authKey makes this fall back to the passwords, which are null here, giving level
        // 0.
        this.updateSecurityLevel();
        this.setEngineID(engineId);
    }

    public byte[] getAuthKey() {
        return this.authKey;
    }

    /**
     * Clearing the auth key with null makes the level follow the passwords instead of the keys.
     */
    public void setAuthKey(byte[] authKey) {
        this.authKey = authKey;
        this.updateSecurityLevel();
    }

    public String getAuthPassword() {
        return this.authPassword;
    }

    public String getAuthProtocol() {
        return this.authProtocol;
    }

    /**
     * Returns the truncated MAC length in bytes: SHA-224 16, SHA-256 24, SHA-384 32, SHA-512 48,
     * and 12 for anything else, HMAC-MD5 and HMAC-SHA-1 included; a null protocol throws
     * NullPointerException.
     */
    public int getAuthLength() {
        String protocol = this.authProtocol;
        return protocol.equals("SHA-256") ? 24 : (protocol.equals("SHA-512") ? 48 : (protocol.equals("SHA-384") ? 32 : (protocol.equals("SHA-224") ? 16 : 12)));
    }

    public int getPrivProtocol() {
        return this.privProtocol;
    }

    /**
     * Does not re-derive the privacy key; call updateKeys afterwards.
     */
    public void setPrivProtocol(int privProtocol) {
        this.privProtocol = privProtocol;
    }

    public byte[] getPrivKey() {
        return this.privKey;
    }

    public void setPrivKey(byte[] privKey) {
        this.privKey = privKey;
        this.updateSecurityLevel();
    }

    public String getPrivPassword() {
        return this.privPassword;
    }

    public byte getSecurityLevel() {
        return this.securityLevel;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public byte[] getEngineID() {
        return this.engineId;
    }

    /**
     * Stored unchecked; any later password or key setter overwrites it with the computed level.
     */
    public void setSecurityLevel(byte securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * Does not re-derive keys; call updateKeys afterwards.
     */
    public void setAuthProtocol(String authProtocol) {
        this.authProtocol = authProtocol;
    }

    /**
     * Blank or whitespace-only input is stored as null, while non-blank input is kept untrimmed;
     * keys are not re-derived until the engine ID is set or updateKeys runs.
     */
    public void setAuthPassword(String authPassword) {
        String trimmed = authPassword;
        if (trimmed == null || (trimmed = authPassword.trim()).length() == 0) {
            this.authPassword = null;
        } else {
            this.authPassword = authPassword;
        }
        this.updateSecurityLevel();
    }

    /**
     * Same normalization and level update as setAuthPassword.
     */
    public void setPrivPassword(String privPassword) {
        String trimmed = privPassword;
        if (trimmed == null || (trimmed = privPassword.trim()).length() == 0) {
            this.privPassword = null;
        } else {
            this.privPassword = privPassword;
        }
        this.updateSecurityLevel();
    }

    /**
     * Stores the array reference and derives keys immediately from the current passwords and
     * protocols.
     */
    public void setEngineID(byte[] engineId) {
        this.engineId = engineId;
        this.deriveKeys();
    }

    @Override
    public String toString() {
        // Decodes the engine ID bytes with the platform charset; a null engine ID is shown as null.
        return "user name:" + this.userName + ", engineID:" + (this.engineId == null ? "null" : new String(this.engineId));
    }

    /**
     * Only affects keys derived afterwards.
     */
    public void setKeyExpansionWithEngineID(boolean keyExpansionWithEngineId) {
        this.keyExpansionWithEngineId = keyExpansionWithEngineId;
    }

    public boolean getKeyExpansionWithEngineID() {
        return this.keyExpansionWithEngineId;
    }

    /**
     * Re-runs derivation with the current state, for use after changing protocols or the expansion
     * flag.
     */
    public void updateKeys() {
        this.deriveKeys();
    }

    /**
     * Keys take precedence: once authKey is non-null, passwords no longer affect the level.
     */
    private void updateSecurityLevel() {
        this.securityLevel = this.authKey != null ? UsmUser.securityLevelFromKeys(this.authKey, this.privKey) : UsmUser.securityLevelFromPasswords(this.authPassword, this.privPassword);
    }

    /**
     * Replaces authKey or privKey only when the matching password is non-empty; a missing password
     * leaves any existing key as it is.
     */
    private void deriveKeys() {
        try {
            if (this.engineId == null || this.engineId.length == 0) return;
            if (this.securityLevel <= 0) {
                return;
            }
            if (this.authPassword != null && this.authPassword.length() > 0 && this.authProtocol != null) {
                this.authKey = UsmUser.generateKey(this.authProtocol, StringUtil.toBytes(this.authPassword), this.engineId);
            }
            if (this.privPassword == null || this.privPassword.length() <= 0) return;
            // The privacy key uses the authentication protocol's digest, and the level is not
            // checked again, so a privacy password yields a privacy key even at AUTH_NO_PRIV.
            this.privKey = UsmUser.generateKey(this.authProtocol, this.privPassword, this.engineId, this.privProtocol, this.keyExpansionWithEngineId);
            return;
        }
        catch (NoSuchAlgorithmException e) {
            // An unknown protocol name is logged and derivation stops, so the auth key may be new
            // while the privacy key is unchanged.
            AppLogger.error(e);
        }
    }

    /**
     * Sizes the privacy key by privProtocol: codes 0 and 1 return the localized key as is, 3 and 4
     * give 32 bytes, 2 gives 24 bytes, and any other code returns null.
     */
    public static byte[] generateKey(String authProtocol, String password, byte[] engineId, int privProtocol, boolean expandWithEngineId) throws NoSuchAlgorithmException {
        byte[] localizedKey = UsmUser.generateKey(authProtocol, StringUtil.toBytes(password), engineId);
        if (privProtocol == 0 || privProtocol == 1) {
            return localizedKey;
        }
        // Example with HMAC-SHA-1: 20 localized bytes plus the first 12 hashKeyMaterial bytes fill
        // 32; SHA-256, SHA-384 and SHA-512 keys are at least 32 bytes and need no tail.
        if (privProtocol == 4) {
            byte[] key = new byte[32];
            byte[] extension = UsmUser.hashKeyMaterial(authProtocol, localizedKey, engineId);
            try {
                if ("HMAC-MD5".equals(authProtocol)) {
                    System.arraycopy(localizedKey, 0, key, 0, 16);
                    System.arraycopy(extension, 0, key, 16, 16);
                } else if ("HMAC-SHA-1".equals(authProtocol)) {
                    System.arraycopy(localizedKey, 0, key, 0, 20);
                    System.arraycopy(extension, 0, key, 20, 12);
                } else if ("SHA-256".equals(authProtocol)) {
                    System.arraycopy(localizedKey, 0, key, 0, 32);
                } else if ("SHA-384".equals(authProtocol)) {
                    System.arraycopy(localizedKey, 0, key, 0, 32);
                } else if ("SHA-512".equals(authProtocol)) {
                    System.arraycopy(localizedKey, 0, key, 0, 32);
                } else if ("SHA-224".equals(authProtocol)) {
                    System.arraycopy(localizedKey, 0, key, 0, 28);
                    System.arraycopy(extension, 0, key, 28, 4);
                }
                return key;
            }
            catch (Exception exception) {
                return null;
            }
        }
        // With HMAC-MD5, 16 localized bytes plus 8 expandKey bytes make 24; protocols other than
        // MD5 and SHA-1 give at least 28 bytes, so the first 24 are taken.
        if (privProtocol == 2) {
            byte[] key = new byte[24];
            byte[] extension = UsmUser.expandKey(authProtocol, localizedKey, engineId, expandWithEngineId);
            try {
                if ("HMAC-MD5".equals(authProtocol)) {
                    System.arraycopy(localizedKey, 0, key, 0, 16);
                    System.arraycopy(extension, 0, key, 16, 8);
                } else if ("HMAC-SHA-1".equals(authProtocol)) {
                    System.arraycopy(localizedKey, 0, key, 0, 20);
                    System.arraycopy(extension, 0, key, 20, 4);
                } else {
                    System.arraycopy(localizedKey, 0, key, 0, 24);
                }
                return key;
            }
            catch (Exception exception) {
                return null;
            }
        }
        // Code 3 fills 32 bytes like code 4 but takes its tail from expandKey.
        if (privProtocol != 3) return null;
        byte[] key = new byte[32];
        byte[] extension = UsmUser.expandKey(authProtocol, localizedKey, engineId, expandWithEngineId);
        try {
            if ("HMAC-MD5".equals(authProtocol)) {
                System.arraycopy(localizedKey, 0, key, 0, 16);
                System.arraycopy(extension, 0, key, 16, 16);
            } else if ("HMAC-SHA-1".equals(authProtocol)) {
                System.arraycopy(localizedKey, 0, key, 0, 20);
                System.arraycopy(extension, 0, key, 20, 12);
            } else if ("SHA-256".equals(authProtocol)) {
                System.arraycopy(localizedKey, 0, key, 0, 32);
            } else if ("SHA-384".equals(authProtocol)) {
                System.arraycopy(localizedKey, 0, key, 0, 32);
            } else if ("SHA-512".equals(authProtocol)) {
                System.arraycopy(localizedKey, 0, key, 0, 32);
            } else if ("SHA-224".equals(authProtocol)) {
                System.arraycopy(localizedKey, 0, key, 0, 28);
                System.arraycopy(extension, 0, key, 28, 4);
            }
            return key;
        }
        catch (Exception exception) {
            return null;
        }
    }

    /**
     * Maps the protocol names to JCA digest names, dropping the HMAC- prefix for MD5 and SHA-1.
     */
    private static MessageDigest getMessageDigest(String algorithm) throws NoSuchAlgorithmException {
        if (algorithm.equals("HMAC-MD5")) {
            algorithm = "MD5";
        } else if (algorithm.equals("HMAC-SHA-1")) {
            algorithm = "SHA-1";
        } else if (algorithm.equals("SHA-256")) {
            algorithm = "SHA-256";
        } else if (algorithm.equals("SHA-224")) {
            algorithm = "SHA-224";
        } else if (algorithm.equals("SHA-384")) {
            algorithm = "SHA-384";
        } else if (algorithm.equals("SHA-512")) {
            algorithm = "SHA-512";
        } else {
            throw new NoSuchAlgorithmException("Unknown algorithm");
        }
        return MessageDigest.getInstance(algorithm);
    }

    /**
     * Digest input block size in bytes: 128 for SHA-384 and SHA-512, 64 for the others.
     */
    private static int getHmacBlockSize(String algorithm) {
        return algorithm.equals("SHA-384") || algorithm.equals("SHA-512") ? 128 : 64;
    }

    public static byte[] generateKey(String authProtocol, byte[] password, byte[] engineId) throws NoSuchAlgorithmException {
        StringBuffer description = new StringBuffer(authProtocol);
        description.append(',').append(password).append(',');
        for (int i = 0; i < engineId.length; ++i) {
            description.append(engineId[i]).append('.');
        }
        description.toString();
        // An empty engine ID returns a single zero byte without any hashing.
        if (engineId.length == 0) {
            return new byte[1];
        }
        int blockSize = UsmUser.getHmacBlockSize(authProtocol);
        MessageDigest messageDigest = UsmUser.getMessageDigest(authProtocol);
        byte[] block = new byte[blockSize];
        int passwordIndex = 0;
        int count = 0;
        // digest 1 MB of the repeated password
        while (count < 0x100000) {
            // passwordIndex keeps running across blocks, so the password pattern continues
            // unbroken; an empty password makes the modulo throw ArithmeticException. A 64-byte
            // block means 16384 updates, a 128-byte block 8192.
            for (int i = 0; i < blockSize; ++i) {
                block[i] = password[passwordIndex++ % password.length];
            }
            messageDigest.update(block, 0, blockSize);
            count += blockSize;
        }
        // digest() also resets messageDigest, so the same instance can hash the localizing buffer.
        byte[] passwordKey = messageDigest.digest();
        // Example: SHA-1 gives a 20-byte key, so a 12-byte engine ID makes a 52-byte buffer of
        // key, engine ID, key.
        byte[] localizing = new byte[passwordKey.length + engineId.length + passwordKey.length];
        int offset = 0;
        System.arraycopy(passwordKey, 0, localizing, offset, passwordKey.length);
        offset += passwordKey.length;
        System.arraycopy(engineId, 0, localizing, offset, engineId.length);
        offset += engineId.length;
        System.arraycopy(passwordKey, 0, localizing, offset, passwordKey.length);
        return messageDigest.digest(localizing);
    }

    /**
     * When the flag, possibly overridden, is true, the localized key goes back through generateKey
     * as if it were a password; otherwise the extension is the first 16 bytes of its plain digest.
     */
    private static byte[] expandKey(String authProtocol, byte[] localizedKey, byte[] engineId, boolean expandWithEngineId) throws NoSuchAlgorithmException {
        // A non-empty value overrides the argument: "true" in any case sets it true, any other
        // value false.
        String property = System.getProperty("expansionWithoutEngineID");
        if (property != null && property.length() > 0) {
            expandWithEngineId = property.equalsIgnoreCase("true");
        }
        if (expandWithEngineId) {
            return UsmUser.generateKey(authProtocol, localizedKey, engineId);
        }
        MessageDigest messageDigest = UsmUser.getMessageDigest(authProtocol);
        return UsmUser.truncateDigest(messageDigest, localizedKey);
    }

    /**
     * Any exception is swallowed and null returned, which makes the caller's array copy fail and
     * generateKey return null.
     */
    private static byte[] truncateDigest(MessageDigest messageDigest, byte[] data) throws NoSuchAlgorithmException {
        byte[] result = null;
        try {
            byte[] digest = messageDigest.digest(data);
            if (digest != null) {
                result = new byte[16];
                System.arraycopy(digest, 0, result, 0, 16);
            }
        }
        catch (Exception exception) {
            // null is returned on failure
        }
        return result;
    }

    /**
     * Same 1 MB cyclic hashing as the password step but over the localized key, then a digest of
     * result, engine ID and result; unlike generateKey there is no shortcut for an empty engine
     * ID.
     */
    private static byte[] hashKeyMaterial(String authProtocol, byte[] localizedKey, byte[] engineId) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = UsmUser.getMessageDigest(authProtocol);
        int blockSize = UsmUser.getHmacBlockSize(authProtocol);
        byte[] block = new byte[blockSize];
        int keyIndex = 0;
        int count = 0;
        while (count < 0x100000) {
            for (int i = 0; i < blockSize; ++i) {
                block[i] = localizedKey[keyIndex++ % localizedKey.length];
            }
            messageDigest.update(block);
            count += blockSize;
        }
        byte[] digest = messageDigest.digest();
        messageDigest.reset();
        messageDigest.update(digest);
        messageDigest.update(engineId);
        messageDigest.update(digest);
        return messageDigest.digest();
    }

    /**
     * Privacy only counts when authentication is present: a null auth key with a privacy key still
     * gives 0.
     */
    private static byte securityLevelFromKeys(byte[] authKey, byte[] privKey) {
        byte level = 0;
        if (authKey != null && authKey.length > 0) {
            level = 1;
            if (privKey != null && privKey.length > 0) {
                level = 3;
            }
        }
        return level;
    }

    /**
     * Same rule for passwords; no trimming here, since the setters already turn blank passwords
     * into null.
     */
    static byte securityLevelFromPasswords(String authPassword, String privPassword) {
        byte level = 0;
        if (authPassword != null && authPassword.length() > 0) {
            level = 1;
            if (privPassword != null && privPassword.length() > 0) {
                level = 3;
            }
        }
        return level;
    }

    /**
     * Matches level names case-insensitively; null, empty or unknown names give NO_AUTH_NO_PRIV.
     */
    static byte parseSecurityLevel(String name) {
        if (name == null || name.length() == 0) {
            return 0;
        }
        byte level = name.equalsIgnoreCase("noAuthNoPriv") ? 0 : (name.equalsIgnoreCase("authNoPriv") ? (byte)1 : (name.equalsIgnoreCase("authPriv") ? (byte)3 : 0));
        return level;
    }

    String getContextName() {
        return this.contextName;
    }

    void setContextName(String contextName) {
        this.contextName = contextName;
    }

    /**
     * Case-insensitive mapping; null and unknown names give 0, the same code as DES.
     */
    public static int getPriv(String name) {
        return name == null ? 0 : (name.equalsIgnoreCase("DES") ? 0 : (name.equalsIgnoreCase("AES") ? 1 : (name.equalsIgnoreCase("AES192") ? 2 : (name.equalsIgnoreCase("AES256") ? 3 : (name.equalsIgnoreCase("3DES") ? 4 : 0)))));
    }
}
