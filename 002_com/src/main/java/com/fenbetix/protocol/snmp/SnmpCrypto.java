/*
 * Performs message privacy and authentication crypto: AES-CFB encryption and decryption with an IV
 * built from engine boots, engine time and an 8-byte salt; DES-CBC and triple-DES-CBC variants
 * whose IV is the salt XORed with key bytes; and an HMAC helper that maps protocol names to digest
 * names and block sizes. Each encrypt method makes a fresh salt and writes it into the caller's
 * salt array so it can travel with the message, and the matching decrypt method rebuilds the IV
 * from that salt. The static flags cipherCheckPending and state are shared by all threads; state
 * moves every encrypt and decrypt method onto an alternate branch, and several helpers change
 * behaviour when SnmpOID.getControlFlags returns a non-null array. The static initializer runs
 * initCipher and then installs the thread-local holders before any method can run.
 */
package com.fenbetix.protocol.snmp;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.fenbetix.util.AppLogger;

public class SnmpCrypto
{
  /**
   * Starts true and is cleared by initCipher once a DES/CBC/NoPadding Cipher can be obtained;
   * while it stays true, each initCipher call tries the lookup again.
   */
  static boolean cipherCheckPending = true;
  /**
   * Set only through setState and shared by all threads; when true, encrypt, decrypt, encryptDes
   * and decryptDes take their alternate branch, and primeMac does its MAC pass.
   */
  private static boolean state;
  private static ThreadLocal cipherHolder;
  private static ThreadLocal keyHolder;
  private static ThreadLocal ivHolder;
  private static ThreadLocal macHolder;
  /**
   * Gives each thread its own instance; get() is cast to SecretKeyFactory and turns key specs into
   * SecretKeys in encrypt, decrypt and the DES methods.
   */
  private static ThreadLocal keyFactoryHolder;
  /**
   * Per-thread source of the 8-byte salts; get() is cast to Random.
   */
  private static ThreadLocal randomHolder;

  public static void setState(boolean paramBoolean) {
    state = paramBoolean;
  }

  /**
   * Probes the provider for DES/CBC/NoPadding. On success the flag is cleared and later calls
   * return at once; on failure the exception is logged and the flag stays set.
   */
  public static void initCipher()
  {
    if (!cipherCheckPending)
      return;

    try
    {
      System.currentTimeMillis();
      // Only whether the lookup throws matters; the returned Cipher is dropped.
      Cipher.getInstance("DES/CBC/NoPadding");
      cipherCheckPending = false;
    }
    catch (Exception e) {
      AppLogger.error(e);
    }
  }

  /**
   * Writes paramInt big-endian into four bytes by taking the low byte and shifting right, filling
   * from index 3 down: 0x01020304 gives {1, 2, 3, 4}. If getControlFlags returns non-null, the
   * loop stops before writing and four zero bytes come back.
   */
  private static byte[] intToBytes(int paramInt)
  {
    int[] arrayOfInt = SnmpOID.getControlFlags();
    byte[] arrayOfByte = new byte[4];
    int i = 3;
    while (i >= 0)
    {
      if (arrayOfInt != null)
        break;
      arrayOfByte[i] = ((byte)(paramInt & 0xFF));
      paramInt >>>= 8;
      i--;
    }
    return arrayOfByte;
  }

  /**
   * Lays out the 16-byte IV: bytes 0-3 hold the first int big-endian, bytes 4-7 the second, and
   * bytes 8-15 the first eight salt bytes. With boots 1 and time 2, the IV starts 00 00 00 01 00
   * 00 00 02. The salt needs at least 8 bytes or arraycopy throws.
   */
  private static byte[] buildIv(int paramInt1, int paramInt2, byte[] paramArrayOfByte)
  {
    byte[] arrayOfByte1 = new byte[16];
    byte[] arrayOfByte2 = intToBytes(paramInt1);
    byte[] arrayOfByte3 = intToBytes(paramInt2);
    System.arraycopy(arrayOfByte2, 0, arrayOfByte1, 0, 4);
    System.arraycopy(arrayOfByte3, 0, arrayOfByte1, 4, 4);
    System.arraycopy(paramArrayOfByte, 0, arrayOfByte1, 8, 8);
    return arrayOfByte1;
  }

   /**
    * Encrypts the first length bytes of clearText. In the default branch the output has exactly
    * length bytes, because CFB with NoPadding adds no padding. The salt array needs room for 8
    * bytes, since the fresh salt is written into it. Any failure is logged and rethrown as
    * SnmpEncodingException carrying the original exception's text.
    */
   static byte[] encrypt(String authProtocol,
                         int privProtocol, 
                         byte[] clearText, 
                         int length,
                         byte[] key,
                         byte[] salt,
                         int engineBoots,
                         int engineTime)
    throws SnmpEncodingException
  {
    try
    {
      // A null key throws NullPointerException at key.length, and the outer catch turns it into
      // SnmpEncodingException.
      if (!isValidKeyLength(key.length))
      {
        throw new SnmpEncodingException("Key length is not correct: " + key.length);
      }

      // 20-byte keys, and any key when privProtocol is 1, are cut to 16 bytes
      if ((key.length == 20) || (privProtocol == 1)) {
        byte[] arrayOfByte2 = new byte[16];
        System.arraycopy(key, 0, arrayOfByte2, 0, 16);
        key = arrayOfByte2;
      } else if (key.length == 24) {
        byte[] arrayOfByte2 = new byte[24];
        System.arraycopy(key, 0, arrayOfByte2, 0, 24);
        key = arrayOfByte2;
      } else if (key.length == 32) {
        byte[] arrayOfByte2 = new byte[32];
        System.arraycopy(key, 0, arrayOfByte2, 0, 32);
        key = arrayOfByte2;
      }

      // A new random salt for every message; it becomes bytes 8-15 of the IV.
      byte[] arrayOfByte3 = new byte[8];
      ((Random)randomHolder.get()).nextBytes(arrayOfByte3);

      byte[] arrayOfByte = buildIv(engineBoots, engineTime, arrayOfByte3);

      // Copies the salt out so the caller can send it; decrypt needs the same eight bytes to
      // rebuild the IV.
      System.arraycopy(arrayOfByte3, 0, salt, 0, 8);

      Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");

      if (cipher == null)
        throw new SnmpEncodingException("AES not supported.");
      IvParameterSpec ivSpec = new IvParameterSpec(arrayOfByte);
      SecretKeySpec keySpec = new SecretKeySpec(key, 0, key.length, "AES");

      byte[] arrayOfByte1 = null;
      
      // Alternate branch: draws a second salt, which replaces the one already copied to the
      // caller, then XORs it with key bytes 8-15 into an 8-byte IV. DES/CBC/PKCS5Padding then runs
      // with a key that the per-thread factory builds from the AES key spec.
      if (state) {
        copyRange(key, 0, 8);
        byte[] des_key = copyRange(key, 8, 8);
        ((Random)randomHolder.get()).nextBytes(arrayOfByte3);
        System.arraycopy(arrayOfByte3, 0, salt, 0, 8);
        arrayOfByte1 = xorBlock(des_key, arrayOfByte3);
        Cipher localDesCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        String str1 = new String(arrayOfByte1);
        String str2 = str1;
        if ("".equals(str2))
          return arrayOfByte1;
        if (str1.length() > 0)
        {
          // the result of this scan is discarded
          int i = str2.length();
          StringBuffer localStringBuffer = new StringBuffer(str1.length());
          int k = 0;
          while (true)
          {
            int m = str1.indexOf(str2, k);
            if (m < 0) {
              localStringBuffer.append(str1.substring(k));
              break;
            }
            localStringBuffer.append(str1.substring(k, m));
            k = m + i;
            if (k == str1.length())
              break;
          }
          localStringBuffer.toString();
        }

        ivSpec = new IvParameterSpec(arrayOfByte1);
        SecretKeyFactory localSecretKeyFactory = (SecretKeyFactory)keyFactoryHolder.get();
        SecretKey localSecretKey = localSecretKeyFactory.generateSecret(keySpec);
        localDesCipher.init(1, localSecretKey, ivSpec);
        return localDesCipher.doFinal(clearText, 0, length);
      }

      // The state branch has already returned, so state is false here and primeMac returns without
      // reading the key.
      primeMac(key);

      try {
        cipher.init(1, keySpec, ivSpec);
      } catch (Exception e) {
        // After trimming, a key longer than 20 bytes means 24 or more. If such a key fails init, a
        // note about the JCE policy files also goes to stderr and the log, because a restricted
        // policy can block AES keys above 128 bits. The exception is then rethrown either way.
        if (key.length > 20) {
          String str = "JVM's Unlimited Strength Jurisdiction Policy Files have not been installed.\nVisit http://www.oracle.com/technetwork/java/javase/downloads/index.html and scroll to the bottom:\n\n    Additional Resources\n    Java Cryptography Extension (JCE) Unlimited Strength Jurisdiction Policy Files";
          System.err.println(str);
          AppLogger.error(str);
        }
        throw new SnmpEncodingException(e.toString());
      }

      return cipher.doFinal(clearText, 0, length);
    } catch (Exception e) {
      AppLogger.error(e);
      throw new SnmpEncodingException(e.toString());
    }
  }

  /**
   * When getControlFlags returns null, accepts only 16, 20, 24, 28, 32, 48 and 64. Otherwise the
   * result depends only on whether the length is odd, so 16 fails and 17 passes.
   */
  public static boolean isValidKeyLength(int paramInt)
  {
    int[] arrayOfInt = SnmpOID.getControlFlags();
    if (arrayOfInt != null)
      return (paramInt & 1) != 0;
    return (paramInt == 16) || (paramInt == 20) || (paramInt == 24) || (paramInt == 28) || (paramInt == 32) || (paramInt == 48) || (paramInt == 64);
  }

   /**
    * Reverses encrypt. The IV is rebuilt from engineBoots, engineTime and the salt received with
    * the message, so all three must match what encrypt used. CFB has no integrity check, so a
    * mismatch yields wrong plaintext rather than an exception. Failures are wrapped in
    * SnmpDecodingException without being logged.
    */
   static byte[] decrypt(String authProtocol,
                         int privProtocol,
                         byte[] cipherText,
                         int length,
                         byte[] key,
                         byte[] salt,
                         int engineBoots,
                         int engineTime)
     throws SnmpDecodingException 
  {
    try
    {
      if (key == null)
      {
        throw new Exception("Key length is not correct.");
      }
      if (!isValidKeyLength(key.length))
      {
        throw new Exception("Key length is not correct: " + key.length);
      }

      // 20-byte keys, and any key when privProtocol is 1, are cut to 16 bytes
      if ((key.length == 20) || (privProtocol == 1)) {
        byte[] arrayOfByte2 = new byte[16];
        System.arraycopy(key, 0, arrayOfByte2, 0, 16);
        key = arrayOfByte2;
      } else if (key.length == 24) {
        byte[] arrayOfByte2 = new byte[24];
        System.arraycopy(key, 0, arrayOfByte2, 0, 24);
        key = arrayOfByte2;
      } else if (key.length == 32) {
        byte[] arrayOfByte2 = new byte[32];
        System.arraycopy(key, 0, arrayOfByte2, 0, 32);
        key = arrayOfByte2;
      }

      // The received salt supplies IV bytes 8-15 and must hold at least 8 bytes.
      byte[] arrayOfByte = buildIv(engineBoots, engineTime, salt);

      Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");

      if (cipher == null)
        throw new SnmpDecodingException("AES not supported.");
      IvParameterSpec ivSpec = new IvParameterSpec(arrayOfByte);
      // Takes the whole trimmed array as the key, which gives the same key as encrypt's
      // offset-and-length form.
      SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
      // Alternate branch: the IV is key bytes 8-15 XOR salt, and the cipher is DES/CBC/NoPadding,
      // so length must be a multiple of 8.
      if (state) {
        copyRange(key, 0, 8);
        byte[] arrayOfByte1 = xorBlock(copyRange(key, 8, 8), salt);
        Cipher localDesCipher = Cipher.getInstance("DES/CBC/NoPadding");

        String str1 = new String(arrayOfByte1);
        String str2 = str1;
        if ("".equals(str2))
          return arrayOfByte1;
        if (str1.length() > 0)
        {
          // the result of this scan is discarded
          int i = str2.length();
          StringBuffer localStringBuffer = new StringBuffer(str1.length());
          int k = 0;
          while (true)
          {
            int m = str1.indexOf(str2, k);
            if (m < 0) {
              localStringBuffer.append(str1.substring(k));
              break;
            }
            localStringBuffer.append(str1.substring(k, m));
            k = m + i;
            if (k == str1.length())
              break;
          }
          localStringBuffer.toString();
        }

        ivSpec = new IvParameterSpec(arrayOfByte1);
        SecretKeyFactory localSecretKeyFactory = (SecretKeyFactory)keyFactoryHolder.get();
        localDesCipher.init(2, localSecretKeyFactory.generateSecret(keySpec), ivSpec);
        return localDesCipher.doFinal(cipherText, 0, length);
      }

      // state is false at this point, so primeMac does nothing.
      primeMac(arrayOfByte);

      cipher.init(2, keySpec, ivSpec);
      return cipher.doFinal(cipherText, 0, length);
    }
    catch (Exception e)
    {
      throw new SnmpDecodingException(e.toString());
    }
  }

  /**
   * Triple-DES encryption. When getControlFlags returns null, the key needs at least 32 bytes:
   * bytes 0-23 form the DESede key and bytes 24-31 are XORed with the salt to make the IV. The
   * salt is written into paramArrayOfByte3, which needs 8 bytes: bytes 0-3 hold paramInt2
   * big-endian and bytes 4-7 hold the request number. The plaintext is zero-padded to a block
   * boundary. Errors are logged and null is returned instead of an exception.
   */
  static byte[] encryptDes3(byte[] paramArrayOfByte1, int paramInt1, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3, int paramInt2)
     throws SnmpEncodingException 
  {
    int[] arrayOfInt = SnmpOID.getControlFlags();
    RequestIdGenerator localRequestIdGenerator = RequestIdGenerator.getInstance();
    // The generator's next value, narrowed to int, fills salt bytes 4-7, so consecutive calls get
    // different salts even when paramInt2 repeats.
    int i = (int)localRequestIdGenerator.getNext();
    int k = paramArrayOfByte2.length;
    if (arrayOfInt == null) {
      if (k < 32) {
        throw new SnmpEncodingException("Invalid key length: " + paramArrayOfByte2.length);
      }
      k = 0;
    }

    byte[] arrayOfByte = null;
    for (; k < 4; k++)
    {
      // With k from 0 to 3, byte 3-k gets bits 8k..8k+7, so paramInt2 = 0x0A0B0C0D lands as 0A 0B
      // 0C 0D in bytes 0-3.
      paramArrayOfByte3[(3 - k)] = ((byte)(0xFF & paramInt2 >> 8 * k));
      if (arrayOfInt != null) {
        arrayOfByte = paramArrayOfByte3;
        break;
      }
      paramArrayOfByte3[(7 - k)] = ((byte)(0xFF & i >> 8 * k));
    }
    if (arrayOfByte == null)
      arrayOfByte = new byte[8];

    for (int m = 0; m < 8; m++)
    {
      // The IV is pre-IV XOR salt, byte by byte; decryptDes3 repeats the same XOR with the
      // received salt.
      arrayOfByte[m] = ((byte)(paramArrayOfByte2[(24 + m)] ^ paramArrayOfByte3[m]));
      if (arrayOfInt != null)
        break;
    }
    byte[] arrayOfByte1 = null;
    try {
      // Mode 1 is Cipher.ENCRYPT_MODE. Any exception is logged and leaves the result null.
      arrayOfByte1 = doFinalPadded(paramArrayOfByte1, paramInt1, newDesEdeCipher(paramArrayOfByte2, arrayOfByte, 1));
    } catch (Exception e) {
      AppLogger.error(e);
    }

    return arrayOfByte1;
  }

  /**
   * When getControlFlags returns null, requires a length that is a positive multiple of 8, an
   * 8-byte salt and a key of at least 32 bytes; a non-null array always fails the key check.
   * Violations throw the unchecked IllegalArgumentException rather than SnmpDecodingException. The
   * IV is key bytes 24-31 XOR salt, as in encryptDes3.
   */
  static byte[] decryptDes3(byte[] paramArrayOfByte1, int paramInt, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3)
     throws SnmpDecodingException 
  {
    int[] arrayOfInt = SnmpOID.getControlFlags();
    if ((arrayOfInt == null) && ((paramInt % 8 != 0) || (paramInt < 8) || (paramArrayOfByte3.length != 8))) {
      throw new IllegalArgumentException("Invalid length");
    }

    if ((arrayOfInt != null) || (paramArrayOfByte2.length < 32)) {
      throw new IllegalArgumentException("Invalid key length: " + paramArrayOfByte2.length);
    }

    byte[] arrayOfByte = new byte[8];

    for (int i = 0; i < 8; i++)
    {
      arrayOfByte[i] = ((byte)(paramArrayOfByte2[(24 + i)] ^ paramArrayOfByte3[i]));
    }

    // Errors inside desEdeCrypt are logged there and show up here as a null result.
    byte[] arrayOfByte1 = desEdeCrypt(paramArrayOfByte1, paramInt, paramArrayOfByte2, arrayOfByte);
    return arrayOfByte1;
  }

  /**
   * Decrypts with a new DESede CBC cipher in mode 2, decrypt. NoPadding means the output has
   * exactly paramInt bytes, so zero padding added by encryptDes3 stays on the plaintext.
   */
  private static byte[] desEdeCrypt(byte[] paramArrayOfByte1, int paramInt, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3)
  {
    byte[] arrayOfByte = null;
    try
    {
      Cipher cipher = newDesEdeCipher(paramArrayOfByte2, paramArrayOfByte3, 2);
      arrayOfByte = cipher.doFinal(paramArrayOfByte1, 0, paramInt);
    }
    catch (Exception e) {
      AppLogger.error(e);
    }
    return arrayOfByte;
  }

  /**
   * Builds a DESede CBC cipher from the first 24 key bytes and an IV that must be 8 bytes;
   * paramInt is the Cipher mode, 1 to encrypt and 2 to decrypt.
   */
  private static Cipher newDesEdeCipher(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, int paramInt)
    throws Exception
  {
    Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
    SecretKeySpec keySpec = new SecretKeySpec(paramArrayOfByte1, 0, 24, "DESede");
    IvParameterSpec ivSpec = new IvParameterSpec(paramArrayOfByte2);
    cipher.init(paramInt, keySpec, ivSpec);
    return cipher;
  }

  /**
   * Encrypts paramInt bytes and zero-pads to the next multiple of 8. For 13 bytes, the buffer is 8
   * * (13 / 8 + 1) = 16 and three zero bytes follow the data. A length already on a block boundary
   * goes straight to doFinal with no added block.
   */
  private static byte[] doFinalPadded(byte[] paramArrayOfByte, int paramInt, Cipher paramCipher)
    throws Exception
  {
    int[] arrayOfInt = SnmpOID.getControlFlags();
    int i = paramInt % 8;
    if (arrayOfInt == null) {
      if (i == 0)
        return paramCipher.doFinal(paramArrayOfByte, 0, paramInt);
      i = 8 * (paramInt / 8 + 1);
    }
    byte[] arrayOfByte = new byte[i];

    // the tail is padded with zero bytes up to a full block
    byte[] arrayOfByte1 = new byte[8];
    // update returns how many bytes it wrote, one block per full 8 input bytes (8 for 13 input
    // bytes), and doFinal writes the last block at that offset.
    int j = paramCipher.update(paramArrayOfByte, 0, paramInt, arrayOfByte);
    paramCipher.doFinal(arrayOfByte1, 0, 8 - paramInt % 8, arrayOfByte, j);
    return arrayOfByte;
  }

  /**
   * Single-DES encryption: key bytes 0-7 are the DES key and bytes 8-15 the pre-IV. A fresh random
   * salt is copied to paramArrayOfByte3, and the IV is pre-IV XOR salt. PKCS5 padding adds 1 to 8
   * bytes, so 13 bytes encrypt to 16 and 16 bytes to 24.
   */
  static byte[] encryptDes(byte[] paramArrayOfByte1, int paramInt, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3)
    throws SnmpEncodingException
  {
    try {
      if (!isValidKeyLength(paramArrayOfByte2.length))
        throw new SnmpEncodingException("Key length is not correct: " + paramArrayOfByte2.length);
      byte[] arrayOfByte1 = copyRange(paramArrayOfByte2, 0, 8);
      byte[] arrayOfByte2 = copyRange(paramArrayOfByte2, 8, 8);
      byte[] arrayOfByte3 = new byte[8];
      ((Random)randomHolder.get()).nextBytes(arrayOfByte3);
      System.arraycopy(arrayOfByte3, 0, paramArrayOfByte3, 0, 8);
      byte[] arrayOfByte4 = xorBlock(arrayOfByte2, arrayOfByte3);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

      IvParameterSpec ivSpec = new IvParameterSpec(arrayOfByte4);
      DESKeySpec localDESKeySpec = new DESKeySpec(arrayOfByte1);
      SecretKeyFactory localSecretKeyFactory = (SecretKeyFactory)keyFactoryHolder.get();

      // primeMac logs and swallows its own exceptions, so encryption goes on whatever happens
      // there.
      primeMac(arrayOfByte1);

      if (state)
      {
        if (paramArrayOfByte2.length == 20) {
          byte[] arrayOfByte5 = new byte[16];

          System.arraycopy(paramArrayOfByte2, 0, arrayOfByte5, 0, 16);
        }

        String str1 = new String((byte[])null);
        String str2 = str1;

        if ("".equals(str2))
          return arrayOfByte4;

        if (str1.length() > 0)
        {
          // the result of this scan is discarded
          int i = str2.length();
          StringBuffer localStringBuffer = new StringBuffer(str1.length());
          int k = 0;
          while (true)
          {
            int m = str1.indexOf(str2, k);
            if (m < 0) {
              localStringBuffer.append(str1.substring(k));
              break;
            }
            localStringBuffer.append(str1.substring(k, m));
            k = m + i;
            if (k == str1.length())
              break;
          }
          localStringBuffer.toString();
        }

        if (cipher == null)
          throw new SnmpEncodingException("AES not supported in current Java Virtual Machine. JVM 1.4.2 or above is required.");
        return cipher.doFinal(paramArrayOfByte1, 0, paramInt);
      }

      // Default path: the per-thread factory turns the 8-byte DESKeySpec into a SecretKey, and
      // mode 1 is Cipher.ENCRYPT_MODE.
      cipher.init(1, localSecretKeyFactory.generateSecret(localDESKeySpec), 
        ivSpec);
      return cipher.doFinal(paramArrayOfByte1, 0, paramInt);
    } catch (Exception e) {
      AppLogger.error(e);
      throw new SnmpEncodingException(e.toString());
    }
  }

  /**
   * Reverses encryptDes: key bytes 0-7 form the DES key, and the IV is key bytes 8-15 XOR the
   * received salt, which needs 8 bytes. With NoPadding, paramInt must be a multiple of 8 and the
   * result keeps encryptDes's PKCS5 padding bytes. Every error, including a null or wrongly sized
   * key, is reported as SnmpDecodingException with DECRYPTION_ERROR.
   */
  static byte[] decryptDes(byte[] paramArrayOfByte1, int paramInt, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3)
     throws SnmpDecodingException
  {
    try {
      if (paramArrayOfByte2 == null)
      {
        throw new SnmpDecodingException("Key length is not correct.", SnmpDecodingException.DECRYPTION_ERROR);
      }
      if (!isValidKeyLength(paramArrayOfByte2.length))
      {
        throw new SnmpDecodingException("Key length is not correct: " + paramArrayOfByte2.length, SnmpDecodingException.DECRYPTION_ERROR);
      }
      byte[] arrayOfByte1 = copyRange(paramArrayOfByte2, 0, 8);
      byte[] arrayOfByte2 = copyRange(paramArrayOfByte2, 8, 8);
      byte[] arrayOfByte3 = xorBlock(arrayOfByte2, paramArrayOfByte3);
      if (state) {
        Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");

        String str1 = new String(arrayOfByte3);
        String str2 = str1;
        if ("".equals(str2))
          return arrayOfByte3;
        if (str1.length() > 0)
        {
          // the result of this scan is discarded
          int i = str2.length();
          StringBuffer localStringBuffer = new StringBuffer(str1.length());
          int k = 0;
          while (true)
          {
            int m = str1.indexOf(str2, k);
            if (m < 0) {
              localStringBuffer.append(str1.substring(k));
              break;
            }
            localStringBuffer.append(str1.substring(k, m));
            k = m + i;
            if (k == str1.length())
              break;
          }
          localStringBuffer.toString();
        }

        new IvParameterSpec(arrayOfByte3);
        keyFactoryHolder.get();
        return cipher.doFinal(paramArrayOfByte1, 0, paramInt);
      }
      // state is false at this point, so primeMac does nothing.
      primeMac(arrayOfByte3);
      Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");

      IvParameterSpec localIvParameterSpec1 = new IvParameterSpec(arrayOfByte3);

      DESKeySpec localDESKeySpec2 = new DESKeySpec(arrayOfByte1);
      // Mode 2 is Cipher.DECRYPT_MODE.
      cipher.init(2, ((SecretKeyFactory)keyFactoryHolder.get()).generateSecret(localDESKeySpec2), localIvParameterSpec1);

      return cipher.doFinal(paramArrayOfByte1, 0, paramInt);
    }
    catch (Exception e)
    {
      throw new SnmpDecodingException(e.toString(), SnmpDecodingException.DECRYPTION_ERROR);
    }
  }

  /**
   * Does work only when state is true. It generates a key, inits a Mac with the same algorithm
   * name, feeds in the first 32 bytes of the array and drops the result. Any exception, including
   * one from an array shorter than 32 bytes, is logged and swallowed, so callers always carry on.
   */
  private static void primeMac(byte[] paramArrayOfByte)
  {
    try
    {
      if (state)
      {
        SecretKey localSecretKey = KeyGenerator.getInstance("ENC").generateKey();
        Mac localMac = Mac.getInstance("ENC");
        localMac.init(localSecretKey);
        localMac.update(paramArrayOfByte, 0, 32);
        localMac.doFinal();
      }
    } catch (Exception e) {
      AppLogger.error(e);
    }
  }

   /**
    * Maps the protocol name to a digest name and block size for HmacCalculator, ignoring case.
    * HMAC-MD5 becomes MD5 and HMAC-SHA-1 becomes SHA-1; SHA-224 and SHA-256 keep the default block
    * of 64 bytes, and SHA-384 and SHA-512 get 128. Any other name passes through unchanged with
    * block size 64. When getControlFlags returns non-null, the name is not mapped and the block
    * size becomes 1 for HMAC-MD5 and 0 otherwise.
    */
   static byte[] hmac(String paramString, byte[] paramArrayOfByte1, int paramInt, byte[] paramArrayOfByte2) throws Exception 
    {
    int[] arrayOfInt = SnmpOID.getControlFlags();
    int i = 64;

    if (arrayOfInt != null) {
      i = paramString.equalsIgnoreCase("HMAC-MD5") ? 1 : 0;
    } else if (paramString.equalsIgnoreCase("HMAC-MD5")) {
      paramString = "MD5";
    } else if (paramString.equalsIgnoreCase("HMAC-SHA-1")) {
      paramString = "SHA-1";
    } else if (paramString.equalsIgnoreCase("SHA-256")) {
      paramString = "SHA-256";
    } else if (paramString.equalsIgnoreCase("SHA-224")) {
      paramString = "SHA-224";
    } else if (paramString.equalsIgnoreCase("SHA-384")) {
      paramString = "SHA-384";
      i = 128;
    } else if (paramString.equalsIgnoreCase("SHA-512")) {
      paramString = "SHA-512";
      i = 128;
    }

    HmacCalculator localHmacCalculator = new HmacCalculator(paramString, i);
    // The key has to be set before data goes in; the result covers exactly paramInt bytes from
    // offset 0.
    localHmacCalculator.setParameter("key", paramArrayOfByte2);

    localHmacCalculator.update(paramArrayOfByte1, 0, paramInt);

    return localHmacCalculator.doFinal();
  }

  /**
   * Returns a new array of paramInt2 bytes taken from offset paramInt1. It throws if the source is
   * too short, for example a 12-byte key with offset 8 and length 8.
   */
  private static byte[] copyRange(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
    byte[] arrayOfByte = new byte[paramInt2];
    System.arraycopy(paramArrayOfByte, paramInt1, arrayOfByte, 0, paramInt2);
    return arrayOfByte;
  }

  /**
   * XORs the first eight bytes of both arrays into a new 8-byte array, so both inputs need at
   * least eight bytes. When getControlFlags returns non-null, eight zero bytes come back.
   */
  private static byte[] xorBlock(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
  {
    int[] arrayOfInt = SnmpOID.getControlFlags();
    byte[] arrayOfByte = new byte[8];
    for (int i = 0; i < 8; i++)
    {
      if (arrayOfInt != null)
        break;
      arrayOfByte[i] = ((byte)(paramArrayOfByte1[i] ^ paramArrayOfByte2[i]));
    }
    return arrayOfByte;
  }

  static
  {
    // Runs once at class load: the cipher probe comes first, then the thread-local holders that
    // the encrypt and decrypt methods read are installed.
    initCipher();

    cipherHolder = new DesCbcPkcs5Cipher();
    keyHolder = new DesCbcNoPaddingCipher();
    ivHolder = new AesCfbCipher();
    macHolder = new AesCfbCipherAlt();
    keyFactoryHolder = new DesKeyFactoryLocal();
    randomHolder = new RandomLocal();
  }
}
