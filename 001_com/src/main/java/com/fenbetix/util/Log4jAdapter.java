/*
 * Implements LogAdapter by forwarding each message call unchanged to a Log4j Logger, and
 * translates between Log4j levels and plain numbers so callers need no Log4j types. The shared
 * instance is built when the class loads and handed out by getLogger, since the constructor is
 * private.
 */
package com.fenbetix.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Singleton bridge to Log4j; every call goes to the "com.fenbetix" logger.
 */
final class Log4jAdapter implements LogAdapter
{


    static LogAdapter INSTANCE = new Log4jAdapter();
    /**
     * Log4j returns the same Logger object for a given name, so a level set here affects every
     * user of that name.
     */
    Logger logger = Logger.getLogger("com.fenbetix");

    private Log4jAdapter()
    {
    }

    public static LogAdapter getLogger()
    {
        return INSTANCE;
    }
    
    public void fatal (Object message)
    {
        logger.fatal(message);
    }

    public void fatal (Object message, Throwable t)
    {
        logger.fatal(message, t);
    }

    public void error (Object message)
    {
        logger.error(message);
    }

    public void error (Object message, Throwable t)
    {
        logger.error(message, t);
    }

    public void error (Throwable t)
    {
        logger.error(t);
    }

    public void debug (Object message)
    {
        logger.debug(message);
    }

    public void debug (Object message, Throwable t)
    {
        logger.debug(message, t);
    }

    public void warn (Object message)
    {
        logger.warn(message);
    }

    public void warn (Object message, Throwable t)
    {
        logger.warn(message, t);
    }

    public void info (Object message)
    {
        logger.info(message);
    }

    public void info (Object message, Throwable t)
    {
        logger.info(message, t);
    }

    // Level numbers: 0 debug, 1 info, 2 warn, 3 error, 4 fatal, 5 off
    public int getLevel()
    {
        // A logger with no level of its own reports the level it inherits from its parent.
        Level l = logger.getEffectiveLevel();
        // A null effective level is reported as off (5).
        if(l == null)
            return 5;
        if(l == Level.DEBUG)
            return 0;
        if(l == Level.INFO)
            return 1;
        if(l == Level.WARN)
            return 2;
        if(l == Level.ERROR)
            return 3;
        if(l == Level.FATAL)
            return 4;
        if(l == Level.OFF)
            return 5;

        // Any other level, such as Log4j's ALL, also reports 5.
        return 5;
    }

    /**
     * Numbers outside 0-5 leave the level unchanged; the mapping mirrors getLevel, so setLevel(2)
     * followed by getLevel() returns 2.
     */
    public void setLevel(int level)
    {
        if(level == 0)
            logger.setLevel(Level.DEBUG);
        if(level == 1)
            logger.setLevel(Level.INFO);
        if(level == 2)
            logger.setLevel(Level.WARN);
        if(level == 3)
            logger.setLevel(Level.ERROR);
        if(level == 4)
            logger.setLevel(Level.FATAL);
        if(level == 5)
            logger.setLevel(Level.OFF);
    }
}
