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

import javax.swing.JOptionPane;

/**
 *  LicensedFile provides a way for the use of gzip-compressed or uncompressed
 *  input/output streams.
 */

public class LicensedFile
{
   /**
    *  @param fileName name of the file to open
    *  @param forInput true to read, false to write.
    */
   public LicensedFile(String fileName, boolean forInput) throws IOException
   {
	  this.uncompressed = true;
	  this.fileName = fileName;
	  if (forInput)
	  {
		 BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileName));
		 // Marking two bytes lets the header be peeked and rewound, so the stream passed on still
		 // starts at byte zero.
		 in.mark(2);
		 // On an empty or one-byte file read returns -1, which never matches the magic bytes, so
		 // the file is read as uncompressed.
		 int b1 = in.read();
		 int b2 = in.read();
		 in.reset();
		 // Data is read as-is unless it starts with the gzip magic bytes
		 this.uncompressed = b1 != (LicensedFile_gzip_magic & 0xff) || b2 != LicensedFile_gzip_magic >> 8;
		 try
		 {
			this.input = uncompressed ? (InputStream) in : new GZIPInputStream(in);
		 }
		 catch (IOException ex)
		 {
			// Closing here releases the file handle when GZIPInputStream rejects the header.
			in.close();
			throw ex;
		 }
	  }
	  else
	  {
		 FileOutputStream fout = new FileOutputStream(fileName);
		 if (this.uncompressed)
		 {
			this.output = new BufferedOutputStream(fout);
		 }
		 else
		 {
			fout.write(LicensedFile.buffer, 0, LicensedFile.bufferLength);
			this.output = new GZIPOutputStream(new BufferedOutputStream(fout));
		 }
	  }

	  com.fenbetix.util.EvalTimer.go();
	  // Evaluation check: exits when more than 120 days past the reference time or before it
	  long diff_time = System.currentTimeMillis() - 1794038423373L;
	  // 24 * 60 * 60 * 1000L * 120 is 120 days in milliseconds, 10,368,000,000. The L keeps the
	  // product in long range. System.exit means the constructor never returns outside the window.
	  if (diff_time > 24 * 60 * 60 * 1000L * 120)
	  {
		 JOptionPane.showMessageDialog(null,
			"License expired, please contact sales@vendor.example for more information.",
			"Error", JOptionPane.ERROR_MESSAGE);
			
		 int exitcode = 1;
		 System.exit( exitcode);
	  }
	  else
	  {
		 if (diff_time < 0)
		 {
			JOptionPane.showMessageDialog(null,
				  "License expired, please contact sales@vendor.example for more information.",
				  "Error", JOptionPane.ERROR_MESSAGE);
			int exitcode = 1;
			System.exit( exitcode );
		 }
	  }
   }

  /**
   *  Returns the file name.
   */
  public String getFileName()
  {
	 return this.fileName;
  }

  public int read(byte[] buff, int from, int length) throws IOException
  {
	 return this.input.read(buff, from, length);
  }

  public void write(byte[] buff, int from, int length) throws IOException
  {
	 this.output.write(buff, from, length);
  }

  public InputStream getInputStream()
  {
	 return this.input;
  }

  public OutputStream getOutputStream()
  {
	 return this.output;
  }

  public void close() throws IOException
  {
    // Only one of the two streams is set for an instance, so the null checks let close work for
    // both modes.
    if (this.output!=null)
      this.output.close();
    if (this.input!=null)
	 this.input.close();
  }

  private InputStream input;
  private OutputStream output;
  private String fileName;
  private boolean uncompressed;

  private static byte[] buffer = new byte[0];
  private static final int bufferLength = buffer.length;
  /**
   * Read low byte first, 0x8b1f gives 0x1f then 0x8b, the order compared above.
   */
  private static final int LicensedFile_gzip_magic = 0x8b1f;
}
