/*
 * Exposes the shared config-file cache over JMX and tells registered listeners when a file
 * changes. Reads delegate to the static cache in ConfigFileManagerBase. Writes go to disk, then
 * configFileChanged drops the cached parse and broadcasts a Notification whose type is the file
 * name. Listeners registered through add are filtered on that same type. The static helpers at the
 * end reach the registered instance through an MBeanServer under OBJECT_NAME rather than by
 * reference.
 */
package com.fenbetix.util.config;

import com.fenbetix.core.jmx.JmxUtil;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.XmlNode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

public class ConfigFileManager extends NotificationBroadcasterSupport implements ConfigFileManagerMBean
{
  public static final String OBJECT_NAME_STR = "fenbeTix:name=ConfigFileManager";
  /**
   * Set by the static block below; it stays null if building the ObjectName throws, because the
   * exception is swallowed there.
   */
  public static ObjectName OBJECT_NAME = null;
  static { try { OBJECT_NAME = new ObjectName(OBJECT_NAME_STR); } catch (Exception ee) {}; }

  public static final String CONFIG_DIR = ConfigFileManagerBase.CONFIG_DIR;

  public ConfigFileManager()
  {
  }

  public void add(final String file_name, NotificationListener listener)
    throws FileNotFoundException
  {
    // The file is parsed and cached first, so a missing or unparsable file throws
    // FileNotFoundException before any listener is registered.
    ConfigFileManagerBase.add(file_name);
    if (listener != null)
    {
      NotificationFilterSupport filter = new NotificationFilterSupport();
      // The filter's type matches the Notification type sent by configFileChanged.
      // NotificationFilterSupport compares by prefix, so enabling "app.xml" also lets through a
      // type such as "app.xml.old".
      filter.enableType(file_name);
      addNotificationListener(listener, filter, null);
    }
  }

  public void setConfigFile(String fileName, String strContent) throws IOException
  {
    AppLogger.info("setConfigFile, file name : " + fileName);
    ConfigFileManagerBase.setConfigFile(fileName, strContent);
    // Without this step the cache would keep serving the old parse and listeners would not learn
    // of the new content.
    configFileChanged(fileName);
  }

  public String getConfigFile(java.lang.String fileName)
    throws java.io.FileNotFoundException
  {
    return ConfigFileManagerBase.getConfigFile(fileName);
  }

  public void configFileChanged(String file_name)
  {
    AppLogger.info("configFileChanged : " + file_name);
    // The entry is dropped before reloading or notifying, so any reader reached from here
    // re-parses the file from disk.
    ConfigFileManagerBase.remove(file_name);
    // a change of the logger config is applied directly, without notification
    if (file_name.equalsIgnoreCase(AppLogger.LOGGER_CONFIG_FILE))
    {
      // Returns before sendNotification, so listeners filtered on the logger file name receive
      // nothing.
      AppLogger.updateLoggerConfig();
      return;
    }
    // The sequence number is always 0, so listeners can tell notifications apart only by type and
    // arrival.
    sendNotification(new Notification(file_name, this, 0));
  }

  public MBeanNotificationInfo[] getNotificationInfo()
  {
    // Lets JMX clients see which notification class this MBean emits.
    return new MBeanNotificationInfo[]{new MBeanNotificationInfo(new String[] {"Notification.ConfigFileChangeNotification"} ,
        "javax.management.Notification","Notifications sent by the ConfigFileManager")};
  }

  public XmlNode[] getNodes(String sFileName, String tagName)
    throws FileNotFoundException
  {
    return ConfigFileManagerBase.getNodes(sFileName, tagName);
  }

  public String getSimpleNodeValue(String sFileName, String tagName)
    throws FileNotFoundException
  {
    return ConfigFileManagerBase.getSimpleNodeValue(sFileName, tagName);
  }

  public Properties getProperties(String sFileName)
    throws FileNotFoundException
  {
    return ConfigFileManagerBase.getProperties(sFileName);
  }

  public void setFileStale(String fileName)
    throws FileNotFoundException
  {
    ConfigFileManagerBase.setFileStale(fileName);
  }

// simplified call to ConfigFileManager over JMX

  public static boolean add(MBeanServer mbs, String file, NotificationListener listener)
  {
    ObjectName oName = OBJECT_NAME;
    Object[] params = { file, listener };
    // The explicit signature makes the server select the instance add(String,
    // NotificationListener); the listener object travels as an ordinary parameter.
    String[] signature = new String[] { "java.lang.String", "javax.management.NotificationListener" };
    try
    {
      mbs.invoke(oName, "add", params, signature);
      return true;
    }
    catch (Exception ex)
    {
      // Any failure, including a missing file rethrown by add, is logged and reported only as
      // false.
      AppLogger.error(ex);
      return false;
    }
  }

  public static void configFileChanged(MBeanServer mbs, String file_name)
  {
    JmxUtil.invoke(mbs, OBJECT_NAME, "configFileChanged", file_name);
  }

  public static Properties getProperties(MBeanServer mbs, String file_name)
  {
    // The cast assumes the remote getProperties result comes back as the same Properties type.
    return (Properties)JmxUtil.invoke(mbs, OBJECT_NAME, "getProperties", file_name);
  }

  public static XmlNode[] getNodes(MBeanServer mbs, String file_name, String id)
  {
    return (XmlNode[])JmxUtil.invoke(mbs, OBJECT_NAME, "getNodes", file_name, id);
  }

  public static String getSimpleNodeValue(MBeanServer mbs, String file_name, String id)
  {
    return (String)JmxUtil.invoke(mbs, OBJECT_NAME, "getSimpleNodeValue", file_name, id);
  }

  public static void setFileStale(MBeanServer mbs, String fileName)
  {
    JmxUtil.invoke(mbs, OBJECT_NAME, "setFileStale", fileName);
  }
}
