package com.fenbetix.protocol.snmp;

import com.fenbetix.core.handler.DataHandler;
import com.fenbetix.core.handler.HandlerFactory;

/**
 * Factory used by the snmp session to get data handlers.
 */
class DataHandlerFactory implements HandlerFactory {
	private final SnmpSessionBase session;

	DataHandlerFactory(SnmpSessionBase session) {
		this.session = session;
	}

	/**
	 * @see com.fenbetix.core.handler.HandlerFactory#newDataHandler()
	 */
	public DataHandler newDataHandler() {
		// Each call creates a new engine that shares the single session passed to the factory.
		return new SnmpEngine(session);
	}
}
