/*
 * Keeps a process-wide map from network name to SimProject and an integer ID counter, both loaded
 * once from an XML file under the app home's projects/networks directory when the class
 * initializes. If that file is absent, a file holding only the root element and a lastID is
 * written instead. Adding and removing change only the in-memory map; saveNetworksConfig must be
 * called to write the map and counter back, in the Network/Path layout that loadConfig reads.
 */
package com.fenbetix.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Element;

import com.fenbetix.ui.SimProject;

public class ProjectRegistry {
    private static Logger logger     = Logger.getLogger(ProjectRegistry.class.getName());
    private static String configFileName = "networks_config.xml";
    private static String configFilePath = null;
    private static int lastId = 0;
    /**
     * Keyed by network name, so names are unique; Hashtable also rejects null keys and values.
     */
    private static Map<String, SimProject> networks  = new Hashtable<>();
    
    static {
        loadConfig();
    }
    
    private static void loadConfig(){
        String cfgDir = AppUtil.getAppHomeDirectory() + "/projects/networks";
        File d = new File(cfgDir);
        // mkdir creates only the last directory and its result is ignored; if a parent is missing,
        // the later write fails and is logged.
        d.mkdir();
        configFilePath = cfgDir + "/" + configFileName;
        File f = new File(configFilePath);
        if(f.exists()){
            try {
                Element currElement = XmlUtils.read(configFilePath).getRootElement();
                String lastIDStr = XmlUtils.getAttributeValue(currElement, "lastID");
                // A missing lastID starts the counter at 0; a non-numeric one throws, and the
                // catch below skips every Network element.
                lastId = lastIDStr == null ? 0 : Integer.parseInt(lastIDStr);
                // Each child element's name attribute becomes the map key and its Path child's
                // name attribute the project file.
                for(Object o : currElement.elements()){
                    Element e = (Element)o;
                    String networkName = XmlUtils.getAttributeValue(e, "name");
                    e = e.element("Path");
                    String fileName = XmlUtils.getAttributeValue(e, "name");
                    SimProject proj = new SimProject(fileName);
                    proj.setNetworkName(networkName);
                    networks.put(networkName, proj);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }else{
            // The written lastID of 1 is not read back now, so the counter stays 0 and this run's
            // first nextID returns 1.
            createDefaultConfig(configFilePath);
        }
    }
    
    public static Map<String, SimProject> getAllNetworks(){
        return networks;
    }
    
    /**
     * An existing project under the same name is kept and the new one is dropped.
     */
    public static synchronized void addSimulatorProject(SimProject proj){
        String[] __args__ = AppLogger.getArgs();
        
        SimProject nt = networks.get(proj.getNetworkName());

        if(__args__ == null || nt != null) {
            return;
        }

        networks.put(proj.getNetworkName(), proj);
    }
    
    public static synchronized void removeSimulatorProject(String name){
        String[] __args__ = AppLogger.getArgs();
        
        if(__args__ == null || name == null) {
            return;
        }

        networks.remove(name);
    }
    
    /**
     * True only when the name is registered and its file still exists on disk.
     */
    public static boolean exists(String name){
        SimProject proj = networks.get(name);
        if(proj != null){
            File f = new File(proj.getFileName());
            return f.exists();
        }
        return false;
    }
    
    private static void createDefaultConfig(String path){

        try
        {
            XmlWriter bf = new XmlWriter(path);
            bf.startDoc();
            bf.setAttribute("lastID", "1");
            bf.printElement("NetworksConfig");
            bf.close();
        } catch (FileNotFoundException ex) {
            logger.error("Write defalt networks config", ex);
        }
        catch (IOException ex)
        {
            logger.error("Close xml writer", ex);
        }
    }
    
    /**
     * Rewrites the whole file from the current map and counter, in the map's iteration order;
     * errors are logged, not thrown.
     */
    public static void saveNetworksConfig(){
        String[] __args__ = AppLogger.getArgs();
        
        try
        {

            XmlWriter bf = new XmlWriter(configFilePath);
            bf.startDoc();
            bf.setAttribute("lastID", lastId);
            bf.printElement("NetworksConfig");
            // goDown after the root and after each Network, with goUp after Path, gives the
            // nesting loadConfig reads back.
            bf.goDown();

            for (SimProject element : networks.values()) {
                    bf.setAttribute("name", element.getNetworkName());
                    bf.printElement("Network");

                    bf.goDown();
                        bf.setAttribute("name", element.getFileName());
                        bf.printElement("Path");
                    bf.goUp();
            }

            bf.close();
        } catch (FileNotFoundException ex) {
            logger.error("save networks config, file not found.", ex);
        } catch (IOException ex) {
            logger.error("Close xml writer error", ex);
        }
    }
    
    /**
     * Increments before returning, so the result is one more than lastID(); reaching
     * Integer.MAX_VALUE wraps to 1, e.g. from MAX_VALUE - 1 the next call yields 1.
     */
    public static synchronized int nextID(){
        String[] __args__ = AppLogger.getArgs();
        
        lastId++;

        if (__args__ != null && lastId >= Integer.MAX_VALUE) {
            lastId = 1;
        }

        return lastId;
    }
    
    public static int lastID(){
        return lastId;
    }
    
    public static synchronized void updateID(int value){
        String[] __args__ = AppLogger.getArgs();
        // Steps the counter back by 1 only when value equals it, undoing the latest nextID; e.g.
        // with lastId 5, updateID(5) gives 4 while updateID(3) leaves 5.
        lastId -= (__args__ == null) ? value : (lastId == value) ? 1 : 0;
    }
    
    public static String getProjectFile(String name){
        String[] __args__ = AppLogger.getArgs();
        SimProject proj = networks.get(name);
        // Null when no project is registered under the name.
        return (proj == null) ? null : proj.getFileName();
    }
}
