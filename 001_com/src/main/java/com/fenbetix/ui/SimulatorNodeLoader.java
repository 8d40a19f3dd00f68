/*
 * Reads a project XML file and builds the "SNMP Simulators" tree, adding one AgentConfig to the
 * project for each child of the root element. Each child becomes a DownSimulatorNode with config,
 * data, MIB and trap file children. Relative file names are resolved against the project file's
 * directory.
 */
package com.fenbetix.ui;

import java.io.File;
import java.util.List;

import org.dom4j.Element;

import com.fenbetix.util.StringUtil;
import com.fenbetix.util.XmlUtils;

public class SimulatorNodeLoader {
	/**
	 * Returns s unchanged when that file exists as given. Otherwise, in mode 0, it prefixes the
	 * base directory s1, so "walk.txt" with base "/proj" becomes "/proj/walk.txt" where the
	 * separator is "/".
	 */
	private static String resolvePath(String s, String s1) {
		int j = SimMainFrame.mode;
		File file = new File(s);
		if (j == 0) {
			if (file.exists()) {
				return s;
			}
			s = s1 + File.separator + s;
		}
		return s;
	}

	public static ProjectNodeMenu createNodes(String s, Project project) throws Exception{
	
		int j = SimMainFrame.mode;
		
		ProjectNodeMenu projectnodemenu = new ProjectNodeMenu("SNMP Simulators", s);
		File file = new File(s);
		File file1 = file.getParentFile();
		String s1;
		// The base directory is the project file's parent, or ".." when the path has no parent
		// part, as with a bare file name.
		if (j == 0) {
			if (file1 == null) {
				s1 = "..";
			} else {
				file1 = file.getParentFile();
				s1 = file1.getAbsolutePath();
			}
		} else {
			s1 = file1.getAbsolutePath();
		}
		List list = XmlUtils.read(s).getRootElement().elements();
		
		for (int i = 0, len = list.size(); i < len; i++) {
			com.fenbetix.ui.AgentConfig agentconfig = new com.fenbetix.ui.AgentConfig();
			// The config joins project.items before its fields are set, so an exception further
			// down still leaves it in the list.
			project.items.add(agentconfig);
			Element element1 = (Element) list.get(i);
			String s2 = XmlUtils.getAttributeValue(element1, "ipAddress");
			String s3 = XmlUtils.getAttributeValue(element1, "port");
			String s4 = XmlUtils.getAttributeValue(element1, "initialState");
			String s5 = XmlUtils.getAttributeValue(element1, "name");
			agentconfig.setName(s5);
			// An agent without a name is shown as "ip:port"
			if (j == 0) {
				if (s5 == null || s5.trim().length() == 0) {
					s5 = s2 + ":" + s3;
				}
			}
			DownSimulatorNode downsimulatornode = new DownSimulatorNode(
					s5, s4, agentconfig);
			agentconfig.IPAddress = s2;
			// port must parse as an int and initialState must be present, or the exception
			// propagates out of createNodes. Any state other than "up" (case ignored) means down.
			agentconfig.port = Integer.parseInt(s3);
			agentconfig.initState = s4.equalsIgnoreCase("up");
			projectnodemenu.add(downsimulatornode);
			String s7 = XmlUtils.getAttributeValue(
					element1.element("configFile"), "name");
			com.fenbetix.ui.ConfigFileNode configfilenode = new com.fenbetix.ui.ConfigFileNode(
					agentconfig);
			downsimulatornode.add(configfilenode);
			if (j == 0) {
				// Empty file names are skipped; all others are resolved against the base
				// directory.
				if (!StringUtil.isEmpty(s7)) {
					s7 = resolvePath(s7, s1);
					configfilenode.addFile(s7);
				}
			} else {
				configfilenode.addFile(s7);
			}
			com.fenbetix.ui.DataFilesItem datafilesitem = new com.fenbetix.ui.DataFilesItem(
					agentconfig);
			downsimulatornode.add(datafilesitem);
			List list1 = element1.elements("dataFile");
			for (int index = 0; index < list1.size(); index++) {
				String s8 = XmlUtils.getAttributeValue((Element) list1.get(index), "name");
				if (j != 0)
					break;
				if (!StringUtil.isEmpty(s8)) {
					datafilesitem.addFile(resolvePath(s8, s1));
				}
			}

			com.fenbetix.ui.MibFilesItem mibfilesitem = new com.fenbetix.ui.MibFilesItem(
					agentconfig);
			downsimulatornode.add(mibfilesitem);
			List list2 = element1.elements("mibFile");
			int j1 = 0;
			while (j1 < list2.size()) {
				String s9 = XmlUtils.getAttributeValue((Element) list2.get(j1), "name");
				if (j == 0) {
					if (!StringUtil.isEmpty(s9)) {
						mibfilesitem.addFile(resolvePath(s9, s1));
					}
					j1++;
				}
				if (j != 0) {
					break;
				}
			}
			
			String s10 = XmlUtils.getAttributeValue(element1.element("trapFile"),
					"name");
			
			com.fenbetix.ui.TrapFileItem trapfileitem = new com.fenbetix.ui.TrapFileItem(
					agentconfig);
			
			downsimulatornode.add(trapfileitem);
			if (j != 0) {
				return projectnodemenu;
			}
			
			if (!StringUtil.isEmpty(s10)) {
				s10 = resolvePath(s10, s1);
				trapfileitem.addFile(s10);
			} 
		}

		return projectnodemenu;
	}
}
