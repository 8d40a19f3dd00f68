/*
 * Refreshes a table model in a loop. Each pass waits for the interval, empties the model, fetches
 * the table by OID through the session and tells listeners the data changed. An interrupt ends the
 * thread; any other exception is logged and the loop goes on.
 */
package com.fenbetix.protocol.snmp;

import java.util.Date;

class TableRefreshThread extends Thread {
  SnmpTableModel tableModel;
  long interval;
  SnmpSession session;
  String tableOid;
  int mode = -1;

  public TableRefreshThread(SnmpTableModel tableModel, com.fenbetix.protocol.snmp.SnmpSession session, String tableOid, long intervalSeconds, int mode) {
    this.tableModel = tableModel;
    // Seconds become milliseconds, so 30 gives 30000.
    this.interval = intervalSeconds * 1000L;
    this.session = session;
    this.tableOid = tableOid;
    this.mode = mode;
  }

  @Override
  public void run() {
    while(true) {
      try {
        synchronized(this) {
          // An interval of 0 makes wait block until notify is called, so refreshes then happen
          // only on notify.
          this.wait(this.interval);
        }

        // The model is emptied before the fetch, so a failed fetch leaves it empty or partly
        // filled without firing a change event.
        this.tableModel.removeAll();
        com.fenbetix.util.AppLogger.info("Refresh table (" + this.tableOid + ") @ " + new Date());
        this.session.snmpGetTable(this.tableOid, this.tableModel, this.mode);
        this.tableModel.fireTableDataChanged();
      } catch (InterruptedException e) {
        return;
      } catch (Exception e) {
        com.fenbetix.util.AppLogger.error(e);
      }
    }
  }
}
