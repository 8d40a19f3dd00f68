package com.valnedor;

import com.collections.IntHashMap;
import com.collections.SwingUtils;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Map;

import javax.swing.event.TableModelEvent;

/**
 * Implements a table model based on a SQL result set.
 */
public class ResultSetTableModel extends AbstractSortableTableModel
{
	ResultSet resultSet;
	ResultSetMetaData metaData;
	int columnCount;
	int rowCount;	
	/**
	 * Maps each displayed row position to a data row; null means the result set order is shown
	 * unchanged.
	 */
	int[] sortedRows = null;  // with sorted key i, data row sortedRows[i] is shown
	IntHashMap columnNames;
	Map columnLabels;
	Connection connection;

	/**
	 * Creates new instance.
	 * 
	 * @param driver   driver class name
	 * @param url      url of database
	 * @param query    SQL statement
	 * @exception      ClassNotFoundException if driver is not present
	 * @exception      SQLException if creating connection or resultset failed
	 */
	public ResultSetTableModel(String driver, String url, String query) throws ClassNotFoundException, SQLException
	{
		Class.forName(driver);
		connection = DriverManager.getConnection(url);
		connection.setAutoCommit(true);
		// This check runs after setAutoCommit has already used the connection.
		if (connection == null) throw new IllegalStateException("Connection already closed.");
		// A scrollable cursor is needed because initResultSet calls last() and cells are read with
		// absolute(); an updatable one because setValueAt writes with updateRow().
		Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		initResultSet(statement.executeQuery(query));
	}

	/**
	 * Creates new instance.
	 * 
	 * @param driver   driver class name
	 * @param url      url of database
	 * @param user     database user
	 * @param pwd      database password
	 * @param query    SQL statement
	 * @exception      ClassNotFoundException if driver is not present
	 * @exception      SQLException if creating connection or resultset failed
	 */
	public ResultSetTableModel(String driver, String url, String user, String pwd, String query) throws ClassNotFoundException, SQLException
	{
		Class.forName(driver);
		connection = DriverManager.getConnection(url, user, pwd);
		if (connection == null) throw new IllegalStateException("Connection already closed.");
		Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
		initResultSet(statement.executeQuery(query));
	}

	/**
	 * Creates new instance.
	 * @param resultSet  the result set
	 * @exception      SQLException if reading the result set failed
	 */
	public ResultSetTableModel(ResultSet resultSet) throws SQLException
	{
		initResultSet(resultSet);
	}

	/**
	 * Row count comes from moving to the last row and reading its number; an empty result set
	 * gives 0.
	 */
	private void initResultSet(ResultSet resultSet) throws SQLException
	{
		this.resultSet = resultSet;
		this.metaData = this.resultSet.getMetaData();
		this.columnCount = this.metaData.getColumnCount();
		// Leaves the cursor on the last row; every cell read repositions it, so the cursor
		// position carries no meaning between calls.
		this.resultSet.last();
		this.rowCount = this.resultSet.getRow();
	}

	public void close()
	{    
		try { if (connection != null) connection.close(); } catch (Exception ex) {} 
		connection = null;
		// Only the statement is closed here, not the result set; a failure is ignored so close can
		// run more than once.
		try { resultSet.getStatement().close(); } catch (SQLException ex) {}
	}

	protected void finalize()
	{
		close();
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	public int getRowCount()
	{
		return rowCount;
	}

	/**
	 * Gets the name of a column.
	 * @param column  the column
	 * @return  the name
	*/
	public String getColumnName(int column)
	{
		try 
		{
			// JDBC columns are 1-based, so the 0-based table column is shifted by one.
			String label = metaData.getColumnLabel(column + 1);
			// Per-column names set through setColumnName take precedence; once any is set, the
			// label map is never consulted, even for columns without a name.
			if (columnNames != null)
			{
				String s = (String) columnNames.get(column);
				if (s != null) label = s;
			}
			else if (columnLabels != null) 
			{
				String s = (String) columnLabels.get(label);
				if (s != null) label = s;
	         }
			return label;
		}
		catch (SQLException ex) { return ex.toString(); }
	}

	/**
	 * Sets the column name.
	 * @param column  the column
	 * @param name    name to be displayed
	*/
	public void setColumnName(int column, String name)
	{
		if (columnNames == null)
			columnNames = new IntHashMap();
		columnNames.put(column, name);
	}

	/**
	 * Sets a map that maps database column labels to display text.
	 * @param map the column name map
	*/   
	public void setColumnNameMap(Map map)
	{
		columnLabels = map;
	}

	/**
	 * Gets the column class.
	 * @param column  the column
	 * @return  the class associated with the column
	*/
	public Class getColumnClass(int column)
	{
		try
		{
			// Falls back to the superclass class for JDBC types not listed and when metadata
			// cannot be read.
			ResultSetMetaData metaData = resultSet.getMetaData();
			if (metaData == null) return null;
			int type = metaData.getColumnType(column + 1);
			switch(type)
			{
				case Types.BIT: return Boolean.class;
				case Types.TINYINT: return Byte.class;
				case Types.SMALLINT: return Short.class;
				case Types.INTEGER: return Integer.class;
				case Types.BIGINT: return Long.class;
				case Types.REAL: return Float.class;
				case Types.FLOAT: return Float.class;
				case Types.DOUBLE: return Double.class;
				case Types.NUMERIC: return Number.class;
				case Types.DECIMAL: return BigDecimal.class;
				case Types.CHAR: return String.class;
				case Types.VARCHAR: return String.class;
				case Types.LONGVARCHAR: return String.class;
				case Types.DATE: return Date.class;
				case Types.TIME: return Time.class;
				case Types.TIMESTAMP: return Timestamp.class;
				case Types.BINARY: return byte[].class;
				case Types.VARBINARY: return byte[].class;
				case Types.LONGVARBINARY: return byte[].class;
				case Types.BLOB: return Blob.class;
				case Types.CLOB: return Clob.class;
				case Types.REF: return Ref.class;
				case Types.STRUCT: return Struct.class;
				case Types.JAVA_OBJECT: return Object.class;
				case Types.OTHER: return Object.class;
			}
		} 
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}
		return super.getColumnClass(column);
	}

	/**
	 * Gets the value at a cell.
	 * @param row  the row
	 * @param column  the column
	 * @return  the cell data
	*/
	public Object getValueAt(int row, int column)
	{
		// Translates the view row into the data row when a sort is active.
		if (sortedRows != null) row = sortedRows[row];
			return getCellValue(row, column);
	}

	private Object getCellValue(int row, int column)
	{
		try
		{
			// Reads the cell by moving the shared cursor, so concurrent reads from different
			// threads would interfere.
			resultSet.absolute(row + 1);
			Object o = resultSet.getObject(column + 1);
			// Errors are returned as the exception text, so the cell shows the message instead of
			// failing the table.
			if (o == null) return null;
			return o;
		}
		catch (SQLException e) { return e.toString(); }
	}

	/**
	 * Sets the value at a cell.
	 * @param obj  the data
	 * @param row  the row
	 * @param column  the column
	*/
	public void setValueAt(Object obj, int row, int column)
	{
		if (sortedRows != null) row = sortedRows[row];
			setCellValue(obj, row, column);
	}

	private void setCellValue(Object obj, int row, int column)
	{
		try
		{
			// A row outside the result set is ignored without firing an event.
			if (!resultSet.absolute(row + 1)) return;
				resultSet.updateObject(column + 1, obj);
			resultSet.updateRow();
		}
		catch (SQLException e) { e.printStackTrace(); return; }
		// Fires with the data row index, not the view row, so under a sort the event may name a
		// different displayed row.
		fireTableChanged(new TableModelEvent(this, row, row, column));
	}

	/**
	 * Sorts the table by a given column.
	 * @param column  the column
	 * @param ascending true for ascending order, false for descending order
	*/
	public void setSortByColumn(int column, boolean ascending)
	{
		// Reads every cell of the column through the cursor, one absolute() call per row.
		int n = getRowCount();
		Object[] values = new Object[n];
		Object[] sortValues = new Object[n];
		for (int i = 0; i < n; i++)
		{
			values[i] = getCellValue(i, column);
			sortValues[i] = values[i];
		}
		Arrays.sort(sortValues, SwingUtils.COMPARATOR);
		// The array is sized on the first sort only, since the row count is fixed once the result
		// set is read.
		if (sortedRows == null) sortedRows = new int[n];
		boolean[] used = new boolean[n];
		for (int i = 0; i < n; i++)
		{
			// For each sorted value the first equal entry not yet taken is used, so equal values
			// keep their data order; for example values [b, a, a] give sortedRows [1, 2, 0].
			int r = 0;
			while (used[r] || SwingUtils.COMPARATOR.compare(sortValues[i], values[r]) != 0) r++;
			used[r] = true;
			if (ascending)
				sortedRows[i] = r;
			else
				sortedRows[n - i - 1] = r;
		}
		this.ascending = ascending;
		sortColumn = column;
	}
}
