package com.fenbetix.protocol.snmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public interface RowTableMBean
{
	/**
	 * The ArrayList return values of the add and delete methods have no meaning stated here.
	 */
	public ArrayList addRow (SnmpRow row, String indexSuffix);

	public ArrayList addRow (SnmpRow row);


	//Add multiple rows.
	public ArrayList addRow (Collection rows);

	public ArrayList deleteRow (SnmpRow row);

	public ArrayList deleteRow (String indexSuffix);

	public String getIndexSuffix (int rowIndex);

	public int getRowCount ();

	public int getColumnCount ();

	public SnmpRow getRow (int rowIndex);

	public SnmpRow getRow (String indexSuffix);

	public Vector getRows ();

	/**
	 * The pre hooks return a boolean, and the post hooks run after the change.
	 */
	public boolean preAddRow(SnmpRow row);

	public void postAddRow(SnmpRow row);

	public boolean preDeleteRow(SnmpRow row);

	public void postDeleteRow(SnmpRow row);

	/**
	 * There are two overload styles: one takes a single varbind with its PDU, the other takes a
	 * collection of new values.
	 */
	public void preSetValue(SnmpRow row, SnmpVarBind vb, SnmpPdu pdu);

	public boolean preSetValue(SnmpRow row, SnmpVarBind oldValue, Collection newValue);

	public void postSetValue(SnmpRow row, SnmpVarBind oldValue, SnmpPdu pdu);

	public void postSetValue(SnmpRow row, SnmpVarBind oldValue, Collection newValue);
	public SnmpRow getNextOID (SnmpOID oid, SnmpPdu pdu);

	public SnmpRow getNextOID (SnmpOID oid);

	public SnmpRow getOID (SnmpOID oid, SnmpPdu pdu);

	public SnmpRow getOID (SnmpOID oid);

}
