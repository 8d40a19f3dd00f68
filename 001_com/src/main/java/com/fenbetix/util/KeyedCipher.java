/*
 * Holds a cipher's key size and turns a text key into key bytes, which are then handed to the
 * subclass's byte-array setKey.
 */
package com.fenbetix.util;

abstract class KeyedCipher extends Cipher2
{

	public int keySize;

	public KeyedCipher(int keySize)
	{
		this.keySize = keySize;
	}

	public int keySize()
	{
		return keySize;
	}

	public abstract void setKey(byte[] key);

	public void setKey(String keyStr)
	{
		setKey(makeKey(keyStr));
	}

	public byte[] makeKey(String keyStr)
	{
		int i, j;
		byte[] key = new byte[keySize == 0 ? keyStr.length() : keySize];

		for (i = 0; i < key.length; i++)
		{
			key[i] = 0;
		}

		i = j = 0;
		// Longer strings wrap around the key, so with keySize 2, "abc" gives {'a'^'c', 'b'}.
		for (; i < keyStr.length(); i++, j = (j + 1) % key.length)
		{
			key[j] ^= (byte) keyStr.charAt(i);
		}
		return key;
	}
}
