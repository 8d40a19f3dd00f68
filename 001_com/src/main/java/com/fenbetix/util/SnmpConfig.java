/*
 * Holds the settings shared by SNMP agent configurations: the version number, engine ID and boot
 * count, the trap sink, the read and write communities, and the XML document the settings were
 * loaded from.
 */
package com.fenbetix.util;

import org.dom4j.Document;

/**
 * Base class of the SNMP configurations.
 */
public class SnmpConfig {
	protected int _version;	
	/**
	 * Raw bytes; SnmpConfigIO fills this from the engineID attribute and writes it back through
	 * StringUtil.byteToString.
	 */
	protected byte[] _engineID;
	protected int _engineBoots=0;
	/**
	 * When set, SnmpConfigIO edits this tree in place on save instead of writing a fresh file.
	 */
	protected Document _configXMLDoc;
	protected SnmpDescribedEntry _trapSink;
	/**
	 * Both communities stay "public" until a setter replaces them.
	 */
	private String readCommunity = "public";
	private String writeCommunity = "public";
	public SnmpConfig(int version){
		_version = version;
	}
	
	public void setVersion(int version) {
		_version = version;
	}
	
	public void setEngineID(byte[] id) {
		_engineID = id;
	}
	
	public void setEngineBoots(int engineBoots) {
		this._engineBoots = engineBoots;
	}
	
	public byte[] getEngineID() {
		return _engineID;
	}
	
	public int getEngineBoots() {
		return this._engineBoots;
	}
		
	/**
	 * @return version 2 for SnmpV2, 3 for SnmpV3
	 */
	public int getVersion() {
		return _version;
	}
	
	public void setConfigXMLDoc(Document configXMLDoc) {
		this._configXMLDoc = configXMLDoc;
	}
	
	public Document getConfigXMLDoc() {
		return this._configXMLDoc;
	}

	public void setTrapSink(SnmpDescribedEntry sink){
		_trapSink = sink;
	}

	public SnmpDescribedEntry getTrapSink(){
		return _trapSink;
	}
	
	public void setReadCommunity(String readCommunity) {
		this.readCommunity = readCommunity;
	}
	
	public void setWriteCommunity(String writeCommunity) {
		this.writeCommunity = writeCommunity;
	}
	
	public String getReadCommunity() {
		return this.readCommunity;
	}
	
	public String getWriteCommunity() {
		return this.writeCommunity;
	}
}
