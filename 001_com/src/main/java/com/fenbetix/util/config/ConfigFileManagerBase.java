/*
 * Keeps a class-wide cache of parsed XmlConfig objects, keyed either by a file-name String or by
 * an InputStream object. readFile looks up the key, parses on a miss and stores the result. The
 * node, value and property getters all read through readFile. remove and setFileStale drop an
 * entry so the next read parses again. Every method except getFullPath is synchronized on the
 * class, so cache lookups and inserts are serialized.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.FileUtil;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.XmlNode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ConfigFileManagerBase
{
  public static final String CONFIG_DIR = AppLogger.CONFIG_DIR;

  private ConfigFileManagerBase(){}

  /**
   * Values are XmlConfig. InputStream keys match only the same stream object, because InputStream
   * does not override equals.
   */
  private static Hashtable cache = new Hashtable();

  public static synchronized void add(Object obj)
    throws FileNotFoundException {
    readFile(obj);
  }

  /**
   * Does not touch the cache; ConfigFileManager.setConfigFile calls configFileChanged afterwards
   * for that.
   */
  public static synchronized void setConfigFile(String fileName, String strContent) throws IOException
  {
    // Only a file found at one of getFullPath's two locations can be written. For a name found
    // nowhere, getFullPath gives null and the stream constructor throws.
    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(getFullPath(fileName)));
    // Encodes with the platform default charset.
    bos.write(strContent.getBytes());
    bos.close();
  }

  public static synchronized String getConfigFile(String fileName) throws FileNotFoundException {
    // Passes the name exactly as given, bypassing both the cache and the CONFIG_DIR fallback.
    return FileUtil.readFile(fileName);
  }

  public static synchronized void remove(Object obj)
  {
    // Hashtable rejects null keys, so this guard keeps remove(null) from throwing.
    if (obj == null) return;
    cache.remove(obj);
  }

  public static synchronized XmlNode[] getNodes(Object obj, String tagName)
    throws FileNotFoundException
  {
    XmlConfig xmlConfig = readFile(obj);
    // When no element has that tag, the result is an empty array, not null.
    return xmlConfig.getElementsByName(tagName);
  }

  public static synchronized String getSimpleNodeValue(Object obj, String nodeName)
    throws FileNotFoundException
  {
    XmlConfig xmlConfig = readFile(obj);
    XmlNode node = xmlConfig.getElementByName(nodeName);
    // Returns null when the file has no element with that name.
    if (node == null) return null;
    return node.getValue("value");
  }

  public static synchronized Properties getProperties(Object obj) throws FileNotFoundException
  {
    XmlConfig xmlConfig = readFile(obj);
    // Only the first element named "properties" is used, and its attributes become the entries.
    // For example, <properties a="1" b="2"/> yields a=1 and b=2.
    XmlNode node = xmlConfig.getElementByName("properties");
    if (node == null) return null;
    Map attributes = node.getAttributes();
    Properties result = new Properties();
    for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry)it.next();
      String key = (String)entry.getKey();
      // Uses put rather than setProperty, so attribute values are copied whatever their type.
      result.put(key, entry.getValue());
    }
    return result;
  }

  public static String getFullPath(String fileName)
  {
    File file = new File(fileName);
    if (file.exists()) {
      return file.getAbsolutePath();
    }
    // CONFIG_DIR is joined without adding a separator, so it must end with one; "config/" plus
    // "app.xml" gives "config/app.xml".
    file = new File(CONFIG_DIR + fileName);
    if (file.exists()) {
      return file.getAbsolutePath();
    }
    return null;
  }

  public static synchronized void setFileStale(Object obj)
  {
    if (obj instanceof InputStream) {
      cache.remove((InputStream)obj);
    }
    else {
      // Any argument that is neither an InputStream nor a String fails this cast with
      // ClassCastException.
      cache.remove((String)obj);
    }
  }

  /**
   * Read XML and return XMLConfig instance
   * @param obj InputStream or File name
   * @return XmlConfig instance
   * @throws FileNotFoundException
   */
  public static synchronized XmlConfig readFile(Object obj) throws FileNotFoundException
  {
    if (obj == null) return null;

    if (obj instanceof InputStream) {
      // The cast to InputStream picks the stream overload below; without it this method would call
      // itself again.
      return readFile((InputStream)obj);
    }
    else {
      return readFile((String)obj);
    }
  }

  public static synchronized XmlConfig readFile(InputStream is) throws FileNotFoundException
  {
    if (is == null) return null;

    //lookup in cache
    XmlConfig xml = (XmlConfig) cache.get(is);

    // A given stream is parsed at most once. Later calls with the same object return the cached
    // config without reading the stream.
    if (xml == null) {
      String msg = "\nConfig file is corrupt or not found. Config file should be located at " +
          "./config or you need to give config file a fully qualified file name.\n";
      try {
    	  xml = new XmlConfig(is);
      }
      catch (Exception ex) {
        AppLogger.error(ex);
        // Every parse error is reported as FileNotFoundException, with the guidance text in front.
        throw new FileNotFoundException(msg + ex.toString());
      }
      // put into cache
      cache.put(is, xml);
    }

    return xml;
  }

  public static synchronized XmlConfig readFile(String fileName) throws FileNotFoundException
  {
    if (fileName == null) return null;

    //lookup in cache
    XmlConfig xml = (XmlConfig) cache.get(fileName);

    if (xml == null) {
      String msg = "\nConfig file is corrupt or not found. Config file should be located at " +
          "./config or you need to give config file a fully qualified file name.\n";
      File cfg_file = new File(fileName);
      // Only the name as given is checked here, so a file that exists only under CONFIG_DIR still
      // gets the general not-found text.
      if (cfg_file.exists())
        msg = "Config XML is corrupted.\n";
      try {
        String absolutePath = getFullPath(fileName);
        if (absolutePath != null)
          xml = new XmlConfig(absolutePath);
        else
        {
          AppLogger.error(msg);
          // This is thrown inside the try, so the catch below rethrows it with the message
          // prefixed a second time.
          throw new FileNotFoundException(msg);
        }
      }
      catch (Exception ex) {
        AppLogger.error(msg + ex.toString());
        // Nothing is cached on failure, so the next call tries to parse the file again.
        throw new FileNotFoundException(msg + ex.toString());
      }
      //put into cache
      cache.put(fileName, xml);
    }
    // Entries are keyed by the name as passed, not the resolved path, so "app.xml" and
    // "config/app.xml" are cached separately.
    return xml;
  }
}
