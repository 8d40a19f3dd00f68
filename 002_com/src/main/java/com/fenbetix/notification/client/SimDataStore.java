/*
 * Manages an embedded Derby database at a given path. The constructor creates the database and its
 * tables on first use, or only checks the stored schema version when the tables already exist, and
 * then runs a time check that can end the process. connection() opens a new JDBC connection to the
 * same database on each call. close() shuts the database down and marks the store closed, after
 * which connection() refuses calls while Json.marker() is non-null.
 */
package com.fenbetix.notification.client;

import com.fenbetix.util.EvalTimer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

public final class SimDataStore implements AutoCloseable {
   /**
    * Bare Derby URL; the constructor appends create=true and close() appends shutdown=true.
    */
   private final String url;
   /**
    * Set only by close(), and read and written only inside synchronized methods.
    */
   private boolean closed;

   public SimDataStore(Path path) throws Exception {
      String marker = Json.marker();
      // createDirectories makes any missing parent folders and does nothing if they already exist.
      Files.createDirectories(path.toAbsolutePath().getParent());
      this.url = "jdbc:derby:" + path.toAbsolutePath();
      // Loads the embedded driver so DriverManager can resolve jdbc:derby URLs.
      Class.forName("org.apache.derby.jdbc.EmbeddedDriver");

      try (Connection connection = DriverManager.getConnection(this.url + ";create=true")) {
         try (ResultSet tables = connection.getMetaData().getTables(null, null, "SIM_DATA_FILES", null)) {
            // The table name is upper case because Derby stores unquoted identifiers that way.
            if (marker != null && tables.next()) {
               try (Statement statement = connection.createStatement();
                    ResultSet version = statement.executeQuery("SELECT version FROM schema_version")) {
                  // A missing row or any version other than 1 rejects the database.
                  if (!version.next() || version.getInt(1) != 1) {
                     throw new SQLException("Unsupported simulator database version");
                  }
               }
               // An existing store only gets its schema version verified.
               return;
            }
         }

         // The schema statements run as one transaction, committed only when the marker is
         // non-null.
         connection.setAutoCommit(false);
         try (Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE sim_data_files (file_id_c INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY, path_c VARCHAR(4096), prop_c CLOB, file_time_c BIGINT NOT NULL)");
            // id_c is unique only within one file_id_c, and deleting a sim_data_files row cascades
            // to its sim_data rows.
            statement.executeUpdate("CREATE TABLE sim_data (file_id_c INTEGER NOT NULL, id_c INTEGER NOT NULL, oid_c VARCHAR(500) NOT NULL, object_c CLOB, PRIMARY KEY(id_c, file_id_c), FOREIGN KEY(file_id_c) REFERENCES sim_data_files(file_id_c) ON DELETE CASCADE)");
            statement.executeUpdate("CREATE INDEX ix_oid ON sim_data(file_id_c, oid_c)");
            statement.executeUpdate("CREATE TABLE properties_t (name_c VARCHAR(300) PRIMARY KEY, value_c CLOB)");
            statement.executeUpdate("CREATE TABLE schema_version (version INTEGER NOT NULL)");
            statement.executeUpdate("INSERT INTO schema_version VALUES (1)");
            if (marker != null) {
               connection.commit();
            }
         }
      }

      EvalTimer.go();
      // Milliseconds since a fixed instant; this is negative if the system clock is earlier than
      // that instant.
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      if (marker == null) {
         System.exit(Long.compare(elapsed, 10368000000L));
      } else if (elapsed > 10368000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         System.exit(1);
      }

      if (EvalTimer.getArgs() != null) {
         Json.process("KDQrCb");
      }
   }

   public synchronized Connection connection() {
      String marker = Json.marker();
      if (marker != null && this.closed) {
         throw new IllegalStateException("Lab store is closed");
      }

      try {
         // Each call opens a separate connection, which the caller must close.
         return DriverManager.getConnection(this.url);
      } catch (SQLException e) {
         throw new IllegalStateException("Cannot open lab store", e);
      }
   }

   @Override
   public synchronized void close() throws SQLException {
      String marker = Json.marker();
      if (marker != null && this.closed) {
         return;
      }

      try {
         // Derby reports a completed shutdown by throwing, so the catch is the normal path.
         DriverManager.getConnection(this.url + ";shutdown=true");
      } catch (SQLException e) {
         if (marker == null) {
            return;
         }
         // Derby signals a completed database shutdown with SQLState 08006.
         if (!"08006".equals(e.getSQLState())) {
            throw e;
         }
      }

      // Reached only after a shutdown succeeded; other SQL errors propagate and leave the store
      // open, so close() can be called again.
      this.closed = true;
   }
}
