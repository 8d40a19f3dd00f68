package com.minerix;

import com.util.collections.IntHashMap;
import com.util.collections.UiUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import javax.swing.event.TableModelEvent;

/**
* An implementation of TableModel based on a standard SQL java.sql.ResultSet.
* Use this as a starting point to get SQL result sets into a JTable.
*/
public class ResultSetTableModel extends BaseTableModel {
  /**
   * Must be scrollable, since loading calls last() and every cell read moves the cursor with
   * absolute().
   */
  ResultSet resultSet;
  /** The cached metadata for the result set */
  ResultSetMetaData metaData;

  /**
   * Both are fixed when the result set is loaded and never refreshed, so later inserts or deletes
   * in the database are not seen.
   */
  int columnCount, rowCount;
  /**
   * Maps a view row to a result set row; null until the first sort, which means view order equals
   * result set order.
   */
  int[] sortedRows = null;

  /** Column names set through setColumnName, by column index */
  IntHashMap columnNames;

  /** A map from column labels to the names that should be shown instead */
  Map columnNameMap;

  /** The connection used for this recordset */
  Connection connection;

  /** Cached classes for the SQL column types */
  static Class booleanClass, byteClass, shortClass, integerClass,
    longClass, floatClass, doubleClass, numberClass, bigDecimalClass,
    stringClass, sqlDateClass, sqlTimeClass, sqlTimestampClass,
    bytesClass, objectClass, clobClass, blobClass, refClass, structClass;

  /**
   * Represents a resultSet as a JTable TableModel
   */
  public ResultSetTableModel(String drivername, String url, String sql)
  throws ClassNotFoundException,SQLException {
    Class.forName(drivername);

    connection = DriverManager.getConnection(url);
    // Autocommit makes each update from setValueAt take effect at once, with no commit call on
    // this connection.
    connection.setAutoCommit(true);

    if (connection == null) throw new IllegalStateException("Connection already closed.");
    // A scroll-insensitive, updatable statement is needed for last(), absolute() and updateRow().
    loadResultSet(connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE)
      .executeQuery(sql));

  }


  public ResultSetTableModel(String drivername,
                             String url, String username, String password,
                             String query) throws SQLException,ClassNotFoundException {
    Class.forName(drivername);

    connection = DriverManager.getConnection(url, username, password);

    if (connection == null) throw new IllegalStateException("Connection already closed.");
    loadResultSet(connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE)
       .executeQuery(query));
  }

  /** Load an existing ResultSet, e.g. supplied by the caller */
  public ResultSetTableModel(ResultSet resultSet) throws SQLException {
    loadResultSet(resultSet);
  }

  /**
   * Reads the row count by moving to the last row, so an empty result set gives a count of zero.
   */
  private void loadResultSet(ResultSet resultSet) throws SQLException {

    this.resultSet = resultSet;
    metaData = this.resultSet.getMetaData();

    columnCount = metaData.getColumnCount();
    this.resultSet.last();

    // getRow() on the last row is the row count, e.g. 250 rows gives 250.
    rowCount = this.resultSet.getRow();

  }

  /** Close the resultset and related connection.
   * This is a non-standard JDBC method added.
   */
  public void close() {

    // Closing errors are ignored so the statement below is still closed.
    try { if (connection != null) connection.close(); } catch (Exception e) {}
    connection = null;

    // When the model was built from a caller's ResultSet, this still closes that caller's
    // statement.
    try { resultSet.getStatement().close(); } catch (SQLException e) {}
  }



  /**
   * Runs close() when the model is collected, which releases the connection even if close() was
   * never called.
   */
  protected void finalize() {
    close();
  }



  /** The number of columns in the result set */
  public int getColumnCount() {
    return columnCount;
  }

  /** The number of rows in the result set */
  public int getRowCount() {
    return rowCount;
  }

  /** Get the name for a particular column. */
  public String getColumnName(int column) {
    try {
      // JDBC columns are 1-based while table columns are 0-based, hence column+1.
      String columName = metaData.getColumnLabel(column+1);
      if (columnNames != null) {
        String preferredColumnName = (String) columnNames.get(column);
        // A name set by index wins over the label, and the result is then looked up in
        // columnNameMap, so both overrides can chain.
        if (preferredColumnName != null) columName = preferredColumnName;
      }

      if (columnNameMap == null) return columName;
      String realName = (String) columnNameMap.get(columName);
      return realName != null ? realName : columName;

    } catch (SQLException ex) {
      // The error text is shown as the header instead of failing the table paint.
      return ex.toString();
    }
  }


  /** Set a name for a column, if you want to override the default column name,
   * e.g. if you wish a user friendly name for this column.
   */
  public void setColumnName(int column, String name) {
    if (columnNames == null) columnNames = new IntHashMap();
    columnNames.put(column, name);
  }

  /** Set a map of column names that should override the default column names.
   * This can be used to set apply bulk column names if the result set does not
   * have them defined.
   */
  public void setColumnNameMap(Map columnNameMap) {
    this.columnNameMap = columnNameMap;
  }

  /**
   * Get the Class for a particular column, based on the SQL data type.
   * Types that are not recognized are left to the superclass.
   */
  public Class getColumnClass(int column) {
    try {

      // Asks the result set for fresh metadata rather than using the cached field.
      ResultSetMetaData metaData = resultSet.getMetaData();
      if (metaData == null) return null;
      int columnType = metaData.getColumnType(column+1);

      switch (columnType) {

        case Types.BIT:
          // Each class is looked up once and kept in a static field that all models share.
          if (booleanClass == null) booleanClass = classForName("java.lang.Boolean");
          return booleanClass;

        case Types.TINYINT:
          if (byteClass == null) byteClass = classForName("java.lang.Byte");
          return byteClass;

        case Types.SMALLINT:
          if (shortClass == null) shortClass = classForName("java.lang.Short");
          return shortClass;

        case Types.INTEGER:
          if (integerClass == null) integerClass = classForName("java.lang.Integer");
          return integerClass;

        case Types.BIGINT:
          if (longClass == null) longClass = classForName("java.lang.Long");
          return longClass;

        // REAL falls through, so it maps to Float like FLOAT.
        case Types.REAL:

        case Types.FLOAT:
          if (floatClass == null) floatClass = classForName("java.lang.Float");
          return floatClass;

        case Types.DOUBLE:
          if (doubleClass == null) doubleClass = classForName("java.lang.Double");
          return doubleClass;

        case Types.NUMERIC:
          if (numberClass == null) numberClass = classForName("java.lang.Number");
          return numberClass;

        case Types.DECIMAL:
          if (bigDecimalClass == null) bigDecimalClass = classForName("java.math.BigDecimal");
          return bigDecimalClass;

        case Types.CHAR:
       case Types.VARCHAR:
       case Types.LONGVARCHAR:
       if (stringClass == null) stringClass = classForName("java.lang.String");
       return stringClass;

       case Types.STRUCT:
         if (structClass == null) structClass = classForName("java.sql.Struct");
         return structClass;

       case Types.DATE:
         if (sqlDateClass == null) sqlDateClass = classForName("java.sql.Date");
         return sqlDateClass;

       case Types.TIME:
         if (sqlTimeClass == null) sqlTimeClass = classForName("java.sql.Time");
         return sqlTimeClass;

       case Types.TIMESTAMP:
         if (sqlTimestampClass == null) sqlTimestampClass = classForName("java.sql.Timestamp");
         return sqlTimestampClass;

       case Types.BINARY:
       case Types.VARBINARY:
       case Types.LONGVARBINARY:
         // "[B" is the JVM name of byte[].
         if (bytesClass == null) bytesClass = classForName("[B"); // byte[]
         return bytesClass;

       case Types.CLOB:
         if (clobClass == null) clobClass = classForName("java.sql.Clob");
         return clobClass;

       case Types.BLOB:
         if (blobClass == null) blobClass = classForName("java.sql.Blob");
         return blobClass;

       case Types.REF:
         if (refClass == null) refClass = classForName("java.sql.Ref");
         return refClass;

       case Types.OTHER:   // assume these can be treated as objects
       case Types.JAVA_OBJECT:
         if (objectClass == null) objectClass = classForName("java.lang.Object");
         return objectClass;

      }
      // SQL types not listed here use the superclass's column class.
      return super.getColumnClass(column);

    } catch (SQLException ex) {
      ex.printStackTrace();
      return super.getColumnClass(column);
    }
  }


  /** Get the value for a particular cell in our view.
   */
  public Object getValueAt(int row, int column) {
    if (sortedRows != null) {
      // view row to result set row; index must be below the row count used at the last sort.
      row = sortedRows[row];
    }
    return getCellValue(row, column);

  }
  private Object getCellValue(int row, int column) {
    try {

      // Moves the shared cursor, so cell reads are not safe from more than one thread at a time.
      resultSet.absolute(row+1);
      Object obj = resultSet.getObject(column+1);
      if (obj == null) return null;
      return obj;
    } catch (SQLException ex) {
      return ex.toString();
    }

  }

  public void setValueAt(Object value, int row, int column) {
    if (sortedRows != null) {
      row = sortedRows[row];
    }

    setCellValue(value, row, column);
  }
  private void setCellValue(Object value, int row, int column) {

    try {
      // A row index out of range is ignored without any update.
      if (!resultSet.absolute(row+1)) return;
      resultSet.updateObject(column+1, value);

      // Update errors are reported and listeners are then not told the cell changed.
      resultSet.updateRow();
    } catch (SQLException ex) {
      ex.printStackTrace();
      return;
    }
    fireTableChanged(new TableModelEvent(this, row, row, column));
  }

 /**
  * Sort the table on a given column.
  * Note this reads the value of that column from every row of the result set.
  */
  public void setSortByColumn(int column, boolean ascending) {

   // Read in the column of the entire record set
   int rowCount = getRowCount();
   // vals keeps the original order so each sorted value can be traced back to its row.
   Object[] vals = new Object[rowCount];
   Object[] sorted = new Object[rowCount];
   for (int i=0; i < rowCount; i++) {
     vals[i] = getCellValue(i, column);
     sorted[i] = vals[i];
   }

   // Sort the values
   Arrays.sort(sorted, UiUtils.COMPARATOR);

   // The array is reused on later sorts and keeps the length from the first sort.
   if (sortedRows == null) sortedRows = new int[rowCount];

   // Rows already placed, so that equal values map to distinct rows
   boolean[] used = new boolean[rowCount];
   for (int i=0; i < rowCount; i++) {
     // used stops equal values all mapping to the first match; e.g. values [B, A, B] sorted to [A,
     // B, B] give rows 1, 0, 2.
     int oldPosition = indexOfValue(vals, sorted[i], UiUtils.COMPARATOR, used);
     if (oldPosition >= 0) used[oldPosition] = true;
     // Descending fills from the end, so sortedRows reverses the ascending order.
     if (ascending) sortedRows[i] = oldPosition;
     else sortedRows[rowCount - i - 1] = oldPosition;
   }

   this.ascending = ascending;
   sortColumn = column;
 }

 /**
  * Returns the first unused index whose value compares equal to val, or -1 when none remains.
  */
 private static int indexOfValue(Object[] values, Object val, Comparator compareMe, boolean[] used) {
   for (int i=0; i < values.length; i++) {
     int value = compareMe.compare(val, values[i]);
     if (value == 0 && !used[i]) return i;
   }
   return -1;
 }

 static Class classForName(String className) {
   try {
     return Class.forName(className);
   } catch (ClassNotFoundException ex) {
     // A missing core class is treated as a fatal linkage error, not a checked exception.
     throw new NoClassDefFoundError(ex.getMessage());
   }
 }

}
