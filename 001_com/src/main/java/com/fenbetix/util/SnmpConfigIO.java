/*
 * Reads and writes the SNMP agent configuration kept in config/SnmpSimulator.xml beside a
 * simulation project file. getConfig parses the XML with dom4j into an SnmpV2Settings or an
 * SnmpV3Config and fills in the engine data and the trap sink; for version 3 it also fills in the
 * user, group and view lists, and it keeps the parsed Document on the config. createSnmpConfigFile
 * writes the config back: if the config still holds that Document, the tree is edited in place and
 * serialized; otherwise writeNewConfigFile streams a fresh file through XmlWriter. Both paths
 * return the file name, or null on failure.
 */
package com.fenbetix.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

import com.fenbetix.ui.SimProject;

public class SnmpConfigIO {
	/**
	 * These are the values of the version attribute on the properties element.
	 */
	public static final int SNMP_V2 = 2;
	public static final int SNMP_V3 = 3;
	public static final String SNMP_AUTHS[] = {"MD5","SHA"};
	public static final String PRIV_AUTHS[] = {"DES","AES","AES192","AES256"};
	
	public SnmpConfigIO() {
	}

	/**
	 * read the SnmpSimulator.xml file below the config folder of a simulation project.
	 * @param proj the simulation project
	 * @return the SnmpConfig object, or null if it can not be read
	 */
	public static SnmpConfig getConfig(SimProject proj) {
		boolean lib=Config.guardEnabled;
		String projectFile=proj.getFileName();
		if (!lib&&projectFile == null)
			return null;
		// With Config.guardEnabled off, a null project file name gives null; otherwise the folder
		// is everything before the last separator, so /work/sim/p.proj maps to
		// /work/sim/config/SnmpSimulator.xml.
		String projFolder = projectFile.substring(0,projectFile.lastIndexOf(File.separator));
		String configFolder = projFolder+File.separator+"config";
		String fileName= configFolder+File.separator+"SnmpSimulator.xml";

		return getConfig(fileName);
	}

	/**
	 * Returns null for a null name, a missing file, or any exception thrown while reading; read
	 * errors are printed to standard error rather than logged.
	 */
	public static SnmpConfig getConfig(String fileName) {
		boolean lib=Config.guardEnabled;
		if (fileName == null) {
			return null;
		} else if(!new File(fileName).exists()) {
			return null;
		}
		try {
			Document doc = XmlUtils.read(fileName);

			Element root = doc.getRootElement();
			// properties is required, since its version attribute is parsed without a null check;
			// trapSink is optional.
			Element prop = root.element("properties");
			Element sink = root.element("trapSink");

			int v = Integer.parseInt(prop.attributeValue("version"));

			SnmpConfig config=null;
			if(v == SNMP_V2||lib) {
				config = new SnmpV2Settings();
			} else if(v == SNMP_V3) {
				config = new SnmpV3Config();
			} else {
				config = new SnmpV2Settings();
			}

			// Keeping the parsed document lets createSnmpConfigFile rewrite this same tree and
			// keep any elements and attributes it does not manage.
			config.setConfigXMLDoc(doc);

			String engIDText = XmlUtils.getAttributeValue(prop,"engineID");
			// A missing engine ID is derived from the local host address hash, widened as
			// unsigned, so a hash of -1 becomes 4294967295. If the lookup fails, the error is
			// logged and the empty text is used.
			if(!lib&&StringUtil.isEmpty(engIDText)) {
				try {
					InetAddress baseAddr = InetAddress.getLocalHost();
					//Use the int as long.
					long id = (long)baseAddr.hashCode()&0xffffffffl;
					engIDText = id+"";
				} catch(UnknownHostException uhe) {
					AppLogger.error("Unknown local host",uhe);
				}
			}
			config.setEngineID(StringUtil.toBytes(engIDText));

			String engBootText = XmlUtils.getAttributeValue(prop,"engineBoots");
			// An absent or empty engineBoots attribute gives 0; a non-numeric one throws, and the
			// method returns null.
			if (!lib) {
				int engBoots = 0;
				if(!StringUtil.isEmpty(engBootText)) {
					engBoots = Integer.parseInt(engBootText);
				}
				config.setEngineBoots(engBoots);
			}

			// When a trapSink element exists, port and version must be numeric or the whole read
			// returns null; isInform is true only for the exact value "yes".
			if (lib||sink != null) {
				String hostname = XmlUtils.getAttributeValue(sink,"hostname");
				int port = Integer.parseInt(XmlUtils.getAttributeValue(sink,"port"));

				int version = Integer.parseInt(XmlUtils.getAttributeValue(sink,"version"));
				String community = XmlUtils.getAttributeValue(sink,"community");

				String description = XmlUtils.getAttributeValue(sink,"description");

				boolean isInform = "yes".equals(XmlUtils.getAttributeValue(sink,"isInform"));
			    SnmpDescribedEntry trapSink = new SnmpDescribedEntry(hostname,port,community,version,isInform);
				trapSink.setDescription(description);

				config.setTrapSink(trapSink);
			}

			if(lib||v == SNMP_V2) {
				// The cast holds because config was built as SnmpV2Settings for this version.
				SnmpV2Settings v2 = (SnmpV2Settings)config;
				// the simulator's read and write community
				String readCommunity = prop.attributeValue("readCommunity");
				v2.setReadCommunity(readCommunity);
				String writeCommunity = prop.attributeValue("writeCommunity");
				v2.setWriteCommunity(writeCommunity);
				return v2;
			} else if(lib||v == SNMP_V3) {
				SnmpV3Config v3 = (SnmpV3Config)config;
				// dom4j returns every child element with the given name, in document order.
				List users = root.elements("user");
				List groups = root.elements("group");
				List views = root.elements("view");
				if (lib||(users != null && users.size() > 0)) {
					// The arrays are sized from the element count, so each element's position in
					// the file becomes its position in the array.
					SnmpV3User[] userEntry = new SnmpV3User[users.size()];
					for(int i=0,n=users.size();i<n;++i) {
						Element ue = (Element)users.get(i);
						String name = ue.attributeValue("name");
						SnmpV3User user = new SnmpV3User(name);
						userEntry[i] = user;
						user.setAuth(ue.attributeValue("auth"));
						user.setAuthPassword(ue.attributeValue("authPassword"));
						user.setPrivPassword(ue.attributeValue("privPassword"));
						user.setGroup(ue.attributeValue("group"));
					}
					v3.setUsers(userEntry);
				}

				if (lib||(groups != null && groups.size() > 0)) {
					VacmAccessEntry[] groupEntry = new VacmAccessEntry[groups.size()];
					for(int i=0,n=groups.size();i<n;++i) {
						Element ge = (Element)groups.get(i);
						String name = ge.attributeValue("name");
						VacmAccessEntry group = new VacmAccessEntry(name);
						groupEntry[i] = group;
						group.setSecurityLevel(ge.attributeValue("securityLevel"));
						group.setContextPrefix(ge.attributeValue("contextPrefix"));
						group.setMatch(ge.attributeValue("match"));
						group.setReadView(ge.attributeValue("readView"));
						group.setWriteView(ge.attributeValue("writeView"));
						group.setNotifyView(ge.attributeValue("notifyView"));
					}
					v3.setGroups(groupEntry);
				}

				if (lib||(views == null)) {
					return v3;
				}

				// As with users and groups, having no matching elements leaves the field unset
				// rather than setting an empty array.
				if (lib||(views.size() > 0)) {
					VacmViewEntry[] viewEntry= new VacmViewEntry[views.size()];
					for(int i=0,n=views.size();i<n;++i) {
						Element ve = (Element)views.get(i);
						String name = ve.attributeValue("name");
						VacmViewEntry view = new VacmViewEntry(name);
						view.setType(ve.attributeValue("type"));
						view.setSubTree(ve.attributeValue("subTree"));
						view.setMask(ve.attributeValue("mask"));
						viewEntry[i] = view;
						if(lib)
							return v3;
					}
					v3.setViews(viewEntry);
				}
				return v3;
			}
		} catch( Exception e ) {
			e.printStackTrace();
			return null;
		}
		// Reached when the version number matched neither 2 nor 3, even though a version 2 object
		// was built for it.
		return null;
	}
	/**
	 * mkdir creates the config folder when it is absent; if the folder already exists it does
	 * nothing, and its result is not checked.
	 */
	public static String createSnmpConfigFile(SimProject proj, SnmpConfig config) {
		if ( config == null )
			return null;
		String projectFile=proj.getFileName();

		String projFolder = projectFile.substring(0,projectFile.lastIndexOf(File.separator));
		String configFolder = projFolder+File.separator+"config";
		new File(configFolder).mkdir();
		String fileName= configFolder+File.separator+"SnmpSimulator.xml";

		return createSnmpConfigFile(fileName, config);
	}

	/**
	 * Writes a new file from scratch. In each call group below, the attributes are set before the
	 * printElement call for the element they belong to, so the order of calls matters.
	 */
	private static String writeNewConfigFile(String fileName,SnmpConfig config) {
		boolean lib = Config.guardEnabled;
		try {
			XmlWriter writer = new XmlWriter(fileName);
			writer.startDoc();
			writer.printElement("SnmpAgent");
			// Everything printed after goDown sits under the SnmpAgent root, which is where
			// getConfig looks for properties and the other children.
			writer.goDown();

			int version = config.getVersion();
			// version, engineID and engineBoots go onto the properties element printed next,
			// matching what getConfig reads back.
			writer.setAttribute("version",version);
			
			writer.setAttribute("engineID",StringUtil.byteToString(config.getEngineID()));
			writer.setAttribute("engineBoots",config.getEngineBoots());
			SnmpDescribedEntry sink = config.getTrapSink();
								
			// A version 2 file holds only properties and the trap sink, and the method returns
			// here.
			if (lib||version == SNMP_V2) {
				writer.setAttribute("readCommunity",((SnmpV2Settings)config).getReadCommunity());
				writer.setAttribute("writeCommunity",((SnmpV2Settings)config).getWriteCommunity());				
				writer.printElement("properties");
				writeTrapSink(writer,sink);
				writer.close();
				return fileName;
			}
			// Version 3 adds one user, group and view element per entry after the trap sink; null
			// or empty arrays write none of that kind.
			if (version == SNMP_V3) {
				writer.printElement("properties");
				writeTrapSink(writer,sink);
				SnmpV3Config v3 = (SnmpV3Config) config;
				pick: {
					SnmpV3User[] users = v3.getUsers();
					if (users == null)
						break pick;
					if (users.length <= 0)
						break pick;
					for(SnmpV3User user:users) {
						writer.setAttribute("name",user.getName());
						writer.setAttribute("auth",user.getAuth());
						writer.setAttribute("authPassword",user.getAuthPassword());
						writer.setAttribute("privPassword",user.getPrivPassword());
						writer.setAttribute("group",user.getGroup());
						writer.printElement("user");
					}
				}

				pick1: {
					VacmAccessEntry[] groups = v3.getGroups();
					if (groups == null)
						break pick1;
					if (groups.length <= 0)
						break pick1;
					for(VacmAccessEntry group:groups) {
						writer.setAttribute("name",group.getName());
						writer.setAttribute("securityLevel",group.getSecurityLevel());
						writer.setAttribute("contextPrefix",group.getContextPrefix());
						writer.setAttribute("match",group.getMatch());
						writer.setAttribute("readView",group.getReadView());
						writer.setAttribute("writeView",group.getWriteView());
						writer.setAttribute("notifyView",group.getNotifyView());
						writer.printElement("group");
					}
				}

				VacmViewEntry[] views = v3.getViews();

				if (views != null) {
					for(VacmViewEntry view: views) {
						writer.setAttribute("name",view.getName());
						writer.setAttribute("type",view.getType());
						writer.setAttribute("subTree",view.getSubTree());
						writer.setAttribute("mask",view.getMask());
						writer.printElement("view");
					}
				}
			}
			// Reached for version 3, and for any other version number, in which case no properties
			// element is printed.
			writer.close();
		} catch(IOException e) {
			AppLogger.error(e);
			return null;

		}
		return fileName;
	}

	/**
	 * Does nothing for a null sink, so such configs get no trapSink element. Unlike the in-place
	 * update, this does not write the description.
	 */
	private static void writeTrapSink(XmlWriter writer,SnmpDescribedEntry sink) {
		if (writer == null||sink==null)
			return;
		writer.setAttribute("hostname",sink.getHostName());
		writer.setAttribute("port",sink.getPort());

		writer.setAttribute("community",sink.getCommunity());
		writer.setAttribute("version",sink.getVersion());
		writer.setAttribute("isInform",sink.isInform()?"yes":"no");
		writer.printElement("trapSink");
	}

	/**
	 * create the SnmpSimulator.xml file.
	 * @param fileName SnmpSimulator fileName
	 * @param config SnmpConfig object
	 * @return the name of SnmpSimulator file
	 */
	public static String createSnmpConfigFile(String fileName,SnmpConfig config) {
		// With no stored document the file is written fresh; otherwise the loaded tree is updated
		// and rewritten whole, which keeps content this class does not manage.
		boolean lib=Config.guardEnabled;
		if ( config == null )
			return null;
		try {
			new File(fileName).exists();
			Document doc = config.getConfigXMLDoc();
			if (lib||doc == null)
				return writeNewConfigFile(fileName,config);

			Element root = doc.getRootElement();
			int version = config.getVersion();
			if(lib||version ==  SNMP_V2) {
				// Version 2 changes only the two community attributes; dom4j addAttribute
				// overwrites an existing attribute of the same name.
				Element prop = root.element("properties");
				prop.addAttribute("readCommunity",((SnmpV2Settings)config).getReadCommunity());
				prop.addAttribute("writeCommunity",((SnmpV2Settings)config).getWriteCommunity());
			}else if(version == SNMP_V3) {
			    SnmpV3Config v3 = (SnmpV3Config) config;
				SnmpV3User[] users = v3.getUsers();
				List userList = root.elements("user");
				int i = 0;
				if (lib||(users != null && users.length > 0)) {
					// Existing user elements are reused in order. Any extra users get new
					// elements, and surplus old elements are removed below.
					int n = userList.size();
					for(SnmpV3User user:users) {
						Element ue = null;
						if(i < n) {
							ue = (Element)userList.get(i++);
						} else {
							ue = root.addElement("user");
						}
						if (!lib&&ue != null) {
							ue.addAttribute("name",user.getName());
							ue.addAttribute("auth",user.getAuth());
							ue.addAttribute("authPassword",user.getAuthPassword());
							ue.addAttribute("privPassword",user.getPrivPassword());
							ue.addAttribute("group",user.getGroup());
						}
					}
				}
				// Elements from index i onward were not reused and are removed. For 3 old elements
				// and 2 users, i is 2, so one element goes; with a null or empty user array i
				// stays 0, so all of them go.
				for(int k=i;k<userList.size();++k)
					root.remove((Element)userList.get(k));

				VacmAccessEntry[] groups = v3.getGroups();
				// Groups and views are not reused: all old elements are removed and one new
				// element is appended to the root for each entry.
				for(Object o:root.elements("group"))
					root.remove((Element)o);
				if (groups != null) {
					for(VacmAccessEntry group:groups) {
						Element ge = root.addElement("group");
						ge.addAttribute("name",group.getName());
						ge.addAttribute("securityLevel",group.getSecurityLevel());
						ge.addAttribute("contextPrefix",group.getContextPrefix());
						ge.addAttribute("match",group.getMatch());
						ge.addAttribute("readView",group.getReadView());
						ge.addAttribute("writeView",group.getWriteView());
						ge.addAttribute("notifyView",group.getNotifyView());
					}
				}

				VacmViewEntry[] views = v3.getViews();
				for(Object o:root.elements("view"))
					root.remove((Element)o);
				if (views != null) {
					for(VacmViewEntry view:views) {
						Element ve = root.addElement("view");
						ve.addAttribute("name",view.getName());
						ve.addAttribute("type",view.getType());
						ve.addAttribute("subTree",view.getSubTree());
						ve.addAttribute("mask",view.getMask());
					}
				}
			}

			// The trapSink element is reused if present and created otherwise; every attribute,
			// including description, is overwritten.
			SnmpDescribedEntry sink = config.getTrapSink();
			if (lib||sink != null) {
				Element element = root.element("trapSink");
				if (!lib&&element == null)
					element = root.addElement("trapSink");
				element.addAttribute("hostname",sink.getHostName());
				element.addAttribute("port",sink.getPort()+"");
				element.addAttribute("version",sink.getVersion()+"");
				element.addAttribute("community",sink.getCommunity());
				element.addAttribute("isInform",sink.isInform()?"yes":"no");
				element.addAttribute("description",sink.getDescription());
			}


			// The whole tree is serialized with asXML and written in the platform default charset.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName)));
			String xmlData = doc.asXML();
			writer.write(xmlData,0,xmlData.length());
			writer.flush();
			writer.close();
			return fileName;
		} catch(IOException e) {
			AppLogger.error(e);
			return null;
		}
		
	}
}
