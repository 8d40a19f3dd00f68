/*
 * Runnable that, when run, builds a DemoAction from its owner, its holder and the payload cast to
 * AppPanel.
 */
package com.fenbetix.protocol.snmp.mibgen;

class AddDemoTask extends DemoTask {
	private final bb owner3;

	AddDemoTask(bb owner3, bb sw, Object obj) {
		super(owner3, sw, obj);
		this.owner3 = owner3;
    }
    public void run() {
        new DemoAction(owner3, swingset, (AppPanel)obj);
    }
}
