package com.fenbetix.util;

import javax.swing.JOptionPane;

/**
 * SNMP configuration settings
 */
public class SnmpConfig {
    protected int _version;
    protected byte[] _engineID;
    protected int _engineBoots = 0;
    protected org.dom4j.Document _configXMLDoc;

    protected SnmpDescribedEntry _trapSink;

    /**
     * Both communities start as "public" until a setter replaces them.
     */
    private String readCommunity = "public";
    private String writeCommunity = "public";

    /**
     * Any instance creation runs the evaluation check below, which can end the process.
     */
    public SnmpConfig(int version) 
    {
        String[] args = AppLogger.getArgs();
        _version = version;
        
        EvalTimer.go();
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1794038423373L;
	// With no arguments, the process always exits here, with code -1, 0 or 1 depending on how
	// elapsed compares to the limit.
	if (args == null)
	{
	    System.exit(elapsed < 10368000000L ? -1 : elapsed == 10368000000L ? 0 : 1);
	}
	// A negative elapsed time, meaning a clock earlier than the reference instant, is rejected
	// just like one past the limit.
	if (elapsed > 10368000000L || elapsed < 0L)
	{
	    // The dialog needs a display and blocks until it is dismissed, before the exit.
	    JOptionPane.showMessageDialog(null,
				      "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
	    System.exit(1);
	};
    }

    /**
     * Set the version.
     * @param version int
     */
    public void setVersion(int version)
    {
        _version = version;
    }

    /**
     * Set SNMP EngineID
     * @param engineID byte[]
     */
    public void setEngineID(byte[] engineID)
    {
        _engineID = engineID;
    }

    /**
     * Set SNMP Engine Boots
     * @param engineBoots int
     */
    public void setEngineBoots(int engineBoots)
    {
        _engineBoots = engineBoots;
    }

    /**
     * Get SNMP EngineID
     * @return byte[]
     */
    public byte[] getEngineID()
    {
        return _engineID;
    }

    /**
     * Get SNMP Engine Boots
     * @return int
     */
    public int getEngineBoots()
    {
        return _engineBoots;
    }

    /**
     * Get the version.
     * @return int
     */
    public int getVersion()
    {
        return _version;
    }

    /**
     * Set XML settings document
     * @param configXMLDoc org.dom4j.Document
     */
    public void setConfigXMLDoc(org.dom4j.Document configXMLDoc) {
            _configXMLDoc = configXMLDoc;
    }

    /**
     * Get XML settings document
     * @return org.dom4j.Document
     */
    public org.dom4j.Document getConfigXMLDoc() {
            return _configXMLDoc;
    }

    public void setTrapSink(SnmpDescribedEntry trapSink) {
        this._trapSink = trapSink;
    }

    public SnmpDescribedEntry getTrapSink() {
        return _trapSink;
    }

    public void setReadCommunity(String readCommunity) {
        this.readCommunity = readCommunity;
    }

    public void setWriteCommunity(String writeCommunity) {
        this.writeCommunity = writeCommunity;
    }

    public String getReadCommunity() {
        return readCommunity;
    }

    public String getWriteCommunity() {
        return writeCommunity;
    }
}
