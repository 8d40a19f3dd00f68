/*
 * Loads classpath resources by prefixing each name with a fixed directory and resolving it against
 * this class. It returns them as a URL, a stream, a reader, a string or a file path. The URL,
 * stream and reader getters return null for a null name or a resource that cannot be found.
 */
package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

public class ResourceLoader {



    /**
     * Starts with a slash, so names resolve from the classpath root rather than this package.
     */
    public static final String RESOURCE_DIR = "/resources/";


    /**获取资源
   */
  public static URL getResource(String name) {
    if (name != null) {
      name = RESOURCE_DIR + name;
      URL ret = null;
      try {
        // The lookup error is swallowed and null returned.
        ret = Class.forName(ResourceLoader.class.getName()).getResource(name);
      } catch (ClassNotFoundException x) {
      }
      return ret;
    }
    return null;
  }


  /**获取资源并且获取string
   */
  public static String getResourceAsString(String name) {
    BufferedReader rd = null;
    try {
      StringBuffer buf = new StringBuffer();
      InputStream is = getResourceAsStream(name);
      // Decodes with the platform default charset.
      rd = new BufferedReader(new InputStreamReader(is));
      String line;
      // readLine strips line breaks, so lines are joined with no separator: "a\nb" becomes "ab".
      while ((line = rd.readLine()) != null) {
        buf.append(line);
      }
      return buf.toString();
    }
    catch (IOException ex) {
      AppLogger.error(ex);
      return null;
    }
    finally {
      if (rd != null) {
        // Close failures are ignored so they cannot replace the returned string.
        try {rd.close();}
        catch (Exception e) {}
      }
    }

  }

  public static InputStream getResourceAsStream(String name){
      InputStream ret = null;
      if (name != null) {
          name = RESOURCE_DIR + name;
          try {
            ret = Class.forName(ResourceLoader.class.getName()).getResourceAsStream(name);
          } catch (ClassNotFoundException x) {
          }
        }
        return ret;
  }
  /**通过名字获取reader
   */
  public static Reader getResourceAsReader(String name) {
    if (name != null) {
      name = RESOURCE_DIR + name;
      InputStream is = null;
      try {
        is = Class.forName(ResourceLoader.class.getName()).getResourceAsStream(name);
      } catch (ClassNotFoundException x) {
      }
      if (is != null) {
        // Wrapped with the platform default charset; the caller owns and must close the reader.
        return new BufferedReader(new InputStreamReader(is));
      }
    }
    return null;
  }


  /**根据名字获取resoure的路径
   *
   * @param name the resource name
   * @return the full path
   */
  public static String getResourcePath(String name){
      URL url = ResourceLoader.getResource(name);
      // getFile gives the URL's path without decoding escapes.
      File f = new File(url.getFile());
      return f.getAbsolutePath();
  }

}
