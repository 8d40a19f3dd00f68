package com.fenbetix.protocol.snmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * SnmpTable implements this interface, and the rows it exposes are SnmpTableEntry objects.
 */
public interface SnmpTableMBean
{
	/**
	 * The ArrayList return values of the add and delete methods have no meaning stated here.
	 */
	public ArrayList addRow (SnmpTableEntry row, String indexSuffix);

	/**
	 * In SnmpTable, a row whose index suffix is null is ignored.
	 */
	public ArrayList addRow (SnmpTableEntry row);


	//Add multiple rows.
	public ArrayList addRow (Collection rows);

	public ArrayList deleteRow (SnmpTableEntry row);

	public ArrayList deleteRow (String indexSuffix);

	/**
	 * rowIndex is the row's position in add order, from 0.
	 */
	public String getIndexSuffix (int rowIndex);

	public int getRowCount ();

	public int getColumnCount ();

	public SnmpTableEntry getRow (int rowIndex);

	public SnmpTableEntry getRow (String indexSuffix);

	public Vector getRows ();

	/**
	 * The pre hooks return a boolean, and the post hooks run after the change.
	 */
	public boolean preAddRow(SnmpTableEntry row);

	public void postAddRow(SnmpTableEntry row);

	public boolean preDeleteRow(SnmpTableEntry row);

	public void postDeleteRow(SnmpTableEntry row);

	/**
	 * There are two overload styles: one takes a single varbind with its PDU, the other takes a
	 * collection of new values.
	 */
	public void preSetValue(SnmpTableEntry row, SnmpVarBind vb, SnmpPdu pdu);

	public boolean preSetValue(SnmpTableEntry row, SnmpVarBind oldValue, Collection newValue);

	public void postSetValue(SnmpTableEntry row, SnmpVarBind oldValue, SnmpPdu pdu);

	public void postSetValue(SnmpTableEntry row, SnmpVarBind oldValue, Collection newValue);
	/**
	 * In SnmpTable, getNextOID and getOID take an index suffix, not a full instance OID.
	 */
	public SnmpTableEntry getNextOID (SnmpOID oid, SnmpPdu pdu);

	public SnmpTableEntry getNextOID (SnmpOID oid);

	public SnmpTableEntry getOID (SnmpOID oid, SnmpPdu pdu);

	public SnmpTableEntry getOID (SnmpOID oid);

}
