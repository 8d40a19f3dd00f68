package com.fenbetix.protocol.snmp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * CompressedFileStream encapsulates gzip compressed file input and
 * output stream.
 */
public class CompressedFileStream
{
	private static byte[] emptyBytes = new byte[] {};

	private static final int headerSize = emptyBytes.length;

	private OutputStream output;
	private InputStream input;
	// true for plain files, false for ".gz" files
	private boolean compressed = true;

	/**
	 * Constructs a Compressed File Stream object.
	 * @param fileName name of the file
	 * @param input true to open the file for reading, false for writing
	 * @throws java.io.IOException on I/O errors, or gzip errors
	 */
	public CompressedFileStream(String fileName, boolean input) throws IOException
	{
		// Only reading looks at the name. A name ending in ".gz" is read through gzip; any other
		// name is read as is.
		if (input)
		{
			if (fileName.endsWith(".gz")) compressed = false;
			FileInputStream in = new FileInputStream(fileName);			
			if (compressed)
			{
				this.input = new BufferedInputStream(in);
			}
			else
			{
				// headerSize is emptyBytes.length, so this skips 0 bytes. It must stay equal to
				// the prefix length written below.
				byte[] buf = new byte[headerSize];
				in.read(buf);
				
				this.input = new GZIPInputStream(new BufferedInputStream(in));
			}
		}
		else
		{	
			// Opening for writing creates or truncates the file.
			FileOutputStream out = new FileOutputStream(fileName);			
			if (compressed)
			{	
				this.output = new BufferedOutputStream(out);
			}	
			else
			{
				// Writes the same headerSize-byte prefix that reading skips, keeping the two in
				// step.
				out.write(emptyBytes, 0, headerSize);
					
				this.output = new GZIPOutputStream(new BufferedOutputStream(out));
			}	
		}
	}
	
	/**
	 * Only valid when opened for reading; input is null otherwise.
	 */
	public int read(byte[] b, int off, int len) throws IOException
	{
		return input.read(b, off, len);
	}
	
	public void write(byte[] b, int off, int len) throws IOException
	{
		output.write(b, off, len);
	}
	
	public InputStream getInputStream()
	{
		return input;
	}
	
	public OutputStream getOutputStream()
	{
		return output;
	}
	
	/**
	 * Only one of the two streams is ever set. Closing the wrapper also closes the underlying file
	 * stream.
	 */
	public void close() throws IOException
	{
		if (output != null) output.close();
		if (input != null) input.close();	
	}
}
