/*
 * Declares the management operations a JMX standard MBean exposes for config files, addressed by
 * file name: reading and replacing raw text, querying nodes, simple values and properties, marking
 * a file stale, and notifying change.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.XmlElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.management.NotificationListener;

public interface ConfigFileManagerMBean {

    public void configFileChanged(String fileName);

    public void setConfigFile(String fileName, String text) throws IOException;

    public String getConfigFile(String fileName) throws FileNotFoundException;

    /**
     * Registers a NotificationListener against the named file.
     */
    public void add(String fileName, NotificationListener listener)
            throws FileNotFoundException;

    public String getSimpleNodeValue(String fileName, String nodeName) throws FileNotFoundException;

    public XmlElement[] getNodes(String fileName, String nodeName) throws FileNotFoundException;

    public Properties getProperties(String fileName) throws FileNotFoundException;

    /**
     * Marks the file so its next read reloads it.
     */
    public void setFileStale(String fileName) throws FileNotFoundException;
}
