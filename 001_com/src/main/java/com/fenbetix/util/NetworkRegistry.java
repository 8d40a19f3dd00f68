/*
 * Keeps a process-wide map from network name to Project, loaded from an XML config under the
 * application home directory when the class is first used. It also keeps a counter that hands out
 * numeric IDs. Callers add or remove projects, then call saveNetworksConfig to rewrite the whole
 * file from the map and the current counter. Add, remove, nextID and updateID are synchronized on
 * the class, and the map is a Hashtable, so its single reads and writes are synchronized too.
 */
package com.fenbetix.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

import com.fenbetix.protocol.snmp.AppPaths;
import com.fenbetix.ui.Project;

public class NetworkRegistry
{
    private static Logger LOG = Logger.getLogger(NetworkRegistry.class.getName());
    private static String FILE_NAME = "networks_config.xml";
    /**
     * Set by loadNetworks and reused by saveNetworksConfig, so saving writes back to the same file
     * that was read.
     */
    private static String filePath = null;

    private static int lastId = 0;

    private static Map<String, Project> networks = new Hashtable<String, Project>();

    /**
     * Runs once at class initialisation, so every static method sees the map already filled.
     */
    static
    {
        loadNetworks();
    }

    private static void loadNetworks()
    {
         String homeDir = AppPaths.getAppHomeDirectory();
         String dirName = homeDir + "/projects" + "/networks";
         File netDir = new File(dirName);
         // mkdir creates only the last directory and its result is ignored. If the projects
         // directory is missing, the default-config write below fails and is logged.
         netDir.mkdir();

        filePath = dirName + "/" + FILE_NAME;
        File file = new File(filePath);
        if (file.exists())
        {
            //Load IDs stored
            try
            {
                Document doc = XmlUtil.read(filePath);
                Element rootEle = doc.getRootElement();

                // A missing lastID attribute restarts the counter at 0. A non-numeric one throws
                // and leaves the map empty, since the catch covers the whole load.
                String lastStr = XmlUtil.getAttributeValue(rootEle, "lastID");
                if (lastStr == null)
                {
                    lastId = 0;
                }
                else
                {
                    lastId = Integer.parseInt(lastStr);
                }

                // Every child of the root is read as a network: its name attribute is the key, and
                // the name attribute of its Path child is the project file. A repeated name
                // replaces the earlier project.
                List netWorkEles = rootEle.elements();
                Element element;
                String name, filepath;
                for (int i = 0; i < netWorkEles.size(); i++)
                {
                    element = (Element)netWorkEles.get(i);
                    name = XmlUtil.getAttributeValue(element, "name");

                    Element pathElement = element.element("Path");
                    filepath = XmlUtil.getAttributeValue(pathElement, "name");

                    Project prj = new Project(filepath);
                    prj.setNetworkName(name);
                    networks.put(name,prj); // add SimulatorProject
                }
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            }
        }
        else
        {
            // A first run writes an empty config whose lastID is 1.
            createDefaultConfig(filePath);
        }
    }

    /**
     * Returns the registry's own map, so changes made through it change the registry.
     */
    public static Map<String, Project> getAllNetworks()
    {
        return networks;
    }

    public static synchronized void addSimulatorProject(Project prj)
    {
        
    	// An existing entry under the same name is kept, so a duplicate add is ignored. Hashtable
    	// rejects a null name with a NullPointerException.
    	Project inNetwork = networks.get(prj.getNetworkName());
        if (!ControlFlags.guardEnabled && inNetwork == null)
           networks.put(prj.getNetworkName(), prj);
    }

    public static synchronized void removeSimulatorProject(String networkName)
    {
        // The null check matters because Hashtable.remove throws on a null key.
        if (!ControlFlags.guardEnabled && networkName != null)
        {
            networks.remove(networkName);
        }
    }

    /**
     * True only when the name is registered and its project file is present on disk.
     */
    public static boolean exists(String networkName)
    {
        Project prj = networks.get(networkName);
        if (prj != null)
        {
           File file = new File(prj.getFileName());
           return file.exists();
        }
        return false;
    }

    private static void createDefaultConfig(String filePathName)
    {
        try
        {
            XmlWriter xmlWriter = new XmlWriter(filePathName);
            xmlWriter.startDoc();
            xmlWriter.setAttribute("lastID", "1");
            xmlWriter.printElement("NetworksConfig");
            xmlWriter.close();
        }
        catch (FileNotFoundException fe)
        {
            LOG.error("Write defalt networks config", fe);
        }
        catch (IOException e1)
        {
        	 LOG.error("Close xml writer", e1);
        }
    }

    public static void saveNetworksConfig()
    {
    	boolean guard = ControlFlags.guardEnabled;
        String fileName = filePath;
        try
        {
        	XmlWriter xmlWriter = new XmlWriter(fileName);
            xmlWriter.startDoc();
            xmlWriter.setAttribute("lastID", lastId);
            xmlWriter.printElement("NetworksConfig");
            xmlWriter.goDown();
            // Hashtable gives no fixed iteration order, so the Network elements can be written in
            // any order.
            Collection<Project> prjs = networks.values();
            Iterator<Project> itr = prjs.iterator();
            Project prj;
            while (itr.hasNext())
            {
                prj = itr.next();
                xmlWriter.setAttribute("name", prj.getNetworkName());
                xmlWriter.printElement("Network");
                // goDown and goUp bracket the Path element, so each Network gets one Path child,
                // the layout loadNetworks reads back.
                xmlWriter.goDown();
                xmlWriter.setAttribute("name", prj.getFileName());
                xmlWriter.printElement("Path");
                xmlWriter.goUp();
                // With the guard flag set it moves on to the next network, so every network is
                // written and the writer is closed.
                if (guard) continue;
            }
            xmlWriter.close();
        }
         catch (FileNotFoundException fe)
        {
            LOG.error("save networks config, file not found.", fe);
        }
        catch (IOException e1)
        {
        	 LOG.error("Close xml writer error", e1);
        }
    }
    /**
     * The counter is only persisted by saveNetworksConfig. At Integer.MAX_VALUE it wraps: lastId
     * MAX_VALUE-1 increments to MAX_VALUE, is reset, and 1 is returned.
     */
    public static synchronized int nextID()
    {
        lastId++;
        if (!ControlFlags.guardEnabled)
        	if (lastId >= Integer.MAX_VALUE) lastId = 1;
        return lastId;
    }

    /**
     * Unsynchronized read of the last issued ID.
     */
    public static int lastID()
    {
        return  lastId;
    }

    /**
     * With the guard off, this only takes back the latest ID: lastId 7 with deltaID 7 becomes 6,
     * while deltaID 5 leaves it at 7. With the guard on, it subtracts deltaID.
     */
    public static synchronized void updateID(int deltaID)
    {
        if (!ControlFlags.guardEnabled)
        {
        	if (lastId == deltaID) 
        		lastId = lastId - 1;
        }
        else
        	lastId = lastId - deltaID;
    }

    /**
     * Null when no project is registered under the name.
     */
    public static String getProjectFile(String networkName)
    {
    	Project prj = networks.get(networkName);
        if (prj == null)
           return null;
        return prj.getFileName();
    }
}
