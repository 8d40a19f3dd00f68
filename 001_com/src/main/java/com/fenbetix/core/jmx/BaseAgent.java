/*
 * Sets up the JMX MBean server that the agent and MBeanManager share, registers two helper MBeans
 * on it, and starts and stops adaptors registered under names built by
 * AdaptorServer.getObjectName. The constructor picks the server, hands it to MBeanManager and then
 * registers the config and logger MBeans once per agent instance. startAdaptorServer and
 * stopAdaptorServer must be given the same protocol, port and address so that both build the same
 * ObjectName. The static callCount switch, read through getFlag and set through setFlag, changes
 * which branches the setup and naming code take.
 */
package com.fenbetix.core.jmx;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.config.ConfigFileManager;
import com.fenbetix.util.config.LoggerConfigManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.management.Attribute;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

public class BaseAgent
{
    /**
     * Chosen by setupMBeanServer; it can stay null in the first property path when no existing
     * server is found.
     */
    protected MBeanServer _mbeanServer = null;
    
    public BaseAgent()
    {
        setupMBeanServer(null);
    }
    
    public BaseAgent(MBeanServer server)
    {
        setupMBeanServer(server);
    }
    
    /**
     * Chooses the server in this order. With the internalClassAccessMode system property set to
     * any value, it takes the first server that findMBeanServer returns and stops there (callCount
     * 0). Otherwise it takes the given server, then MBeanManager's current one. Failing both, it
     * takes a found or new server when useInternalMBeanServer is set, or a new server when it is
     * not. The choice is handed to MBeanManager before the helpers are registered, because
     * registerHelperMBeans registers through MBeanManager.
     */
    private void setupMBeanServer(MBeanServer server)
    {
        String wsInternal = System.getProperty("ibm.websphere.internalClassAccessMode");
        boolean isWebsphere = (wsInternal != null); // If it contains any value, return true
        
        // In WebSphere, use internal MBean server started by the WebSphere
        if (isWebsphere)
        {
            // A null agent id matches every MBeanServer that MBeanServerFactory keeps a reference
            // to in this JVM.
            ArrayList mBeans = MBeanServerFactory.findMBeanServer(null);
            if (BaseAgent.callCount == 0)
            {
                if (mBeans.size() > 0)
                {  
                    AppLogger.info("Websphere. Use internal MBeanServer.");
                    _mbeanServer = (MBeanServer) mBeans.get(0);
                }
            }
            else if (mBeans.size() > 0)
            {
                _mbeanServer = (MBeanServer) mBeans.get(0);
            }
            
            if (BaseAgent.callCount == 0)
            {
                MBeanManager.getInstance().setMBeanServer(_mbeanServer);        
                registerHelperMBeans();    
            
                return;
            }
        }

        if (BaseAgent.callCount == 0)
        {
            if (server == null)
            {
                MBeanManager manager = MBeanManager.getInstance();
                server = manager.getMBeanServer();
            }
        }
        
        if (server == null)
        {
            AppLogger.info("Start MBeanServer.");
            // Use internal MBeanServer
            if (System.getProperty("useInternalMBeanServer") != null)
            {
                ArrayList mBeans = MBeanServerFactory.findMBeanServer(null);
                if (BaseAgent.callCount == 0)
                {
                    if (mBeans.size() > 0)
                    {
                        AppLogger.info("Use internal MBeanServer.");
                        _mbeanServer = (MBeanServer) mBeans.get(0);
                    }
                    else
                    {
                        AppLogger.warn("Internal MBeanServer not found.");
                        _mbeanServer = MBeanServerFactory.createMBeanServer();
                    }
                }
                else
                {
                    _mbeanServer = MBeanServerFactory.createMBeanServer();
                }
                if (BaseAgent.callCount != 0)
                    _mbeanServer = MBeanServerFactory.createMBeanServer();
            }
            else
            {
                _mbeanServer = MBeanServerFactory.createMBeanServer();
            }
            
            if (BaseAgent.callCount != 0 && server != null)
                _mbeanServer = server;          
        }
        else
        {
            _mbeanServer = server;
        }

        MBeanManager.getInstance().setMBeanServer(_mbeanServer);        
        registerHelperMBeans();    
    }

    /**
     * Kept per instance, so each new BaseAgent checks the registry again; the isRegistered checks
     * keep it from registering a second copy.
     */
    boolean helpersRegistered = false;
    
    /**
     * Registers ConfigFileManager and then LoggerConfigManager, each only when its name is free.
     * Any failure is logged and leaves the flag false, so the next call retries and skips whatever
     * was already registered.
     */
    protected void registerHelperMBeans()
    {
        if (helpersRegistered)
            return;
        
        try
        {
            MBeanManager mbeanManager = MBeanManager.getInstance();
            
            boolean isRegistered = mbeanManager.isRegistered(ConfigFileManager.OBJECT_NAME);
            {
                if(!isRegistered)
                {
                    AppLogger.info("Start ConfigFileManager MBean.");
                    mbeanManager.registerMBean(new ConfigFileManager(), ConfigFileManager.OBJECT_NAME);
                }
            
                
                    isRegistered = mbeanManager.isRegistered(LoggerConfigManager.OBJECT_NAME);
            }
                    
            if(!isRegistered)
            {
                AppLogger.info("Start LoggerConfigManager MBean.");    
                mbeanManager.registerMBean(new LoggerConfigManager(), LoggerConfigManager.OBJECT_NAME);
            }
            helpersRegistered = true;
        }
        catch (Exception ex)
        {
            AppLogger.error(ex);
        }
    }
    

    /**
     * Removes the config MBean and then the logger MBean (callCount 0). If the logger MBean is not
     * registered, the method returns without changing helpersRegistered.
     */
    protected void unregisterHelperMBeans()
    {
    	try
        {
            MBeanManager mbeanManager = MBeanManager.getInstance();
            
            boolean isRegistered = mbeanManager.isRegistered(ConfigFileManager.OBJECT_NAME); 
            if (BaseAgent.callCount == 0)
            {
                if (isRegistered)
                {
                    AppLogger.info("Unregister config MBean");
                    mbeanManager.unregisterMBean(ConfigFileManager.OBJECT_NAME);        
                }
               
                isRegistered = mbeanManager.isRegistered(LoggerConfigManager.OBJECT_NAME);
            }
            if (!isRegistered)
                return;
                
                AppLogger.info("Unregister logger MBean");
                mbeanManager.unregisterMBean(LoggerConfigManager.OBJECT_NAME);
                helpersRegistered = false;
        }
        catch (Exception ex)
        {
            AppLogger.error(ex);
        }
    }
    
    protected void startAdaptorServer(AdaptorServerMBean adaptor, String protocol, int localPort) throws Exception
    {
        startAdaptorServer(adaptor, protocol, localPort, null);
    }
    
    /**
     * Registers the adaptor, sets Port and IpAddress through JMX, which for this standard MBean
     * calls setPort and setIpAddress, and then invokes startService. The adaptor is not started
     * during those attribute calls, so with callCount 0 they only store the values.
     */
    protected void startAdaptorServer(AdaptorServerMBean adaptor, String protocol, int localPort, InetAddress ipAddress) throws Exception
    {
   	
        try
        {
            // the resolved address only names the MBean, the adaptor gets the given one
            InetAddress nameAddress = ipAddress;
            if (BaseAgent.callCount == 0 && nameAddress == null)
            {
                try
                {
                    nameAddress = InetAddress.getByName(null);
                }
                catch (UnknownHostException e)
                {
                    AppLogger.error("Unknow local host", e);
                }
            }

            ObjectName objectName = new ObjectName(AdaptorServer.getObjectName(protocol, nameAddress, localPort));
            AppLogger.info("Start AdaptorServer, ObjectName [" + objectName + "]");

            MBeanManager manager = MBeanManager.getInstance();            
            manager.registerMBean(adaptor, objectName);
            manager.setAttribute(objectName, new Attribute("Port", new Integer(localPort)));
            // Passes the caller's address, which may be null, rather than nameAddress, so the
            // loopback used in the name does not limit where the adaptor binds.
            manager.setAttribute(objectName, new Attribute("IpAddress", ipAddress));
            //Start the service.
            manager.invoke(objectName, "startService", null, null);
        }
        catch (MBeanException e)
        {
            // Unwraps the exception that the MBean operation threw, so callers see the adaptor's
            // own failure rather than the JMX wrapper.
            throw e.getTargetException();
        }
        
    }
    
    protected void stopAdaptorServer(String protocol, int port) throws Exception
    {
        stopAdaptorServer(protocol, port, null);
    }
    
    /**
     * Resolves a null address the same way startAdaptorServer does so that the ObjectName matches.
     * Nothing happens when no MBean has that name.
     */
    protected void stopAdaptorServer(String protocol, int port, InetAddress ipAddress) throws Exception
    {
        if (BaseAgent.callCount == 0 && ipAddress == null)
        {
            try
            {
                ipAddress = InetAddress.getByName(null);
            }
            catch (UnknownHostException e)
            {
                AppLogger.error("Unknow local host", e);
            }
        }

        ObjectName objectName = new ObjectName(AdaptorServer.getObjectName(protocol, ipAddress, port));
        AppLogger.info("Stop AdaptorServer, ObjectName [" + objectName + "]");
                
        MBeanManager manager = MBeanManager.getInstance();
        
        if (manager.isRegistered(objectName))
        {
            try
            {
                manager.invoke(objectName, "stopService", null, null);
            }
            catch (MBeanException e)
            {
                throw e.getTargetException();
            }
            // Deregistration calls preDeregister, whose stopService call returns at once because
            // the state is already stopped (callCount 0).
            manager.unregisterMBean(objectName);
        }

    }
    
    
    /**
     * Returns the server chosen at construction, which may be null.
     */
    public MBeanServer getMBeanServer() throws Exception
    {
        return _mbeanServer;
    }
    
    
    /**
     * Shared by every agent and adaptor; getFlag treats any non-zero value as set, and setFlag
     * stores only 1 or 0.
     */
    public static int callCount;

    /**
     * The adaptor's view of callCount: set means non-zero.
     */
    public static boolean getFlag()
    {
        return callCount != 0;
    }

    public static void setFlag(boolean flag)
    {
        callCount = flag ? 1 : 0;
    }

    }
