/*
 * Receives SNMP traps through a TrapReceiver2 session and logs each one as an XML element in a
 * file. The constructor binds the session to the port, registers this object as its listener and
 * opens the log through LicensedFile. start writes the XML header and then calls waitForTrap, and
 * stop writes the footer and closes the file and the session. stop must follow start for the
 * file's elements to balance, because stop writes the footer whether or not the header was
 * written.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.ProtocolMessage;
import com.fenbetix.ui.SimMainFrame;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.StringUtil;

import java.io.IOException;

import javax.swing.JOptionPane;

public class TrapReceiver implements MessageListener {
    LicensedFile trapLogWriter;
    int port;
    /**
     * addV3Params and setTrapdEngineID dereference this field, so they must be called before stop
     * nulls it.
     */
    TrapReceiver2 session;

    /**
     * The session is bound to the port before the log is opened; an IOException from either
     * propagates to the caller.
     */
    public TrapReceiver(int port, String trapLogFile) throws IOException {
        this.port = port;
        this.session = new TrapReceiver2(this.port);
        this.session.addListener(this);
        this.trapLogWriter = new LicensedFile(trapLogFile, false);
        EvalTimer.go();
        // exits when the evaluation period has run out
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed < 0L || elapsed > 10368000000L) {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * Passes the v3 credentials unchanged to the session, which decides what securityLevel strings
     * it accepts.
     */
    public void addV3Params(String userName, String securityLevel, String passwd, String privPasswd, byte[] engineid) {
        this.session.addV3Params(userName, securityLevel, passwd, privPasswd, engineid);
    }

    public void setTrapdEngineID(byte[] engineId) {
        this.session.setEngineID(engineId);
    }

    /**
     * start returns only when waitForTrap returns. An IOException from the header or the receive
     * call is swallowed, so a failure ends start silently.
     */
    public void start() {
        try {
            this.writeHeader();
            this.session.waitForTrap();
        } catch (IOException e) {
        }

    }

    /**
     * The footer is written before the file is closed so the XML elements are balanced. The
     * session is then nulled, so a repeat stop does not close it again. Traps are handled on pool
     * threads, so writing a trap and stopping are serialized to keep each element whole.
     */
    public synchronized void stop() {
        try {
            this.writeFooter();
            if (this.trapLogWriter != null) {
                this.trapLogWriter.close();
            }

            if (this.session != null) {
                this.session.close();
                this.session = null;
            }
        } catch (IOException e) {
        }

    }

    public synchronized void handleMsg(Object source, ProtocolMessage msg) {
        try {
            // A ProtocolMessage that is not an SnmpDataType throws ClassCastException, which the
            // IOException handler does not catch.
            SnmpDataType msg2 = (SnmpDataType)msg;
            int type = msg2.getType();
            AppLogger.info("Receives trap:" + type);
            // Type -92 is handled as an SnmpV1Trap, and -89 and -90 both as an SnmpV2Notification.
            // Any other type is logged above and otherwise ignored.
            if (type == -92 || type == -89 || type == -90) {
                // Attributes go one per line after the opening tag, giving for a v1 trap: <Trap,
                // count="1", generic=..., time=..., specific=..., then ">" or "/>".
                this.writeLine("<Trap");
                this.writeAttribute("count", "1");
                AbstractPdu trap;
                if (type == -92) {
                    SnmpV1Trap trpPdu = (SnmpV1Trap)msg2;
                    trap = trpPdu;
                    this.writeAttribute("generic", "" + trpPdu.getGeneric());
                    this.writeAttribute("time", "" + trpPdu.getTimestamp());
                    this.writeAttribute("specific", "" + trpPdu.getSpecific());
                    SimMainFrame.setStatusMessage("Received Trap:" + trpPdu.getEnterprise());
                } else {
                    SnmpV2Notification v2Notification = (SnmpV2Notification)msg2;
                    trap = v2Notification;
                    this.writeAttribute("snmpTrapOID", v2Notification.getSnmpTrapOID());
                    this.writeAttribute("time", "" + v2Notification.getSysUpTime());
                    SimMainFrame.setStatusMessage("Received Trap:" + v2Notification.getSnmpTrapOID());
                }

                int varBindCount = trap.getVarBindCount();
                // sysUpTime and snmpTrapOID, the first two of a v2 notification, are its time and
                // snmpTrapOID attributes, so its Variables start after them.
                int first = type == -92 ? 0 : 2;
                // A v2 notification with two bindings or fewer, or a v1 trap with none, writes a
                // self-closing element. A v2 notification with five bindings gets Variable
                // elements for indexes 2 to 4.
                if (varBindCount <= first) {
                    this.writeLine("/>");
                } else {
                    this.writeLine(">");

                    for(int i = first; i < varBindCount; ++i) {
                        this.writeLine("<Variable");
                        SnmpVarBind varBind = trap.getVarBind(i);
                        this.writeAttribute("oid", varBind.getName().toString());
                        SnmpDataType value = varBind.getValue();
                        // A null value omits the valueType attribute and writes an empty CDATA
                        // section.
                        if (value != null) {
                            this.writeAttribute("valueType", SnmpTypes.getTypeString(value.getType()));
                        }
                        this.writeLine(">");
                        if (value == null) {
                            this.writeLine("<![CDATA[]]>");
                        } else {
                            // Non-printable characters are removed first, then escapeCData splits
                            // any "]]>" so the value cannot end the section early.
                            this.writeLine("<![CDATA[" + escapeCData(StringUtil.removeNonPrintable(value.toString())) + "]]>");
                        }

                        this.writeLine("</Variable>");
                    }

                    this.writeLine("</Trap>");
                }
            }
        } catch (IOException e) {
            // Lines already written before the failure stay in the file, so the element for this
            // trap may be left incomplete.
            AppLogger.error(e);
        }

    }

    /**
     * Opens three elements; writeFooter closes only the outer two, so Traps stays open until stop
     * runs.
     */
    private void writeHeader() throws IOException {
        this.writeLine("<?xml version=\"1.0\"?>");
        this.writeLine("<SnmpSimulatorTrapData trapTimestampOffset=\"0\">");
        this.writeLine("<Traps>");
    }

    private void writeFooter() throws IOException {
        this.writeLine("</Traps>");
        this.writeLine("</SnmpSimulatorTrapData>");
    }

    private void writeAttribute(String name, Object value) throws IOException {
        // Writes one attribute per line as name="value". The value goes through String.valueOf,
        // so null is written as "null".
        this.writeLine(name + "=\"" + escapeAttribute(String.valueOf(value)) + "\"");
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
     * Each "]]>" becomes "]]]]><![CDATA[>". This closes the section after "]]" and opens a new one
     * that starts with ">", so a]]>b reads back as a]]>b once the sections are joined.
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
     * Every call adds a newline, so each tag fragment and attribute lands on its own line; the
     * bytes use whatever encoding StringUtil.toBytes applies.
     */
    private void writeLine(String s) throws IOException {
        byte[] data = StringUtil.toBytes(s + "\n");
        this.writeBytes(data, 0, data.length);
    }

    private void writeBytes(byte[] data, int offset, int len) throws IOException {
        this.trapLogWriter.write(data, offset, len);
    }
}
