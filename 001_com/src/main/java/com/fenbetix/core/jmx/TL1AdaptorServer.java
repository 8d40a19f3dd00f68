package com.fenbetix.core.jmx;

import com.fenbetix.core.udp.DataHandler;

import javax.management.MBeanServer;

/**
 * Subclass of AdaptorServer which implements
 * TL1 server.
 *
 */
public class TL1AdaptorServer extends AdaptorServer {

	/**
	 * Construct for TL1 Server
	 * @param mbs MBeanServer refrence
	 * @param port Port binded with the adaptor
	 * @param sessionTimeout ignored
	 * @param handler the data handler
	 */
	public TL1AdaptorServer(MBeanServer mbs, int port, int sessionTimeout, DataHandler handler) {
		// sessionTimeout is not forwarded. The superclass always receives 2 here, regardless of
		// the argument.
		super(mbs, port, 2, handler);
	}	
	public String getProtocol(){
		return "tl1";
	}
}
