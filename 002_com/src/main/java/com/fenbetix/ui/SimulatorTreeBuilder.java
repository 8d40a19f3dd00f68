/*
 * Reads a project XML file into a tree: each child of the root becomes a SimAgent, appended to the
 * project's items, under a status node that holds config, data, MIB and trap file sections. Every
 * file name taken from the XML passes through resolvePath before it is added. The returned root
 * panel is labelled "SNMP Simulators" and carries the project file name.
 */
package com.fenbetix.ui;

import java.io.File;
import java.util.List;

import org.dom4j.Element;

import com.fenbetix.util.StringUtil;
import com.fenbetix.util.XmlUtils;

public class SimulatorTreeBuilder
{
	// names of files that don't exist as given are taken relative to dir
	private static String resolvePath(String name, String dir)
	{
		// Example: data.txt with dir /p gives /p/data.txt when no data.txt exists in the working
		// directory; a name that exists comes back unchanged.
		File f = new File(name);

		if (f.exists())
		{
			return name;
		}

		return dir + File.separator + name;
	}

	public static ProjectNodePanel createNodes(String fileName, SimProject sim)
	throws Exception
	{
		ProjectNodePanel projectNodePanel = new ProjectNodePanel("SNMP Simulators", fileName);

		File f = new File(fileName);
		// A bare file name has no parent, so dir falls back to the relative path "..", e.g.
		// proj.xml gives dir "..".
		String dir = f.getParentFile() == null ? ".." : f.getParentFile().getAbsolutePath();

		Element root = XmlUtils.read(fileName).getRootElement();

		// Every root child is read as an agent, whatever its tag.
		List agents = root.elements();
		int n = agents.size();

		for (int i = 0; i < n; i++)
		{

			SimAgent simAgent = new SimAgent();
			sim.items.add(simAgent);

			Element agentElem = (Element)agents.get(i);

			// create SimulatorStatusNode
			String ipAddress = XmlUtils.getAttributeValue(agentElem, "ipAddress");
			String port = XmlUtils.getAttributeValue(agentElem, "port");
			String initState = XmlUtils.getAttributeValue(agentElem, "initialState");

			String agentName = XmlUtils.getAttributeValue(agentElem, "name");

			simAgent.setName(agentName);

			if (agentName == null || agentName.trim().length() == 0)
			{
				agentName = ipAddress +":"+port;
			}
			SimulatorStatusNode agentNode = new SimulatorStatusNode(agentName, initState, simAgent);
			simAgent.ipAddress = ipAddress;
			// A port that isn't a decimal integer or a null initialState throws here, after the
			// agent was already added to items.
			simAgent.port = Integer.parseInt(port);
			simAgent.initState = initState.equalsIgnoreCase("up") ? true : false;

			projectNodePanel.add(agentNode);

			// create ConfigFileSection
			FileContainerTreeNode rs;
			Element cf = agentElem.element("configFile");
			// Only the first configFile element, and below the first trapFile element, is read;
			// empty names add no file, but the sections are still attached.
			String s = XmlUtils.getAttributeValue(cf, "name");
			ConfigFileSection configFileSection = new ConfigFileSection(simAgent);
			agentNode.add(configFileSection);

			if (!StringUtil.isEmpty(s))
			{
				s = resolvePath(s, dir);
				configFileSection.addFile(s);
			}

			rs = new DataFilesPanel(simAgent);

			agentNode.add(rs);

			List dataFiles = agentElem.elements("dataFile");

			for (int d = 0; d < dataFiles.size(); d++)
			{

				Element dataFile = (Element)dataFiles.get(d);
				String name = XmlUtils.getAttributeValue(dataFile, "name");

				if (!StringUtil.isEmpty(name))
				{
					name = resolvePath(name, dir);
					rs.addFile(name);
				}
			}

			rs = new MibFilesPanel(simAgent);

			agentNode.add(rs);

			List mibFiles = agentElem.elements("mibFile");

			for (int m = 0; m < mibFiles.size(); m++)
			{
				Element mf = (Element)mibFiles.get(m);
				String name = XmlUtils.getAttributeValue(mf, "name");

				if (!StringUtil.isEmpty(name))
				{
					name = resolvePath(name, dir);
					rs.addFile(name);
				}
			}

			Element trapElem = agentElem.element("trapFile");
			s = XmlUtils.getAttributeValue(trapElem, "name");
			rs = new TrapFilePanel(simAgent);
			agentNode.add(rs);

			if (!StringUtil.isEmpty(s))
			{
				s = resolvePath(s, dir);
				rs.addFile(s);
			}
		}
		return projectNodePanel;
	}
}
