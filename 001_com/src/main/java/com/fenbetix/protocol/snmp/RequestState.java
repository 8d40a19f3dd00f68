package com.fenbetix.protocol.snmp;

import java.io.Serializable;

/**
 * This class keeps the state information of a SNMP request
 */
class RequestState implements Serializable {
	boolean enabled = false;
	/**
	 * Starts at 1, not 0.
	 */
	int retryCount = 1;
	ContextHandler owner;

	public RequestState(boolean enabled) {
		this.enabled = enabled;
	}
}
