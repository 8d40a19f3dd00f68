/*
 * Exposes logging level and per-level output stream settings as a JMX MBean under a fixed
 * ObjectName, delegating every call to AppLogger.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.AppLogger;

import javax.management.ObjectName;

public class LoggerConfigManager implements LoggerConfigManagerMBean {
    public static final String OBJECT_NAME_STR = "fenbeTix:name=LoggerConfigManager";
    public static ObjectName OBJECT_NAME = null;

    static {
        // Built once at class load; any exception is ignored, leaving OBJECT_NAME null.
        try {
            OBJECT_NAME = new ObjectName(OBJECT_NAME_STR);
        } catch (Exception ex) {
        }
    }

    public void setLevel(String levelName) {
        // Logged before the change, so it appears only if the old level allows info.
        AppLogger.info("Set new logging level: " + levelName);
        AppLogger.setLevel(levelName);
    }

    public String getLevel() {
        return AppLogger.getLevel();
    }

    public void setOutputStream(String level, String streamName) {
        AppLogger.info("setOutputStream for logging level : " + level + ", stream : " + streamName);
        AppLogger.setOutputStream(level, streamName);
    }

    public String getOutputStream(String level) {
        return AppLogger.getOutputStreamAsString(level);
    }

}
