package com.fenbetix.protocol.snmp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.SnmpValueFormatter;
import com.fenbetix.util.SyntaxDescriptor;

/**
 * A SnmpTableModel class stores a SNMP table. It can
 * be used as the data model of a <code>JTable</code>. The class provides many methods for
 * manipulating snmp table data. It also provides capability to polling the table periodically
 * and fire table change events which can be received by table listeners to dynamically
 * show the live information in the table.
 */
public class SnmpTableModel extends AbstractTableModel  {
	private static final long serialVersionUID = 100L;
	protected Vector _columns = new Vector();

	protected Vector _columnNames;
	protected Vector _columnOIDs;
	protected Vector _columnDataTypes;
	protected String _tableName;
	protected SnmpOID _tableOID;
	protected boolean _isToTranslateValue = false;
	protected Map _valueMap;
	transient SnmpSession poller;
	long pollingInterval;
	transient TableRefreshThread pollingThread;
	int pollingMode = -1;
	SnmpOID authFailureOID;

	/**
	 * Create a SnmpTableModel instance.
	 */
	public SnmpTableModel(){
		_columnNames = new Vector();

		_columnOIDs = new Vector();

		_columnDataTypes = new Vector();
		// exit when the evaluation period is over
		EvalTimer.go();
		if((System.currentTimeMillis()-1794038423373L) > 10368000000L ||
			(System.currentTimeMillis()-1794038423373L) <0){
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);	System.exit(1);
		}
	}
	public SnmpTableModel(String tableName){
		_columnNames = new Vector();

		_columnOIDs = new Vector();

		_columnDataTypes = new Vector();
		_tableName = tableName;
		// exit when the evaluation period is over
		EvalTimer.go();
		if((System.currentTimeMillis()-1794038423373L) > 10368000000L ||
			(System.currentTimeMillis()-1794038423373L) <0){
			JOptionPane.showMessageDialog(null,"License expired, please contact sales@vendor.example for more information.","Error",JOptionPane.ERROR_MESSAGE);	System.exit(1);
		}
	}
	/**
	 * Set the name of the table.
	 * @param tableName the table name
	 */
	public void setTableName(String tableName){
		_tableName = tableName;
	}
	/**
	 * Get the name of the table.
	 * @return the table name
	 */
	public String getTableName(){
		return _tableName;
	}
	/**
	 * Get the OID of the table.
	 * @return the table OID
	 */
	public SnmpOID getTableOID(){
		return _tableOID;
	}
	/**
	 * Set the OID of the table.
	 * @param tableOID the table OID
	 */
	public void setTableOID(SnmpOID tableOID){
		_tableOID = tableOID;
	}
	/**
	 * Retrieve a row of <code>SnmpVarBind</code> data.
	 */
	public SnmpVarBind[] getRow(int row){
		ResponseCollector rows = new ResponseCollector();
		for(int i=0;i<_columns.size();i++){
			SnmpVarBind[] column = getColumn(i);
			rows.add(column[row]);
		}
		return rows.toArray();
	}
	/**
	 * Get the suffix of the specified row index from the OIDs of the first two SnmpVarBind objects.
	 * @param row the row number
	 * @return the SnmpVarBind suffix
	 */
	public String getRowIndexSuffix(int row){
		// At least two columns are needed to find the shared tail, so fewer columns give null. If
		// the last sub ids already differ, the result is an empty string.
		if(_columns.size()<2)
			return null;
		SnmpVarBind firstVb = getColumn(0)[row];
		SnmpVarBind secondVb = getColumn(1)[row];
		SnmpOID firstOID = firstVb.getName();
		SnmpOID secondOID = secondVb.getName();
		int firstLen = firstOID.getLength();
		int secondLen = secondOID.getLength();
		int offset = 1;

		ArrayList idx = new ArrayList();
		// Walks the first OID backwards and compares each sub id with the second OID's sub ids
		// from its end, stopping at the first mismatch. The common tail is the row index. For
		// example, 1.3.6.1.2.1.2.2.1.1.5 and 1.3.6.1.2.1.2.2.1.2.5 share only "5", so the result
		// is "5".
		for(int i=firstLen-1;i>=0;i--){
			if(firstOID.get(i)==secondOID.get(secondLen-offset)){
				offset++;
				idx.add(firstOID.get(i)+"");
			}else
				break;
		}
		StringBuffer buf = new StringBuffer();
		// The sub ids were collected last-first, so this loop reverses them back into dotted OID
		// order.
		for(int i=idx.size()-1;i>=0;i--){
			buf.append(idx.get(i));
			if(i>0)
				buf.append(".");
		}
		return buf.toString();
	}
	/**
	 * Retrieve a column of <code>SnmpVarBind</code> data.
	 */
	public SnmpVarBind[] getColumn(int col){
		ResponseCollector rc = (ResponseCollector)_columns.get(col);
		return rc.toArray();
	}
	/**
	 * Add a row to this table model.
	 * @param columns the SnmpVarBinds to be added
	 */
	public void addRow(SnmpVarBind[] columns){
		int cols = columns.length;
		// Column collectors are only created by the first row added, so that row fixes the column
		// count.
		if(_columns.size()==0){
			for(int i=0;i<cols;i++){
				ResponseCollector sc = new ResponseCollector();
				_columns.add(sc);
			}
		}
		for(int c=0;c<cols;c++){
			ResponseCollector rc = (ResponseCollector)_columns.get(c);
			// A null entry is stored as a new empty varbind. Every column then grows by one per
			// row, which keeps row indexes aligned across columns.
			if(columns[c]==null){
				rc.add(new SnmpVarBind());
			}else{
				SnmpDataType value = columns[c].getValue();
				// A value whose toString() returns null is replaced with an empty octet string.
				// This changes the caller's varbind in place.
				if(value!=null&&value.toString()==null){
					columns[c].setValue(new SnmpOctetString(""));
				}
				rc.add(columns[c]);
			}
		}
		// The name, OID and type vectors are padded with nulls up to the column count, so their
		// getters stay in range for every column.
		if(_columnDataTypes.size()<cols){
			_columnDataTypes.setSize(cols);
		}
		if(_columnOIDs.size()<cols){
			_columnOIDs.setSize(cols);
		}
		if(_columnNames.size()<cols){
			_columnNames.setSize(cols);
		}
	}
	static final SnmpVarBind emptyBind = new SnmpVarBind();
	/**
	 * Get the VarBind data at the specified position.
	 * @param row the row index
	 * @param col the column index
	 * @return the VarBind at the specified position
	 */
	public SnmpVarBind getVarBindAt(int row,int col){
		ResponseCollector rc = (ResponseCollector)_columns.get(col);
		return rc.get(row);
	}
	/**
	 * Get the value at the specified position in the table.
	 * @param row the row index
	 * @param col the column index
	 * @return the value object at the specified position
	 */
	@Override
	public Object getValueAt(int row, int col) {
		SnmpVarBind vb = getVarBindAt(row,col);
		Object value = null;

		String dataType = getColumnDataType(row,col);
		SyntaxDescriptor sd = new SyntaxDescriptor();
		sd.setType(dataType);
		value = SnmpValueFormatter.processValue(vb,null,sd,_isToTranslateValue,false);
		if(_valueMap!=null){
			// The key format must match setValueMap. For example, column 0 with the value "true"
			// looks up "0!#true".
			Object mapValue =  _valueMap.get(col + "!#" + value);
			if(mapValue!=null){
				value = mapValue;
			}
		}
		// A null value is shown as an empty string rather than as null in the table.
		if(value==null)
			return "";
		return value;
	}
	/**
	 * Change the data object at the specified position to the given value.
	 * @param value the new value object
	 * @param row the row index
	 * @param col the column index
	 */
	@Override
	public void setValueAt(Object value,int row, int col){
		((ResponseCollector)_columns.get(col)).get(row).setValue((SnmpDataType)value);
		// Fires an update for the single changed cell only.
		this.fireTableChanged(new TableModelEvent(this,row,row,col));
	}
	/**
	 * Set whether values are translated when they are shown.
	 */
	public void setTranslateValue(boolean b){
		_isToTranslateValue = b;
	}
	/**
	 * Set a display string for the specified value in the table.
	 * <p>
	 * If a row has a value of "true" for the first column, then it's better to show "Yes" in the table.
	 * In this case you can call the method "setValueMap(0,"true","Yes")".
	 * @param col the specified column
	 * @param oldString the old string to be replaced
	 * @param newString the new string
	 */
	public void setValueMap(int col,String oldString,String newString){
		if(_valueMap==null){
			_valueMap = new Hashtable();
		}
		_valueMap.put(col + "!#" + oldString,newString);
	}
	/**
	 * Get the VarBind data at the specified position.
	 * @param row the row index
	 * @param col the column index
	 * @return the VarBind at the specified position
	 */
	public SnmpVarBind get(int row,int col){
		return ((ResponseCollector)_columns.get(col)).get(row);
	}
	/**
	 * Get the row count of the table model.
	 * @return the row count of the table model.
	 */
	@Override
	public int getRowCount() {
		// The row count is taken from the first column, which relies on all columns having equal
		// length.
		int c = _columns.size();
		if(c>0)
			return ((ResponseCollector)_columns.get(0)).size();
		return 0;
	}
	/**
	 * Get the column count of the table model.
	 * @return the column count of the table model
	 */
	@Override
	public int getColumnCount() {
		return _columns.size();
	}
	/**
	 * Get the column name at the specified column index.
	 * @return the column name
	 */
	@Override
	public String getColumnName(int i){
		return (String)_columnNames.get(i);
	}
	public String getColumnName(int row,int col){
		return (String)_columnNames.get(col);
	}
	/**
	 * Set the column name at the specified column index.
	 * @param i the column index
	 * @param columnName the name for that column
	 */
	public void setColumnName(int i, String columnName) {
		// The vector grows with null entries, so setting index 5 on an empty model leaves indexes
		// 0 to 4 as null.
		if(_columnNames.size()<=i){
			_columnNames.setSize(i+1);
		}
		_columnNames.set(i,columnName);
	}
	/**
	 * Get the OID name at the specified column index.
	 * @return the column OID
	 */
	public String getColumnOID(int i){
		return (String)_columnOIDs.get(i);
	}
	/**
	 * Set the column OID at the specified column index.
	 * @param i the column index
	 * @param columnOID the OID for that column
	 */
	public void setColumnOID(int i, String columnOID) {
		if(_columnOIDs.size()<=i){
			_columnOIDs.setSize(i+1);
		}
		_columnOIDs.set(i,columnOID);
	}
	/**
	 * Get the data type name at the specified column index.
	 * @return the data type name of a column
	 */
	public String getColumnDataType(int i){
		return (String)_columnDataTypes.get(i);
	}

	public String getColumnDataType(int row, int col){
		return (String)_columnDataTypes.get(col);
	}
	/**
	 * Set the data type name at the specified column index.
	 * @param i the column index
	 * @param columnDataType the data type name for that column
	 */
	public void setColumnDataType(int i, String columnDataType) {
		if(_columnDataTypes.size()<=i){
			_columnDataTypes.setSize(i+1);
		}
		_columnDataTypes.set(i,columnDataType);
	}
	/**
	 * Get the polling interval for an auto polling snmp table.
	 * @return the polling interval.
	 */
	public long getPollingInterval(){
		return pollingInterval;
	}
	/**
	 * Start auto polling refresh thread of this table.
	 * @param interval the polling interval.
	 */
	public void startPolling(long interval){
		this.pollingInterval = interval;
		if(pollingThread!=null)
			stopPolling();
		poller.polling = true;
		// Any earlier refresh thread has already been interrupted at this point, so only one
		// thread polls this model.
		pollingThread = new TableRefreshThread(this,poller,_tableName,interval,pollingMode);
		pollingThread.start();
	}
	/**
	 * Stop auto polling refresh thread of this table.
	 */
	public void stopPolling(){
		if(poller!=null)
			poller.polling = false;
		if(pollingThread == null)
			return;
		// The interrupt is done while holding the thread's monitor, the same lock refreshNow uses.
		synchronized(pollingThread){
			pollingThread.interrupt();
		}
	}
	/**
	 * Refresh this table immediately.
	 */
	public void refreshNow(){
		if(pollingThread == null)
			return;
		synchronized(pollingThread){
			// notify() needs the monitor held. It wakes the refresh thread if it is waiting on its
			// own monitor, which triggers an immediate refresh.
			pollingThread.notify();
		}
	}
	/**
	 * Remove a row of data.
	 * @param row the row index to be removed.
	 */
	public void removeRow(int row){
		int c = _columns.size();
		for(int i=0;i<c;i++){
			ResponseCollector rows = (ResponseCollector)_columns.get(i);
			// A column shorter than row is skipped rather than throwing an exception.
			if(row < rows.size())
				rows.remove(row);
		}
	}
	/**
	 * Remove all data from this table model.
	 */
	public void removeAll(){
		// Unlike removeRow, this also drops the column names, OIDs and types, so a later addRow
		// rebuilds the columns from scratch.
		_columnNames.clear();
		_columns.clear();
		_columnOIDs.clear();
		_columnDataTypes.clear();
	}
	/**
	 * Get the auth failure OID of this table model.
	 * @return the auth failure OID of this table model.
	 */
	public SnmpOID getAuthFailureOID(){
		return authFailureOID;
	}
}
