package com.fenbetix.core.jmx;

import com.fenbetix.core.udp.DataHandler;
import com.fenbetix.core.udp.DataHandlerFactory;

import javax.management.MBeanServer;

/**
 * This is the subclass of AdaptorServer which 
 * implements the SNMP server
 *
 */
public class SnmpAdaptorServer extends AdaptorServer {

	/**
	 * Construct for SNMP Server
	 * @param mbs MBeanServer reference
	 * @param port Port binded with the adaptor
	 * @param impl the data handler
	 */
	public SnmpAdaptorServer(MBeanServer mbs, int port, DataHandler impl) {
		// Both constructors pass the same fixed third argument, 0. They differ only in taking one
		// handler instead of a factory.
		super(mbs, port, 0, impl);
	}

	public SnmpAdaptorServer(MBeanServer mbs, int port,DataHandlerFactory factory) {
		super(mbs, port,0, factory);
	}
	public String getProtocol(){
		return "snmp";
	}
}
