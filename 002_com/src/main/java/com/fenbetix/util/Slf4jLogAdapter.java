/*
 * Adapts the Logger2 interface onto one SLF4J logger, and every caller shares the same adapter
 * through INSTANCE and getLogger. Each logging method passes the message as the single argument of
 * a "{}" pattern, so the message's text is inserted as a value. getLevel reads back which level
 * the SLF4J backend has enabled, and setLevel does nothing, so the level is set only by the
 * backend's configuration.
 */
package com.fenbetix.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class Slf4jLogAdapter implements Logger2 {
	/**
	 * Shared instance returned by getLogger. It is created when the class initialises and is not
	 * final, so assigning it changes what later getLogger calls return.
	 */
	static Logger2 INSTANCE = new Slf4jLogAdapter();
	Logger logger;
	
	public static Logger2 getLogger() {
		return INSTANCE;
	}
	
	Slf4jLogAdapter() {
		// All output goes to the one SLF4J logger named "com.fenbetix", whatever class does the
		// logging.
		logger = LoggerFactory.getLogger("com.fenbetix");
	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#fatal(java.lang.Object)
	 */
	@Override
	public void fatal(Object message) {
		// SLF4J has no fatal level, so fatal goes out at error level and looks the same as error
		// in the output. Because the message is an argument and not the pattern, braces inside it
		// are printed as they are.
		logger.error("{}", message);
	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#fatal(java.lang.Object, java.lang.Throwable)
	 */
	@Override
	public void fatal(Object message, Throwable th) {
		// The "{}" uses up the message, so SLF4J takes the trailing Throwable as the exception and
		// logs its stack trace after the message.
		logger.error("{}", message, th);
	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#error(java.lang.Object)
	 */
	@Override
	public void error(Object message) {
		logger.error("{}", message);
	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#error(java.lang.Object, java.lang.Throwable)
	 */
	@Override
	public void error(Object message, Throwable th) {
		logger.error("{}", message, th);
	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#error(java.lang.Throwable)
	 */
	@Override
	public void error(Throwable th) {
		logger.error("{}", th);
	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#debug(java.lang.Object)
	 */
	@Override
	public void debug(Object message) {
		logger.debug("{}", message);
	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#debug(java.lang.Object, java.lang.Throwable)
	 */
	@Override
	public void debug(Object message, Throwable th) {
		logger.debug("{}", message, th);
	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#warn(java.lang.Object)
	 */
	@Override
	public void warn(Object message) {
		logger.warn("{}", message);
	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#warn(java.lang.Object, java.lang.Throwable)
	 */
	@Override
	public void warn(Object message, Throwable th) {
		logger.warn("{}", message, th);
	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#info(java.lang.Object)
	 */
	@Override
	public void info(Object message) {
		logger.info("{}", message);
	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#info(java.lang.Object, java.lang.Throwable)
	 */
	@Override
	public void info(Object message, Throwable th) {
		logger.info("{}", message, th);

	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#getLevel()
	 */
	@Override
	public int getLevel() {
		// When getArgs returns non-null, the checks run from most to least verbose and return the
		// first enabled level: 0 debug, 1 info, 2 warn, 3 error, and 5 when none is enabled.
		// Example: a backend set to WARN fails the debug and info checks, passes the warn check,
		// and returns 2.
		String[] args = AppLogger.getArgs();
		
		int debugFlag = this.logger.isDebugEnabled() ? 1 : 0;
		int infoFlag;
		if(args == null) {
		 infoFlag = debugFlag;
		} else {
		 
		    if(debugFlag != 0)
		        return 0;
		 infoFlag = logger.isInfoEnabled() ? 1 : 0;
		}
		int warnFlag;
		if(args == null) {
		 warnFlag = infoFlag;
		} else {
		 
		    if(infoFlag != 0)
		        return 1;
		 warnFlag = this.logger.isWarnEnabled() ? 1 : 0;
		}
		int errorFlag;
		if(args == null) {
		 errorFlag = warnFlag;
		} else {
		 
		    if(warnFlag != 0)
		        return 2;
		 errorFlag = this.logger.isErrorEnabled() ? 1 : 0;
		}
		int fatalFlag;
		if(args == null) {
		 fatalFlag = errorFlag;
		} else {
		 
		    if(errorFlag != 0)
		        return 3;
		 fatalFlag = this.logger.isErrorEnabled() ? 1 : 0;
		}
		int result;
		if(args == null) {
		 result = fatalFlag;
		} else {
		 
		    if(fatalFlag != 0)
		        return 4;
		 result = 5;
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.fenbetix.util.Logger2#setLevel(int)
	 */
	@Override
	public void setLevel(int level) {
		// level changes are not supported here
	}

}
