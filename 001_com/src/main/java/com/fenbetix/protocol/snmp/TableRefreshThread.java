/*
 * Reloads an SNMP table into a table model on a fixed period until the thread is interrupted: each
 * cycle waits, empties the model, refetches the table through the session and notifies listeners.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;
import java.util.Date;

/**
 * A thread that will refresh the table data in a interval of n seconds.
 *
 */

class TableRefreshThread extends Thread
{
	long intervalMillis; //interval in milliseconds
	SnmpSession snmp;
	String tableOid;
	SnmpTableModel tableModel;
	int maxRepetitions = -1;

	public TableRefreshThread(SnmpTableModel tableModel, SnmpSession snmp,
							  String oid, long interval, int maxRepetitions)
	{
		this.tableModel = tableModel;
		// Seconds to milliseconds, e.g. 30 becomes 30000.
		this.intervalMillis = interval * 1000;
		this.snmp = snmp;
		tableOid = oid;
		this.maxRepetitions = maxRepetitions;
	}

	public void run()
	{
		for (;;)
		{
			try
			{
				synchronized (this)
				{
					// An interval of 0 waits until notified.
					wait(intervalMillis);
				}

				tableModel.removeAll();

				AppLogger.info("Refresh table (" + tableOid + ") @ "
							 + new Date());
				snmp.snmpGetTable(tableOid, tableModel, maxRepetitions);
				tableModel.fireTableDataChanged();
			}
			catch (InterruptedException ex)
			{
				return;
			}
      catch (Exception e) {
        AppLogger.error(e);
      }
		}
	}

}
