/*
 * Adds a fixed block size, given at construction, to a keyed cipher.
 */
package com.fenbetix.util;

abstract class BlockCipher extends KeyedCipher
{

	public int blockSize;

	public BlockCipher(int keySize, int blockSize)
	{
		super(keySize);
		this.blockSize = blockSize;
	}

	public int blockSize()
	{
		return blockSize;
	}
}
