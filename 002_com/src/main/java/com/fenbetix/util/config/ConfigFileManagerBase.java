package com.fenbetix.util.config;

import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.FileLister;
import com.fenbetix.util.XmlElement;
import com.fenbetix.util.AppLogger;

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

import javax.swing.JOptionPane;

/**
 * Manages and caches XmlConfig objects, keyed by file name or input stream.
 *
 * @see com.fenbetix.util.config.XmlConfig
 */
public class ConfigFileManagerBase {

    /**
     * Directory searched for config files that cannot be found
     * relative to the current working directory.
     */
    public static final String CONFIG_DIR = AppLogger.CONFIG_DIR;

    /**
     * Keys are either file-name Strings, matched by value, or InputStream objects, matched by
     * identity. Hashtable rejects null keys, so every caller checks for null first.
     */
    private static Hashtable configCache = new Hashtable();

    /**
     * Private, so the class is used only through its static methods.
     */
    private ConfigFileManagerBase() {
        EvalTimer.go();
        // evaluation period: 120 days from a fixed start time
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (elapsed >= 0L && elapsed <= 10368000000L) {
            return;
        }
        JOptionPane.showMessageDialog(null,
                "License expired, please contact sales@vendor.example for more information.", "Error", 0);
        System.exit(1);
    }

    public static synchronized void add(Object cfgFile) throws java.io.FileNotFoundException {
        readFile(cfgFile);
    }

    public static synchronized void setConfigFile(String fileName, String content)
            throws IOException {
        // overwrite the config file at its resolved location
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(getFullPath(fileName)));
        // getBytes() uses the platform default charset. The cached XmlConfig is not updated here;
        // call setFileStale to read the new content.
        bos.write(content.getBytes());
        bos.close();
    }

    public static synchronized String getConfigFile(String fileName) throws FileNotFoundException {
        return FileLister.readFile(fileName);
    }

    // drops the cached config for the given key
    public static synchronized void remove(Object cfgFile) {
        // Does nothing while no license key is set. The null check is needed because
        // Hashtable.remove throws on a null key.
        if (XmlConfig.getLicenseKey() == null) return;
        if (cfgFile == null) return;
        configCache.remove(cfgFile);

    }

    public static synchronized XmlElement[] getNodes(Object cfgFile, String nodeName)
            throws FileNotFoundException {
        return readFile(cfgFile).getElementsByName(nodeName);
    }

    public static synchronized String getSimpleNodeValue(Object cfgFile, String nodeName)
            throws java.io.FileNotFoundException {
        XmlConfig cfg = readFile(cfgFile);
        XmlElement n = cfg.getElementByName(nodeName);
        if (n == null) return null;
        return n.getValue("value");
    }

    public static synchronized Properties getProperties(Object cfgFile) throws java.io.FileNotFoundException {
        XmlConfig cfg = readFile(cfgFile);
        // Returns null when there is no "properties" element. Each attribute becomes one property,
        // so properties a="1" b="2" gives a=1 and b=2.
        XmlElement n = cfg.getElementByName("properties");
        if (n == null) return null;

        Map attrs = n.getAttributes();

        Properties props = new Properties();
        for (Iterator iter = attrs.entrySet().iterator(); iter.hasNext(); ) {

            Map.Entry item = (Map.Entry) iter.next();
            // put the key value pair of the properties into newly created
            // properties object.
            props.put((String) item.getKey(), item.getValue());

        }
        return props;
    }


    /**
     * Gets the full path of a file, searching for
     * the file in the current working directory
     * then in the CONFIG_DIR directory if not found.
     * Returns null if it still cannot be found.
     */
    public static String getFullPath(String fileName) {
        // A file in the working directory takes precedence over one of the same name in
        // CONFIG_DIR.
        File f = new File(fileName);
        if (!f.exists()) {
            // Plain concatenation with no separator added, so "app.xml" becomes CONFIG_DIR +
            // "app.xml".
            f = new File(CONFIG_DIR + fileName);
            if (f.exists()) {
                return f.getAbsolutePath();
            }

            return null;
        }
        return f.getAbsolutePath();
    }

    /**
     * Drops the cached config so that the next read reloads it.
     */
    public static synchronized void setFileStale(Object cfgFile) {
        // Any key that is not an InputStream is cast to String, so other types throw
        // ClassCastException.
        if (XmlConfig.getLicenseKey() == null) return;
        if ((cfgFile instanceof InputStream))
            configCache.remove((InputStream) cfgFile);
            // attempt to treat the object as a file name
        else
            configCache.remove((String) cfgFile);
    }

    public static synchronized XmlConfig readFile(Object cfgFile)
            throws FileNotFoundException {
        if (cfgFile == null) return null;

        if ((cfgFile instanceof InputStream)) {
            return readFile((InputStream) cfgFile);
            // attempt to treat the object as a file name
        } else {
            return readFile((String) cfgFile);
        }
    }

    public static synchronized XmlConfig readFile(InputStream is)
            throws FileNotFoundException {

        if (is == null) return null;
        XmlConfig cfg = null;

        // Parsing consumes the stream. Caching by stream identity lets later calls with the same
        // object reuse the result instead of parsing again.
        cfg = (XmlConfig) configCache.get(is);

        final String errmsg = "\nConfig file is corrupt or not found. Config file should be located at ./config or you need to give config file a fully qualified file name.\n";
        if (cfg == null) {
            // wrap any failure while parsing in a FileNotFoundException
            try {
                cfg = new XmlConfig(is);
            } catch (Exception e) {
                AppLogger.error(e);
                throw new FileNotFoundException(errmsg + e.toString());
            }
            // Only configs that parsed successfully are cached, so a failed stream is parsed again
            // on the next call.
            configCache.put(is, cfg);
        }

        return cfg;
    }

    /**
     * This method serves to treat each physical file as a singleton.
     */
    public static synchronized XmlConfig readFile(String fileName)
            throws FileNotFoundException {

        if (fileName == null) return null;
        XmlConfig cfg = null;

        String buf = null;
        // The key is the name exactly as given, so "app.xml" and "./app.xml" are cached
        // separately.
        cfg = (XmlConfig) configCache.get(fileName);

        if (cfg == null) {
            final String errmsg = "\nConfig file is corrupt or not found. Config file should be located at ./config or you need to give config file a fully qualified file name.\n";
            String msg = errmsg;
            // Only the working directory is checked here. A file found only in CONFIG_DIR keeps
            // the not-found wording.
            if (new File(fileName).exists()) {
                msg = "Config XML is corrupted.\n";
            }

            try {
                String fullPath = getFullPath(fileName);
                // read the config file found in the working directory or CONFIG_DIR
                if (fullPath != null)
                    cfg = new XmlConfig(fullPath);
                else {
                    AppLogger.error(errmsg);
                    // This is caught just below and rethrown with msg prepended.
                    throw new FileNotFoundException(errmsg);
                }
            } catch (Exception ex) {
                buf = msg + ex.toString();
                AppLogger.error(buf);
                throw new FileNotFoundException(buf);
            }
            configCache.put(fileName, cfg);
        }

        return cfg;
    }

}
