/*
 * Gives the simulator a JDBC connection to one of two databases: an embedded Derby database in the
 * app's "simdata" directory, or a local PostgreSQL server when the "psql" system property is
 * "true". It also keeps a name/value settings table, properties_t, in that database. getConnection
 * sets up Derby lazily on first use. In PostgreSQL mode, checkAndStartDatabase probes the server
 * and, if it is unreachable, calls startPostgresServer directly or shows a modal wait dialog and
 * starts an OkActionListener with it. startPostgresServer creates a data directory when none
 * exists, launches the server script and polls until it connects, then runs conf/dbinit.sql once.
 * The "simdbInited" row records that run; the property helpers each open and close their own
 * connection.
 */
package com.fenbetix.util;

import com.valnedor.BorderUtils;
import com.fenbetix.notification.client.SimDataStore;
import com.fenbetix.ui.SimMainFrame;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class SimDatabase {
    /**
     * Fixed when the class loads from -Dpsql=true; any other value, or none, selects Derby.
     */
    public static final boolean IS_PSQL = "true".equals(System.getProperty("psql"));
    /**
     * Empty means Derby is not set up yet; initDatabase fills it once and getConnection appends it
     * to the Derby URL.
     */
    private static String dbPath = "";
    /**
     * Same key that initializeDatabase writes as "true" into properties_t after the init script
     * has run.
     */
    public static final String DATABASE_INITIALIZED = "simdbInited";

    /**
     * Synchronized so concurrent first calls from getConnection do the setup only once; it returns
     * at once in PostgreSQL mode or when dbPath is already set.
     */
    private static synchronized void initDatabase(){
        if (IS_PSQL) return;
        if (!dbPath.isEmpty()) return;
        try {
            String simdataDir = AppUtil.getSpecificDirectory("simdata");
            File file = new File(simdataDir, "service.properties");
            // Derby keeps service.properties in a database directory, so its absence means no
            // database exists yet. Files.deleteIfExists removes a file or an empty directory and
            // throws on a non-empty one, which surfaces as the IllegalStateException below.
            if(!file.exists() ){
                Path p = Path.of(simdataDir);
                Files.deleteIfExists(p);
                // The store is opened and closed straight away by try-with-resources; only its
                // construction is needed here, before the log line reports the database as
                // initialized.
                try (SimDataStore ds = new SimDataStore(p)) {
                    AppLogger.info("Initialized simulator database");
                }
            }
            // Loading the embedded driver class makes it available to DriverManager for the
            // "jdbc:derby:" URL.
            Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
            // Set last, only after every step succeeded, so a failure leaves dbPath empty and the
            // next call tries again.
            dbPath = simdataDir;
        } catch (Exception e) {
            // initDatabase is called outside getConnection's try block, so this unchecked
            // exception reaches getConnection's caller instead of turning into a null connection.
            throw new IllegalStateException("Cannot initialize simulator database", e);
        }
    }

    /**
     * Copies recursively: a directory is created at the target if missing and each child is copied
     * into it; a file is copied byte for byte in 1 KB chunks. It returns false only when a
     * non-directory source does not exist; results of the recursive calls are ignored, so a
     * directory copy returns true.
     */
    public static boolean copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                // mkdir creates a single level, so the target's parent must already exist.
                targetLocation.mkdir();
            }

            String[] children = sourceLocation.list();
            for (int i=0; i<children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {
            if (!sourceLocation.exists()) {
                return false;

            } else {
                InputStream in = new FileInputStream(sourceLocation);
                OutputStream out = new FileOutputStream(targetLocation);

                // Copy the bits from instream to outstream
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
        }

        return true;
    }

    /**
     * A failed connection is logged and returned as null; checkAndStartDatabase and
     * startPostgresServer use that null as the signal that the server is not up yet.
     */
    public static Connection getConnection() {
        initDatabase();
        Connection con = null;
        try {
            // The PostgreSQL URL has fixed host, port and credentials. The Derby URL has no create
            // option, so it relies on initDatabase having created the database at dbPath.
            con = IS_PSQL ? 
            DriverManager.getConnection("jdbc:postgresql://127.0.0.1:7543/postgres","postgres","postgres"):
            DriverManager.getConnection("jdbc:derby:" + dbPath + ";");
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return con;
    }

    public static boolean isWindows() {
        // Substring match on the upper-cased name, e.g. "Windows 10" becomes "WINDOWS 10", which
        // contains "WINDOWS".
        String OS = System.getProperty("os.name").toUpperCase();
        return OS.indexOf("WINDOWS") >= 0;
    }

    public static boolean isLinux() {
        String OS = System.getProperty("os.name").toUpperCase();
        return OS.indexOf("LINUX") >= 0;
    }

    public static boolean isOsX() {
        String OS = System.getProperty("os.name").toUpperCase();
        // "Mac OS X" upper-cased is "MAC OS X", which this matches exactly as a substring.
        return OS.indexOf("MAC OS X") >= 0;
    }

    /**
     * Does nothing in Derby mode apart from the log line; the probe connection decides whether the
     * server must be started.
     */
    public static void checkAndStartDatabase(boolean localMode) {
        AppLogger.info("IS_PSQL: " + IS_PSQL);
        if (IS_PSQL){
            AppLogger.info("To check db");
            Connection con = getConnection();
            if(con==null ){
                //show dialog
                if(!localMode){
                    // Runs on the calling thread with no dialog and blocks until the server
                    // answers or the 60-try limit is reached.
                    startPostgresServer(null);
                } else {
                    // The modal dialog has no owner frame; setVisible(true) below blocks this
                    // thread until the dialog is disposed. startPostgresServer disposes a dialog
                    // passed to it on success, or swaps in an error message on failure.
                    JDialog dlg = new JDialog((Frame) null, true);
                    dlg.setIconImage(SimMainFrame.getImage("app.gif").getImage());
                    javax.swing.JPanel panel = new javax.swing.JPanel();
                    panel.setLayout(new BorderLayout());

                    javax.swing.JPanel statusPanel = new javax.swing.JPanel();
                    javax.swing.JLabel textLabel = new javax.swing.JLabel("<html><body>Initializing internal database. It may<br>take a few seconds. Please wait ...");
                    java.awt.Font f = textLabel.getFont();
                    textLabel.setForeground(java.awt.Color.white);
                    textLabel.setFont(new java.awt.Font(f.getName(), Font.BOLD, 18));
                    statusPanel.add(textLabel);
                    statusPanel.setBackground(new java.awt.Color(33, 33, 33));
                    panel.add(statusPanel);

                    dlg.setContentPane(panel);
                    // Ignoring the window close button keeps the user from dismissing the dialog
                    // while the database starts.
                    dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                    dlg.setTitle("Initializing database");
                    // Started before setVisible because setVisible on a modal dialog does not
                    // return until the dialog is closed.
                    new OkActionListener(dlg).start();
                    dlg.setSize(600, 100);
                    dlg.repaint();
                    BorderUtils.centerOnScreen(dlg);
                    dlg.setVisible(true);
                }
            }
            // Only a successful probe is closed here; when the server had to be started, con is
            // still null.
            if(con!=null) {
                closeConnection(con);
            }
        }
    }

    static boolean startPostgresServer(javax.swing.JDialog dlg){
        // Outside PostgreSQL mode it returns true at once. Otherwise res starts true and becomes
        // false only when an exception reaches the catch block below.
        boolean res = IS_PSQL;

        System.out.println("IS_PSQL: " + IS_PSQL);
        if (!IS_PSQL) return true;
        try{
            // Per-OS data root, e.g. PROGRAMDATA "C:\ProgramData" gives
            // "C:\ProgramData\snmpsimulator\"; elsewhere it is "~/.snmpsimulator/" under
            // user.home.
            String sysDir = isWindows()? System.getenv("PROGRAMDATA") + "\\snmpsimulator\\":System.getProperty("user.home") + "/.snmpsimulator/";
            AppLogger.info("sysDir: " + sysDir);
            File sysDirF = new File(sysDir);
            if(!sysDirF.exists())sysDirF.mkdir();

            String dataDirPath = sysDir + "data";
            File dataF = new File(dataDirPath);
            // The canonical path is discarded; the call matters only because an IOException here
            // sends control to the catch block.
            dataF.getCanonicalPath();
            AppLogger.info("datadir: " + dataF.getAbsolutePath() + "; exists:" + dataF.exists() );
            // initdb runs only when the data directory is missing; an existing directory is reused
            // as is.
            if(!dataF.exists() ){
                AppLogger.info("data directory does not exist.");
                String initdb = AppUtil.getAppHomeDirectory() + "database" + File.separator + "bin" + File.separator + "initdb";
                AppLogger.info("initdb: " + initdb);
                String pwfile = sysDir + "p.txt";
                try{
                    // Writes the superuser password for initdb's --pwfile option. A write failure
                    // is only logged, and the file is deleted after init either way.
                    FileLister.writeFile(pwfile, "postgres");
                }catch(Exception ex){
                    AppLogger.error("Cannot write p.txt");
                }
                // Paths are wrapped in quotes so spaces in them survive as one argument.
                String path_to_data_dir = "\"" + dataF.getCanonicalPath() + "\"";
                String[] args;
                if(isWindows()) {
                    initdb += ".exe";
                    initdb = new File( initdb ).getCanonicalPath();
                    initdb = "\"" + initdb + "\"";
                    pwfile = "\"" + pwfile + "\"";
                    args = new String[] {
                            initdb, "-D", path_to_data_dir,
                            "-U","postgres", "-A", "password", "--pwfile=" + pwfile, "--encoding=UTF8", "--lc-collate=C", "--lc-ctype=C"
                    };
                }else{
                    pwfile = "\"" + pwfile + "\"";
                    args = new String[] {
                            initdb, "-D", path_to_data_dir,
                            "-U","postgres", "-A", "password", "--pwfile=" + pwfile, "--encoding=UTF8", "--lc-collate=C", "--lc-ctype=C"
                    };
                }
                AppLogger.info("initdb Args:" + Arrays.toString(args));
                Process p = null;
                // On non-Windows systems the initdb arguments built above are only logged; init.sh
                // from database/bin is run with no arguments instead.
                if(isWindows()) {
                    p = Runtime.getRuntime().exec(args);
                }else{
                    String initdbSh = AppUtil.getAppHomeDirectory() + "database" + File.separator + "bin" + File.separator + "init.sh";
                    AppLogger.info("initdb cmd: " + initdbSh);
                    args = new String[] {
                            initdbSh
                    };
                    p = Runtime.getRuntime().exec(args);
                }
                // Blocks until init finishes, so the config copy and the server start below see
                // the new data directory.
                int initdbExitCode = p.waitFor();
                AppLogger.info("initdb process exited. Code: " + initdbExitCode);

                //copy conf to data
                AppUtil.copyFile(new File(AppUtil.getAppHomeDirectory() + "conf/postgresql.conf"), new File(sysDir + "/data/postgresql.conf"));
                // Removes the password file; the delete result is only logged.
                File pwFile = new File(sysDir + "p.txt");
                boolean deleted = pwFile.delete();
                AppLogger.info("Delete file: " + pwFile.getAbsolutePath() + "; " + deleted);
            }
            // Picks start.bat on Windows and start.sh elsewhere, both in the app's database/bin
            // directory.
            String startCmd = AppUtil.getAppHomeDirectory() + "database" + File.separator + "bin" + File.separator + "start.";
            if(isWindows()) {
                startCmd += "bat";
            }else{
                startCmd += "sh";
            }

            AppLogger.info("=== cmd: " + startCmd);
            // The script is launched without waiting; readiness is detected by the polling loop
            // that follows.
            Runtime.getRuntime().exec(new String[] { startCmd });
            int sec = 0;
            // poll once a second until the server accepts connections, giving up after 60 tries
            while(true){
                Thread.currentThread().sleep(1000);
                sec ++;
                // Each failed attempt logs an error inside getConnection and returns null, so
                // another one-second wait follows.
                Connection con = getConnection();
                if(con!=null) {
                    AppLogger.info("To call initializeDatabase");
                    // Runs the init script unless properties_t already records it, then leaves the
                    // loop.
                    initializeDatabase(con);
                    break;
                }
                // After 60 failed attempts, about one minute plus connection time, the JVM exits
                // with status 1.
                if(sec == 60){
                    AppLogger.error("After sleep. No database connection.");
                    System.exit(1);
                    break;
                }
            }
        }catch(Exception ex){
            AppLogger.error("checkAndStartDatabase", ex);
            res = false;
        }

        AppLogger.info("returned after db inited");
        // On failure, a supplied dialog gets a red message and a Close button wired to
        // OpenFileTask in place of its wait text.
        if(!res){
            if(dlg!=null){
                javax.swing.JLabel lb = new javax.swing.JLabel("<html><body><font color=red>Internal database cannot be initialized.");

                javax.swing.JPanel panel =new javax.swing.JPanel();

                panel.setLayout(new BorderLayout());

                javax.swing.JPanel panLbl =new javax.swing.JPanel();
                panLbl.add(lb);
                panel.add(panLbl, BorderLayout.CENTER);
                javax.swing.JPanel bottom = new javax.swing.JPanel();
                panel.add(bottom, BorderLayout.SOUTH);
                final javax.swing.JButton button=new javax.swing.JButton("Close");
                button.addActionListener(new OpenFileTask());
                bottom.add(button);
                dlg.setContentPane(panel);
                dlg.validate();
                dlg.repaint();
            }
        }else{
            if(dlg!=null){
                // Disposing the dialog lets setVisible(true) in checkAndStartDatabase return.
                dlg.dispose();
            }
        }
        return res;
    }

    /**
     * A null encoding defaults to UTF-8. An unsupported encoding returns null, while a missing
     * file throws FileNotFoundException.
     */
    public static BufferedReader getReader(String fileName, String encoding) throws FileNotFoundException  {
        try{
            if(encoding == null) encoding = "UTF-8";
            return new BufferedReader(new InputStreamReader(new FileInputStream(fileName), encoding ));
        }catch(UnsupportedEncodingException ex){
            return null;
        }
    }

    /**
     * Reads the flag through doGetProperties, which opens its own connection, then runs
     * conf/dbinit.sql as one transaction on the supplied connection.
     */
    private static synchronized boolean initializeDatabase(Connection db) {
        Properties props = doGetProperties();
        // Once the flag is "true", later starts return without reading the script.
        if("true".equals(props.getProperty("simdbInited")))return true;
        System.out.println("To init db");
        Statement statement = null;
        ResultSet rs = null;
        boolean res = false;
        try {
            AppLogger.info( "Enter db initialization" );
            statement = db.createStatement();
            // With auto-commit off, all script statements are committed together at the commit
            // call below.
            db.setAutoCommit(false); // transaction block starts

            BufferedReader backupPropariesRead;
            String backupPropariesFile = AppUtil.getAppHomeDirectory() + "/conf/dbinit.sql";

            backupPropariesRead = getReader(backupPropariesFile, null);
            StringBuffer sqlBuf = new StringBuffer();

            // Blank lines and lines starting with "#" or "--" are skipped. Other lines are joined
            // with a leading space until one ends with ";". For example, "CREATE TABLE t ("
            // followed by "id INT);" is sent as " CREATE TABLE t ( id INT);". Text after the last
            // ";" is never executed.
            for (; ; ) {
                String ddlLine = backupPropariesRead.readLine();
                if (ddlLine == null) {
                    break;
                }
                ddlLine = ddlLine.trim();
                if (ddlLine.length() < 1) {
                    continue;
                }
                boolean isCommentLine = ddlLine.startsWith("#");
                if (isCommentLine)
                    continue;

                isCommentLine = ddlLine.startsWith("--");
                if (isCommentLine)
                    continue;

                // a statement is complete once a line ends with ';'
                isCommentLine = ddlLine.endsWith(";");

                sqlBuf.append(" ").append(ddlLine);
                if (isCommentLine) {

                    ddlLine = sqlBuf.toString();

                    sqlBuf.delete(0, sqlBuf.length());

                    try{
                        // A failing statement, such as creating a table that already exists, is
                        // logged and skipped; the script continues and is still committed.
                        statement.executeUpdate(ddlLine);
                    }catch(SQLException sqlEx){
                        AppLogger.error("dbinit. Couldn't update: " + ddlLine + "\nError:" + sqlEx);
                    }
                }
            }
            db.commit();

            db.setAutoCommit(true);
            backupPropariesRead.close();
            // doReplaceProperties rewrites the whole table from props, which now carries the flag
            // alongside every setting read earlier.
            props.setProperty("simdbInited", "true");
            doReplaceProperties(props);
            System.out.println("Db inited.");
            return true;

        } catch (Exception ex) {
            // On failure the flag is not written, so the script runs again on the next start, and
            // the method returns false.
            AppLogger.error("Database query failed", ex);
        } finally {
            try {
                if (statement != null) statement.close();
            } catch (Exception ex) {
            }
            try {
                if (rs != null) rs.close();
            } catch (Exception ex) {
            }
        }
        return res;
    }

    /**
     * Loads every row as name_c to value_c. On any error it returns the rows read so far; a null
     * connection makes createStatement throw, giving an empty Properties.
     */
    public static synchronized Properties doGetProperties() {

        Properties res = new Properties();
        Connection con = null;
        java.sql.Statement st = null;
        ResultSet rs;
        try {
            con = getConnection();

            st = con.createStatement();
            rs = st.executeQuery("select * from properties_t");
            while (rs.next()) {
                res.setProperty(rs.getString("name_c"), rs.getString("value_c"));
            }


        } catch (Exception ex) {
            AppLogger.error(ex);
        } finally {
            closeStatement(st);
            closeConnection(con);
        }

        return res;
    }

    /**
     * Deletes every row, then re-inserts each entry of props in one batch. Errors are logged, not
     * thrown, and an empty props leaves the table empty.
     */
    public static synchronized void doReplaceProperties(Properties props) {

        Connection con = null;
        PreparedStatement st = null;
        String propTable = "properties_t";
        try {
            con = getConnection();
            String sqlType1 = "delete from " + propTable;
            st = con.prepareStatement(sqlType1);
            st.executeUpdate();


            Iterator it = props.entrySet().iterator();
            String propSql = "insert into " + propTable + " (name_c, value_c ) values (?,?)";
            sqlType1 = propSql;

            st = con.prepareStatement(sqlType1);
            while (it.hasNext()) {
                // Keys and values are cast to String; a non-String entry throws
                // ClassCastException, which the catch block logs.
                Map.Entry e = (Map.Entry) it.next();
                st.setString(1, (String) e.getKey());
                st.setString(2, (String) e.getValue());
                st.addBatch();
            }

            st.executeBatch();
            AppLogger.info("Saved properties");
        } catch (Exception ex) {
            AppLogger.error(ex);
        } finally {
            closeStatement(st);
            closeConnection(con);
        }
    }

    /**
     * Closes the connection first, then the statement and the result set; each may be null, and
     * close failures are logged or ignored.
     */
    public static void close(java.sql.Connection con, java.sql.Statement st, ResultSet res) {

        closeConnection(con);

        closeStatement(st);
        try {
            if (res != null) res.close();
        } catch (Exception ex) {
        }
    }

    public static void closeStatement(java.sql.Statement st) {

        try {
            if (st != null) st.close();
        } catch (Exception ex) {
            AppLogger.error(ex);
        }
    }

    public static void closeConnection(java.sql.Connection con) {
        try {
            if (con != null) con.close();
        } catch (Exception ex) {
            AppLogger.error(ex);
        }
    }

    /**
     * Returns the value_c of the first matching row, or null when the name is absent or the lookup
     * fails.
     */
    public static synchronized String getProperties(String p) {


        Connection con = null;
        String res = null;
        PreparedStatement st = null;
        ResultSet rs;
        try {
            con = getConnection();

            st = con.prepareStatement("select value_c from properties_t where name_c=?");
            st.setString(1, p);
            rs = st.executeQuery();
            if (rs.next()) {
                res = rs.getString("value_c");
            }
        } catch (Exception ex) {
            AppLogger.error(ex);
            res = null;
        } finally {
            closeStatement(st);
            closeConnection(con);
        }
        return res;
    }

    /**
     * Chooses between insert and update by first looking the name up. Both SQL strings bind value
     * first and name second, so the same two setString calls fit either one.
     */
    public static synchronized void setProperties(String name, String value) {
        String name1 = name;
        Connection con = null;
        PreparedStatement st = null;

        try {
            con = getConnection();
            // getProperties opens its own second connection; the class lock is reentrant, so this
            // nested synchronized call does not block. A failed lookup also yields null, which
            // selects the insert.
            String existing = getProperties(name1);
            String sqlType1 = existing == null ? "insert into properties_t(value_c,name_c) values (?,?)" : "update properties_t set  value_c = ? where name_c= ? ";
            st = con.prepareStatement(sqlType1);


            st.setString(1, value);
            st.setString(2, name1);
            st.executeUpdate();
        } catch (Exception ex) {
            AppLogger.error(ex);
        } finally {
            closeStatement(st);
            closeConnection(con);
        }
    }
}
