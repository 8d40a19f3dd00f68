/*
 * Exposes AppLogger's level and per-level output stream settings as a JMX MBean. Each setter first
 * logs the requested change and then passes it straight to AppLogger; the getters return
 * AppLogger's current values as strings.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.AppLogger;

import javax.management.ObjectName;

public class LoggerConfigManager implements LoggerConfigManagerMBean
{
  public static final String OBJECT_NAME_STR = "fenbeTix:name=LoggerConfigManager";
  public static ObjectName OBJECT_NAME = null;
  static { try { OBJECT_NAME = new ObjectName(OBJECT_NAME_STR); } catch (Exception ee) {}; }

  public LoggerConfigManager()
  {
  }

  public void setLevel(String sLevel)
  {
    // Logged before the change, so whether this message appears depends on the level in force
    // before the call.
    AppLogger.info("Set new logging level: " + sLevel);
    AppLogger.setLevel(sLevel);
  }

  public String getLevel()
  {
    return AppLogger.getLevel();
  }

  public void setOutputStream(String cLevel, String oStream)
  {
    AppLogger.info("setOutputStream for logging level : " + cLevel + ", stream : " + oStream);
    AppLogger.setOutputStream(cLevel, oStream);
  }

  public String getOutputStream(String sLevel)
  {
    return AppLogger.getOutputStreamAsString(sLevel);
  }
}
