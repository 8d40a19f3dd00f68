package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

/**
 * Represents a SNMP USM user.
 */
public class UsmUser implements java.io.Serializable {

    /**
     * Holds NO_AUTH_NO_PRIV, AUTH_NO_PRIV or AUTH_PRIV; the setters for keys and passwords
     * recompute it, while setSecurityLevel overwrites it directly.
     */
    byte securityLevel;
	String authProtocol = null;
	/**
	 * Keys and passwords are transient, so a deserialized user has no secrets until they are set
	 * again.
	 */
	transient byte[] authKey;
	transient byte[] privKey;
	private byte[] engineID;
	String userName;
	transient String contextName = "";
	int privProtocol = 0;
	transient String privPassword;
	transient String authPassword;

	/** Security level: no authentication, no privacy. */
	public static final byte NO_AUTH_NO_PRIV = 0;
	/** Security level: authentication, no privacy. */
	public static final byte AUTH_NO_PRIV = 1;
	/** Security level: authentication and privacy. */
	public static final byte AUTH_PRIV = 3;

	UsmUser() {}

	/**
	 * Construct a USM user by calling the UsmUser(userName, authProtocol, authPassword, 0, privPassword, engineID)
	 *
	 * @param userName      the name of this user
	 * @param authProtocol  the authentication protocol, valid values: "HMAC-MD5" and "HMAC-SHA-1"
	 * @param authPassword  the authentication password
	 * @param privPassword  the privacy password
	 * @param engineID      the authoritative engineID
	 * @see UsmUser#UsmUser(String,String,String,int,String,byte[])
	 */
    public UsmUser(String userName,
			String authProtocol,
			String authPassword, String privPassword,
			byte[] engineID) {
		// The security level follows from which passwords are non-blank: no auth password gives
		// NO_AUTH_NO_PRIV, even when a privacy password is given.
		this(userName, authProtocol,
				0,
                securityLevelOf(authPassword, privPassword),
				authPassword, privPassword, engineID);
	}

	/**
	 * Construct an user which uses AES,AES192,AES256 or DES algorithm as privacy protocol.
	 *
	 * @param userName     the name of this user
	 * @param authProtocol the authentication protocol, valid values: "HMAC-MD5" and "HMAC-SHA-1"
	 * @param authPassword the authentication password
	 * @param privProtocol the privacy encryption protocol of this user. valid values: 0 (DES), 1 (AES), 2 (AES192), 3 (AES256).
     * @param privPassword the privacy password
     * @param engineID     the authoritative engineID
     */
    public UsmUser(String userName, String authProtocol, String authPassword,
			int privProtocol, String privPassword, byte[] engineID) {
        this(userName, authProtocol, privProtocol,
                securityLevelOf(authPassword, privPassword),
                 authPassword, privPassword, engineID);
	}

	/**
	 * Construct a user with an explicitly given security level.
	 */
    public UsmUser(String userName, String authProtocol, int privProtocol, byte secLevel,
			String authPassword,
			String privPassword,
			byte[] engineID) {
		// The passwords must be set before setEngineID, because deriving keys reads both passwords
		// and the security level.
		this.userName = userName;
		this.authProtocol = authProtocol;
		this.privProtocol = privProtocol;
		setAuthPassword(authPassword);
		setPrivPassword(privPassword);
		securityLevel = secLevel;
		setEngineID(engineID);
	}

	/**
     * Construct a USM user.
     *
     * @param userName     the name of this user
     * @param authProtocol the authentication protocol, valid values: "HMAC-MD5" and "HMAC-SHA-1"
     * @param authKey      the authentication key
     * @param privKey      the privacy key
     * @param engineID     the authoritative engineID
     * @see UsmUser#UsmUser(String,String,int,byte[],byte[],byte[])
     */
    public UsmUser(String userName, String authProtocol, byte[] authKey,
			byte[] privKey,
			byte[] engineID) {
        // The privacy protocol defaults to 0, which is DES.
        this(userName, authProtocol, 0, authKey,
				privKey, engineID);
	}

	/**
     * Construct a user which uses AES,AES192,AES256 or DES algorithm as privacy protocol.
     *
     * @param userName     the name of this user
     * @param authProtocol the authentication protocol, valid values: "HMAC-MD5" and "HMAC-SHA-1"
     * @param privProtocol the privacy encryption protocol of this user. valid values: 0 (DES), 1 (AES), 2 (AES192), 3 (AES256).
     * @param authKey      the authentication key
     * @param privKey      the privacy key
     * @param engineID     the authoritative engineID
     */
    public UsmUser(String userName, String authProtocol, int privProtocol,
			byte[] authKey, byte[] privKey, byte[] engineID) {
		this.userName = userName;
		// A non-empty privKey with a null or empty authKey still yields NO_AUTH_NO_PRIV.
		this.securityLevel = securityLevelOf(authKey, privKey);

		this.authProtocol = authProtocol;
		this.authKey = authKey;

		this.privProtocol = privProtocol;
		this.privKey = privKey;

		// Recomputes the level from the keys just stored; with a null authKey it falls back to the
		// passwords, which are null here.
		updateSecurityLevel();
		// With explicit keys and no passwords, deriveKeys leaves both keys as given.
		setEngineID(engineID);
	}

	/**
	 * Get the authentication key of this user.
	 */
	public byte[] getAuthKey() {
		return authKey;
	}

	/**
	 * Set the authentication key of this user.
	 */
    public void setAuthKey(byte[] authKey) {
		this.authKey = authKey;
		updateSecurityLevel();
	}

	/**
	 * Get the authentication password of this user.
	 */
	public String getAuthPassword() {
		return authPassword;
	}

	/**
	 * Get the authentication protocol of this user.
	 */
	public String getAuthProtocol() {
		return authProtocol;
	}

	/**
	 * Set the privacy protocol of this user
	 *
	 * @see UsmUser#getPrivProtocol
	 */
	public void setPrivProtocol(int privProtocol) {
		this.privProtocol = privProtocol;
	}

	/**
	 * Get the privacy key of this user.
	 */
	public byte[] getPrivKey() {
		return privKey;
	}

	/**
	 * Get the privPassword password of this user
	 */
	public String getPrivPassword() {
		return privPassword;
	}

	/**
	 * Get the security level of this user. this can be one of NO_AUTH_NO_PRIV, AUTH_NO_PRIV, AUTH_PRIV
	 */
	public byte getSecurityLevel() {
		return securityLevel;
	}

	/**
	 * Get the name of this user
	 *
	 * @return the name of this user
	 */
	public String getUserName() {
		return userName;
	}

    /**
     * Set the user name.
     * @param name the user name
     */
    public void setUserName(String name) {
        userName = name;
    }

	/**
	 * Get the engineId of the authoritative (or target) engine
	 */
	public byte[] getEngineID() {
		return engineID;
	}

    /**
     * Set the security level.
     * @param secLevel the security level: NO_AUTH_NO_PRIV, AUTH_NO_PRIV or AUTH_PRIV
     */
    public void setSecurityLevel(byte secLevel) {
        securityLevel = secLevel;
    }

    /**
     * Set the authentication protocol. Valid values are "HMAC-MD5" and "HMAC-SHA-1".
     */
    public void setAuthProtocol(String proto) {
        authProtocol = proto;
    }

	/**
	 * Set the authentication password. A blank password is stored as null.
	 * The authentication key is derived from it when the engineID is set or <code>updateKeys()</code> is called.
	 */
	public void setAuthPassword(String authPassword) {
		// A null password clears the stored one but does not clear an already derived authKey.
		if (authPassword == null) {
			this.authPassword = authPassword;
			updateSecurityLevel();
			return;
		}
		// No trimming for the user defined password.
		if (authPassword.trim().length() == 0) {
			this.authPassword = null;
		} else {
			this.authPassword = authPassword;
		}
		// While an authKey exists the level comes from the keys, so changing only the password
		// does not change the level.
		updateSecurityLevel();
	}

	/**
	 * Set the privPassword password. A blank password is stored as null.
	 * The privacy key is derived from it when the engineID is set or <code>updateKeys()</code> is called.
	 */
	public void setPrivPassword(String privPassword) {
		if (privPassword == null) {
			this.privPassword = privPassword;
			updateSecurityLevel();
			return;
		}
		// No trimming for the user defined password.
		if (privPassword.trim().length() == 0) {
			this.privPassword = null;
		} else {
			this.privPassword = privPassword;
		}
		updateSecurityLevel();
	}

	/**
	 * Set the engineId of the authoritative (or target) engine
	 */
	public void setEngineID(byte[] engineID) {
		this.engineID = engineID;
		// Keys are derived only here and in updateKeys, so a password set after the engineID has
		// no key until one of them is called again.
		deriveKeys();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// A null engineID is shown as "null"; the bytes are decoded with the
		// platform charset.
		return new StringBuffer().append("user name:").append(userName).append(", engineID:").append(engineID == null ? "null" : new String(engineID)).toString();
	}

	/**
	 * @return The privacy protocol of this user: 0 (DES), 1 (AES), 2 (AES192) or 3 (AES256).
	 */
	public int getPrivProtocol() {
		return privProtocol;
	}

	/**
	 * Set the privacy key of this user.
	 */
	public void setPrivKey(byte[] privKey) {
		this.privKey = privKey;
		updateSecurityLevel();
	}

	/**
	 * Derive the authentication and privacy keys from the passwords.
	 */
	public void updateKeys() {
		deriveKeys();
	}

	/**
	 * Keys take precedence over passwords once an authKey is present, even an empty one.
	 */
	private void updateSecurityLevel() {
		if (authKey != null)
        {
            securityLevel = securityLevelOf(authKey, privKey);
			return;
		}
        securityLevel = securityLevelOf(authPassword, privPassword);
	}

	private void deriveKeys() {
        // Without an engineID the keys cannot be localized, so the existing keys are kept.
        if ((engineID == null) || (engineID.length == 0)) return;
        if (securityLevel <= NO_AUTH_NO_PRIV) return;

        try {
            // The privacy key is derived with the auth protocol's hash, so a null authProtocol
            // makes generateKey throw a NullPointerException that is not caught here.
            if ((authPassword != null) && (authPassword.length() > 0) && (authProtocol != null))
            {
                authKey = generateKey(authProtocol, authPassword, engineID);

            }
            if ((privPassword != null) && (privPassword.length() > 0))
            {
                privKey = generateKey(authProtocol, privPassword, engineID, privProtocol);
            }
        } catch (NoSuchAlgorithmException e) {
			AppLogger.error(e);
		}
	}

	/**
	 * Generate a privacy key from given password and engineID according to <code> authProtocol </code>
	 * and <code> privProtocol </code>.
	 *
	 * @param authProtocol the authentication protocol, valid values: "HMAC-MD5" and "HMAC-SHA-1"
	 * @param password     the plain text password
	 * @param engineID     the authoritative engineID
	 * @param privProtocol the privacy protocol: 0 (DES), 1 (AES), 2 (AES192), 3 (AES256)
	 * @return the localized key for DES and AES, a 24 byte key for AES192, a 32 byte key for AES256,
	 * null for an unknown privacy protocol
	 * @throws NoSuchAlgorithmException if the specified algorithm not found.
	 */
    public static byte[] generateKey(String authProtocol, String password, byte[] engineID, int privProtocol)
            throws NoSuchAlgorithmException {
		// The base key is 16 bytes for MD5 and 20 for SHA-1.
		byte[] authKey = generateKey(authProtocol, password, engineID);
		byte[] key = null;
		// DES and AES use the localized key as it is.
		if (privProtocol == 0) return authKey;
		if (privProtocol == 1) return authKey;
		if (privProtocol == 2)
        {
            // Compute 24 bytes for the AES192 key.
            key = new byte[24];
			// The extension is the 16-byte truncated hash of the localized key. MD5: 16 + 8 = 24
			// bytes; SHA-1: 20 + 4 = 24 bytes.
			byte[] tempKey = hashWithAlgorithm(authProtocol, authKey);
            try {
                if ("HMAC-MD5".equals(authProtocol))
                {
                    System.arraycopy(authKey, 0, key, 0, 16);
                    System.arraycopy(tempKey, 0, key, 16, 8);
                    return key;
                }
                if ("HMAC-SHA-1".equals(authProtocol))
                {
                    System.arraycopy(authKey, 0, key, 0, 20);
                    System.arraycopy(tempKey, 0, key, 20, 4);
                }
                // For any other auth protocol hashWithAlgorithm has already thrown, so this return
                // is reached only via the SHA-1 branch.
                return key;
            } catch (Exception e) {
                return null;
            }
		}
        if (privProtocol != 3) return null;
        // Compute 32 bytes for the AES256 key.
        key = new byte[32];

        // MD5: 16 key bytes + 16 hash bytes = 32; SHA-1: 20 + 12 = 32.
        byte[] tempKey = hashWithAlgorithm(authProtocol, authKey);
        try {
            if ("HMAC-MD5".equals(authProtocol))
            {
                System.arraycopy(authKey, 0, key, 0, 16);
                System.arraycopy(tempKey, 0, key, 16, 16);
                return key;
            }
            if ("HMAC-SHA-1".equals(authProtocol))
            {
                System.arraycopy(authKey, 0, key, 0, 20);
                System.arraycopy(tempKey, 0, key, 20, 12);
            }
        } catch (Exception e) {
            return null;
        }
        return key;
	}

	/**
	 * Generate a key from given password and engineID according to <code> authProtocol </code>.
	 *
	 * @param authProtocol the authentication protocol, valid values: "HMAC-MD5" and "HMAC-SHA-1"
	 * @param password     the plain text password
	 * @param engineID     the authoritative engineID
	 * @return it points to a string of 16 of 20 bytes depending on the selected authentication protocol
	 * @throws NoSuchAlgorithmException if the specified algorithm not found.
	 */
	public static byte[] generateKey(String authProtocol, String password, byte[] engineID) throws NoSuchAlgorithmException {
		byte[] key = null;
		// The cache key is built from the protocol, the plain password and the signed byte values
		// of the engineID, for example "HMAC-MD5,pw,-128.0.7.".
		StringBuffer sb = new StringBuffer(authProtocol);
		sb.append(',').append(password).append(',');
		for (int i = 0; i < engineID.length; i++) {
			sb.append(engineID[i]).append('.');
		}
		String kuId = sb.toString();
		// An empty engineID returns a 1-byte zero array instead of a real key and caches nothing.
		if (engineID.length == 0) return new byte[1];
		// Expanding the password costs one megabyte of hashing, so results are reused across users
		// and threads; Hashtable is synchronized, though two threads may still compute the same
		// key at once.
		key = (byte[]) keyCache.get(kuId);
		if (key == null) {
            String algoName;
            if (authProtocol.equals("HMAC-MD5"))
            {
                algoName = "MD5";
			} else if (authProtocol.equals("HMAC-SHA-1")) {
                algoName = "SHA-1";
            } else {
				throw new NoSuchAlgorithmException("Unknown algorithm");
			}

            MessageDigest digest = MessageDigest.getInstance(algoName);
            // An empty password makes pwdLen 0 and the modulo below throw ArithmeticException;
            // deriveKeys never passes one.
            byte[] pwd = password.getBytes();
			int pwdLen = pwd.length;
			byte[] buffer1MBArr = new byte[64];
			// 1048576 / 64 = 16384 blocks; pos keeps counting across blocks, so the password
			// repeats without restarting at each block.
			int loops_1 = 1048576 / 64;
			int pos = 0;
			// Digest 1 MB of the repeated password, 64 bytes at a time.
			for (int i = 0; i < loops_1; i++) {
                for (int j = 0; j < 64; j++) {
                    buffer1MBArr[j] = pwd[pos++ % pwdLen];
                }
                digest.update(buffer1MBArr, 0, 64);
			}
			byte[] ransum = digest.digest();
            // Localize it.
            byte[] localProtoKey = new byte[ransum.length + engineID.length + ransum.length];
            pos = 0;
            // Copy ransum to the buffer.
            System.arraycopy(ransum, 0, localProtoKey, pos, ransum.length);
            pos = pos + ransum.length;
            // Copy engineID to the buffer.
            System.arraycopy(engineID, 0, localProtoKey, pos, engineID.length);
            pos = pos + engineID.length;
            // Copy ransum to the buffer.
            System.arraycopy(ransum, 0, localProtoKey, pos, ransum.length);

            // digest() reset the digest after ransum was produced, so it can be reused here.
            key = digest.digest(localProtoKey);
            keyCache.put(kuId, key);
		}
		return key;
	}

	/**
	 * Compute the digest of the given data using a given algorithm.
	 *
	 * @param authProtocol the authentication protocol, valid values: "HMAC-MD5" and "HMAC-SHA-1"
	 * @param data         the byte array to be digested
	 * @return the first 16 bytes of the digest
	 * @throws java.security.NoSuchAlgorithmException if the specified authentication protocol not supported.
	 */
	private static byte[] hashWithAlgorithm(String authProtocol, byte[] data) throws NoSuchAlgorithmException {
		String algorithmName = null;

		if ("HMAC-MD5".equals(authProtocol)) {
			algorithmName = "MD5";
		} else if ("HMAC-SHA-1".equals(authProtocol)) {
			algorithmName = "SHA-1";
		} else {
			throw new NoSuchAlgorithmException("Unknown algorithm");
		}
		MessageDigest digest = MessageDigest.getInstance(algorithmName);

		return digestTruncated(digest, data);
	}

	/**
	 * The MD5 algorithm produces a 16-byte digest and the SHA1 algorithm produces a 20-byte digest.
	 * They will be truncated to 16 bytes.
	 *
	 * @param digest the digest used
	 * @param data   the data digested
	 * @return 16 bytes of the digest, or null if digesting failed
	 * @throws java.security.NoSuchAlgorithmException
	 */
	private static byte[] digestTruncated(MessageDigest digest, byte[] data) throws NoSuchAlgorithmException {
		byte[] hexDigest = null;
		try {
			byte[] resultByteArray = digest.digest(data);
			if (resultByteArray != null) {
				hexDigest = new byte[16];
				// Always copies the first 16 bytes: all of an MD5 digest, or 16 of SHA-1's 20
				// bytes.
				System.arraycopy(resultByteArray, 0, hexDigest, 0, 16);
			}
		} catch (Exception e) {
			// A failed digest yields null.
		}
		return hexDigest;
	}

	/**
	 * According to the given <code>authKey</code> and <code>privKey</code> to determine
	 * what is the security level of this user.
	 */
	private static byte securityLevelOf(byte[] authKey, byte[] privKey) {
		// Starting at 0 makes a null authKey give NO_AUTH_NO_PRIV.
		int level = 0;
        if (authKey != null)
        {
            level = NO_AUTH_NO_PRIV;
            if (authKey.length > 0)
            {
                level = AUTH_NO_PRIV;
                if (privKey != null)
                {
                    // privacy also needs authentication
                    if (privKey.length > 0)
                    {
                        level = AUTH_PRIV;
                    }
                }
            }
        }
        return (byte) level;
	}

	/**
	 * According to the given <code>authPassword</code> and <code>privPassword</code> to determine
	 * what is the security level of this user.
	 */
	private static byte securityLevelOf(String authPassword, String privPassword) {
		int level = 0;
        if (authPassword != null)
        {
            level = NO_AUTH_NO_PRIV;
            if (authPassword.length() > 0)
            {
                level = AUTH_NO_PRIV;
                if (privPassword != null)
                {
                    // privacy also needs authentication
                    if (privPassword.length() > 0)
                    {
                        level = AUTH_PRIV;
                    }
                }
            }
        }
        return (byte) level;
	}

	/**
	 * Convert the USM security level string to integer.
	 */
	static byte parseSecurityLevel(String secLevel) {
		// A null, empty or unrecognized string yields NO_AUTH_NO_PRIV (0).
		if (secLevel == null) return 0;
		if (secLevel.length() == 0) return 0;

        byte level = 0;
        if (secLevel.equalsIgnoreCase("noAuthNoPriv"))
        {
            level = NO_AUTH_NO_PRIV;
        } else if (secLevel.equalsIgnoreCase("authNoPriv"))
        {
            level = AUTH_NO_PRIV;
        } else if (secLevel.equalsIgnoreCase("authPriv"))
        {
            level = AUTH_PRIV;
        }
        return level;
	}

	String getContextName() {
		return contextName;
	}

	void setContextName(String contextName) {
		this.contextName = contextName;
	}

    /**
     * Get the privacy protocol according to the privacy protocol name.
     * @param pp the privacy protocol name: "DES", "AES", "AES192", "AES256".
     * @return the privacy protocol: 0 (DES), 1 (AES), 2 (AES192), 3 (AES256); 0 for null or an unknown name
     */
    public static int getPriv(String pp) {
        if (pp == null) return 0;
        if (pp.equalsIgnoreCase("DES")) return 0;
        if (pp.equalsIgnoreCase("AES")) return 1;
        if (pp.equalsIgnoreCase("AES192")) return 2;
        if (pp.equalsIgnoreCase("AES256")) return 3;
        // An unknown name silently falls back to DES.
        return 0;
    }

	/**
	 * Cache of the already derived keys. The key of an entry is the authentication protocol,
	 * the password and the engineID bytes, as "protocol,password,b1.b2.b3.".
	 */
	static Hashtable keyCache = new Hashtable();
}
