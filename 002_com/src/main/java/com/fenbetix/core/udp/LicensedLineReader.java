package com.fenbetix.core.udp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Line reader that reads characters from a reader into a byte array. Used by connection handlers
 * in line mode.
 */
class LicensedLineReader extends BufferedReader
{
    public LicensedLineReader(Reader reader)
    {
        super(reader);
    }

    /**
     * Reads one line into buffer from offset, at most maxlen bytes. Carriage returns are skipped
     * and a line feed ends the line. Returns the number of bytes read, or -1 at end of stream when
     * nothing was read. Characters above 255 keep only their low 8 bits.
     */
    public int readLine(byte[] buffer, int offset, int maxlen) throws IOException
    {
        int pos = offset;
        while (pos - offset < maxlen)
        {
            int c = read();
            if (c == -1)
            {
                if (pos == offset)
                    return -1;
                break;
            }
            if (c == '\r')
                continue;
            if (c == '\n')
                break;
            buffer[pos++] = (byte) c;
        }
        return pos - offset;
    }
}
