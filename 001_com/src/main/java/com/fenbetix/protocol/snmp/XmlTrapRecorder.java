/*
 * Records received traps into an XML file. The constructor creates a SnmpTrapReceiver with this
 * object as its listener and opens the output stream. start writes the document header and then
 * calls waitForTrap; handleMsg appends one Trap element per recorded message; stop writes the
 * footer and closes the stream and the receiver. These calls must come in that order for the file
 * to be well formed, because every line goes straight to the same writer.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.ProtocolMessage;
import com.fenbetix.ui.SimMainFrame;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.StringUtil;

import java.io.IOException;

public class XmlTrapRecorder implements MessageListener {
	
	CompressedFileStream writer;
	SnmpTrapReceiver trapListener;
	int port;
	public XmlTrapRecorder(int port,String xmlFile) throws IOException {
		this.port=port;
		trapListener=new SnmpTrapReceiver(this.port);
		trapListener.addListener(this);
		writer=new CompressedFileStream(xmlFile,false);
		
		
	}
	public void addV3Params(String username,String ctxEngineID, String ctxName,String authProtocol,byte[] authKey) {
		trapListener.addV3Params(username,ctxEngineID,ctxName,authProtocol,authKey);
		
	}
	public void setTrapdEngineID(byte[] engineID) {
		trapListener.setEngineID(engineID);
	}
	
	/**
	 * IOExceptions from the header or from the receiver are swallowed.
	 */
	public void start() {
		
		try {
			
			writeHeader();
			trapListener.waitForTrap();
		} catch (IOException e) {
			
		}
		
	}
	
	
	/**
	 * The footer closes the elements opened by writeHeader. The receiver field is cleared after
	 * closing, so a repeated stop does not close it again.
	 */
	public void stop() {
		try {
			writeFooter();
			if(writer!=null)
			writer.close();
			if(trapListener!=null) {
				trapListener.close();
				trapListener=null;
			}
		} catch (IOException e) {
			
		}
	}
		
	@Override
	public void handleMsg(Object caller, ProtocolMessage msg) {
		// There is no response for TRAPs
		try {
			SnmpDataType snmpTrapObj=(SnmpDataType) msg;
			int objType=snmpTrapObj.getType();
            AppLogger.info("Receives trap:"+objType);
            // only SNMPv1 trap, SNMPv2 trap and inform PDUs are recorded
            if((objType==-92) || (objType==-89) || (objType==-90)){
                // The Trap start tag is left open so that the attribute lines that follow belong
                // to it; count is always 1.
                writeLine("<Trap");
                writeAttribute("count","1");
            }else{
                return;
            }
            
			SnmpTrapBase trap=null;    
			// Type -92 is read as a v1 trap with generic, time and specific attributes. The other
			// two types are read as v2 notifications, with snmpTrapOID and sysUpTime as time.
			if (objType == -92){
                SnmpV1Trap v1Trap = (SnmpV1Trap) snmpTrapObj;
                trap = (SnmpV1Trap) snmpTrapObj;
                writeAttribute("generic",v1Trap.getGeneric() + "");
                writeAttribute("time",v1Trap.getTimestamp() + "");
                writeAttribute("specific",v1Trap.getSpecific() + "");
                SimMainFrame.setStatusMessage("Received Trap:"+v1Trap.getEnterprise());

			}else{
                SnmpV2Notification v2Notification= (SnmpV2Notification) snmpTrapObj;
                trap = (SnmpV2Notification) snmpTrapObj;
                writeAttribute("snmpTrapOID",v2Notification.getSnmpTrapOID());
                writeAttribute("time",v2Notification.getSysUpTime() +"");
                SimMainFrame.setStatusMessage("Received Trap:"+v2Notification.getSnmpTrapOID());
			}
            int len=trap.getVarBindCount();
            if(len<=0) {
                // no variables: close the Trap element right away
                writeLine("/>");
                return;
            }
            writeLine(">");
            // Each variable becomes a Variable element with its OID and, when a value exists, its
            // type name. The value text goes in CDATA, so a null value is written as the text
            // null.
            for(int i=0;i<len;i++) {
                writeLine("<Variable");
                SnmpVarBind varBind=trap.getVarBind(i);
                writeAttribute("oid",varBind.getName().toString());
                SnmpDataType value=varBind.getValue();
                if(value!=null) {
                    writeAttribute("valueType",SnmpTypes.getTypeString(value.getType()));
                }
                writeLine(">");
                writeLine("<![CDATA[" +escapeCData(String.valueOf(value)) + "]]>");
                writeLine("</Variable>");
            }
            writeLine("</Trap>");
		} catch (IOException e) {
            AppLogger.error(e);
			
		}
	}
	
	private void writeHeader() throws IOException{
		writeLine("<?xml version=\"1.0\"?>");
		writeLine("<SnmpSimulatorTrapData trapTimestampOffset=\"0\">");
		writeLine("<Traps>");
		
	}
	
	private void writeFooter() throws IOException{
		writeLine("</Traps>");
		writeLine("</SnmpSimulatorTrapData>");
		
	}

	/**
	 * Each attribute is written as name="value" on its own line, for example count="1".
	 */
	private void writeAttribute(String name, Object value) throws IOException {
		String str=name + "=\"" + escapeAttribute(String.valueOf(value)) + "\"";
		writeLine(str);
	}

	/**
	 * Escapes the five XML special characters so a value cannot end the quoted attribute early,
	 * e.g. a"b becomes a&quot;b.
	 */
	private static String escapeAttribute(String s) {
		StringBuffer sb=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++) {
			char c=s.charAt(i);
			switch(c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Splits every ]]> across two CDATA sections: a]]>b becomes a]]]]><![CDATA[>b, which inside
	 * the wrapper written by handleMsg reads back as a]]>b. Text without ]]> is copied unchanged.
	 */
	private static String escapeCData(String s) {
		StringBuffer sb=new StringBuffer(s.length());
		int start=0;
		int idx;
		while((idx=s.indexOf("]]>",start))>=0) {
			sb.append(s, start, idx);
			sb.append("]]]]><![CDATA[>");
			start=idx+3;
		}
		sb.append(s, start, s.length());
		return sb.toString();
	}
	
	/**
	 * Every write adds a newline and goes through StringUtil.toBytes to the shared writer, so the
	 * header, traps and footer share one byte stream.
	 */
	private void writeLine(String line) throws IOException{
		line = line + "\n";
		byte[] bytes=StringUtil.toBytes(line);
		writeBytes(bytes,0,bytes.length);
	}
	
	private void writeBytes(byte[] bytes,int offset, int len) throws IOException{
		writer.write(bytes,offset,len);
	}
}
