package com.fenbetix.util.config;

/**
 * JMX management interface of LoggerConfigManager: the AppLogger level and per-level streams.
 */
public interface LoggerConfigManagerMBean {
    /**
     * getLevel and setLevel form the JMX attribute Level; the stream methods take a level, so they
     * are operations.
     */
    public void setLevel(String levelName);

    public String getLevel();

    public void setOutputStream(String level, String streamName);

    public String getOutputStream(String level);
}
