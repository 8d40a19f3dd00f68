/*
 * Keeps SNMP agent settings in an XML config that ConfigFileManagerBase reads from a source, which
 * is either a file name String or an InputStream. Most query and edit methods first call
 * readConfig to get the parsed XmlConfig, then read or change elements such as view, group, user,
 * trapSink, snmpV3TrapSink and proxy. Edits call save() and fire a ValueChangeEvent to listeners.
 * Saving goes through saveOrScheduleConfig, which writes at once, does nothing, or starts one
 * DelayedSaveThread, depending on saveDelayMillis. Reloading marks the source stale so the next
 * read parses it again, and an InputStream source is closed afterwards.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.XmlNode;
import com.fenbetix.util.config.ConfigFileManagerBase;
import com.fenbetix.util.config.XmlConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * SnmpAgent configuration manager, backed by a config xml file or an InputStream.
 */
public class SnmpConfigManager extends AgentConfig {
	/**
	 * Either a file name String or an InputStream; it is also the key passed to
	 * ConfigFileManagerBase for reads, properties and staleness, and reloadConfig(InputStream)
	 * replaces it.
	 */
	private Object source;
	/**
	 * Read by saveOrScheduleConfig: 0 writes at once, a negative value skips saving, and a
	 * positive value delays the write.
	 */
	private long saveDelayMillis = 0;
	// Current pending config save
	transient DelayedSaveThread pendingSave;
	
	/**
	 * Leaves source null, so doReloadConfig only logs and returns, and reads pass null to
	 * ConfigFileManagerBase.
	 */
	public SnmpConfigManager() {
	}
	
	/**
	 * Construct a SnmpConfigManager instance with 
	 * the snmp config xml file or InputStream.
	 * @param config xml file or InputStream
	 */
	public SnmpConfigManager(Object config) throws IOException {
		// Stored as given and not parsed here, so a bad file or stream only shows up on the first
		// readConfig.
		source = config;
	}


	/**
	 * Get config xml file
	 */
	public String getFileName() {
		// Returns null when the source is an InputStream or unset.
		return source instanceof String ? (String)source : null;
	}
	
	/**
	 * Get config InputStream.
	 */
	public InputStream getInputStream() {
		return source instanceof InputStream ? (InputStream)source : null;
	}

	/**
	 * Sets attribute key to val on every nodeName element whose other attributes all equal the
	 * entries in attrs. For example, attrs {name=public, access=read} with key access and val
	 * write updates the element named public and skips one named private. Returns false only when
	 * the config cannot be read; it returns true even if nothing matched.
	 */
	protected boolean setAttributeValue(String nodeName, Map attrs, String key, String val) 
	{
		try
		{
			XmlConfig config = readConfig();
			if (config == null)
				return false;

			XmlNode[] node = config.getElementsByName(nodeName);
			if (node == null)
				return true;
			
			Set set = attrs.entrySet();
			
			for (int i = 0; i < node.length; i++)
			{
				XmlNode element = node[i];
				Map props = element.getAttributes();

				// Starts true, so if attrs holds only key, every element matches.
				boolean attrEqual = true;
				for (Iterator it = set.iterator(); it.hasNext();)
				{
					Map.Entry entry = (Map.Entry)it.next();
					
					// The key's own current value is not compared, so an element matches whatever
					// its old value was.
					if (entry.getKey().equals(key))
						continue;

					Object value = props.get(entry.getKey());
					
					//if there is a value other than 'key', that do not equal to specified attrs(value), quit updating
					attrEqual = (value != null && value.equals(entry.getValue()));
					
					// A missing attribute counts as a mismatch, since value is then null.
					if (!attrEqual) break;
				}
				if (attrEqual)
				{
					// The caller's attrs map is changed only after a successful update.
					if (updateAttribute(element, key, val)) 
						attrs.put(key, val);
				}
			}
			return true;
		}
		catch (IOException e)
		{
			AppLogger.error("updateProps error", e);
			return false;
		}
	}

	/**
	 * Re-reads the config, keeps the old value for the event, sets the new one, fires the event,
	 * then saves. Returns false on a null config or an IOException.
	 */
	private boolean updateAttribute(XmlNode element, String key, String val) 
	{
		String oldValue;
		try 
		{
			XmlConfig config = readConfig();
			if (config == null)
				return false;
			
			oldValue = config.getAttributeValue(element, key);
			
			config.setAttributeValue(element, key, val);
			// The event is fired before save, so listeners are told even when saving is delayed or
			// turned off.
			firePropertyChange(new ValueChangeEvent(element.getNodeName(), key, oldValue, val));
			
			save();
			
			return true;
		}
		catch (IOException e) 
		{
			AppLogger.error(e);
		}
		
		return false;
	}

	/**
	 * Picks the element name from the version entry: "3" gives snmpV3TrapSink, a missing version
	 * also gives snmpV3TrapSink, and any other value such as "2" gives trapSink.
	 */
	protected boolean doAddTrapSink(Map props) 
	{
		try 
		{
			XmlConfig config = readConfig();
			if (config == null) 
				return false;
			
			String elemName = "trapSink"; //$NON-NLS-1$
			String ver;
			if ((ver = (String)props.get("version")) != null) //$NON-NLS-1$
			{
				if (ver.equals("3"))
					elemName = "snmpV3TrapSink"; //$NON-NLS-1$
			}
			else
				elemName = "snmpV3TrapSink"; //$NON-NLS-1$
			
			config.addElement(elemName, props);
			save();
			firePropertyChange(new ValueChangeEvent(elemName, "Add trapSink", null, props));
			return true;
		}
		catch (IOException e) {
			AppLogger.error(e);
			return false;
		}		
	}

	/**
	 * Builds the match keys hostname and port as strings. Below version 3 it also matches version,
	 * so port 162 with version 2 looks for a trapSink with port "162" and version "2". Version 3
	 * entries match on host and port only. Saving and the event happen only when an element was
	 * removed.
	 */
	protected boolean doRemoveTrapSink(String host, int port, int version) 
	{
		try 
		{
			XmlConfig config = readConfig();
			if (config == null) 
				return false;
			
			HashMap props = new HashMap();
			props.put("hostname", host); //$NON-NLS-1$
			props.put("port", port+""); //$NON-NLS-1$ //$NON-NLS-2$
			String elemName = "trapSink"; //$NON-NLS-1$
			if (version >= 3)
				elemName = "snmpV3TrapSink"; //$NON-NLS-1$
			else
				props.put("version", version+""); //$NON-NLS-1$ //$NON-NLS-2$
			
			boolean ret = config.removeElement(elemName, props);
			if (ret)
			{
				save();
				firePropertyChange(new ValueChangeEvent(elemName, "Remove trapSink", null, props));
			}
			return ret;
		}
		catch (Exception e) {
			AppLogger.error(e);		
		}
		
		return false;		
	}
	
	/**
	 * Returns every view element's attribute map, or null when the config or the elements cannot
	 * be read.
	 */
	public Map[] getViews() 
	{
		return getElementAttributes("view"); //$NON-NLS-1$
	}
	
	/**
	 * Can return several maps, because more than one view can share a name.
	 */
	public Map[] getViewAttributes(String viewName) {
		return getAttributesByName("view", viewName); //$NON-NLS-1$
	}

	/**
	 * Copies viewProps into a new HashMap, so the stored element and the event do not hold the
	 * caller's map.
	 */
	protected  boolean doAddView(Map viewProps) {
		try 
		{
			XmlConfig config = readConfig();
			if (config == null) 
				return false;
			
			String elemName = "view"; //$NON-NLS-1$
			HashMap props = new HashMap();
			props.putAll(viewProps);
			
			config.addElement(elemName, props);
			save();
			firePropertyChange(new ValueChangeEvent(elemName, "Add View", null, props));
			return true;
		}
		catch (Exception e) {
			AppLogger.error(e);		
		}
		return false;		
	}

	protected boolean doRemoveView(String viewName) {
		try 
		{
			XmlConfig config = readConfig();
			if (config == null) 
				return false;
			
			String elemName = "view"; //$NON-NLS-1$
			HashMap props = new HashMap();
			props.put("name", viewName); //$NON-NLS-1$
			
			boolean ret = config.removeElement(elemName, props);
			if (ret)
			{
				save();
				// The event source is the view name, not the element name used when adding.
				firePropertyChange(new ValueChangeEvent(viewName, "Remove view", null, props));
			}
			return ret;
		}
		catch (Exception e) {
			AppLogger.error(e);		
		}
		return false;		
	}

	public Map[] getGroups() {
		return getElementAttributes("group"); //$NON-NLS-1$
	}
	
	/**
	 * Returns the first group whose name matches, or null.
	 */
	public Map getGroupAttributes(String groupName)
	{
		return findAttributesByName("group", groupName); //$NON-NLS-1$
	}

	protected  boolean doAddGroup(Map groupProps) {
		try 
		{
			XmlConfig config = readConfig();
			if (config == null) 
				return false;
			
			String elemName = "group"; //$NON-NLS-1$
			HashMap props = new HashMap();
			props.putAll(groupProps);
			
			config.addElement(elemName, props);
			save();
			firePropertyChange(new ValueChangeEvent(elemName, "Add Group", null, props));
			return true;
		}
		catch (Exception e) {
			AppLogger.error(e);		
		}
		return false;		
	}

	protected boolean doRemoveGroup(String groupName) {
		try 
		{
			XmlConfig config = readConfig();
			if (config == null) 
				return false;
			
			String elemName = "group"; //$NON-NLS-1$
			HashMap props = new HashMap();
			props.put("name", groupName); //$NON-NLS-1$
			
			boolean ret = config.removeElement(elemName, props);
			if (ret)
			{
				save();
				firePropertyChange(new ValueChangeEvent(groupName, "Remove Group", null, props));
			}
			return ret;
		}
		catch (Exception e) {
			AppLogger.error(e);		
		}
		return false;		
	}

	public Map[] getCommunityViews() {
		return getElementAttributes("communityView"); //$NON-NLS-1$
	}

	public Map[] getUsers() 
	{
		return getElementAttributes("user"); //$NON-NLS-1$
	}
	
	public Map getUserAttributes(String userName)
	{
		return findAttributesByName("user", userName); //$NON-NLS-1$
	}
	
	/**
	 * Shared helper that returns the attribute map of each element with this name, in document
	 * order. Returns null when the config is null, there is no node array, or an IOException
	 * occurs.
	 */
	private Map[] getElementAttributes(String nodeName) 
	{
		try 
		{
			XmlConfig config = readConfig();
			if (config == null) 
				return null;
			
			XmlNode[] node = config.getElementsByName(nodeName);
			if (node == null)
				return null;

			Map[] ret = new Map[node.length];
			for (int i=0; i<ret.length; i++)
				ret[i] = (node[i]).getAttributes();
			
			return ret;
		}
		catch (IOException e)
		{
			AppLogger.error(e);
			return null;
		}
	}

	/**
	 * Every element must carry a name attribute; otherwise the cast-and-equals throws a
	 * NullPointerException, which this method does not catch.
	 */
	private Map[] getAttributesByName(String nodeName, String name) 
	{
		try 
		{
			XmlConfig config = readConfig();
			if (config == null) 
				return null;
			
			XmlNode[] node = config.getElementsByName(nodeName);
			if (node == null)
				return null;

			// First collects the matching nodes, then turns them into a map array of exactly that
			// size.
			ArrayList list = new ArrayList();
			for (int i=0; i<node.length; i++)
			{
				Map props = node[i].getAttributes();
				if (((String)props.get("name")).equals(name)) 
					list.add(node[i]);
			}
			Map[] ret = new Map[list.size()];
			for (int i=0; i<ret.length; i++)
				ret[i] = ((XmlNode)list.get(i)).getAttributes();
			
			return ret;
		}
		catch (IOException e)
		{
			AppLogger.error(e);
			return null;
		}
	}

	private Map findAttributesByName(String elemName, String name)
	{
		XmlNode elem = findElementByName(elemName, name);
		return elem == null ? null : elem.getAttributes();
	}
	
	/**
	 * Scans in a line and returns the first element whose name attribute equals name, with the
	 * same need for a name attribute on each element.
	 */
	private XmlNode findElementByName(String elemName, String name)
	{
		try 
		{
			XmlConfig config = readConfig();
			if (config == null) 
				return null;
			
			XmlNode[] node = config.getElementsByName(elemName);
			if (node == null)
				return null;

			for (int i=0; i<node.length; i++)
			{
				Map props = node[i].getAttributes();
				if (((String)props.get("name")).equals(name)) 
					return node[i];
			}
		}
		catch (IOException e)
		{
			AppLogger.error(e);
		}
		return null;
	}

	/**
	 * Same pattern as doAddView: copy the map, add the element, save, then notify.
	 */
	protected boolean doAddUser(Map props) {
		try 
		{
			XmlConfig config = readConfig();
			if (config == null) 
				return false;
			
			String elemName = "user"; //$NON-NLS-1$
			HashMap userProps = new HashMap();
			userProps.putAll(props);
			
			config.addElement(elemName, userProps);
			save();
			firePropertyChange(new ValueChangeEvent(elemName, "Add User", null, userProps));
			return true;
		}
		catch (Exception e) {
			AppLogger.error(e);		
		}
		
		return false;
	}
	
	protected boolean doRemoveUser(String userName) {
		try 
		{
			XmlConfig config = readConfig();
			if (config == null) 
				return false;
			
			String elemName = "user"; //$NON-NLS-1$
			HashMap props = new HashMap();
			props.put("name", userName); //$NON-NLS-1$
			
			boolean ret = config.removeElement(elemName, props);
			if (ret)
			{
				save();
				// The event source is the user name, not the element name.
				firePropertyChange(new ValueChangeEvent(userName, "Remove User", null, props));
			}
			return ret;
		}
		catch (Exception e) 
		{
			AppLogger.error(e);		
		}
		
		return false;
	}
	
	/**
	 * Set the delay timer for doSave operation.
	 * If you make changes to config progromatically and call SnmpConfigManager.save 
	 * frequently, you may call this method to set a delay for save.
	 * After this delay set, the config xml on disk would be replaced only once before 
	 * maximum <i>timerMillis</i> milliseconds of calling doSave. 
	 * 
	 * By default, delay timer is 0, will replace config on disk immediately.
	 * A negative value disables saving.
	 * @param timerMillis a long value represent milliseconds. 
	 * @see #getSaveDelayTime
	 */
	public void setSaveDelayTime(long timerMillis) {
		// Not checked; it takes effect on the next save call.
		saveDelayMillis = timerMillis;
	}
	
	/**
	 * Returns the delay timer
	 * @see #setSaveDelayTime
	 */
	public long getSaveDelayTime() {
		return saveDelayMillis;
	}
	
	/**
	 * Save the configuration to the given stream.
	 */
	public synchronized void save(OutputStream os) throws IOException
	{
		// The config is read before the null-stream check, so an IOException from readConfig
		// reaches the caller.
		XmlConfig config = readConfig();
		
		if (os == null)
		{
			AppLogger.warn("Save config file failed because output stream is null");
			return;
		}
	
		// With a positive delay the stream goes to the delayed thread; with a negative delay
		// nothing is written even to this stream.
		saveOrScheduleConfig(config, os);
	}
	
	/**
	 * Synchronized like save(OutputStream), so both never check and assign pendingSave at the same
	 * time; it writes to the config's own output stream.
	 */
	protected synchronized void doSave() throws IOException
	{
		XmlConfig config = readConfig();
		if (config == null) 
			return; 
		
		saveOrScheduleConfig(config, null);
	}
	
	/**
	 * Example: with a 5000 ms delay, the first call starts a DelayedSaveThread, and calls made
	 * while pendingSave is non-null return without starting another. A zero delay aborts any
	 * pending thread and writes now.
	 */
	private void saveOrScheduleConfig(XmlConfig config, OutputStream os) throws IOException
	{
		long timer = getSaveDelayTime();
		if (timer < 0)
			return;

		if (timer == 0) {
			// An immediate save replaces the pending delayed one, so the same config is not
			// written twice.
			if (pendingSave != null)
				pendingSave.abort();
			
			AppLogger.info("Save config to file. No delay");
			if (os == null) {
				// No stream was given, so it writes to the output stream that XmlConfig supplies
				// for its source.
				os = config.getOutputStream();
				
				if (os == null) {
					AppLogger.warn("Save config file failed because output stream is null");
					return;
				}
				config.save(os);
			}
			else {
				config.save(os);
			}
			return;
		}
		
		// While a delayed save is pending, a call with a different stream is dropped.
		if (pendingSave != null)
			return;
		
		pendingSave = new DelayedSaveThread(this, config, os, timer);
		pendingSave.start();
	}
	
	/**
	 * Reload configuration from the given InputStream.
	 * Any changes made to configuration in memory will be overwritten.
	 */
	public void reloadConfig(InputStream is) throws IOException
	{
		// A null stream leaves the current source in place.
		if (is == null)
			return;
		
		source = is;
		
		reloadConfig();
	}
	
	/**
	 * Marks the config source stale so that it is read again.
	 */
	protected void doReloadConfig() throws IOException {
		// For a stream source, available() returning 0 is taken to mean the stream is closed, and
		// an exception means it is invalid; both cases skip the reload. Otherwise the source is
		// marked stale so the next readConfig parses it again.
		if (source == null) {
			AppLogger.info("Config object is null");
			return;
		}
		
		if (source instanceof InputStream) {
			InputStream is = (InputStream)source;
			try {
				if (is.available() == 0) {
					AppLogger.info("Config's InputStream was already closed");
					return;
				}
			} catch (Exception ex) {
				AppLogger.info("Can't reload config. InputStream is not valid.");
				return;
			}
		}
		
		ConfigFileManagerBase.setFileStale(source);
	}

	/**
	 * Closes a stream source once the reload is done, so each stream can be loaded only once and a
	 * new reload needs a fresh stream.
	 */
	protected void postReloadConfig() {
		super.postReloadConfig();
		
		if (!(source instanceof InputStream))
			return;
		
		InputStream is = (InputStream)source;
		try {
			is.close();
		} catch (IOException e) {
			AppLogger.error(e);
		}
	}
	
	/**
	 * Reads the properties straight from the source through ConfigFileManagerBase and returns null
	 * on any failure.
	 */
	protected Map doGetPropertiesProps() {
		try {
			return ConfigFileManagerBase.getProperties(source);
		} catch (Exception e) {
			AppLogger.error("properties node not found", e);
			return null;
		}
	}
	
	/**
	 * Every XmlConfig read goes through ConfigFileManagerBase, keyed by the current source.
	 */
	private XmlConfig readConfig() throws IOException
	{
		return ConfigFileManagerBase.readFile(source);
	}

	/**
	 * Falls back to trapd elements only when the trapSink lookup returns null.
	 */
	protected Map[] doGetTrapSinkProps()
	{
		Map[] ret = getElementAttributes("trapSink"); //$NON-NLS-1$
		if (ret == null)
			ret = getElementAttributes("trapd"); //$NON-NLS-1$
		
		return ret;
	}
	
	/**
	 * Returns only the first trapProxy element, or null when there is none.
	 */
	protected Map doGetTrapProxyProps()
	{
		Map[] ret = getElementAttributes("trapProxy"); //$NON-NLS-1$
		if (ret == null)
			return null;
		
		if (ret.length == 0)
			return null;
		
		return ret[0];
	}
	
	protected Map[] doGetProxyProps()
	{
		return getElementAttributes("proxy");
	}

	/**
	 * Falls back to snmpV3Trapd only when the snmpV3TrapSink lookup returns null.
	 */
	protected Map[] doGetSnmpV3TrapSinkProps() {		
		Map[] ret = getElementAttributes("snmpV3TrapSink"); //$NON-NLS-1$
		if (ret == null)
			ret = getElementAttributes("snmpV3Trapd"); //$NON-NLS-1$
		
		return ret;
	}
	
	/**
	 * Passes the map from ProxyEntry.getAttributes directly; no HashMap copy is made here, unlike
	 * views, groups and users.
	 */
	protected boolean doAddProxy(ProxyEntry proxy) {
		try {
			XmlConfig config = readConfig();
			if (config == null) 
				return false; 
			
			Map proxyProps = proxy.getAttributes();
			String elemName = "proxy";
			config.addElement(elemName, proxyProps);
			save();
			firePropertyChange(new ValueChangeEvent(elemName, "Add Proxy", null, proxyProps));
			return true;
		} catch (Exception ex) {
			AppLogger.error(ex);
		} 
		
		return false;
	}
	
	/**
	 * Removal matches on all of the proxy's attributes, as ProxyEntry.getAttributes returns them.
	 */
	protected boolean doRemoveProxy(ProxyEntry proxy) {
		try {
			XmlConfig config = readConfig();
			if (config == null) 
				return false; 
	
			Map proxyProps = proxy.getAttributes();
			boolean ret = config.removeElement("proxy", proxyProps);
			if (ret)
			{
				save();
				firePropertyChange(new ValueChangeEvent("proxy", "Remove Proxy", null, proxyProps));
			}
			return ret;
		} catch (Exception ex) {
			AppLogger.error(ex);
		} 
		
		return false;
	}
	
}
