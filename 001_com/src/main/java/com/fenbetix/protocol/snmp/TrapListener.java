package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.MessageListener;
import com.fenbetix.protocol.ProtocolMessage;
import com.fenbetix.util.IntHashMap;
import com.fenbetix.util.AppLogger;

/**
 * Listener to listen for SNMP traps
 */
class TrapListener extends Thread implements MessageListener {
	int port;
	SnmpAgent trapSender;
	AgentConfig session;
	// Ports that already have a trap receiver; only one receiver is started per port
	static IntHashMap registry = new IntHashMap();

	public TrapListener(int port, SnmpAgent trapSender, AgentConfig session) {
		this.trapSender = trapSender;
		this.port = port;
		this.session = session;
	}

	/**
	 * handleMsg() if we receive a trap we want to forward.
	 *
	 * @param source the source of the message
	 * @param trap   the received message, forwarded if it is a v1 or v2 trap
	 */
	public void handleMsg(Object source, ProtocolMessage trap) {
		try {
			// 0 is the debug level
			if (AppLogger.getLevelInt() == 0) {
				AppLogger.debug("TrapProxy received a trap:\n" + trap);
			}
			// Make sure we have a trap
			SnmpDataType trapObj = (SnmpDataType) trap;
            // -92: SNMPv1 trap PDU
            if (trapObj.getType() == -92)
            {
                SnmpV1Trap snmpV1Trap = (SnmpV1Trap) trapObj;
                SnmpAgent.sendV1Trap(snmpV1Trap, this.session);
                return;
            }
            // -89: SNMPv2 trap PDU
            if (trapObj.getType() == -89)
            {
                SnmpTrap snmpTrap = (SnmpTrap) trapObj;
                SnmpAgent.sendV2Trap(snmpTrap, this.session);
            }
		} catch (Exception e) {
			AppLogger.error(e);
		}
	}

	public void run() {
		try {
			// Checking and marking the port are separate steps, so two listeners started at the
			// same moment may both pass this check.
			if (registry.get(port) != null) return;
			SnmpTrapReceiver listener = new SnmpTrapReceiver(port);
			// mark this port as 'in use'
			registry.put(port, "" + port);
			listener.addListener(this);
			// Blocks this thread while traps arrive; the port stays in the registry after it
			// returns.
			listener.waitForTrap();
		} catch (Exception e) {
			AppLogger.error(e);
		}
	}
}
