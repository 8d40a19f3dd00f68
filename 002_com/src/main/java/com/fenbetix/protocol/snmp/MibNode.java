/*
 * A MIB tree node keyed by SnmpOID, carrying access-level constants, an optional table entry
 * object and a readiness value. readyTime has three states: 0 means not ready, 1 means ready with
 * no start time, and any other positive value is a start time in milliseconds used to tell whether
 * a row-creation window has run out. getName builds the full OID by joining the parent's full name
 * with this node's raw name, so names resolve recursively up the tree. Most type predicates here
 * return fixed values.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.TreeNodeBase;

public class MibNode extends TreeNodeBase {
  public static final byte NOT_ACCESSIBLE = 0;
  public static final byte ACCESSIBLE_FOR_NOTIFY = 1;
  public static final byte ACCESS_READ_ONLY = 2;
  public static final byte ACCESS_READ_WRITE = 3;
  public static final byte ACCESS_READ_CREATE = 4;
  SnmpTableEntry tableEntry = null;
  /**
   * Starts at 1, meaning ready without a timestamp, so isReadyExpired stays false until
   * setReady(long) stores a time.
   */
  long readyTime = 1L;

  public MibNode(SnmpOID oid) {
    super(oid);
  }

  public MibNode(SnmpOID oid, TreeNodeBase parent) {
    super(oid, parent);
  }

  public MibNode(String oid) {
    this(new SnmpOID(oid));
  }

  public MibNode(String oid, TreeNodeBase parent) {
    this(new SnmpOID(oid), parent);
  }

  public boolean isTableLeafNode() {
    return true;
  }

  public boolean isScalarNode() {
    return false;
  }

  /**
   * The parent must be a TableNode. A parentless node or another parent type throws here.
   */
  public SnmpTable getSnmpTable() {
    return ((TableNode)this.getParent()).snmpTable;
  }

  public void setTableEntryObject(SnmpTableEntry entryObj) {
    this.tableEntry = entryObj;
  }

  public SnmpTableEntry getTableEntryObject() {
    return this.tableEntry;
  }

  @Override
  protected TreeNodeBase newInstance(Comparable name, TreeNodeBase parentNode) {
    boolean flag = name instanceof String;
    var flags = SnmpOID.controlFlags();
    if (flags == null && flag) {
      return new MibNode((String)name, parentNode);
    }
    else if (flags == null) {
      flag = name instanceof SnmpOID;
    }

    return flag ? new MibNode((SnmpOID)name, parentNode) : null;
  }

  public boolean isReady() {
    var flags = SnmpOID.controlFlags();
    if (flags != null) {
      return this.readyTime != 0L;
    }
    return this.readyTime > 0L;
  }

  public void setReady(boolean ready) {
    this.readyTime = ready ? 1L : 0L;
  }

  public void setReady(long readyTime) {
    this.readyTime = readyTime;
  }

  /**
   * Example: readyTime 1000, now 5000 and timeout 3000 give a difference of 4000 > 3000, so the
   * node is expired. A readyTime of 1 is never expired.
   */
  public boolean isReadyExpired(long timeout) {
    boolean flag = this.readyTime != 1L;
    var flags = SnmpOID.controlFlags();
    if (flags == null && flag) {
      long now = System.currentTimeMillis();
      long timeDiff = now - this.readyTime;
      flag = timeDiff > timeout;
    }

    return flag;
  }

  /**
   * A node that is not ready is never expired. The window comes from the default agent config and
   * falls back to 86400000 ms (one day) when no config exists.
   */
  static boolean isCreationWindowExpired(MibNode node) {
    var flags = SnmpOID.controlFlags();
    boolean flag = node.isReady();
    if (flags == null) {
      if (!flag) {
        return false;
      }
      AgentConfig config = BaseAgent.getDefaultConfig();
      long toc = 86400000L;
      if (config != null) {
        toc = config.getUnderCreationTimeWindow();
      }
      return node.isReadyExpired(toc);
    }

    return flag;
  }

  public boolean isRegistered() {
    return true;
  }

  public void setRegistered(boolean registered) {
  }

  public void setPartialName(boolean partial) {
  }

  public boolean isPartialName() {
    return true;
  }

  public boolean isGroupNode() {
    return false;
  }

  public boolean isTableNode() {
    return false;
  }

  /**
   * Because isPartialName always returns true here, the full name is the parent's full OID
   * followed by this node's raw name. The root and any parentless node return their own stored
   * name.
   */
  @Override
  public Comparable getName() {
    var flags = SnmpOID.controlFlags();
    if (flags != null) {
      return (Comparable) (Object) this;
    }
    if (!this.isPartialName()) {
      return super.getName();
    }
    else {
      Object ret = this.getRoot();
      return ret != this ? (this.getParent() != null ? new SnmpOID((SnmpOID)this.getParent().getName(), (SnmpOID)this.getRawName()) : super.getName()) : super.getName();
    }
  }

  public int getAccess() {
    return 0;
  }

  public String getObjectName() {
    return null;
  }

  public String getMibNodeName() {
    return null;
  }

  /**
   * Walks parent links starting at this node and returns the first node whose isTableNode is true,
   * or null once it passes the root.
   */
  TableNode findTableNode() {
    MibNode n = this;
    var flags = SnmpOID.controlFlags();
    while(n != null) {
      MibNode next = n;
      if (flags == null) {
        if (next.isTableNode()) {
          return (TableNode)n;
        }
        next = (MibNode)n.getParent();
      }
      n = next;
      if (flags != null) {
        break;
      }
    }

    return null;
  }

  static TableNode findTableNodeOf(MibNode n) {
    return n.findTableNode();
  }
}
