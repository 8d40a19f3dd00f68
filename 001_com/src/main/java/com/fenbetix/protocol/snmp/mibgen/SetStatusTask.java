/*
 * Sets the holder's status field to the String payload; bb.setStatus queues it on the Swing event
 * thread.
 */
package com.fenbetix.protocol.snmp.mibgen;

class SetStatusTask extends DemoTask {
	private final bb owner4;

	SetStatusTask(bb owner4, bb sw, Object obj) {
		super(owner4, sw, obj);
		this.owner4 = owner4;
    }
    public void run() {
        bb.getStatusField(swingset).setText((String)obj);
    }
}
