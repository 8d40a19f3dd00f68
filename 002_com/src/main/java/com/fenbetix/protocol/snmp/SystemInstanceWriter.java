/*
 * Writes single SNMP instances as XML elements to an uncompressed output file, using the inherited
 * header, line and close methods.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;

import javax.swing.JOptionPane;

import com.fenbetix.util.StringUtil;

class SystemInstanceWriter extends SimulatorDataWriter
{
  public SystemInstanceWriter(String fileName) throws IOException
  {
	// Passing false opens the file for writing.
	super(fileName, false);
	com.fenbetix.util.EvalTimer.go();
	// Evaluation check: exits when more than 120 days past the reference time or before it
	long diff_time = System.currentTimeMillis() - 1794038423373L;
	
    if (diff_time > 24 * 60 * 60 * 1000L * 120)
	{
	 JOptionPane.showMessageDialog(null,
		   "License expired, please contact sales@vendor.example for more information.",
		   "Error", JOptionPane.ERROR_MESSAGE);

     int exitcode = 1;
	 System.exit( exitcode );
	}
	else
	{
	  if (diff_time < 0L)
	  {
		JOptionPane.showMessageDialog(null,
			  "License expired, please contact sales@vendor.example for more information.",
			  "Error", JOptionPane.ERROR_MESSAGE);
		int exitcode = 1;
		System.exit( exitcode );
	  }
	}
  }

  public void print(String comment, SnmpOID oid, String type, String value) throws IOException
  {
	// A null comment writes no comment line.
	if (comment != null)
	{
	  println("<!-- " + comment + " -->");
	}
	println("<Instance");
    printProp("oid", oid);
	printProp("valueType", type);
	println(">");
	// For sysUpTime and ifNumber the given value is ignored and a script call is written instead,
	// while every other OID gets its value with non-printable characters removed.
	if (oid.equals(SYS_UP_TIME))
	{
     println("<Value isSimpleScript=\"y\"><![CDATA[getSysUpTime()]]></Value>");
	}
	else if (oid.equals(IF_NUMBER))
	{
	  println("<Value isSimpleScript=\"y\"><![CDATA[getSubtreeInstanceCount(\".1.3.6.1.2.1.2.2.1.1\")]]></Value>");
	}
	else
	{
     println("<Value><![CDATA[" + StringUtil.removeNonPrintable(value) + "]]></Value>");
    }
	println("</Instance>");
  }

  /**
   * Compared with equals against each printed OID to choose the second script branch.
   */
  static final SnmpOID IF_NUMBER = new SnmpOID(".1.3.6.1.2.1.2.1.0");
}
