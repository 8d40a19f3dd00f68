package com.fenbetix.protocol.snmp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/** This interface defines the methods of a table of SNMP rows.
 * <p>
 * The row objects are instances of <tt>OidIndexFormatter</tt> or its sub-classes.
 */
public interface SnmpTable3
{

  /** Adds a new row and sets value to the row.
   *
   * @return error messages for individual vars
   * @see #deleteRow(OidIndexFormatter)
   */
   public ArrayList addRow(OidIndexFormatter row, String values);

   /** Adds a new row but doesn't set value to the row.
    * @return error messages for individual vars
    * @see #deleteRow(OidIndexFormatter)
    */
   public ArrayList addRow(OidIndexFormatter row);

   /** Adds new rows and sets values to the rows.
    *
    * @param rows a collection of <tt>OidIndexFormatter</tt> objects.
    * @return error messages for individual vars
    * @see #deleteRow(OidIndexFormatter)
    */
   public ArrayList addRow(Collection rows);

   /** Deletes the given row from the table.
    * @param row a row
    * @return a list of error messages for individual vars
    * @see #addRow(Collection)
    */
   public ArrayList deleteRow(OidIndexFormatter row);

   /** Deletes a single row specified by its index string from the SnmpTable.
    * @param index index string
    * @return a list of error messages for individual vars
    * @see #addRow(Collection)
    */
   public ArrayList deleteRow(String index);

   /** Gets index suffix of a row as a string.
    *
    * @param idx index of row
    * @return the index suffix for that row
    */
   public String getIndexSuffix(int idx);

   /** Returns the number of rows in the table.
    *
    * @return row count in this table
    */
   public int getRowCount();

   /** Returns the number of columns in the table.
    *
    * @return column count in this table
    */
   public int getColumnCount();

   /** Get a specified row according to row index.
    *
    * @param idx   index of row
    * @return the <tt>OidIndexFormatter</tt> object at that row
    * @see #getRow(java.lang.String)
    */
   public OidIndexFormatter getRow(int idx);

   /** Gets the row specified by indices.
    *
    * @param indices indices of the row
    * @return the <tt>OidIndexFormatter</tt> object at that row
    * @see #getRow(int)
    */

   public OidIndexFormatter getRow(String indices);


   /**
    * Returns a <tt>Vector</tt> of rows in this table.
    *
    * @return  the <tt>Vector</tt> of rows in this table
    */
   public Vector getRows();

   /** Called before a row is added. If it returns true, the row will be added.
    *
    * @param row the row to be added
    * @return true if the row can be added; false if the row can't be added.
    * @see #postAddRow(OidIndexFormatter)
    */
   public boolean preAddRow(OidIndexFormatter row);

   /**
    * This method is called after a new row has been added.
    * @param row the row has been added
    * @see #preAddRow(OidIndexFormatter)
    */
   public void postAddRow(OidIndexFormatter row );

   /** Called before a row is to be deleted. If it returns true, the row will be deleted.
    *
    * @param row the row to be deleted
    * @return true if the row can be deleted
    * @see #postDeleteRow(OidIndexFormatter)
    */
   public boolean preDeleteRow(OidIndexFormatter row);

   /** This methods should be called after a row has been deleted.
    *
    * @param row the row has been deleted
    * @see #preDeleteRow(OidIndexFormatter)
    */
   public void postDeleteRow(OidIndexFormatter row);

   /** Called before a column is going to be set its value
    *
    * @param row  row object of the column to be set
    * @param oid the oid of the column to be set
    * @param pdu the pdu object that asks to set the column
    */
   public void preSetValue(OidIndexFormatter row, SnmpVarBind oid, SnmpPdu pdu);

   /**
    * Called before a column is going to be set its value, with the varbinds of the request.
    * @param row row object of the column to be set
    * @param oid the oid of the column to be set
    * @param varBinds the varbinds of the request
    * @return true if the value can be set
    */
   public boolean preSetValue(OidIndexFormatter row, SnmpVarBind oid, Collection varBinds);

   /** Called after a column has been set its value.
   *
   * @param row the row
   * @param oid the OID of the column that has been set
   * @param pdu  the pdu object that asks to set the column
   */
   public void postSetValue(OidIndexFormatter row, SnmpVarBind oid, SnmpPdu pdu);

   /**
    * Counterpart of preSetValue(row, oid, varBinds), called after the column has been set, for
    * requests whose varbinds are given as a collection instead of a pdu.
    */
   public void postSetValue(OidIndexFormatter row, SnmpVarBind oid, Collection varBinds);

   /** Gets the next lexicographic OID after specified OID
   *
   * @param oid specified OID
   * @param pdu the pdu that causes this method to be called
   * @return the OID that is the closest to the givenOid instance in table
   * @see #getNextOID(SnmpOID)
   */
   public OidIndexFormatter getNextOID(SnmpOID oid, SnmpPdu pdu);

   /** Gets the next lexicographic OID after specified OID
   *
   * @param oid specified OID
   * @return the OID that is the closest to the givenOid instance in table
   * @see #getNextOID(SnmpOID,SnmpPdu)
   */
   public OidIndexFormatter getNextOID(SnmpOID oid);

   /** Get the OID object with the specified OID.
   *
   * @param oid   the specified OID
   * @param pdu  the pdu that causes this method to be called
   * @return the OID instance specified by oid
   * @see #getOID(SnmpOID)
   */
   public OidIndexFormatter getOID(SnmpOID oid, SnmpPdu pdu);

   /** Gets the OidIndexFormatter instance with the specified OID.
   *
   * @param oid the specified OID
   * @return the OID instance specified by the oid, NULL is returned if
   *              the specified object cann't be found.
   * @see #getOID(SnmpOID,SnmpPdu)
   */
   public OidIndexFormatter getOID(SnmpOID oid);

}
