package com.fenbetix.util.config;

import com.fenbetix.util.Logger2;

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
    Logger2.info("Set new logging level: " + sLevel);
    Logger2.setLevel(sLevel);
  }

  public String getLevel()
  {
    return Logger2.getLevel();
  }

  public void setOutputStream(String cLevel, String oStream)
  {
    Logger2.info("setOutputStream for logging level : " + cLevel + ", stream : " + oStream);
    Logger2.setOutputStream(cLevel, oStream);
  }

  public String getOutputStream(String sLevel)
  {
    return Logger2.getOutputStreamAsString(sLevel);
  }
}
