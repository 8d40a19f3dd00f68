/*
 * Collects appended bytes in a growable array, tracking used bytes in _currentLength apart from
 * capacity in _size. append copies data after the used bytes, enlarging the array first when it
 * would not fit; toString decodes only the used bytes, while getBytes hands back the whole array.
 * Each constructor also calls EvalTimer.go() and ends the process with an error dialog when the
 * current time falls outside a fixed window.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

public class ByteArrayBuilder
{

    protected int _currentLength = 0;
    protected int _size = DEFAULT_SIZE;
    protected byte[] _buf;

    public static final int DEFAULT_SIZE = 8192;

    public ByteArrayBuilder()
    {
        // The delegated constructor allocates the 8192-byte buffer and runs the time check once;
        // the lines below run it again.
        this(DEFAULT_SIZE);
        EvalTimer.go();
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public ByteArrayBuilder(int capacity)
    {
        _buf = new byte[capacity];
        _size = capacity;
        EvalTimer.go();
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public void append(byte[] data, int offset, int length)
    {
        // On overflow the capacity becomes 1.5 times the needed length: with 8000 bytes used, 500
        // appended and an 8192 buffer, _size becomes 12750 and the 8000 used bytes are copied
        // over.
        if (_currentLength + length > _size)
        {
            _size = (int) ((_currentLength + length) * 1.5);
            byte[] a = new byte[_size];
            System.arraycopy(_buf, 0, a, 0, _currentLength);
            _buf = a;
        }

        System.arraycopy(data, offset, _buf, _currentLength, length);
        _currentLength += length;
    }

    public void append(String string)
    {
        // Encodes with the platform default charset.
        byte[] bytes = string.getBytes();
        append(bytes, 0, bytes.length);
    }

    /**
     * Returns the internal buffer; it may be longer than the appended content.
     *
     * @return the internal byte array
     */
    public byte[] getBytes()
    {
        return _buf;
    }

    public String toString()
    {
        try
        {
            // Only the first _currentLength bytes are decoded, so unused capacity never appears in
            // the text.
            return new String(_buf, 0, _currentLength, "ISO-8859-1");
        } catch (Exception e)
        {
            return null;
        }
    }

    public static void main(String[] args)
    {

    }
}
