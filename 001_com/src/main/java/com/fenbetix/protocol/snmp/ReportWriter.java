/*
 * Writes each OID as an XML Instance element through println and printProp inherited from
 * SnmpValues. The uptime and interface count OIDs get script calls instead of the recorded value,
 * so the generated data computes them when read.
 */
package com.fenbetix.protocol.snmp;

import java.io.IOException;

/** Utility class to print the report in stubdata file format .
 * 
 */
class ReportWriter extends SnmpValues
{

	static final SnmpOID ifNumberOid = new SnmpOID(".1.3.6.1.2.1.2.1.0");

	public ReportWriter (String fname) throws IOException
	{
		super(fname, false);
	}

	public void print(String comment, SnmpOID oid, String type,
					  String xmlvalue) throws IOException
	{
		if (comment != null)
		{
			println("<!-- " + comment + " -->");
		}

		println("<Instance");
		printProp("oid", oid);
		printProp("valueType", type);
		println(">");

		if (oid.equals(SYS_UP_TIME))
		{
			println("<Value isSimpleScript=\"y\"><![CDATA[getSysUpTime()]]></Value>");
			println("</Instance>");
		}
		else if (oid.equals(ifNumberOid))
		{
			println(
				"<Value isSimpleScript=\"y\"><![CDATA[getSubtreeInstanceCount(\".1.3.6.1.2.1.2.2.1.1\")]]></Value>");
			println("</Instance>");
		}
		else
		{
			// The value is placed inside CDATA exactly as passed, with no escaping.
			println("<Value><![CDATA[" + xmlvalue + "]]></Value>");
			println("</Instance>");
		}
	}
}
