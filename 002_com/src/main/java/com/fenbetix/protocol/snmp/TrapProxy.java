package com.fenbetix.protocol.snmp;

class TrapProxy extends Thread implements com.fenbetix.protocol.MessageListener {
  /**
   * Static and shared by all instances, keyed by port, so that only one receiver listens per port
   * in this JVM.
   */
  static com.fenbetix.util.IntHashMap seenTraps = new com.fenbetix.util.IntHashMap();
  int port;
  BaseAgent trapSender;
  AgentConfig options;
  /** The receiver while this proxy listens. */
  private TrapReceiver2 receiver;
  private boolean closed;

  public TrapProxy(int port, BaseAgent trapSender, AgentConfig options) {
    this.trapSender = trapSender;
    this.port = port;
    this.options = options;
  }

  @Override
  public void handleMsg(Object source, com.fenbetix.protocol.ProtocolMessage msg) {
    int[] flags = SnmpOID.getFlags();

    try {
      if (com.fenbetix.util.AppLogger.getLevelInt() == 0) {
        com.fenbetix.util.AppLogger.debug("TrapProxy received a trap:\n" + msg);
      }

      SnmpDataType message = (SnmpDataType)msg;
      if (flags == null) {
        // Type -92 is forwarded as a v1 trap, -89 and an inform (-90) as a v2 trap; all other types
        // are ignored.
        if (message.getType() == -92) {
          SnmpV1Trap v1Trap = (SnmpV1Trap)message;
          BaseAgent.sendV1Trap(v1Trap, this.options);
          return;
        }

        if (message.getType() != -89 && message.getType() != -90) {
          return;
        }
      } else if (message.getType() != -92) {
        return;
      }

      SnmpTrap v2Trap = (SnmpTrap)message;
      // The receiver has made an inform the response it sent back; it leaves as a trap.
      v2Trap.setCommand(-89);
      BaseAgent.sendV2Trap(v2Trap, this.options);
    } catch (Exception e) {
      com.fenbetix.util.AppLogger.error(e);
    }

  }

  @Override
  public void run() {
    try {
      TrapReceiver2 receiver;
      synchronized (this) {
        // Returns at once if a receiver already exists for this port, or the proxy is closed. The
        // check and the put are not atomic together.
        if (closed || seenTraps.get(this.port) != null) {
          return;
        }

        receiver = this.receiver = new TrapReceiver2(this.port);
        seenTraps.put(this.port, "" + this.port);
      }
      receiver.addListener(this);
      // Blocks this thread while traps are delivered to handleMsg.
      receiver.waitForTrap();
    } catch (Exception e) {
      com.fenbetix.util.AppLogger.error(e);
    }

  }

  /** Closes the receiver and frees its port for a new proxy. */
  synchronized void close() {
    closed = true;
    if (receiver != null) {
      receiver.close();
      seenTraps.remove(this.port);
    }
  }
}
