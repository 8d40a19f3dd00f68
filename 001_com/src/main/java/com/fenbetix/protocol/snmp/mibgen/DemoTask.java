/*
 * Base Runnable that holds a bb owner, a bb holder and an untyped payload for subclasses to act
 * on; its own run does nothing.
 */
package com.fenbetix.protocol.snmp.mibgen;

class DemoTask implements Runnable {
        protected bb swingset;
        protected Object obj;
		private final bb owner;

        public DemoTask(bb owner, bb sw, Object obj) {
			this.owner = owner;
                this.swingset = sw;
                this.obj = obj;
        }

        // To be overwritten by the subclass
        public void run() {
        }
}
