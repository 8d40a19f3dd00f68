/*
 * Lists the operations ConfigFileManager makes reachable through an MBeanServer. Following the
 * standard MBean naming rule (class name plus "MBean"), the server exposes exactly these methods.
 * The static helpers invoke them by name and signature.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.XmlNode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.management.NotificationListener;

public interface ConfigFileManagerMBean
{
  public void add(String file_name, NotificationListener listener)
   throws FileNotFoundException;

  public void setConfigFile(String fileName, String content) throws IOException;

  public String getConfigFile(String fileName) throws FileNotFoundException;

  public void configFileChanged(String file_name);

  public XmlNode[] getNodes(String sFileName, String tagName)
    throws FileNotFoundException;

  public String getSimpleNodeValue(String sFileName, String nodeName)
    throws FileNotFoundException;

  public Properties getProperties(String sFileName)
    throws FileNotFoundException;

  public void setFileStale(String fileName)
    throws FileNotFoundException;
}
