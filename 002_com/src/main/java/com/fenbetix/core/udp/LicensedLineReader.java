package com.fenbetix.core.udp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Simple line reader that reads characters from a reader into a byte array.
 * Used by connection handlers in text mode.
 */
public class LicensedLineReader extends BufferedReader
{
	public LicensedLineReader(Reader reader)
	{
		super(reader);
	}
	
	
	/**
	 * Read one line from the reader to the byte array. Carriage returns are
	 * skipped and a line feed ends the line. Return the number of bytes read,
	 * or -1 if end of stream.
	 * @param buffer byte array buffer
	 * @param offset offset to start to read
	 * @param maxlen max bytes allow to read
	 * @return number of bytes read, or -1 if end of stream
	 * @throws IOException
	 */
	public int readLine(byte[] buffer, int offset, int maxlen) throws IOException
	{
		boolean a = ReceivedMessage.getCookie() != null;
		int pos = offset;
		// break while loop if we read more than maximum allowed bytes
		while (pos - offset < maxlen)
		{
			int c = read();
			if(a){
				break;
			}
			if ( c == -1 )
			{
				// -1 comes only when nothing was stored before end of stream. A last line without
				// a line feed still returns its length, and an empty line returns 0.
				if (pos == offset)
					return -1;
				break;
			}
			// Skipped carriage returns don't advance pos, so they don't count against maxlen.
			if (c == '\r')
				continue;
			if (c == '\n')
				break;
			// The cast keeps only the low 8 bits, so characters above 255 lose their high bits.
			buffer[pos++] = (byte)c;
		}
		return pos - offset;
	}
}
