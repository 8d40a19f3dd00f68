/*
 * Accumulates bytes in an array that is replaced by a larger copy whenever an append would
 * overflow it. _currentLength counts the bytes in use and _size the array's capacity.
 */
package com.fenbetix.util;

/**
 * byte array that expands automatically when necessary
 */
public class GrowableByteBuffer
{
	public static final int DEFAULT_SIZE = 8 * 1024; // 8K bytes

	protected byte[] _buf;
	protected int _currentLength = 0;
	protected int _size;

	public GrowableByteBuffer()
	{
		this(DEFAULT_SIZE);
	}

	public GrowableByteBuffer(int size)
	{
		_buf = new byte[size];
		_size = size;
	}

	public void append(byte[] b, int offset, int length)
	{
		if (_currentLength + length > _size)
		{
			// The new capacity is 1.5 times the length needed; for example, 8192 used plus 100
			// appended gives 12438.
			_size = (int)( (_currentLength + length) * 1.5);
			byte[] newBuf = new byte[_size];

			System.arraycopy(_buf, 0, newBuf, 0, _currentLength);
			_buf = newBuf;
		}

		System.arraycopy(b, offset, _buf, _currentLength, length);
		_currentLength += length;
	}

	public void append(String s)
	{
		// The encoded byte count is used as the length.
		byte[] b = s.getBytes();
		append(b, 0, b.length);
	}

	/**
	 * Returns the whole backing array, including unused slots past _currentLength.
	 */
	public byte[] getBytes()
	{
		return _buf;
	}

	public String toString()
	{
		try
		{
			// ISO-8859-1 maps each byte to exactly one char.
			return new String(_buf, 0, _currentLength, "ISO-8859-1");
		}
		catch (Exception ex)
		{
		}

		return null;
	}

	public static void main(String[] args)
	{

	}
}
