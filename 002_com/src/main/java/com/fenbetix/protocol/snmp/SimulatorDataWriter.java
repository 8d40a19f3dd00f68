/*
 * Writes SNMP simulator data as XML text through the inherited file output. printHeader opens the
 * document and its Instances element, print adds one Instance element per result row, and close
 * appends the closing tags before closing the file. Each line goes out through println, which
 * converts it to bytes and writes it with a trailing newline, so calls must run header first, rows
 * next and close last.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.util.Iterator;

import javax.swing.JOptionPane;

import com.fenbetix.util.StringUtil;

public class SimulatorDataWriter extends LicensedFile
{
  public SimulatorDataWriter(String sfileName, boolean bcompressed) throws IOException
  {
	// The second argument becomes the base constructor's read flag: true opens the file for
	// reading, false for writing.
	super(sfileName, bcompressed);
	com.fenbetix.util.EvalTimer.go();
	// Evaluation check: exits when more than 120 days past the reference time or before it
	long diff_time = System.currentTimeMillis() - 1794038423373L;
	
    if (diff_time > 24 * 60 * 60 * 1000L * 120)
	{
	 JOptionPane.showMessageDialog(null,
		   "License expired, please contact sales@vendor.example for more information.",
		   "Error", JOptionPane.ERROR_MESSAGE);

	 int exitcode = 1;
	 System.exit(exitcode);
	}
	else {
	  if (diff_time < 0L)
	  {
	    JOptionPane.showMessageDialog(null,
			  "License expired, please contact sales@vendor.example for more information.",
			  "Error", JOptionPane.ERROR_MESSAGE);
	    int exitcode = 1;
	    System.exit(exitcode);
	  }
	}
  }

  public void print(ResultTable rt) throws IOException
  {
	 Iterator it = rt.rows.iterator();
	boolean shouldAddSysUpTimeLine = false;
	while(it.hasNext())
	{
	 OidList row = (OidList)it.next();
	 String strOID = MibManager.translateOID(row.oid, false);
	 if (strOID != null)
	 {
	   println("<!-- " + strOID + " -->");
	 }
	 println("<Instance");
	 printProp("oid", row.oid);
	 printProp("valueType", SnmpTypes.getTypeString(row.index));
	 println(">");
	 Iterator vs = row.entries.iterator();
	 boolean bAddedSysUpTimeLine = false;
	 while(vs.hasNext())
	 {
		Object o = vs.next();
		if (o != NA)
	    {
			// sysUpTime is scripted only until one instance has been written that way
			if (!shouldAddSysUpTimeLine)
			{
				if (row.oid.equals(SYS_UP_TIME))
				{
					bAddedSysUpTimeLine = true;
					println("<Value isSimpleScript=\"y\"><![CDATA[getSysUpTime()]]></Value>");
					continue;
				}
			}
			// Non-NA entries are cast to String, so any other value type fails here.
			println("<Value><![CDATA[" + StringUtil.removeNonPrintable((String)o) + "]]></Value>");
		}
	    else
		  println("<Value na=\"y\"/>");
	 }
	 if (bAddedSysUpTimeLine)
	 {
		shouldAddSysUpTimeLine = true;
	 }
	 println("</Instance>");
	}
  }

  public void printHeader(int interval, String community) throws IOException
  {
	 println("<?xml version=\"1.0\"?>");
	 println("<SnmpSimulatorData>");
	 println("<Instances");
	printProp("readCommunity", community);
	// An interval of zero or less leaves the attribute out, while 30 gives interval="30".
	if (interval > 0)
	{
	  printProp("interval", interval + "");
	}
	println(">");
  }

  protected void printTail() throws IOException
  {
	 println("</Instances>");
	 println("</SnmpSimulatorData>");
  }

  protected void printProp(String prop, Object v) throws IOException
  {
	 println(prop + "=" + "\"" + v + "\"");
  }

  protected void println(String s) throws IOException
  {
	byte[] buff = StringUtil.toBytes(s + "\n");
	write(buff, 0, buff.length);
  }

  @Override
  public void close() throws IOException
  {
	 printTail();
	 super.close();
  }

  public static final Object NA = new Object();
  protected static final SnmpOID SYS_UP_TIME = new SnmpOID(".1.3.6.1.2.1.1.3.0");
}
