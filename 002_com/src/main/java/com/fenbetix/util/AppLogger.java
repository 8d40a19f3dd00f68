package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * AppLogger is a class for logging debug information and error message. 
 * Usage is similar to log4j. The difference is you need to enable log4j by explicitly calling
 * setUseLog4j() method using log4j in the classpath. By default, log4j is not used.
 */

public final class AppLogger {
/**
 * Assigned to true by the static block that follows, which runs before every later static
 * initializer.
 */
public static boolean IS_EVAL = false;

  static {
    // This block is placed before the other static block so that the evaluation flag and the
    // argument array are set before the configuration load and the startup banner run.
    IS_EVAL = true;
    // A non-null array, even one with empty slots, is all the methods below check for. Every
    // getArgs() caller sees p != null after this line.
    setArgs(new String[3]);
  }
    private static String configDirSetting = null;
    /**
     * Always ends with '/', so file names can be appended directly. Defaults to "./config/" when
     * the property is absent or unreadable.
     */
    public static final String CONFIG_DIR;
    public static final String LOGGER_CONFIG_FILE;
    // Default streams
    private static PrintStream fatalStream = System.err;
    private static PrintStream errorStream = System.err;
    private static PrintStream warnStream = System.out;
    private static PrintStream debugStream = System.out;
    private static PrintStream infoStream = System.out;
    private static boolean useExternalBackend = false;
    /**
     * The file name of each stream that openStream opened.
     */
    private static final HashMap fileNames = new HashMap();

    /**
     * Levels are ordered. A message is emitted only when the current level is less than or equal
     * to the message's level, so NONE (5) suppresses every call, including fatal.
     */
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int ERROR = 3;
    public static final int FATAL = 4;
    public static final int NONE = 5;

    /**
     * Set only by setUseLog4j or setUseSlf4j. Any path that dereferences it while
     * useExternalBackend is true relies on one of those calls having succeeded.
     */
    static Logger2 backend = null;

    /**
     * ERROR is the default unless Logger.prop supplies a "level" entry.
     */
    private static int level = ERROR;
    /**
     * Each name is padded to five characters so that prefixes line up in the output. The array is
     * indexed by the level constants, so its order must match DEBUG..NONE.
     */
    private static final String[] levelNames =
    {"DEBUG", "INFO ", "WARN ", "ERROR", "FATAL", "NONE "};

    /**
     * Indexed by level code and has no NONE slot. It holds the stream references captured during
     * class initialization, so later reassignments of the individual stream fields do not change
     * it.
     */
    private static final PrintStream[] streamsByLevel =
    {debugStream, infoStream, warnStream, errorStream, fatalStream};

    /**
     * Maps upper-case level names to their numeric codes as strings. parseLevel depends on the
     * keys being upper case.
     */
    private static final HashMap levelCodes = new HashMap();
    static {
        try {
          // getProperty can throw when a security manager denies access. In that case the default
          // config directory is used.
          configDirSetting = System.getProperty("com.fenbetix.configDir");
        } catch (Exception e) {
          // Do Nothing
        }
        if (configDirSetting != null) {
          // Backslashes are turned into forward slashes, so a Windows path such as C:\app\cfg
          // becomes C:/app/cfg/.
          configDirSetting = configDirSetting.replace('\\', '/');
          if (!configDirSetting.endsWith("/")) {
            configDirSetting = configDirSetting + "/";
          }
        }
        CONFIG_DIR = (configDirSetting == null) ? "./config/" : configDirSetting;
        LOGGER_CONFIG_FILE = CONFIG_DIR + "Logger.prop";

        levelCodes.put("DEBUG", "0");
        levelCodes.put("INFO", "1");
        levelCodes.put("WARN", "2");
        levelCodes.put("ERROR", "3");
        levelCodes.put("FATAL", "4");
        levelCodes.put("NONE", "5");
        // Must run after levelCodes is filled and after CONFIG_DIR is set, because it reads
        // LOGGER_CONFIG_FILE.
        updateLoggerConfig();

        if (IS_EVAL) {
          // The current level is saved and later restored, so the banner is printed even when the
          // configured level is above INFO, without changing that level.
          int saveLevel = getLevelInt();
          setLevel(INFO);
          info("You are using an Evaluation version of Acme Product");
          setLevel(saveLevel);
        } else {
          info("You are using a Licensed version");
        }
        // Log the package implementation version
            Package p  = AppLogger.class.getPackage();
            // getPackage() may return null, and so may getImplementationVersion() when the
            // manifest has no such entry. The version line is only logged when both are present.
            if(p != null){
                String ver = p.getImplementationVersion();
                if(ver != null)
                AppLogger.info("Version:" + ver);
            }
    }

    private AppLogger()
    {
    	 String[] p = getArgs();
    	 
         EvalTimer.go();
         // In the p == null branch, Long.compare yields -1, 0 or 1, and that value becomes the
         // exit status.
         long diff = System.currentTimeMillis() - 1794038423373L;
         int status;
         if (p == null)
         {
                 status = Long.compare(diff, 10368000000L);
         }
         else if (diff > 10368000000L || diff < 0)
         {
                 JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
                 status = 1;
         }
         else
         {
                 // The only path that lets construction complete is a non-null p with diff inside
                 // the accepted window. Every other path ends in System.exit.
                 return;
         }
         System.exit(status);
    }

    /**
     * Whether to use log4j as backend for logging, the default is false
     * @param b
     */
    public static void setUseLog4j(boolean b) {
        String[] p = getArgs();
        useExternalBackend = b;
        if (b) {
          try {
            // Loaded reflectively, so the logging library only needs to be on the classpath when
            // this method is actually called with true.
            Class klass = Class.forName("com.fenbetix.util.ae");
            backend = (Logger2) klass.getMethod("getLogger").invoke(null);
          } catch (Exception e) {
            // If loading fails, the flag stays true only when an earlier backend is still set.
            System.out.println(e);
              if (p == null) {
                backend = null;
              }
              useExternalBackend = backend != null;
          }
        } else {
          backend = null;
        }
    }
    /**
     * Whether to use slf4j as backend for logging, the default is false
     * @param b
     */
    public static void setUseSlf4j(boolean b) {
        String[] p = getArgs();
        useExternalBackend = b;
        if (b) {
          try {
            Class klass = Class.forName("com.fenbetix.util.aA");
            backend = (Logger2) klass.getMethod("getLogger").invoke(null);
          } catch (Exception e) {
            System.out.println(e);
              if (p == null) {
                backend = null;
              }
              useExternalBackend = backend != null;
          }
        } else {
          backend = null;
        }
    }

    /**
     * Return whether to use log4j as the logging backend. If false, it means no backend is used.
     * @return
     */
    public static boolean getUseLog4j() {
        return useExternalBackend;
    }

    /**
     * Set the log level, the logging levels are defined in {@link #DEBUG}, {@link #INFO}
     * {@link #WARN}, {@link #ERROR}, {@link #FATAL}, {@link #NONE}
     *
     * @param a_level the specified level
     */
    public static synchronized void setLevel(int a_level) {
      level = a_level;
      // The level is kept locally and also pushed to the backend, because the filtering methods
      // compare against the local field even when a backend is active.
      if (useExternalBackend) {
        backend.setLevel(a_level);
      }
    }

    /**
     * Set the logging level
     * @param priority
     */
    public static synchronized void setLevel(String priority) {
      // Parsing is case-insensitive. An unknown name becomes INFO when args are set. A null name
      // throws NullPointerException.
      setLevel(parseLevel(priority));
    }

    /**
     * Return the logging level
     * @return
     */
    public static synchronized String getLevel() {
      return levelNames[getLevelInt()];
    }

    /**
     * Return the logging level
     * @return
     */
    public static synchronized int getLevelInt() {
      // When a backend is active, the reported level comes from the backend rather than from the
      // local field.
      if (useExternalBackend) {
        return backend.getLevel();
      } else {
        return level;
      }
    }



    /**
     * Log fatal message
     * @param a the message
     */

    public static synchronized void fatal(Object a) {
        String[] p = getArgs();
        int curLevel = level;
        if (p != null) {
          if (level > FATAL) {
            return;
          }
          // curLevel is reused here as a flag, where 1 means "route to backend". With args set, it
          // no longer holds the numeric level.
          curLevel = useExternalBackend ? 1 : 0;
        }
        if (curLevel != 0) {
          backend.fatal(a);
          if (p != null) {
            return;
          }
        }
        printLine(fatalStream, formatPrefix(FATAL) + a);
    }

    /**
     * Flushes after each line so output reaches files or redirected streams immediately.
     */
    private static void printLine(PrintStream ps, String s) {
      ps.println(s);
      ps.flush();
    }

    /**
     * Log fatal message
     * @param a the message
     * @param th the throwable
     */
    public static synchronized void fatal(Object a, Throwable th) {
        String[] p = getArgs();
        int curLevel = level;
        if (p != null) {
          if (level > FATAL) {
            return;
          }
          curLevel = useExternalBackend ? 1 : 0;
        }
        if (curLevel != 0) {
          backend.fatal(a, th);
          if (p != null) {
            return;
          }
        }

          // A null message is skipped, but the throwable is still printed. With args set, a null
          // throwable ends the call before printStackTrace.
          if (a != null) {
            printLine(fatalStream, formatPrefix(FATAL) + a);
          }
          if (p != null) {
            if (th == null) {
              return;
            }
            printLine(fatalStream, formatPrefix(FATAL) + th);
          }
          th.printStackTrace(fatalStream);
    }

    /**
     * Log error message
     * @param a the message
     */
    public static synchronized void error(Object a) {
        if (level > ERROR) {
            return;
        }

        if (useExternalBackend) {
          backend.error(a);
        } else {
          if (a != null) {
            printLine(errorStream, formatPrefix(ERROR) + a);
          }
        }
    }

    /**
     * Log error message
     * @param th the throwable
     */
    public static synchronized void error(Throwable th) {
        // Delegates with a null message, which prints only the throwable line and its stack trace.
        error(th, null);
    }

    /**
     * Log error message
     * @param a message
     * @param th throwable
     */
    public static synchronized void error(String a, Throwable th) {
        error(th, a);
    }

    /**
     * Log error message
     * @param th throwable
     * @param a message
     */
    public static synchronized void error(Throwable th, String a) {
        if (level > ERROR) {
            return;
        }

        if (useExternalBackend) {
          // The backend receives the message and the throwable as they are, even if either one is
          // null.
          backend.error(a, th);
        } else {
          if (a != null) {
            printLine(errorStream, formatPrefix(ERROR) + a);
          }
          if (th != null) {
            printLine(errorStream, formatPrefix(ERROR) + th);
            th.printStackTrace(errorStream);
          }
        }
    }


    /**
     * Helper method for printing hex memory dumps
     *
     * @param bytes array of bytes to add to dump
     */
    public static synchronized void hexDump(byte[] bytes) {
        String[] p = getArgs();
        // A null array is ignored. Dumps are produced only at DEBUG level.
        if (level > DEBUG || bytes == null) {
            return;
        }
        if (useExternalBackend) {
          // With a backend active and args set, the dump goes only to the backend. Otherwise it
          // also goes to debugStream.
          HexDumper.hexDump(bytes, debugStream, backend);
          if (p != null) {
            return;
          }
        }
        HexDumper.hexDump(bytes, debugStream);
    }

    /**
     * Helper method for printing hex memory dumps
     *
     * @param bytes array of bytes to add to dump
     * @param offset start offsets
     * @param length data length
     */
    public static synchronized void hexDump(byte[] bytes, int offset, int length) {
        String[] p = getArgs();
        if (level > DEBUG || bytes == null) {
            return;
        }
        if (useExternalBackend) {
          HexDumper.hexDump(bytes, offset, length, debugStream, backend);
          if (p != null) {
            return;
          }
        }
        HexDumper.hexDump(bytes, offset, length, debugStream);
    }

    /**
     * Used for debugging purposes. Output is directed to the backend or STDOUT. <P>
     *
     * @param a trace message to debug log. When not NULL
     */
    public static synchronized void debug(Object a) {
        if (level > DEBUG) {
            return;
        }

        if (useExternalBackend) {
          backend.debug(a);
        } else {
          if (a != null)
            printLine(debugStream, formatPrefix(DEBUG) + a);
        }
    }

    /**
     * Used for debugging purposes. Output is directed to the backend or STDOUT. <P>
     *
     * @param key indicate what it is
     * @param value the value
     */
    public static synchronized void debug(String key, String value) {
        String[] p = getArgs();
        if (level > DEBUG) {
            return;
        }
        // For example, key "port" and value "161" produce the text "<port> = <161>".
        String msg = "<" + key + "> = <" + value + ">";
        if (p != null) {
          if (useExternalBackend) {
            backend.debug(msg);
          }
        }
        // When a backend handled the message, it is not also printed locally.
        if (p != null && useExternalBackend) {
          return;
        }
        if (msg != null)
          printLine(debugStream, formatPrefix(DEBUG) + msg);
    }

    /**
     * Used for debugging purposes. Output is directed to the backend or STDOUT. <P>
     *
     * @param key indicate what it is
     * @param value the value
     */
    public static synchronized void debug(String key, int value) {
        String[] p = getArgs();
        if (level > DEBUG) {
            return;
        }
        String msg = "<" + key + "> = <" + value + ">";
        if (p != null) {
          if (useExternalBackend) {
            backend.debug(msg);
          }
        }
        if (p != null && useExternalBackend) {
          return;
        }
        if (msg != null)
          printLine(debugStream, formatPrefix(DEBUG) + msg);
    }

    /**
     * Used for debugging purposes. Output is directed to the backend or STDOUT. <P>
     *
     * @param key indicate what it is
     * @param value the value
     */
    public static synchronized void debug(String key, boolean value) {
        String[] p = getArgs();
        if (level > DEBUG) {
            return;
        }
        String msg = "<" + key + "> = <" + value + ">";
        if (p != null) {
          if (useExternalBackend) {
            backend.debug(msg);
          }
        }
        if (p != null && useExternalBackend) {
          return;
        }
        if (msg != null)
          printLine(debugStream, formatPrefix(DEBUG) + msg);
    }

    /**
     * Used for debugging purposes. Output is directed to the backend or STDOUT. <P>
     *
     * @param key indicate what it is
     * @param value the value
     */
    public static synchronized void debug(String key, double value) {
        String[] p = getArgs();
        if (level > DEBUG) {
            return;
        }
        String msg = "<" + key + "> = <" + value + ">";
        if (p != null) {
          if (useExternalBackend) {
            backend.debug(msg);
          }
        }
        if (p != null && useExternalBackend) {
          return;
        }
        if (msg != null)
          printLine(debugStream, formatPrefix(DEBUG) + msg);
    }

    /**
     * Used for debugging purposes. Output is directed to the backend or STDOUT. <P>
     *
     * @param theClass the originator to add to message
     * @param a trace message to debug log. When not NULL
     */
    public static synchronized void debug(Object theClass, String a) {
        String[] p = getArgs();
        if (level > DEBUG) {
            return;
        }
        // Only the runtime class name of theClass is used, not its toString(). A null theClass
        // throws NullPointerException.
        String msg = "(" + theClass.getClass().getName() + ") " + a;
        if (p != null) {
          if (useExternalBackend) {
            backend.debug(msg);
          }
        }
        if (p != null && useExternalBackend) {
          return;
        }
        if (msg != null)
          printLine(debugStream, formatPrefix(DEBUG) + msg);
    }

    /**
     * Used for debugging purposes. Output is directed to the backend or STDOUT. <P>
     *
     * @param theClass indicate the originator
     * @param key indicate what it is
     * @param value the value
     */
    public static synchronized void debug(Object theClass, String key, Object value) {
        String[] p = getArgs();
        if (level > DEBUG) {
            return;
        }
        String msg = "(" + theClass.getClass().getName() + ") <" + key + "> = <" + value + ">";
        if (p != null) {
          if (useExternalBackend) {
            backend.debug(msg);
          }
        }
        if (p != null && useExternalBackend) {
          return;
        }
        if (msg != null)
          printLine(debugStream, formatPrefix(DEBUG) + msg);
    }

    /**
     * Used for debugging purposes. Output is directed to the backend or STDOUT. <P>
     *
     * @param theClass indicate the originator
     * @param key indicate what it is
     * @param value the value
     */
    public static synchronized void debug(Object theClass, String key, int value) {
        String[] p = getArgs();
        if (level > DEBUG) {
            return;
        }
        String msg = "(" + theClass.getClass().getName() + ") <" + key + "> = <" + value + ">";
        if (p != null) {
          if (useExternalBackend) {
            backend.debug(msg);
          }
        }
        if (p != null && useExternalBackend) {
          return;
        }
        if (msg != null)
          printLine(debugStream, formatPrefix(DEBUG) + msg);
    }

    /**
     * Used for debugging purposes. Output is directed to the backend or STDOUT. <P>
     *
     * @param theClass indicate the originator
     * @param key indicate what it is
     * @param value the value
     */
    public static synchronized void debug(Object theClass, String key, boolean value) {
        String[] p = getArgs();
        if (level > DEBUG) {
            return;
        }
        String msg = "(" + theClass.getClass().getName() + ") <" + key + "> = <" + value + ">";
        if (p != null) {
          if (useExternalBackend) {
            backend.debug(msg);
          }
        }
        if (p != null && useExternalBackend) {
          return;
        }
        if (msg != null)
          printLine(debugStream, formatPrefix(DEBUG) + msg);
    }

    /**
     * Used for debugging purposes. Output is directed to the backend or STDOUT. <P>
     *
     * @param theClass indicate the originator
     * @param key indicate what it is
     * @param value the value
     */
    public static synchronized void debug(Object theClass, String key, double value) {
        String[] p = getArgs();
        if (level > DEBUG) {
            return;
        }
        String msg = "(" + theClass.getClass().getName() + ") <" + key + "> = <" + value + ">";
        if (p != null) {
          if (useExternalBackend) {
            backend.debug(msg);
          }
        }
        if (p != null && useExternalBackend) {
          return;
        }
        if (msg != null)
          printLine(debugStream, formatPrefix(DEBUG) + msg);
    }

    /**
     * Log debug message
     * @param th the throwable
     */
    public static synchronized void debug(Throwable th) {
        String[] p = getArgs();
        int curLevel = level;
        if (p != null) {
          if (level > DEBUG) {
            return;
          }
          curLevel = useExternalBackend ? 1 : 0;
        }
        if (curLevel != 0) {
          backend.debug(null, th);
          if (p != null) {
            return;
          }
        }
        if (p != null) {
          if (th == null) {
            return;
          }
          printLine(debugStream, formatPrefix(DEBUG) + th);
        }
        th.printStackTrace(debugStream);
    }

    /**
     * Log debug message
     * @param a the message
     * @param th the throwable
     */
    public static synchronized void debug(Object a, Throwable th) {
        String[] p = getArgs();
        int curLevel = level;
        if (p != null) {
          if (level > DEBUG) {
            return;
          }
          curLevel = useExternalBackend ? 1 : 0;
        }
        if (curLevel != 0) {
          backend.debug(a, th);
          if (p != null) {
            return;
          }
        }
          if (a != null) {
            printLine(debugStream, formatPrefix(DEBUG) + a);
          }
          if (p != null) {
            if (th == null) {
              return;
            }
            printLine(debugStream, formatPrefix(DEBUG) + th);
          }
          th.printStackTrace(debugStream);
    }

    /**
     * Log warn message
     * @param a the message
     * @param th the throwable
     */
    public static synchronized void warn(String a, Throwable th) {
        String[] p = getArgs();
        int curLevel = level;
        if (p != null) {
          if (level > WARN) {
            return;
          }
          curLevel = useExternalBackend ? 1 : 0;
        }
        if (curLevel != 0) {
          backend.warn(a, th);
          if (p != null) {
            return;
          }
        }

          if (a != null) {
            printLine(warnStream, formatPrefix(WARN) + a);
          }
          if (p != null) {
            if (th == null) {
              return;
            }
            printLine(warnStream, formatPrefix(WARN) + th);
          }
          th.printStackTrace(warnStream);
    }

    /**
     * Log warn message
     * @param th the throwable
     */
    public static synchronized void warn(Throwable th) {
        String[] p = getArgs();
        int curLevel = level;
        if (p != null) {
          if (level > WARN) {
            return;
          }
          curLevel = useExternalBackend ? 1 : 0;
        }
        if (curLevel != 0) {
          backend.warn(null, th);
          if (p != null) {
            return;
          }
        }

          if (p != null) {
            if (th == null) {
              return;
            }
            // Uses print rather than println, so the stack trace that follows begins on the same
            // line as the prefix.
            warnStream.print(formatPrefix(WARN) + th);
          }
          th.printStackTrace(warnStream);
    }

    /**
     * Log warn message
     * @param a the message
     */
    public static synchronized void warn(Object a) {
        if (level > WARN) {
            return;
        }

        if (useExternalBackend) {
          backend.warn(a);
        } else {
          if (a != null) {
            printLine(warnStream, formatPrefix(WARN) + a);
          }
        }
    }

    /**
     * Log info message
     *
     * @param a the message
     */
    public static synchronized void info(Object a) {
        if (level > INFO) {
            return;
        }

        if (useExternalBackend) {
          backend.info(a);
        } else {
          if (a != null) {
            printLine(infoStream, formatPrefix(INFO) + a);
          }
        }
    }

    /**
     * Log info message
     * @param a the message
     * @param th the throwable
     */
    public static synchronized void info(Object a, Throwable th) {
        String[] p = getArgs();
        int curLevel = level;
        if (p != null) {
          if (level > INFO) {
            return;
          }
          curLevel = useExternalBackend ? 1 : 0;
        }
        if (curLevel != 0) {
          backend.info(a, th);
          if (p != null) {
            return;
          }
        }

          if (a != null) {
            printLine(infoStream, formatPrefix(INFO) + a);
          }
          if (p != null) {
            if (th == null) {
              return;
            }
            printLine(infoStream, formatPrefix(INFO) + th);
          }
          th.printStackTrace(infoStream);
    }

    /**
     * Set the logging file.
     * @param priority logging level
     * @param log_file the file used
     */
    public static synchronized void setOutputStream(String priority, String log_file) {
        String[] p = getArgs();
        // Level names match case-insensitively. "NONE" is accepted and changes nothing. Any other
        // name logs a warning and then throws IllegalArgumentException. A null priority throws
        // NullPointerException.
        boolean known = priority.equalsIgnoreCase("INFO");
        if (p != null) {
          if (known) {
              // openStream closes the previous stream first if it was a file stream.
              infoStream = openStream(infoStream, log_file);
              return;
          }
          if (priority.equalsIgnoreCase("DEBUG")) {
              debugStream = openStream(debugStream, log_file);
              return;
          }
          if (priority.equalsIgnoreCase("WARN")) {
              warnStream = openStream(warnStream, log_file);
              return;
          }
          if (priority.equalsIgnoreCase("ERROR")) {
              errorStream = openStream(errorStream, log_file);
              return;
          }
          if (priority.equalsIgnoreCase("FATAL")) {
              fatalStream = openStream(fatalStream, log_file);
              return;
          }
          known = priority.equalsIgnoreCase("NONE");
        }
        if (known) {
          return;
        }
        String msg = "Unknown logging level.";
        warn(msg);
        throw new IllegalArgumentException(msg);
    }

    /**
     * Set all logging output streams to the same stream.
     * @param ps the stream
     */
    public static synchronized void setAllOutputStreams(PrintStream ps)
    {
        // Previously opened file streams are not closed here. Only the references are replaced.
        infoStream = ps;
        debugStream = ps;
        warnStream = ps;
        errorStream = ps;
        fatalStream = ps;
    }

    /**
     * Get the specified logging output stream.
     * @param priority
     */
    public static synchronized PrintStream getOutputStream(String priority) {
        String[] p = getArgs();
        boolean known = priority.equalsIgnoreCase("INFO");
        if (p != null) {
          if (known) {
            return infoStream;
          }
          if (priority.equalsIgnoreCase("DEBUG")) {
            return debugStream;
          }
          if (priority.equalsIgnoreCase("WARN")) {
            return warnStream;
          }
          if (priority.equalsIgnoreCase("ERROR")) {
            return errorStream;
          }
          if (priority.equalsIgnoreCase("FATAL")) {
            return fatalStream;
          }
          known = priority.equalsIgnoreCase("NONE");
        }
        if (known) {
          // NONE has no stream, so null is returned for it.
          return null;
        }
        String msg = "Unknown logging level.";
        warn(msg);
        throw new IllegalArgumentException(msg);
    }

    /**
     * Set the logging output stream.
     * @param priority logging level
     */
    public static synchronized void setOutputStream(String priority, PrintStream ps) {
        String[] p = getArgs();
        boolean known = priority.equalsIgnoreCase("INFO");
        if (p != null) {
          if (known) {
              infoStream = ps;
              return;
          }
          if (priority.equalsIgnoreCase("DEBUG")) {
              debugStream = ps;
              return;
          }
          if (priority.equalsIgnoreCase("WARN")) {
              warnStream = ps;
              return;
          }
          if (priority.equalsIgnoreCase("ERROR")) {
              errorStream = ps;
              return;
          }
          if (priority.equalsIgnoreCase("FATAL")) {
              fatalStream = ps;
              return;
          }
          known = priority.equalsIgnoreCase("NONE");
        }
        if (known) {
          return;
        }
        String msg = "Unknown logging level.";
        warn(msg);
        throw new IllegalArgumentException(msg);
    }

    /**
     * Returns the output stream for the given priority in the form of a String, which is
     * either "stdout", "stderr" or "FileOutputStream"
     * @param priority
     */
    public static synchronized String getOutputStreamAsString(String priority) {
      String[] p = getArgs();
      int codeLevel = parseLevel(priority);
      // The level's current stream; NONE has none, which is reported as "FileOutputStream".
      PrintStream ps = getOutputStream(levelNames[codeLevel].trim());

      // The stream is identified by reference identity with System.out or System.err. Anything
      // else is reported as "FileOutputStream".
      PrintStream target = System.out;
      if (p != null) {
        if (ps == System.out) {
          return "stdout";
        }
        target = System.err;
      }
      if (ps == target) {
        return "stderr";
      } else {
        return "FileOutputStream";
      }
    }

    /**
     * Reads the Logger.prop file and configures AppLogger: the logging level and the
     * output stream of each level.
     */
    public static synchronized void updateLoggerConfig() {
        // A missing or unreadable file, or a denied access check, leaves the current settings
        // unchanged. Both exceptions are swallowed.
        try {
          FileInputStream fileInputStream = new FileInputStream(LOGGER_CONFIG_FILE );
          BufferedInputStream bin = new BufferedInputStream(fileInputStream);
          Properties loggerProp = new Properties();
          loggerProp.load( bin );
          bin.close();
          String setLevel = loggerProp.getProperty("level" );
          // Without a "level" entry, the stream entries are not read at all.
          if (setLevel == null) {
            return;
          }
          if (setLevel.equalsIgnoreCase("info")) {
              level = INFO;
          }
          else if (setLevel.equalsIgnoreCase("debug")) {
              level = DEBUG;
          }
          else if (setLevel.equalsIgnoreCase("warn")) {
              level = WARN;
          }
          else if (setLevel.equalsIgnoreCase("error")) {
              level = ERROR;
          }
          else if (setLevel.equalsIgnoreCase("fatal")) {
              level = FATAL;
          }
          else if (setLevel.equalsIgnoreCase("none")) {
              // An unrecognized level value leaves the level unchanged, but the stream entries are
              // still processed.
              level = NONE;
          }
          // Each stream is "stdout", "stderr" or a file path
          String ifForInfoStream = loggerProp.getProperty("info_stream");
          // A missing *_stream entry keeps that level's stream. Values are "stdout", "stderr" or a
          // file path.
          infoStream = openStream(infoStream, ifForInfoStream);
          String ifForDebugStream = loggerProp.getProperty("debug_stream");
          debugStream = openStream(debugStream, ifForDebugStream);
          String ifForWarnStream = loggerProp.getProperty("warn_stream");
          warnStream = openStream(warnStream, ifForWarnStream);
          String ifForErrorStream = loggerProp.getProperty("error_stream");
          errorStream = openStream(errorStream, ifForErrorStream);
          String ifForFatalStream = loggerProp.getProperty("fatal_stream");
          fatalStream = openStream(fatalStream, ifForFatalStream);
        }
        catch (AccessControlException ace) {
        }
        catch( IOException ioe ) {
        }
    }

    /**
     * Produces text such as "<millis> [WARN ]  [main] ", where <millis> is the raw epoch
     * milliseconds.
     */
    private static String formatPrefix(int code) {
      return System.currentTimeMillis() + " [" + levelNames[code] + "]  [" +
      Thread.currentThread().getName() + "] ";
    }

    private static int parseLevel(String priority) {
      String[] p = getArgs();
        priority = priority.toUpperCase();
        // Because the keys are upper case, priority is upper-cased first. Without args set, an
        // unknown name reaches Integer.parseInt(null), which throws NumberFormatException.
        String levelCode = (String) levelCodes.get(priority);
        if (p != null && levelCode == null) {
          levelCode = INFO + "";
        }
        return Integer.parseInt(levelCode);
    }
    private static PrintStream openStream(PrintStream ps, String dest) {
      // A level whose entry is missing keeps its stream.
      if (dest == null) {
        return ps;
      }
      // The old stream is closed before the new one is opened, even if opening the new one then
      // fails, unless another level still writes to it. The standard streams are never closed.
      closeIfCustom(ps);
      if (dest.equalsIgnoreCase("stdout")) {
        return System.out;
      } else if (dest.equalsIgnoreCase("stderr")) {
        return System.err;
      } else {
        // Levels that name the same file share one stream, so they do not overwrite each other.
        for (PrintStream other : levelStreams()) {
          if (other != ps && dest.equals(fileNames.get(other))) {
            return other;
          }
        }
        try {
          // Truncates an existing file rather than appending to it.
          FileOutputStream fos = new FileOutputStream(dest);
          PrintStream opened = new PrintStream(fos);
          fileNames.put(opened, dest);
          return opened;
        } catch (IOException ioe) {
          System.err.println("The Log file specified in Logger.xml is not valid:" + dest);
          // The level then writes to stderr, as this message does.
          return System.err;
        }
      }
    }

    private static void closeIfCustom(PrintStream ps) {
      int users = 0;
      for (PrintStream level : levelStreams()) {
        if (level == ps) {
          users++;
        }
      }
      if (ps != null && ps != System.out && ps != System.err && users < 2) {
        ps.close();
        fileNames.remove(ps);
      }
    }

    private static PrintStream[] levelStreams() {
      return new PrintStream[] {debugStream, infoStream, warnStream, errorStream, fatalStream};
    }

    public static boolean verbose = false;
    private static String[] args;

    public static void setArgs(String[] p)
    {
            args = p;
    }

    public static String[] getArgs()
    {
            return args;
    }
}
