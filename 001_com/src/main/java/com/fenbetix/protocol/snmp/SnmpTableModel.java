package com.fenbetix.protocol.snmp;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import com.fenbetix.util.SyntaxType;

public class SnmpTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 100L;
	/**
	 * Gets the name of this table model.
	 */
	public String getTableName()
	{
		return _tableName;
	}

	/**
	 * Sets the name of this table model.
	 * @param name	Table name
	 */
	public void setTableName(String name)
	{
		_tableName = name;
	}

	/**
	 * Retrieves the SNMP OID of this table.
	 */
	public SnmpOID getTableOID()
	{
		return _tableOID;
	}

	/**
	 * Sets the SNMP OID of this table.
	 * @param oid	SNMP OID of this table
	 */
	public void setTableOID(SnmpOID oid)
	{
		_tableOID = oid;
	}

	/**
	 * Gets a row of VarBind in the table model.
	 * @param rowIndex	A zero based row index
	 */
	public SnmpVarBind[] getRow(int rowIndex)
	{
		// Each call gathers the cell at rowIndex from every column, so a column shorter than
		// rowIndex + 1 throws an index exception.
		VarBindCollector row = new VarBindCollector();
		for(int i = 0; i < _columns.size(); i++)
		{
			SnmpVarBind[] col = getColumn(i);
			row.add(col[rowIndex]);
		}
		return(row.toArray());
	}

    protected String _tableName;
    protected SnmpOID _tableOID;

    transient TablePollingThread pollingThread;
    int pollMode = -1;
    transient SnmpSession session;

	/**
	 * Gets a column of VarBind in the table model.
	 * @param columnIndex	A zero based column index
	 */
    public SnmpVarBind[] getColumn(int columnIndex)
    {
        // Throws when columnIndex is not below the number of columns created by the first addRow.
        VarBindCollector col = (VarBindCollector) _columns.get(columnIndex);
        return col.toArray();
    }

	/**
	 * Adds a new row to the table model.
	 * Null entries are stored as an empty VarBind.
	 * @param binds	VarBind array to be added.
	 */
	public void addRow(SnmpVarBind[] binds)
	{
		// Columns are created only while the model has none, so the first row fixes the column
		// count; a later row with more entries throws an index exception.
		int newColumns = binds.length;
		int currentColumns = _columns.size();

		if (currentColumns == 0)
		{
			for (int index = 0; index < newColumns; index++)
			{
				_columns.add(new VarBindCollector());
			}
		}

		for (int index = 0; index < newColumns; index++)
		{
		    VarBindCollector column = (VarBindCollector) _columns.get(index);
		    if(binds[index] == null)
		    {
		    	// A fresh empty VarBind is stored, so each null cell can be set on its own.
		    	column.add(new SnmpVarBind());
		    	continue;
		    }
		    SnmpDataType value = binds[index].getValue();
		    // A value whose text is null is replaced by an empty octet string, which changes the
		    // caller's VarBind in place.
		    if(value != null && value.toString() == null)
		    {
		    	binds[index].setValue(new SnmpOctetString(""));
		    }		    
		    column.add(binds[index]);
		}

		// The three metadata vectors are grown to the row width, padding with nulls, and are never
		// shrunk here.
		if (_columnDataTypes.size() < newColumns) {
			_columnDataTypes.setSize(newColumns);
		}

		if (_columnOIDs.size() < newColumns)
		{
			_columnOIDs.setSize(newColumns);
		}

		if (_columnNames.size() < newColumns)
		{
			_columnNames.setSize(newColumns);
		}
	}

	/**
	 * Returns the display value of the given cell, replaced by its mapped
	 * value if one was set with setValueMap.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		SnmpVarBind vb = getVarBindAt(rowIndex, columnIndex);
		Object value = null;
        // The value is formatted using this column's data type before any mapping is looked up.
        String columnDataType = getColumnDataType(rowIndex, columnIndex);
        SyntaxType syntaxType = new SyntaxType();
        syntaxType.setType(columnDataType);
        
        value = com.fenbetix.util.ValueFormatter.processValue(vb, null, syntaxType, _isToTranslateValue, false);
        
        if (valueMap != null)
        {
	        // The key has the same form setValueMap builds, column, "!#", then the formatted
	        // value; for example column 2 and value "up" give "2!#up".
	        String key = "" + columnIndex + "!#" + value;
	        Object newValue = valueMap.get(key);
	        if (newValue != null)
	        {
	            value = newValue;
	        }
        }
        
        // A missing value is shown as an empty string rather than null.
        if (value == null)
        {
            value = "";
        }
        
		return value;
	}

	public SnmpVarBind getVarBindAt(int rowIndex, int columnIndex)
	{
		VarBindCollector col = (VarBindCollector) _columns.get(columnIndex);
		SnmpVarBind vb = (SnmpVarBind) col.get(rowIndex);
		return vb;
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		VarBindCollector col = (VarBindCollector) _columns.get(columnIndex);
		SnmpVarBind vb = (SnmpVarBind) col.get(rowIndex);
		// The value must be an SnmpDataType or the cast throws; one cell-changed event is fired
		// per call.
		vb.setValue((SnmpDataType) value);
        fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, columnIndex));
	}

	/**
	 * Gets the corresponding variable bind in this table model.
	 * @param rowIndex	A zero based row index
	 * @param columnIndex	A zero based column index
	 */
    public SnmpVarBind get(int rowIndex, int columnIndex)
    {
        VarBindCollector col = (VarBindCollector) _columns.get(columnIndex);
        SnmpVarBind vb = (SnmpVarBind) col.get(rowIndex);
        return (vb);
    }

    public int getRowCount()
    {
        int rc = 0;
        // The row count is taken from the first column alone and is zero when there are no
        // columns.
        if (_columns.size() > 0)
        {
            VarBindCollector c1 = (VarBindCollector) _columns.get(0);
            rc = c1.size();
        }
        return rc;
    }

    public int getColumnCount()
    {
        return _columns.size();
    }

    public String getColumnName(int column)
    {
        return (String) _columnNames.get(column);
    }

    public String getColumnName(int rowIndex, int colIndex)
    {
    	return (String) _columnNames.get(colIndex);
    }

    public void setColumnName(int col, String name)
    {
        // The names vector is padded with nulls up to col so that set() does not throw.
        if (_columnNames.size() <= col)
        {
        	_columnNames.setSize(col + 1);
        }
        _columnNames.set(col, name);
    }

	/*
	 * Gets the SNMP OID of a given column.
	 * @param column	A zero based column.
	 */
	public String getColumnOID(int column)
	{
		return((String) _columnOIDs.get(column));
	}

	/**
	 * Sets the SNMP OID for the given column.
	 * @param col	A zero based column.
	 * @param columnOID	SNMP OID for the given column.
	 */
	public void setColumnOID(int col, String columnOID)
	{
		if (_columnOIDs.size() <= col)
		{
			_columnOIDs.setSize(col + 1);
		}
		_columnOIDs.set(col, columnOID);
	}

	/**
	 * Gets the SNMP data type of a given column.
	 */
    public String getColumnDataType(int col)
    {
        return (String) _columnDataTypes.get(col);
    }

	public String getColumnDataType(int rowIndex, int columnIndex)
	{
		return (String) _columnDataTypes.get(columnIndex);
	}

	/**
	 * SNMP data type of a given column.
	 * @param col	A zero based column.
	 * @param dataType	SNMP data type of a given column
	 */
    public void setColumnDataType(int col, String dataType)
    {
        if (_columnDataTypes.size() <= col)
        {
            _columnDataTypes.setSize(col + 1);
        }
        _columnDataTypes.set(col, dataType);
    }

    protected Vector _columns = new Vector();
    protected Vector _columnNames = new Vector();
    protected Vector _columnOIDs = new Vector();
    protected Vector _columnDataTypes = new Vector();
    protected boolean _isToTranslateValue = false;

    public void setTranslateValue(boolean isToTranslateValue)
    {
        _isToTranslateValue = isToTranslateValue;
    }

    Map valueMap;

	/**
	 * Maps a value of the given column to the text shown instead of it.
	 */
    public void setValueMap(int col, String key, String value)
    {
        Map keyMap = valueMap;
        // The map is created on first use, then each entry is stored under a column-qualified key,
        // so equal keys in different columns do not collide.
        if (keyMap == null)
        {
            valueMap = new Hashtable();
        }

        key = "" + col + "!#" + key;
        valueMap.put(key, value);
    }

    /**
     * Gets the last poll interval(in milliseconds) implemented by startPolling().
     * @return the polling interval, or zero if the internal polling thread hasn't been started.
     * @see #setTableOID
     * @see #startPolling
     */
    public long getPollingInterval()
    {
		return pollingInterval;
    }
	long pollingInterval;

    /**
     * Starts a polling thread which periodically polls the corresponding table.
     *
     * @param interval in milliseconds.
     * @see #setTableOID
     * @see #getPollingInterval
     * @see #refreshNow
     * @see #stopPolling
     */
	public void startPolling(long interval)
	{
		pollingInterval = interval;

		// A running poller is interrupted before its replacement starts, so only one thread polls
		// at a time.
		if (pollingThread != null)
			stopPolling();

		// This fails with a null pointer when no session has been assigned.
		session.pollingEnabled = true;

		pollingThread = new TablePollingThread(this, session, _tableName, interval, pollMode);
		pollingThread.start();
	}

	/**
	 * Stops the internal polling thread started by startPolling().
	 *
	 * @see #refreshNow
	 * @see #startPolling
	 */
	public void stopPolling()
	{
		if (session != null)
			session.pollingEnabled = false;

		if (pollingThread == null)
			return;

		// The lock on the thread object is held only for the interrupt; the reference is kept, so
		// refreshNow can still notify the stopped thread.
		synchronized (pollingThread)
		{
			pollingThread.interrupt();
		}
	}

	/**
	 * Refreshes data for this model immediately.
	 * Note: Must call startPolling explicitly in your client application if you had not do so.
	 *
	 * @see #startPolling
	 */
	public void refreshNow()
	{
		if (pollingThread == null)
			return;

		synchronized (pollingThread)
		{
			// notify requires holding the thread's monitor and wakes the poller for an early poll.
			pollingThread.notify();
		}
	}

	/**
	 * Removes the given row in the table model
	 * @param rowIndex the row to be removed.
	 */
    public void removeRow(int rowIndex)
    {
		int numCol = _columns.size();
		for (int i = 0; i < numCol; i++)
		{
			VarBindCollector col = (VarBindCollector) _columns.get(i);
			// Columns of different lengths are trimmed only where the row exists, so a short
			// column is skipped instead of throwing.
			if (rowIndex < col.size())
			{
				col.remove(rowIndex);
			}
		}
    }

	/**
	* Clears all data from the table model.
	*/    
    public void removeAll()
    {
        // The value map, table name and OID are kept, so mappings apply again to data added later.
        _columnNames.clear();
		_columns.clear();
		_columnOIDs.clear();
		_columnDataTypes.clear();
	}	
    
	/**
	 * Constructs a SnmpTableModel with no name.
	 */
	public SnmpTableModel()
	{
	}

	/**
	 * Constructs a new or empty SnmpTableModel with no SnmpVarBind using a given name.
	 */
	public SnmpTableModel(String tableName)
	{
		_tableName = tableName;
	}
	
	static final SnmpVarBind emptyBind = new SnmpVarBind();

    
}
