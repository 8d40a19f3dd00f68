/*
 * Package-private logging contract that HexDump writes to and Log4jAdapter implements: one message
 * method per severity, optionally with a Throwable, plus an integer level.
 */
package com.fenbetix.util;

 interface LogAdapter
{
    void fatal(Object message);

    void fatal(Object message, Throwable t);

    void error(Object message);

    void error(Object message, Throwable t);

    void error(Throwable t);

    void debug(Object message);

    void debug(Object message, Throwable t);

    void warn(Object message);

    void warn(Object message, Throwable t);

    void info(Object message);

    void info(Object message, Throwable t);

    void setLevel(int level);

    int getLevel();
}
