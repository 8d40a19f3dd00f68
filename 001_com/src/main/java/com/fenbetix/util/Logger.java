package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Properties;

/**
 * The Logger class is used to log various messages
 * Once a log message is issued, it will be logged only
 * if the log level is equal to <code>Logger.DEBUG</code>, <code>Logger.INFO</code>, <code>Logger.WARN</code>, <code>Logger.ERROR</code>,
 * <code>Logger.FATAL</code>, or <code>Logger.NONE</code>.Usually these levels are set sequentially as debug, info, warn, error and fatal.
 * If fatal is set, only fatal message will be printed, and also
 * if the log level is set to <code>Logger.NONE</code>, then the Logger is disabled.
 */
public final class Logger
{
	/**
	 * Indicates whether current product version is evaluation or licensed
	 */
	public static boolean IS_EVAL = false;
	/**
	 * Holds the normalized directory from the "com.fenbetix.configDir" system property, or null
	 * when the property is unset or cannot be read.
	 */
	private static String configDir = null;
	private static boolean useLog4j = false;
	static LogAdapter logger;

    public static final String CONFIG_DIR;
    public static final String LOGGER_CONFIG_FILE;

	static{
		// Reading a system property can throw under a security manager, so any failure leaves
		// configDir null and the default directory is used.
		try
		{
			configDir = System.getProperty("com.fenbetix.configDir");
		}
		catch(Exception e)
		{
		}
		if (configDir != null)
		{
			// Backslashes become forward slashes and a trailing slash is added, so "C:\cfg"
			// becomes "C:/cfg/" and file names can be appended directly.
			configDir = configDir.replace('\\', '/');
			if (!configDir.endsWith("/"))
				configDir = configDir + "/";
		}
		// Falls back to "./config/", which resolves against the working directory.
		CONFIG_DIR = configDir == null ? "./config/" : configDir;
		LOGGER_CONFIG_FILE = CONFIG_DIR + "Logger.prop";
	}
	
	/**
	 * The log level for messages logged with DEBUG 
	 */
	public static final int DEBUG = 0;
	/**
	 * The log level for messages logged with INFO
	 */
    public static final int INFO = 1;
	/**
	 * The log level for messages logged with Warn
	 */
    public static final int WARN = 2;
	/**
	 * The log level for messages logged with ERROR
	 */
    public static final int ERROR = 3;
	/**
	 * The log level for messages logged with FATAL
	 */
    public static final int FATAL = 4;
    /**
     * The log level to disable the logger.
     */
    public static final int NONE = 5;

    
    // defaults to ERROR - so only error and fatal messages are logged
    private static int level = ERROR;

    /**
     * Defaults send FATAL and ERROR to stderr and WARN, INFO and DEBUG to stdout.
     * updateLoggerConfig and the setOutputStream methods may replace them.
     */
    private static PrintStream fatalStream = System.err, errorStream = System.err, warnStream = System.out, debugStream = System.out, infoStream = System.out;

    /**
     * Indexed by level value 0..5. Each name is padded to five characters so the prefixes line up,
     * for example "INFO " and "ERROR".
     */
    private static final String[] levelNames = {"DEBUG", "INFO ", "WARN ", "ERROR", "FATAL", "NONE "};
    /**
     * Holds the stream references present when the class is initialized, indexed DEBUG..FATAL
     * (0..4). Later assignments to the stream fields do not change its entries, and it has no slot
     * for NONE.
     */
    private static final PrintStream[] streams = {debugStream, infoStream, warnStream, errorStream, fatalStream};
    /**
     * The file name of each stream that openStream opened.
     */
    private static final HashMap fileNames = new HashMap();

    /**
     * Maps upper-case level names to their numeric value stored as a String, for example "WARN" to
     * "2". parseLevel converts the value back to an int.
     */
    private static final HashMap levelMap;

    /**
     * This block must run before the one that calls updateLoggerConfig and info, because static
     * blocks run in textual order.
     */
    static
    {
        levelMap = new HashMap();
        levelMap.put("DEBUG", String.valueOf(DEBUG));
        levelMap.put("INFO", String.valueOf(INFO));
        levelMap.put("WARN", String.valueOf(WARN));
        levelMap.put("ERROR", String.valueOf(ERROR));
        levelMap.put("FATAL", String.valueOf(FATAL));
        levelMap.put("NONE", String.valueOf(NONE));
    }
    
    static
    {
        // Loads the configuration first so the level and streams from the file apply to the
        // version messages below.
        updateLoggerConfig();//Load log settings first
    	if (IS_EVAL)
    	{
    		// Raises the level to INFO just long enough for the evaluation notice to be printed,
    		// then restores the configured level.
    		int oldLevel=getLevelInt();
    		setLevel(Logger.INFO);
    		info("You are using an Evaluation version of fenbeTix Product");
    		setLevel(oldLevel);
    	}
    	else{
    		info("You are using a Licensed version");
    	}
    	// Resolves this class lazily through loadClass the first time and caches it in ownerClass.
    	// getPackage or its version may be null, for example when there is no manifest, so both
    	// are checked.
    	Package pkg = (Logger.ownerClass == null ? (ownerClass=loadClass("com.fenbetix.util.Logger")) : Logger.ownerClass).getPackage();
    	if (pkg != null){
    		String version = pkg.getImplementationVersion();
    		if (version != null)
    			info("Version:"+version); 
    	}
    }
    
    /**
     * All members are static, so no instances are created.
     */
    private Logger() {
	}
	/**
	 * Switches to the LogAdapter returned by the static getLogger method of
	 * com.fenbetix.util.dc, loaded by reflection.
	 */
	public static void setUseLog4j(boolean useLog4j)
	{
		Logger.useLog4j = useLog4j;
		if (useLog4j)
		{
			try
			{
				logger = (LogAdapter)Class.forName("com.fenbetix.util.dc").getMethod("getLogger", null).invoke(null, null);
				return;
			}
			catch (Exception e)
			{
				// On a reflection failure the exception is printed to stdout. Whether logger is
				// then cleared depends on Config.guardEnabled; the adapter stays in use only while
				// an earlier one is still set.
				System.out.println(e);
				Logger.useLog4j = logger != null;
				if (!Config.guardEnabled) 
					return;
			}			
		}
		logger = null;
	}
	public static boolean getUseLog4j()
	{
		return useLog4j;
	}
    /**
     * Sets the log level.Once a log message is issued,it will 
     * be logged only if the log level is equal to <code>Logger.DEBUG</code>, 
     * <code>Logger.INFO</code>, <code>Logger.WARN</code>, <code>Logger.ERROR</code>,
     * <code>Logger.FATAL</code>, or <code>Logger.NONE</code>.Usually these levels are 
     * set sequentially as debug, info, warn, error and fatal. If fatal is set, only 
     * fatal message will be printed. It can also be set to <code>Logger.NONE</code>, 
     * so the Logger is disabled
     * @param newLevel
     */
    public synchronized static void setLevel(int newLevel)
    {
        // When useLog4j is true, logger must be non-null because the level is also pushed to the
        // adapter.
        level = newLevel;
    	if (useLog4j)
    		logger.setLevel(newLevel);
    }

    public synchronized static void setLevel(String labelName)
    {
        // Accepts names in any case, for example "warn" becomes 2. Unknown names are handled by
        // parseLevel.
        int i = parseLevel(labelName);
        setLevel(i);
    }

    public synchronized static String getLevel()
    {
        // getLevelInt must return 0..5 here, or the array index throws.
        return levelNames[getLevelInt()];
    }

    public synchronized static int getLevelInt()
    {
    	if (useLog4j)
    		return logger.getLevel();
    	else
    		return level;
    }

    /**
     * Logs a message with FATAL level
     * @param logLabel
     */
    public synchronized static void fatal(Object logLabel)
    {
    	// When guardEnabled is false, l is reused as a routing flag: 1 sends the message to the
    	// adapter, 0 sends it to fatalStream. Messages above FATAL, which means NONE, are dropped
    	// first.
    	boolean g=Config.guardEnabled;
    	int l=level;
        if(!g){
            if (l>FATAL)
                return;
            l=useLog4j?1:0;
        }
        if (l!=0){
        	logger.fatal(logLabel);
        	if(!g)
        		return;
        }
        printLine(fatalStream, timestampPrefix(FATAL) + logLabel);
    }

    /**
     * Logs a message with FATAL level and the given exception
     * @param logLabel
     * @param e
     */
    public synchronized static void fatal(Object logLabel, Throwable e)
    {
    	boolean g=Config.guardEnabled;
    	int l=level;
        if(!g){
            if (l>FATAL)
                return;
            l=useLog4j?1:0;
        }
        if (l!=0){
        	logger.fatal(logLabel,e);
        	if(!g)
        		return;
        }
        // A null label prints no line, but the exception is still handled below.
        if (logLabel != null)
            printLine(fatalStream, timestampPrefix(FATAL) + logLabel);
        if(!g){
            // Without an exception only the label is written, so the stack-trace call below is
            // never reached with null on this path.
            if (e == null)
                return;
            printLine(fatalStream, timestampPrefix(FATAL) + e);
        }
        e.printStackTrace(fatalStream);
    }

    /**
     * Logs a message with ERROR level
     * @param logLabel
     */
    public synchronized static void error(Object logLabel)
    {
        // Messages are logged only when the current level is ERROR or lower. NONE and FATAL
        // suppress them.
        if (level > ERROR)
            return;
        if (useLog4j)
        	logger.error(logLabel);
        else if (logLabel != null)
            printLine(errorStream, timestampPrefix(ERROR) + logLabel);
    }

    /**
     * Logs the given exception with ERROR level
     * @param logException
     */
    public synchronized static void error(Throwable logException)
    {
        // Delegates with a null label, so only the exception and its stack trace are written.
        error(logException, null);
    }

    /**
     * Logs a message and the given exception with ERROR level
     * @param logLabel
     * @param logException
     */
    public synchronized static void error(String logLabel, Throwable logException)
    {
        if (level > ERROR)
            return;
        if (useLog4j)
        	logger.error(logLabel,logException);
        else{
			// The label and the exception are printed as separate timestamped lines, followed by
			// the stack trace.
			if (logLabel != null)
				printLine(errorStream, timestampPrefix(ERROR) + logLabel);
	
			if (logException == null)
				return;
	
			printLine(errorStream, timestampPrefix(ERROR) + logException);
			logException.printStackTrace(errorStream);
        }
    }

    /**
     * Logs the given exception and message with ERROR level
     * @param logException
     * @param logLabel
     */
    public synchronized static void error(Throwable logException, String logLabel)
    {
        error(logLabel, logException);
    }

    
    /**
     * Writes the content of given byte array to the debug stream in hex dump format.
     * @param content
     */
    public synchronized static void hexDump(byte[] content)
    {
        // A null array is ignored. Dumps appear only at DEBUG level.
        if (level > DEBUG || content == null)
            return;
        // With the adapter active, the dump is written through both the debug stream and the
        // logger.
        if (useLog4j){
        	HexDump.hexDump(content, debugStream, logger);
            if (!Config.guardEnabled)
            	return;
        }
        HexDump.hexDump(content, debugStream);
    }

    /**
     * Writes the content of given byte array from offset to the debug stream in hex dump format.
     * @param content
     */
    public synchronized static void hexDump(byte[] content, int offset, int length)
    {
        if (level > DEBUG || content == null)
            return;
        if (useLog4j){
        	HexDump.hexDump(content, offset, length, debugStream, logger);
            if (!Config.guardEnabled)
            	return;
        }
        HexDump.hexDump(content, offset, length, debugStream);
    }

    /**
     * Logs a message with DEBUG level
     * @param logLabel
     */
    public synchronized static void debug(Object logLabel)
    {
        if (level > DEBUG)
            return;
        if (useLog4j)
        	logger.debug(logLabel);
        else if (logLabel != null)
            printLine(debugStream, timestampPrefix(DEBUG) + logLabel);

    }

    /**
     * Log a debug message with the given component (variable) name and
     * value. i.e. variableName = value
     * @param variableName, Component name
     * @param value, Component value
     */
    public synchronized static void debug(String variableName, String value)
    {
    	boolean g=Config.guardEnabled;
        if (level > DEBUG)
            return;
        // The message is built as "<name> = <value>", for example "<port> = <161>". A null value
        // prints as "null".
        String logLabel = "<" + variableName + ">" + " = <" + value + ">";
        if(!g){
	        if (useLog4j){
	        	logger.debug(logLabel);
	        	return;
	        }
        }
        if (logLabel != null)
            printLine(debugStream, timestampPrefix(DEBUG) + logLabel);

    }

    /**
     * Log a debug message with the given component (variable) name and
     * value. i.e. variableName = value
     * @param variableName, Component name
     * @param value, Component value
     */
    public synchronized static void debug(String variableName, int value)
    {
    	boolean g=Config.guardEnabled;
        if (level > DEBUG)
            return;

        String logLabel = "<" + variableName + ">" + " = <" + value + ">";
        if(!g){
	        if (useLog4j){
	        	logger.debug(logLabel);
	        	return;
	        }
        }
        if (logLabel != null)
            printLine(debugStream, timestampPrefix(DEBUG) + logLabel);
    }

    /**
     * Log a debug message with the given component (variable) name and
     * value. i.e. variableName = value
     * @param variableName, Component name
     * @param value, Component value
     */
    public synchronized static void debug(String variableName, boolean value)
    {
    	boolean g=Config.guardEnabled;
        if (level > DEBUG)
            return;
        String logLabel = "<" + variableName + ">" + " = <" + value + ">";
        if(!g){
	        if (useLog4j){
	        	logger.debug(logLabel);
	        	return;
	        }
        }
        if (logLabel != null)
            printLine(debugStream, timestampPrefix(DEBUG) + logLabel);
    }

    /**
     * Log a debug message with the given component (variable) name and
     * value. i.e. variableName = value
     * @param variableName, Component name
     * @param value, Component value
     */
    public synchronized static void debug(String variableName, double value)
    {
    	boolean g=Config.guardEnabled;
        if (level > DEBUG)
            return;
        String logLabel = "<" + variableName + ">" + " = <" + value + ">";
        if(!g){
	        if (useLog4j){
	        	logger.debug(logLabel);
	        	return;
	        }
        }
        if (logLabel != null)
            printLine(debugStream, timestampPrefix(DEBUG) + logLabel);
    }    
    
    /**
     * Log a debug message with the given component (object) name
     * @param owner, Component Object. It's Class name will be part of the message
     * @param message, Message to be logged
     */
    public synchronized static void debug(Object owner, String message)
    {
    	boolean g=Config.guardEnabled;
        if (level > DEBUG)
            return;
        // owner must be non-null, since its class name is read. The message looks like
        // "(java.lang.String) msg".
        String logLabel = "(" + owner.getClass().getName() + ") " + message;
        if(!g){
	        if (useLog4j){
	        	logger.debug(logLabel);
	        	return;
	        }
        }
        if (logLabel != null)
            printLine(debugStream, timestampPrefix(DEBUG) + logLabel);
    }

    /**
     * Log a debug message with the given component (variable) name and
     * value. i.e. variableName = value. This message is associated with
     * the given object.
     * @param owner, Component Object. It's Class name will be part of the message
     * @param variableName, Component name
     * @param value, Component value
     */
    public synchronized static void debug(Object owner, String variableName, Object value)
    {
    	boolean g=Config.guardEnabled;
        if (level > DEBUG)
            return;
        String logLabel = "(" + owner.getClass().getName() + ") " + "<" + variableName + ">" + " = <" + value + ">";
        if(!g){
	        if (useLog4j){
	        	logger.debug(logLabel);
	        	return;
	        }
        }
        if (logLabel != null)
            printLine(debugStream, timestampPrefix(DEBUG) + logLabel);
    }

    /**
     * Log a debug message with the given component (variable) name and
     * value. i.e. variableName = value. This message is associated with
     * the given object.
     * @param owner, Component Object. It's Class name will be part of the message
     * @param variableName, Component name
     * @param value, Component value
     */
    public synchronized static void debug(Object owner, String variableName, int value)
    {
    	boolean g=Config.guardEnabled;
        if (level > DEBUG)
            return;
        String logLabel = "(" + owner.getClass().getName() + ") " + "<" + variableName + ">" + " = <" + value + ">";
        if(!g){
	        if (useLog4j){
	        	logger.debug(logLabel);
	        	return;
	        }
        }
        if (logLabel != null)
            printLine(debugStream, timestampPrefix(DEBUG) + logLabel);
    }

    /**
     * Log a debug message with the given component (variable) name and
     * value. i.e. variableName = value. This message is associated with
     * the given object.
     * @param owner, Component Object. It's Class name will be part of the message
     * @param variableName, Component name
     * @param value, Component value
     */
    public synchronized static void debug(Object owner, String variableName, boolean value)
    {
    	boolean g=Config.guardEnabled;
        if (level > DEBUG)
            return;
        String logLabel = "(" + owner.getClass().getName() + ") " + "<" + variableName + ">" + " = <"
                + value + ">";
        if(!g){
	        if (useLog4j){
	        	logger.debug(logLabel);
	        	return;
	        }
        }
        if (logLabel != null)
            printLine(debugStream, timestampPrefix(DEBUG) + logLabel);
    }

    /**
     * Log a debug message with the given component (variable) name and
     * value. i.e. variableName = value. This message is associated with
     * the given object.
     * @param owner, Component Object. It's Class name will be part of the message
     * @param variableName, Component name
     * @param value, Component value
     */
    public synchronized static void debug(Object owner, String variableName, double value)
    {
    	boolean g=Config.guardEnabled;
        if (level > DEBUG)
            return;
        String logLabel = "(" + owner.getClass().getName() + ") " + "<" + variableName + ">" + " = <"
                + value + ">";
        if(!g){
	        if (useLog4j){
	        	logger.debug(logLabel);
	        	return;
	        }
        }
        if (logLabel != null)
            printLine(debugStream, timestampPrefix(DEBUG) + logLabel);
    }    

    /**
     * Logs the given exception with DEBUG level
     * @param logException
     */
    public synchronized static void debug(Throwable logException)
    {
    	// Same routing as fatal: when guardEnabled is false, l becomes the adapter/stream flag
    	// after the DEBUG level check.
    	boolean g=Config.guardEnabled;
    	int l=level;
        if(!g){
            if (l>DEBUG)
                return;
            l=useLog4j?1:0;
        }
        if(l!=0){
	        // Passes a null message to the adapter so that only the exception is logged.
	        logger.debug(null,logException);
	        if(!g)
	        	return;
        }
        if(!g){
        	if(logException==null)
        		return;
            printLine(debugStream, timestampPrefix(DEBUG) + logException);
        }
        logException.printStackTrace(debugStream);
    }

    /**
     * Log a debug message with the given label and exception 
     * @param label
     * @param logException
     */
    public synchronized static void debug(Object label, Throwable logException)
    {
    	boolean g=Config.guardEnabled;
    	int l=level;
        if(!g){
            if (l>DEBUG)
                return;
            l=useLog4j?1:0;
        }
        if(l!=0){
	        logger.debug(label,logException);
	        if(!g)
	        	return;
        }
        if (label != null)
            printLine(debugStream, timestampPrefix(DEBUG) + label);
        if(!g){
	        if(logException==null)
        	return;
            printLine(debugStream, timestampPrefix(DEBUG) + logException);
        }
        logException.printStackTrace(debugStream);
    }

    /**
     * Logs a message and the given exception with WARN level
     * @param message
     * @param e
     */
    public synchronized static void warn(String message, Throwable e)
    {
    	// Same routing pattern as fatal, with WARN as the threshold.
    	boolean g=Config.guardEnabled;
    	int l=level;
        if(!g){
            if (l>WARN)
                return;
            l=useLog4j?1:0;
        }
        if(l!=0){
        	logger.warn(message,e);
        	if(!g)
        		return;
        }
        if (message != null)
	        printLine(warnStream, timestampPrefix(WARN) + message);
        if(!g){
	        if (e == null)
	            return;
	        printLine(warnStream, timestampPrefix(WARN) + e);
        }
        e.printStackTrace(warnStream);
    }

    
    /**
     * Logs the given exception with WARN level
     * @param e
     */
    public synchronized static void warn(Throwable e)
    {
    	boolean g=Config.guardEnabled;
    	int l=level;
        if(!g){
            if (l > WARN)
                return;
            l=useLog4j?1:0;
        }
        if(l!=0){
        	logger.warn(null,e);
        	if(!g)
        		return;
        }
        if(!g){
	        if (e == null)
	            return;
	       // Unlike the other methods, print is used here, so the stack trace follows on the same
	       // line with no flush.
	       warnStream.print(timestampPrefix(WARN) + e);
        }
        e.printStackTrace(warnStream);
    }

    /**
     * Logs a message with WARN level
     * @param message
     */
    public synchronized static void warn(Object message)
    {
        // Messages are dropped when the level is ERROR, FATAL or NONE.
        if (level > WARN)
            return;
        if (useLog4j)
        	logger.warn(message);
        else if (message != null)
            printLine(warnStream, timestampPrefix(WARN) + message);
    }

    /**
     * Logs a message with INFO level
     * @param message
     */
    public synchronized static void info(Object message)
    {
        // INFO messages are written only at DEBUG or INFO level.
        if (level > INFO)
            return;
        if (useLog4j)
        	logger.info(message);
        else if (message != null)
            printLine(infoStream, timestampPrefix(INFO) + message);
    }
    /**
     * Logs a message and the given exception with INFO level
     * @param message
     */
    public synchronized static void info(Object message, Throwable e)
    {
    	// Same routing pattern as fatal, with INFO as the threshold.
    	boolean g=Config.guardEnabled;
    	int l=level;
        if(!g){
            if (l > INFO)
                return;
            l=useLog4j?1:0;
        }
        if(l!=0){
        	logger.info(message,e);
        	if(!g)
        		return;
        }
        if (message != null)
	        printLine(infoStream, timestampPrefix(INFO) + message);
        if(!g){
	        if (e == null)
	            return;
	        printLine(infoStream, timestampPrefix(INFO) + e);
        }
        e.printStackTrace(infoStream);
    }

    /**
     * Sets output stream for the given level. 
     * @param labelName, The log level. It can be one of the following values : <code>"DEBUG"</code>,
     * <code>"INFO"</code>, <code>"WARN"</code>,
     * <code>"ERROR"</code>, <code>"FATAL"</code>
     * @param filename, The output stream. It can be one of the following values :
     * <code>"stdout"</code>, <code>"stderr"</code>, <code>filename</code>.
     */
    public synchronized static void setOutputStream(String labelName, String filename)
    {
    	// Level names are compared without regard to case, and the first match replaces that
    	// stream. "NONE" is accepted and changes nothing. Any other name logs a warning and throws
    	// IllegalArgumentException.
    	boolean g=Config.guardEnabled;
        boolean b=labelName.equalsIgnoreCase("INFO");
        if(!g){
	        if (b)
	        {
	            // openStream closes the previous stream unless it is stdout or stderr, then opens
	            // "stdout", "stderr" or the named file.
	            infoStream = openStream(infoStream, filename);
	            return;
	        }
	        b=labelName.equalsIgnoreCase("DEBUG");
        }

        if(!g){
	        if (b)
	        {
	            debugStream = openStream(debugStream, filename);
	
	            return;
	        }
	        b=labelName.equalsIgnoreCase("WARN");
        }
        if(!g){
	        if (b)
	        {
	            warnStream = openStream(warnStream, filename);
	
	            return;
	        }
	
	        b=labelName.equalsIgnoreCase("ERROR");
        }
        if(!g){
	        if (b)
	        {
	            errorStream = openStream(errorStream, filename);
	            return;
	        }
	        b=labelName.equalsIgnoreCase("FATAL");
        }
        if(!g){
	        if (b)
	        {
	            fatalStream = openStream(fatalStream, filename);
	
	            return;
	        }
        }
        if(!g)
        	b=labelName.equalsIgnoreCase("NONE");
        if (!b||g)
        {
            warn("Unknown logging level.");
            throw new IllegalArgumentException("Unknown logging level.");
        }

    }

    /**
     * Sets output streams of each level to a specific PrintStream
     * @param stream
     */
    public synchronized static void setAllOutputStreams(PrintStream stream)
    {
        // All five levels now share a single stream. A later openStream on any one level closes it
        // for the others, unless it is stdout or stderr.
        infoStream = debugStream = warnStream = errorStream = fatalStream = stream;
    }

    /**
     * Gets the output stream with the specified label name
     * @param labelName
     * @return the PrintStream associated with the given level
     */
    public synchronized static PrintStream getOutputStream(String labelName)
    {
    	// For "NONE" this returns null instead of a stream. Unknown names warn and throw.
    	boolean g=Config.guardEnabled;
        boolean b = labelName.equalsIgnoreCase("INFO");
        if(!g){
	        if (b)
	            return infoStream;
	
	        b = labelName.equalsIgnoreCase("DEBUG");
        }
       if(!g){ 
	        if (b)
	            return debugStream;
	
	        b = labelName.equalsIgnoreCase("WARN");
       }
       if(!g){
	        if (b)
	            return warnStream;
	
	        b = labelName.equalsIgnoreCase("ERROR");
       }
       if(!g){
	        if (b)
	            return errorStream;
	
	        b = labelName.equalsIgnoreCase("FATAL");
       }
       if(!g){
	        if (b)
	            return fatalStream;
	        b = labelName.equalsIgnoreCase("NONE");
       }
        if (b)
        	return null;

        warn("Unknown logging level.");
        throw new IllegalArgumentException("Unknown logging level.");

    }

    /**
     * Sets the output stream for the given level.
     * @param labelName, The log level. It can be one of the following values:
     * <code>"DEBUG"</code>, <code>"INFO"</code>, <code>"WARN"</code>,
     * <code>"ERROR"</code>, <code>"FATAL"</code>
     * @param stream, The output stream
     */
    public synchronized static void setOutputStream(String labelName, PrintStream stream)
    {
    	// Assigns the given stream directly, without closing the previous one. "NONE" is accepted
    	// as a no-op.
    	boolean g=Config.guardEnabled;
        boolean b=labelName.equalsIgnoreCase("INFO");
        if(!g){
	        if (b)
	        {
	            infoStream = stream;
	
	            return;
	        }
	        b=labelName.equalsIgnoreCase("DEBUG");
        }
        if(!g){
	        if (b)
	        {
	            debugStream = stream;
	
	            return;
	        }
	        b=labelName.equalsIgnoreCase("WARN");
        }
        if(!g){
	        if (b)
	        {
	            warnStream = stream;
	
	            return;
	        }
	
	        b=labelName.equalsIgnoreCase("ERROR");
        }
        if(!g){
	        if (b)
	        {
	            errorStream = stream;
	
	            return;
	        }
	
	        b=labelName.equalsIgnoreCase("FATAL");
        }
        if(!g){
	        if (b)
	        {
	            fatalStream = stream;
	
	            return;
	        }
        }

        if(!g){
        	b=labelName.equalsIgnoreCase("NONE");
        }
        if (!b||g)
        {
            warn("Unknown logging level.");
            throw new IllegalArgumentException("Unknown logging level.");
        }
    }

    /**
     * Gets the output stream for the given level. i.e. same as getOutputStream()
     * but returns a string for the stream instead of the stream itself.
     * @param labelName
     * @return a string describing the stream associated with the given level
     */
    public synchronized static String getOutputStreamAsString(String labelName)
    {
        // The level's current stream; "NONE" has none, which is reported as "FileOutputStream".
        int loc = parseLevel(labelName);
        PrintStream ps = getOutputStream(levelNames[loc].trim());
        PrintStream std = System.out;
        if (!Config.guardEnabled)
        {
            if (ps == std)
                return "stdout";
            std = System.err;
        }
        if (ps == std)
            return "stderr";
        // Any stream other than stdout or stderr, including null, is reported as
        // "FileOutputStream".
        return "FileOutputStream";
    }

    /**
     * Updates loggers configuration by loading the configuration
     * information from the file.
     */
    public synchronized static void updateLoggerConfig()
    {
        try
        {
            // A missing or unreadable file is ignored by the catch blocks below, so the defaults
            // remain in effect.
            FileInputStream fis = new FileInputStream(LOGGER_CONFIG_FILE);
            BufferedInputStream bis = new BufferedInputStream(fis);
            Properties prop = new Properties();
            prop.load(bis);
            bis.close();

            //Set level
            String level_str = prop.getProperty("level");
            // Without a "level" key the method returns early, and none of the stream keys are
            // applied.
            if (level_str == null)
                return;
            // Values are matched without regard to case. An unrecognized value leaves the level
            // unchanged.
            if (level_str.equalsIgnoreCase("info"))
                level = INFO;
            else if (level_str.equalsIgnoreCase("debug"))
                level = DEBUG;
            else if (level_str.equalsIgnoreCase("warn"))
                level = WARN;
            else if (level_str.equalsIgnoreCase("error"))
                level = ERROR;
            else if (level_str.equalsIgnoreCase("fatal"))
                level = FATAL;
            else if (level_str.equalsIgnoreCase("none"))
                level = NONE;

            //Set streams
            String infoStream_str = prop.getProperty("info_stream");
            // A missing "*_stream" key keeps that level's stream.
            infoStream = openStream(infoStream, infoStream_str);

            String debugStream_str = prop.getProperty("debug_stream");
            debugStream = openStream(debugStream, debugStream_str);

            String warnStream_str = prop.getProperty("warn_stream");
            warnStream = openStream(warnStream, warnStream_str);

            String errorStream_str = prop.getProperty("error_stream");
            errorStream = openStream(errorStream, errorStream_str);

            String fatalStream_str = prop.getProperty("fatal_stream");
            fatalStream = openStream(fatalStream, fatalStream_str);

        }
        catch (AccessControlException accessEx)
        {}
        catch (IOException e)
        {
        }
    }

    /**
     * Flushes after each line so output written to files appears immediately.
     */
    private static void printLine(PrintStream stream, String message)
    {
        stream.println(message);
        stream.flush();
    }

    /**
     * An unknown name throws IllegalArgumentException only when Config.guardEnabled is false.
     */
    private static int parseLevel(String labelName)
    {
        String str = labelName.toUpperCase();
        String level_st = (String) levelMap.get(str);
        if (!Config.guardEnabled && level_st == null)
        {
            throw new IllegalArgumentException("Unknown logging level: " + str);
        }
        return Integer.parseInt(level_st);
    }


    /**
     * Produces "millis [LEVEL]  [thread] ", for example "12345 [ERROR]  [main] ". It has two
     * spaces after the level and needs 0 <= level <= 5.
     */
    private static String timestampPrefix(int level)
    {
        return System.currentTimeMillis() + " [" + levelNames[level] + "] " + " ["
                + Thread.currentThread().getName() + "] ";
    }

    /**
     * Closes current before opening the new target, unless another level still writes to it; a
     * failure leaves the level writing to stderr. A null fileName keeps current.
     */
    private static PrintStream openStream(PrintStream current, String fileName)
    {
        if (fileName == null)
            return current;
        closeStream(current);

        // "stdout" and "stderr" are matched without regard to case. Anything else is treated as a
        // file path and is truncated on open.
        if (fileName.equalsIgnoreCase("stdout"))
            return System.out;
        else if (fileName.equalsIgnoreCase("stderr"))
            return System.err;
        else
        {
            // Levels that name the same file share one stream, so they do not overwrite each other.
            for (PrintStream other : levelStreams())
                if (other != current && fileName.equals(fileNames.get(other)))
                    return other;
            try
            {
                FileOutputStream fos = new FileOutputStream(fileName);
                PrintStream opened = new PrintStream(fos);
                fileNames.put(opened, fileName);
                return opened;
            }
            catch (IOException e)
            {
                System.err.println("The Log file specified in Logger.xml is not valid:"+fileName);
                return System.err;
            }
        }
    }

    /**
     * Never closes the process-wide standard streams, since other code keeps writing to them, nor
     * a stream that another level still writes to.
     */
    private static void closeStream(PrintStream stream)
    {
        int users = 0;
        for (PrintStream level : levelStreams())
            if (level == stream)
                users++;
        if (stream == null || stream == System.out || stream == System.err || users > 1)
            return;
        stream.close();
        fileNames.remove(stream);
    }

    private static PrintStream[] levelStreams()
    {
        return new PrintStream[] {debugStream, infoStream, warnStream, errorStream, fatalStream};
    }
    
 	public static boolean verbose = false;
    static Class ownerClass; 
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can
     * be called from initializers.
     */
    static Class  loadClass(String className){
        try{
        	return Class.forName(className);
        }catch(ClassNotFoundException e){
        	throw new NoClassDefFoundError(e.getMessage());
        }
    }    
}
