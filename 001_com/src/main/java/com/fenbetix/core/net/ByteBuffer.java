package com.fenbetix.core.net;

import java.io.Serializable;

/**
 * Wraps a byte array with a separate count of valid bytes, which may be less than the array size.
 */
public class ByteBuffer implements Serializable
{
   protected byte[] _data;
   protected int _length;
   public static final int DEFAULT_BUF_SIZE = 16384;

   public ByteBuffer()
   {
      this(DEFAULT_BUF_SIZE);

   }

   public ByteBuffer(int size)
   {
      _data = new byte[size];
      // A new buffer counts its whole capacity as valid, e.g. 16384 bytes for the no-argument
      // constructor.
      _length = size;
   }

   public ByteBuffer(byte[] data, int length)
   {
      // The array is kept as given, not copied, so later changes by the caller show through.
      _data = data;
      _length = length;
   }

   public ByteBuffer(byte[] data)
   {
      this(data, data.length);
   }

   /**
    * Uses the platform default encoding; the length is the number of encoded bytes of <code>msg</code>.
    */
   public ByteBuffer(String msg)
   {
      this(msg.getBytes(), msg.getBytes().length);
   }

   public void setLength(int length)
   {
      this._length = length;
   }

   public int getLength()
   {
      return _length;
   }

   public void setData(byte[] data)
   {
      this._data = data;

   }

   public byte[] getData()
   {
      return _data;
   }

    // Global switch consulted by the networking classes of this package.
    public static boolean enabled = false;
}
