/*
 * Forwards log calls through the Logger2 interface to the log4j logger named com.fenbetix, and
 * maps between log4j levels and the integers 0 to 5. The single instance is built when the class
 * loads. Its constructor starts EvalTimer, then shows an error dialog and exits with status 1 when
 * the current time is before a fixed millisecond reference or more than 120 days after it. Every
 * logging method passes its arguments unchanged to the same log4j method.
 */
package com.fenbetix.util;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * logger facade
 */
final class LicensedLogger implements Logger2
{
    /**
     * Created eagerly, so the time check runs the first time the class is used, and getLogger
     * hands every caller this same object.
     */
    static Logger2 instance = new LicensedLogger();   
    Logger logger = Logger.getLogger("com.fenbetix");
    private LicensedLogger()
    {
        EvalTimer.go();
        // 120 days in milliseconds: 120*24*60*60 = 10,368,000 still fits in int, and the trailing
        // 1000L makes the final product 10,368,000,000 a long.
        long period = (120*24*60*60*1000L);
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // A negative elapsed value means the clock reads earlier than the reference, and it is
        // rejected the same way as a period that has run out.
        if(elapsed > period || elapsed < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
    
    static public Logger2 getLogger()
    {
        return instance;
    }
    
    public void fatal(Object msg)
    {
        logger.fatal(msg);
    }
    
    public void fatal(Object msg, Throwable t)
    {
        logger.fatal(msg, t);
    }
    
    public void error(Object msg)
    {
        logger.error(msg);
    }
    
    public void error(Object msg, Throwable t)
    {
        logger.error(msg, t);
    }   
    
    public void error(Throwable t)
    {
        logger.error(t);
    }   
    
    public void debug(Object msg)
    {
        logger.debug(msg);
    }

    public void debug(Object msg, Throwable t)
    {
        logger.debug(msg, t);
    }
    
    public void warn(Object msg)
    {
        logger.warn(msg);
    }
    
    public void warn(Object msg, Throwable t)
    {
        logger.warn(msg, t);
    }
    
    public void info(Object msg)
    {
        logger.info(msg);
    }

    public void info(Object msg, Throwable t)
    {
        logger.info(msg, t);
    }
    
    /**
     * @return 0 (debug), 1 (info), 2 (warn), 3 (error), 4 (fatal) or 5 (off)
     */
    public int getLevel()
    {
        String[] args = AppLogger.getArgs();
        // A logger with no level of its own reports the level it inherits from its parent.
        Level level = logger.getEffectiveLevel();
        if (args == null) return 5;

        if (level == null) return 5;
        
        // Levels are matched by identity against log4j's shared Level constants; any level not
        // listed here falls through to 5.
        if (level == Level.DEBUG) return 0;
        
        if (level == Level.INFO) return 1;
        
        if (level == Level.WARN) return 2;
        
        if (level == Level.ERROR) return 3;
        
        if (level == Level.FATAL) return 4;

        if (level == Level.OFF) return 5;
        
        return 5;
    }
    
    /**
     * @param level
     * 0 (debug), 1 (info), 2 (warn), 3 (error), 4 (fatal) or 5 (off)
     */
    public void setLevel(int level)
    {
        String[] args = AppLogger.getArgs();
        if (args == null)
        {
            if (level == 1) logger.setLevel(Level.OFF);
            return;
        }

        // Values outside 0 to 5 reach the empty default and leave the current level unchanged.
        switch (level)
        {
        case 0:
            logger.setLevel(Level.DEBUG);
            break;
            
        case 1:
            logger.setLevel(Level.INFO);
            break;
        
        case 2:
            logger.setLevel(Level.WARN);
            break;
            
        case 3:
            logger.setLevel(Level.ERROR);
            break;
        
        case 4:
            logger.setLevel(Level.FATAL);
            break;   

        case 5:
            logger.setLevel(Level.OFF);
            break;   
               
        default:
            ;
        }
    }
}
