package com.fenbetix.protocol.snmp;

import com.fenbetix.core.udp.JavaVersion;

/**
 * ProtocolInit class will do all one-time initialization for protocol
 * package, such as detect whether using JCE for encryption or authentication.
 * JCE is used under J2ME or when the JDK 1.4 flag is set, otherwise the pure Java implementation is used.
 * <p/>Call SnmpCrypto class if using JCE, otherwise PureJavaCrypto.
 */
class ProtocolInit
{
    /**
     * Every crypto call reads this flag when it runs, so a later setToUseJCE call applies to all
     * calls after it. When neither check in the static block matches, calls use the pure Java
     * path.
     */
    private static boolean useJCE = false; // whether using JCE for encryption or authentication.

    static
    {
        // The property may be absent, hence the null check. "J2ME" may appear anywhere in the
        // name, in any letter case.
        String specName = System.getProperty("java.specification.name");
        if (specName != null && specName.toUpperCase().indexOf("J2ME") >= 0)
        {
            useJCE = true;
        }
        else if (JavaVersion.isJDK14)
        {
            useJCE = true;
        }
    }

    /**
     * Set whether to use JCE for encryption or authentication.
     *
     * @param flag true to use JCE, otherwise false.
     */
    public static void setToUseJCE(boolean flag)
    {
        // This overrides the platform detection done in the static block.
        useJCE = flag;
    }

    static void initialize()
    {
    }

    static byte[] encrypt(String authProtocol, int privProtocol, byte[] clearTxt, int length, byte[] key, byte[] salt, int engineBoots, int engineTime) throws SnmpEncodingException
    {
        try
        {
            // When JCE is off, the try block falls through to the pure Java implementation. An
            // exception from the JCE path is rethrown and never retried with the pure Java one.
            if (useJCE)
                return SnmpCrypto.encrypt(authProtocol, privProtocol, clearTxt, length, key, salt, engineBoots, engineTime);
        }
        catch (SnmpEncodingException snmpe)
        {
            throw (SnmpEncodingException) passException(snmpe);
        }
        // Only the JCE path uses authProtocol and privProtocol; this path ignores them.
        return PureJavaCrypto.encrypt(clearTxt, length, key, salt, engineBoots, engineTime);
    }

    static byte[] decrypt(String authProtocol, int privProtocol, byte[] cryptTxt, int length, byte[] key, byte[] salt, int engineBoots, int engineTime) throws SnmpDecodingException
    {
        try
        {
            if (useJCE)
                return SnmpCrypto.decrypt(authProtocol, privProtocol, cryptTxt, length, key, salt, engineBoots, engineTime);
        }
        catch (SnmpDecodingException snmpe)
        {
            throw (SnmpDecodingException) passException(snmpe);
        }
        return PureJavaCrypto.decrypt(cryptTxt, length, key, salt, engineBoots, engineTime);
    }

    static byte[] encrypt(byte[] bytes, int offset, byte[] keyData, byte[] ivData) throws SnmpEncodingException
    {
        try
        {
            if (useJCE)
                return SnmpCrypto.encryptDes(bytes, offset, keyData, ivData);
        }
        catch (SnmpEncodingException snmpe)
        {
            throw (SnmpEncodingException) passException(snmpe);
        }
        return PureJavaCrypto.encryptDes(bytes, offset, keyData, ivData);
    }

    static byte[] decrypt(byte[] bytes, int offset, byte[] keyData, byte[] ivData) throws SnmpDecodingException
    {
        try
        {
            if (useJCE)
                return SnmpCrypto.decryptDes(bytes, offset, keyData, ivData);
        }
        catch (SnmpDecodingException snmpe)
        {
            throw (SnmpDecodingException) passException(snmpe);
        }
        return PureJavaCrypto.decryptDes(bytes, offset, keyData, ivData);
    }

    static byte[] encryptNoFallback(byte[] bytes, int offset, byte[] keyData, byte[] ivData, int len) throws SnmpEncodingException
    {
        // This always goes to SnmpCrypto, whatever useJCE is, and has no pure Java alternative.
        return SnmpCrypto.encryptDes3(bytes, offset, keyData, ivData, len);
    }

    static byte[] decryptNoFallback(byte[] bytes, int offset, byte[] keyData, byte[] ivData) throws SnmpDecodingException
    {
        return SnmpCrypto.decryptDes3(bytes, offset, keyData, ivData);
    }

    /**
     * hash the data with hashKey using given encrypting algorithm.
     */

    static byte[] transform(String encrypt_algo, byte[] data, int data_len, byte[] hashKey) throws Exception
    {
        try
        {
            if (useJCE)
                return SnmpCrypto.hmac(encrypt_algo, data, data_len, hashKey);
        }
        catch (Exception e)
        {
            throw passException(e);
        }
        return PureJavaCrypto.hmac(encrypt_algo, data, data_len, hashKey);
    }

    /**
     * This returns the same instance it receives, so the callers' casts back to the caught type
     * always succeed.
     */
    private static Exception passException(Exception exception)
    {
        return exception;
    }
}
