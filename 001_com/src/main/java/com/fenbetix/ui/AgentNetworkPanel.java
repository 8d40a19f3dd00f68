/*
 * Manages a network of simulated SNMP agents in a Swing panel: it reads them from a project XML
 * file, shows them page by page as tiles, and starts, pauses, stops, adds, edits and removes them.
 * loadNetwork reads the file into a SimProject. showProject then registers each agent in
 * agentsByKey and creates its simulator, and refreshPage lays out the tiles of the current page.
 * The started, paused and errored lists hold agent states for the side panel's status bar. While
 * filtering is on, paging runs over filteredAgents with its own page index. Operations that change
 * the project save it through SimMainFrame.saveProject and refresh the status bar.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.dom4j.Element;

import com.valnedor.BorderUtils;
import com.fenbetix.util.AppUtil;
import com.fenbetix.protocol.snmp.SimulatorAgent;
import com.fenbetix.util.Agent;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.FileList;
import com.fenbetix.util.ScrollablePanel;
import com.fenbetix.util.SnmpConfigIO;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.XmlUtils;

/**
 * Listens to its own mouse events only while a project is loaded, to open the popup menu.
 */
public class AgentNetworkPanel extends ScrollablePanel implements MouseListener {
	private static Logger logger = Logger.getLogger(AgentNetworkPanel.class.getName());
	
	/**
	 * Created by enablePopupMenu and dropped by disablePopupMenu, so it is non-null exactly while
	 * this panel is registered as its own mouse listener.
	 */
	private AgentPopupMenu popupMenu;
	
	/**
	 * Keyed by each agent's toString(). It is the source for duplicate checks (containsAgent), the
	 * agent count, searches and filters; findAgent takes the part before the first underscore of a
	 * key as the IP.
	 */
	private Hashtable<String, Agent> agentsByKey = new Hashtable<String, Agent>();
	/**
	 * setActiveAgent keeps the started and paused lists free of repeats; erroredAgents is filled
	 * by createSimulator and by failures in applyAction.
	 */
	private ArrayList<Agent> startedAgents = new ArrayList<Agent>();
	private ArrayList<Agent> pausedAgents = new ArrayList<Agent>();
	private ArrayList<Agent> erroredAgents = new ArrayList<Agent>();
	
	/**
	 * Results of doFilter; while filtering is true, paging, page removal and selection work on
	 * this list instead of the project items.
	 */
	private ArrayList<SimAgent> filteredAgents = new ArrayList<SimAgent>();
	private boolean filtering = false;
	
	private String lowestIPAddress = "0.0.0.0";
	
	/**
	 * Pasted by pasteAgent(); unloadNetwork resets it.
	 */
	private Agent copiedAgent = null;

	private SimProject project = null;

	/**
	 * Set by findAgent (through contains) and read by selectAt, so a search must come before a
	 * selection.
	 */
	private Agent foundAgent = null;
	
	/**
	 * The tile shown with the highlighted title and focused border.
	 */
	private Agent selectedSimulator = null;
	
	private static final Color background = Color.white;
	private static final Color emptyBackground = Color.white;
	/**
	 * A pale yellow background marks the filtered view.
	 */
	private static final Color filterBackground = new Color(255, 255, 210);
	
	/**
	 * Search keys used by doFilter and findAgent.
	 */
	public static final int FIND_BY_IP = 0;
	public static final int FIND_BY_NAME = 1;
	public static final int FIND_EITHER = 2;
	
	private FindDeviceDialog searchDialog = null;
	
	/**
	 * Page sizes offered to the user; a new panel starts with 20 tiles per page.
	 */
	public static final Integer[] LIMITS_UPLINE = {20, 50, 100, 200, 500};
	private int pageSize = LIMITS_UPLINE[0];
	/**
	 * The unfiltered and filtered views keep their own page indices; getCurrentPageIndex picks one
	 * by the filtering flag.
	 */
	private int pageIndex = 0;
	private int filteredPageIndex = 0;
	
	/**
	 * Static, so shared by every panel: readProjectFile fills them, and showProject saves the
	 * project without the duplicates, deletes their files and resets both.
	 */
	private static boolean duplicatesFound = false;
	private static ArrayList<SimAgent> duplicateAgents = new ArrayList<SimAgent>();
	
	public AgentNetworkPanel() {
		initView();
	}

	/**
	 * Height is the taller of the parent's height and getPreferredHeight(), so the panel fills its
	 * viewport even with few tiles; it needs a parent when called.
	 */
	@Override
	public Dimension getPreferredSize() {
		int parentHeight = getParent().getHeight();
		int preferred_height = getPreferredHeight();
		return new Dimension(getWidth(), Math.max(parentHeight, preferred_height));
	}

	/**
	 * At construction project is still null, so the placeholder label is shown; the first
	 * refreshPage removes it, and showProject enables the popup menu.
	 */
	private void initView() {

		// Drops on the panel go to DeviceDropListener.
		setDropTarget(new DropTarget(this, new DeviceDropListener()));

		setLayout(new FlowLayout(FlowLayout.LEFT));

		if (project == null) {			
			setBackground(emptyBackground);
			add(new JLabel("<html><h1><font color=gray>First Step: Create or open a project.</font></h1>"));			
		} else {			
			setBackground(background);			
			enablePopupMenu();
		}
	}
	
	/**
	 * The title bar is built only after a project is shown, with the page count and current page;
	 * the status bar is created either way.
	 */
	public void loadNetwork(String simulatorFileName) {
		SimProject newProject = readProjectFile(simulatorFileName);
		if (newProject != null) {
			showProject(newProject);
			SimMainFrame.getSideRightPanel().createTitleBar(getTotalPageNums(), pageIndex);
		}
		SimMainFrame.getSideRightPanel().createStatusBar();
	}

	/**
	 * Builds a SimProject from the XML file: each child of the root becomes one Agent with its
	 * address, port, device, name, initial state, description and file names. Relative file names
	 * are resolved against the project file's absolute directory, or against ".." when the path
	 * has no parent. Any exception is logged, and the project is returned holding the agents read
	 * before the failure.
	 */
	private SimProject readProjectFile(String projectFileName) {
		SimProject newProject = new SimProject(projectFileName);
		String refDirectory = new File(projectFileName).getParent();
		if (refDirectory == null)
			refDirectory = "..";
		else
			refDirectory = new File(refDirectory).getAbsolutePath();
		try {
			Element root = XmlUtils.read(projectFileName).getRootElement();
			newProject.setNetworkName(XmlUtils.getAttributeValue(root, "name"));
			for (Iterator iterator = root.elements().iterator(); iterator.hasNext();) {
				Element nodeElement = (Element) iterator.next();
				String ip = XmlUtils.getAttributeValue(nodeElement, "ipAddress");
				String port = XmlUtils.getAttributeValue(nodeElement, "port");
				String state = XmlUtils.getAttributeValue(nodeElement, "initialState");
				Element deviceElement = nodeElement.element("device");
				String deviceName = XmlUtils.getAttributeValue(deviceElement, "name");
				if (deviceName == null)
					deviceName = "generic";

				// Integer.parseInt throws on a missing or non-numeric port; the catch below then
				// ends the read, so later nodes are skipped.
				Agent simulatorItem = new Agent(ip, Integer.parseInt(port), deviceName);

				String name = XmlUtils.getAttributeValue(nodeElement, "name");
				if (name == null || name.trim().length() == 0)
					name = ip + ":" + port;

				simulatorItem.setName(name);
				// Only the exact value "up" marks the agent to start on load; any other or missing
				// value leaves it down.
				simulatorItem.setInitState("up".equals(state));

				Element descriptionElement = nodeElement.element("description");
				if (descriptionElement != null)
					simulatorItem.setDescription(descriptionElement.getTextTrim());

				Element trapFileElement = nodeElement.element("trapFile");
				String fn = XmlUtils.getAttributeValue(trapFileElement, "name");
				if (!StringUtil.isEmpty(fn)) {
					fn = resolveDirectory(fn, refDirectory);
					simulatorItem.setTrapFileName(fn);
				}

				Element configFileElement = nodeElement.element("configFile");
				fn = XmlUtils.getAttributeValue(configFileElement, "name");
				if (!StringUtil.isEmpty(fn)) {
					fn = resolveDirectory(fn, refDirectory);
					simulatorItem.setConfigFileName(fn);
				}

				List dataFileElements = nodeElement.elements("dataFile");
				FileList dataFiles = new FileList();
				for (Iterator iterator1 = dataFileElements.iterator(); iterator1.hasNext();) {
					Element fileElement = (Element) iterator1.next();
					fn = XmlUtils.getAttributeValue(fileElement, "name");
					if (!StringUtil.isEmpty(fn)) {
						fn = resolveDirectory(fn, refDirectory);
						dataFiles.add(fn);
					}
				}
				simulatorItem.setDataFileNames(dataFiles);

				List mibFileElements = nodeElement.elements("mibFile");
				FileList mibFiles = new FileList();
				for (Iterator iterator1 = mibFileElements.iterator(); iterator1.hasNext();) {
					Element fileElement = (Element) iterator1.next();
					fn = XmlUtils.getAttributeValue(fileElement, "name");
					if (!StringUtil.isEmpty(fn)) {
						fn = resolveDirectory(fn, refDirectory);
						mibFiles.add(fn);
					}
				}
				simulatorItem.setMibFileNames(mibFiles);

				DeviceLibrary.deviceExists(deviceName);
				
				// An agent equal to one already read is not added; it is kept in duplicateAgents
				// so showProject can delete its files.
				if (newProject.getItems().contains(simulatorItem)) {
					duplicatesFound = true;
					duplicateAgents.add(simulatorItem);
				} else {
					newProject.addItem(simulatorItem);
				}

			}

		} catch (Exception ex) {
			logger.error("Create Simulator Project Error", ex);
		}
		return newProject;
	}
	
	/**
	 * Returns a path that exists unchanged; a missing path that contains the application home
	 * directory is also kept. Any other missing path is prefixed with the project directory, e.g.
	 * "data/a.txt" with "/p" gives "/p/data/a.txt", whether or not that file exists.
	 */
	public static String resolveDirectory(String fn, String refDirectory) {
		if (!new File(fn).exists()) {
			// Paths below the application home are kept, others are taken relative to the project directory.
			if (fn.indexOf(AppUtil.getAppHomeDirectory()) >= 0)
				return fn;

			fn = refDirectory + "/" + fn;
		} else
			return fn;
		return fn;
	}

	/**
	 * Replaces any loaded project with p, shows a progress bar while each agent is registered and
	 * its simulator created, then shows the current page. Any Throwable is logged and the panel is
	 * left as far as it got.
	 */
	private void showProject(SimProject p) {
		try {
			unloadNetwork();
			
			project = p;
			
			// The project is saved before the duplicates' files are deleted, so the saved file no
			// longer lists the duplicates.
			if (duplicatesFound) {
				duplicatesFound = false;
				try {
					SimMainFrame.saveProject(project);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				for (SimAgent a : duplicateAgents) {
					Agent agent = (Agent)a;
					deleteAgentFiles(agent);
				}
				
				duplicateAgents.clear();
			}
			
			// True when no mouse listener is attached, as after construction or unloadNetwork; the
			// check stops the popup listener from being added twice, since Swing would register it
			// again.
			boolean firstTime = getMouseListeners() == null || getMouseListeners().length == 0; 
			
			ArrayList items = project.getItems();
			
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
			panel.setBorder(BorderFactory.createLineBorder(Color.black));
			
			JProgressBar progress = new JProgressBar(0, items.size());
			add(panel);
			panel.add(progress);
			// validate makes the progress bar appear before the long loop below runs.
			validate();
			int i = 0;
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				Agent agent = (Agent) iterator.next();
				// registerAgent creates the simulator; activateAgentsAt then raises the greatest
				// known address if needed.
				registerAgent(agent);
				activateAgentsAt(agent.getIPAddress(), true);
				progress.setValue(++i);
			}
			
			remove(panel);
			validate();
			
			if (firstTime) {
				enablePopupMenu();
				setBackground(background);
			}
			
			// pageIndex is 0 after unloadNetwork, so a new project opens on its first page.
			setPageIndex(pageIndex);
		} catch (Throwable e) {
			logger.error(e);
		}
	}
	
	public int getCurrentPageIndex() {
		return filtering ? filteredPageIndex : pageIndex;
	}
	
	/**
	 * Rounds up: 45 agents at 20 per page gives 2 full pages plus a remainder of 5, so 3 pages; no
	 * agents give 0 pages.
	 */
	public int getTotalPageNums() {
		int totalSize = filtering ? filteredAgents.size() : getAgentSize();
		int r = totalSize % pageSize;
		return r == 0 ? (totalSize / pageSize) : (totalSize / pageSize + 1);
	}
	
	/**
	 * Keeps roughly the same items in view: page 3 at 20 per page starts at item 60, and at 50 per
	 * page 60 / 50 gives page 1. It does not refresh the view or change the filtered page index.
	 */
	public void setLimitSize(int limit) {
		int index = pageIndex;
		if (pageSize != limit)
			index = pageIndex * pageSize / limit;
		pageSize = limit;
		pageIndex = index;
	}
	
	/**
	 * An index past the last page, or any index when there are no pages, falls back to 0 before
	 * the page is shown.
	 */
	public void setPageIndex(int index) {
		if (index >= getTotalPageNums())
			index = 0;
		
		if (filtering)
			filteredPageIndex = index;
		else
			pageIndex = index;
		
		refreshPage(index, filtering);
	}
	
	/**
	 * Rebuilds the tiles for items from idx * pageSize up to one page further, limited by the list
	 * size. An empty list clears the panel, and a start past the end leaves the current tiles as
	 * they are. Each tile is created once, stored on its agent and reused on later pages.
	 */
	private void refreshPage(int idx, boolean doFilter) {
		boolean needToUpdate = false;
		ArrayList items = null;
		if (doFilter) {
			items = filteredAgents;
			setBackground(filterBackground);
		} else {
			setBackground(background);
			items = project.getItems();
		}
		
		int total = items.size();
		if (total == 0) {
			removeAll();
			repaint();
			return;
		}
		
		int index = idx * pageSize;
		int last = index + pageSize;
		if (index >= total)
			return;
		
		removeAll();
		repaint();
		
		for (int i = index, max = Math.min(last, total); i < max; i++) {
			Agent s = null;
			try {
				s = (Agent) items.get(i);
			} catch (IndexOutOfBoundsException e) {
				continue;
			}
			
			AgentPanel tmp = s.getAgentPanel();
			if (tmp == null) {
				tmp = new AgentPanel(s);
				s.setAgentPanel(tmp);
				needToUpdate = true;
			}
			
			// Each built tile is added before its state is synced; agents without a simulator keep
			// their current tile state.
			if (tmp != null)
				add(tmp);
			else 
				continue;
			
			if (s.getSimulator() == null)
				continue;
			
			int state = s.getSimulator().getState();
			switch (state) {
				case SimulatorAgent.STOPPED:
					// A stopped simulator whose agent holds an error stays shown as errored.
					s.changeState(s.isError() ? Agent.SIMULATOR_ERROR : Agent.SIMULATOR_STOP);
					break;
					
				case SimulatorAgent.STARTED:
					s.changeState(Agent.SIMULATOR_START);
					break;
					
				case SimulatorAgent.PAUSED:
					s.changeState(Agent.SIMULATOR_PAUSE);
					break;
					
				default:
					s.changeState(Agent.SIMULATOR_ERROR);
					break;
			}			
		}
		
		// New tiles need validate so they get sized; otherwise repainting the reused tiles is
		// enough.
		if (needToUpdate) {
			validate();
		} else {
			repaint();
		}
		
		doLayout();
	}

	/**
	 * Stops every registered agent and returns the panel to its empty state: it clears the lists,
	 * the project items, selection, search result, paging and filter, and removes the title and
	 * status bars. It does nothing when no project is loaded.
	 */
	public void unloadNetwork() {
		if (project == null)
			return;
		
		for (Agent a : agentsByKey.values()) {
			try {
				// Action 2 is stop, the same number setActiveAgent uses for the stopped state; a
				// failure is logged so the remaining agents are still stopped.
				a.processSimulatorAction(2);
			} catch (Exception e) {
				logger.error(e);
			}
		}
		
		startedAgents.clear();
		pausedAgents.clear();
		erroredAgents.clear();
		
		agentsByKey.clear();
		project.getItems().clear();
		copiedAgent = null;
		lowestIPAddress = "0.0.0.0";
		project = null;
		foundAgent = null;
		selectedSimulator = null;
		pageIndex = 0;
		filteredAgents.clear();
		filtering = false;
		
		removeAll();
		
		disablePopupMenu();
		
		setBackground(emptyBackground);
		
		SimMainFrame.getSideRightPanel().removeTitleBar();
		SimMainFrame.getSideRightPanel().removeStatusBar(true);
	}
	
	
	public boolean projectLoaded() {
		return project != null;
	}
	
	public SimProject getSimulatorProject() {
		return project;
	}

	public String suggestNextIP() {
		return suggestNextIP(lowestIPAddress);
	}

	public static String suggestNextIP(String lastAddress) {
		if (lastAddress == null || lastAddress.trim().length() == 0)
			return "0.0.0.0";
		String[] sections = lastAddress.split("\\.");
		try {
			if (sections.length != 4)
				return "0.0.0.0";
			int index = 3;
			for (; index >= 0; index--) {
				int value = Integer.parseInt(sections[index]);
				if (value < 254) {
					sections[index] = String.valueOf(value + 1);
					break;
				}
				// Overflow: reset this section and carry to the next one.
				sections[index] = index == 3 ? "1" : "0";
			}

			StringBuffer sb = new StringBuffer();
			for (int i = 0; i <= 3; i++) {
				sb.append(sections[i]).append(i < 3 ? "." : "");
			}
			return sb.toString();
		} catch (Exception e) {
			return "0.0.0.0";
		}

	}

	private void activateAgentsAt(String ipAddress, boolean on) {
		if (ipAddress == null || ipAddress.trim().length() == 0)
			return;
		
		if (on) {
			String[] lowSections = lowestIPAddress.split("\\.");
			String[] newSections = ipAddress.split("\\.");
			
			// Stored values always have four parts, so only the new address needs this check.
			if (newSections.length != 4) return;
			try {
				int start = 0;
				for (start = 0; start < 4; start ++) {
					if (Integer.parseInt(lowSections[start]) < Integer
							.parseInt(newSections[start])) {
						lowestIPAddress = ipAddress;
						break;
					} else if (Integer.parseInt(lowSections[start]) > Integer
							.parseInt(newSections[start])) {
						break;
					}
				}
			} catch (Exception e) {
			}
			return;
		}
		
		// Otherwise, disable the ip address.
		if (ipAddress == null || !ipAddress.equals(lowestIPAddress))
			return;

		lowestIPAddress = "0.0.0.0";
		
		if (agentsByKey.size() <= 0)
			return;
		
		for (Agent a : agentsByKey.values()) {
			activateAgentsAt(a.getIPAddress(), true);
		}
	}
	
	/**
	 * State numbers: 1 started, 2 stopped, 3 paused; any other value changes nothing. Stopping
	 * does not take an agent out of erroredAgents.
	 */
	public void setActiveAgent(Agent s, int state) {
		switch (state) {
			case 1: // started
				// Repeated reports of one state (SimulatorBridge.refreshAgentStates) list it once.
				if (!startedAgents.contains(s))
					startedAgents.add(s);
				pausedAgents.remove(s);
				erroredAgents.remove(s);
				break;
				
			case 2: // stopped
				startedAgents.remove(s);
				pausedAgents.remove(s);
				break;
			
			case 3: // paused
				startedAgents.remove(s);
				if (!pausedAgents.contains(s))
					pausedAgents.add(s);
				break;
		}
	}
	
	public int getStartedNumAgents() {
		return startedAgents.size();
	}
	
	public int getPausedNumAgents() {
		return pausedAgents.size();
	}

	public int getErrorredNumAgents() {
		return erroredAgents.size();
	}
	
	/**
	 * Counts errored agents that still have a simulator attached.
	 */
	public int getErrorStart() {
		int counter = 0;
		for (Agent a : erroredAgents) {
			if (a.getSimulator() != null)
				counter++;
		}
		return counter;
	}
	
	public int getAgentSize() {
		return agentsByKey.size();
	}
	
	/**
	 * The modal search dialog is built and centred once, then reused on later calls.
	 */
	public void doFind() {
		if (searchDialog == null) {
			searchDialog = new FindDeviceDialog(SimMainFrame.getFrame(), "Search Device", true);
			
			searchDialog.pack();
			BorderUtils.centerOnScreen(searchDialog);
		}
		searchDialog.setVisible(true);
	}
	
	/**
	 * Besides answering, this sets foundAgent through findAgent, which selectAt relies on.
	 */
	public boolean contains(String ip, int type) {
		if (ip == null || ip.length() == 0)
			return false;
		
		boolean found = false;
		if ((found = findAgent(ip, type))) {
			return true;
		}
		return false;
	}
	
	/**
	 * An empty string turns filtering off and shows the unfiltered page again. With flag set, the
	 * current result is narrowed; otherwise it is rebuilt from all agents. Matching is a
	 * case-insensitive substring test, and results are shown from their first page.
	 */
	public void doFilter(String filterStr, int type, boolean flag) {
		if (filterStr == null || filterStr.length() == 0) {
			filtering = false;
			refreshPage(pageIndex, false);
			return;
		}
		
		filtering = true;
		
		if (flag) {
			// Narrow down the current filter result.
			ArrayList<SimAgent> temp = new ArrayList<SimAgent>();
			String key = null;
			for (SimAgent c : filteredAgents) {
				Agent s = (Agent)c;
				switch (type) {
					case FIND_BY_IP: 
						key = s.getIPAddress(); 
						break;
						
					case FIND_BY_NAME: 
						key = s.getName(); 
						break;
						
					case FIND_EITHER: 
						// When narrowing, the either-key is "ip:name"; when rebuilding, it is the
						// map key followed directly by the name.
						key = s.getIPAddress() + ":" + s.getName(); 
						break;
				}
				
				if (key.toLowerCase().indexOf(filterStr.toLowerCase()) < 0) {
					temp.add(c);
				}
			}
			filteredAgents.removeAll(temp);
			refreshPage(0, true);
		} else {
			filteredAgents.clear();
			String key = null;
			// Hashtable iteration order is not insertion order, so a rebuilt result may list
			// agents in a different order from the project.
			for (Map.Entry entry : agentsByKey.entrySet()) {
				switch (type) {
					case FIND_BY_IP: 
						key = (String)entry.getKey(); 
						break;
						
					case FIND_BY_NAME: 
						key = ((Agent)entry.getValue()).getName(); 
						break;
						
					case FIND_EITHER: 
						key = (String)entry.getKey() + ((Agent)entry.getValue()).getName(); 
						break;
				}
				
				if (key.toLowerCase().indexOf(filterStr.toLowerCase()) >= 0) {
					filteredAgents.add((Agent)entry.getValue());
				}
			}
			refreshPage(0, true);
		}
	}
	
	/**
	 * Highlights foundAgent, but only when its address or name matches ip_name case-insensitively
	 * and it is not already selected. The previous selection loses its highlight first.
	 */
	public void selectAt(String ip_name) {
		if (foundAgent == null)
			return;
		
		boolean stop = foundAgent.getIPAddress().equalsIgnoreCase(ip_name) ||
				foundAgent.getName().equalsIgnoreCase(ip_name);
		
		if (!stop || foundAgent.equals(selectedSimulator))
			return;
		
		if (selectedSimulator != null) {
			AgentPanel p = selectedSimulator.getAgentPanel();
			p.lblTitle.setForeground(AppUtil.getColor("HeaderTextColor"));
			p.focusedBorder = false;
		}
		
		// The agent found may stand on another page, which is shown first.
		int at = (filtering ? filteredAgents : project.getItems()).indexOf(foundAgent);
		if (at >= 0 && at / pageSize != getCurrentPageIndex()) {
			setPageIndex(at / pageSize);
			SimMainFrame.getSideRightPanel().getTitleBar().setPageIndex(getTotalPageNums(), at / pageSize);
		}
		AgentPanel p = foundAgent.getAgentPanel();
		if (p != null) {
			p.lblTitle.setForeground(AppUtil.getColor("SelHeaderTextColor"));
			p.focusedBorder = true;
			Container parent = p.getParent();
			parent.repaint();
		}
		
		selectedSimulator = foundAgent;
	}
	
	/**
	 * Applies a start, stop or pause to one agent and updates the state lists. An agent with
	 * neither data files nor a trap file is only shown stopped, and one with a missing data file
	 * is shown in error, without calling the engine. On failure the exception text becomes the
	 * agent's error and the agent moves to erroredAgents; showExc controls the status update on
	 * success only.
	 */
	private void applyAction(Agent s, int action, boolean showExc) {
		if (s == null)
			return;
		
		boolean isOk = false;
		
		// An agent without data and trap files is shown as stopped.
		if (s.getDataFileNames().size() == 0 && s.getTrapFileName() == null) {
			s.changeState(Agent.SIMULATOR_STOP);
			return;
		}

		isOk = dataFilesExist(s);

		if (!isOk) {
			s.changeState(Agent.SIMULATOR_ERROR);
			return;
		}

		try {
			s.processSimulatorAction(action);
			// The action number is passed on as the state number, matching setActiveAgent's 1, 2
			// and 3.
			setActiveAgent(s, action);
			if (showExc) {
				SimMainFrame.getSideRightPanel().updateStatus();
			}
			if (s.isError())
				s.setError(null);
		} catch (Exception ex) {
			s.setError(ex.toString());
			startedAgents.remove(s);
			pausedAgents.remove(s);
			if (!erroredAgents.contains(s)) {
				erroredAgents.add(s);
			}
			SimMainFrame.getSideRightPanel().updateStatus();
			s.changeState(Agent.SIMULATOR_ERROR);
			logger.error(ex);
		}
	}
	
	/**
	 * Always refreshes the status bar after a successful action.
	 */
	public void activate(Agent s, int action) {
    	applyAction(s, action, true);
	}

	public void restartDevice(Agent s) {
		restartDevice(s, false);
	}
	
	/**
	 * Reloads the agent's SNMP config and stops the agent. When modifying, it then forces a new
	 * simulator instead of restarting the old one; otherwise it starts the agent again.
	 */
	public void restartDevice(Agent s, boolean modifying) {
		// On the event thread SimAgent runs each engine call on a thread of its own and returns at
		// once, so the stop would not precede the start; off it the calls run in order.
		if (SwingUtilities.isEventDispatchThread()) {
			new Thread(() -> restartDevice(s, modifying), "agent-restart").start();
			return;
		}
		s.setSnmpConfig(null); // Clear the cached config and reload it.
		s.getSnmpConfig();

		activate(s, 2);
		
		if (modifying) {
			createSimulator(s, true);
			SimMainFrame.getSideRightPanel().updateStatus();
			return;
		}
		
		activate(s, 1);
	}
	
	public void startAllAgents() {
		startAgentsInThread(false);
	}
	
	/**
	 * AgentStateUpdater runs on its own thread and reaches this panel's private state through the
	 * static accessors at the end of the class.
	 */
	private void startAgentsInThread(boolean showExc) {
		Thread t = new Thread(new AgentStateUpdater(this, showExc));
		t.start();
	}
	
	/**
	 * Each pass relies on applyAction taking the head out of startedAgents, either through
	 * setActiveAgent or through the error path.
	 */
	public void pauseAllAgents() {
		while (startedAgents.size() > 0) {
			applyAction(startedAgents.get(0), Agent.SIMULATOR_PAUSE, true);
		}
		startedAgents.clear();
	}
	
	/**
	 * The stop runs on the calling thread and completes before the start is handed to the
	 * background thread.
	 */
	public void restartAllAgents() {
		stopAllAgents();
		startAllAgents();
	}
	
	/**
	 * Deletes every agent on the current page of the active view. Each agent is stopped (an
	 * errored one is only dropped from erroredAgents), unregistered, has its files deleted and
	 * leaves the address scan; then the page index is clamped, the page redrawn and the project
	 * saved. Example: 45 agents at 20 per page on page 2 covers items 40 to 44; 2 pages remain, so
	 * the index becomes 1.
	 */
	public void removeCurrentPage() {
		int totalPageNums = getTotalPageNums();
		int from = 0, to = 0;
		int idxPage = 0;
		int totallen = 0;
		ArrayList srces = null;
		
		if (filtering) {
			idxPage = filteredPageIndex;
			totallen = filteredAgents.size();
			srces = filteredAgents;
		} else {
			idxPage = pageIndex;
			totallen = getAgentSize();
			srces = project.getItems();
		}
	
		from = idxPage * pageSize;	
		to = from + pageSize;
			
		if (to >= totallen) {
			to = totallen;
		}
		
		if (from < 0)
			return;
		
		if (to < 0)
			return;
		
		if (!(from < to))
			return;
		
		if (totallen == 0)
			return;
		
		ArrayList items = new ArrayList();
		Agent a = null;
		for (int i = from; i < to; i++) {
			a = (Agent)srces.get(i);
			items.add(a);
			
			if (!a.isError()) {
				activate(a, 2);
			} else {
				erroredAgents.remove(a); //Remove the errored agent
			}
			
			// The key goes before activateAgentsAt below, so a rescan of the greatest address
			// skips this agent.
			agentsByKey.remove(a.toString());
			
			deleteAgentFiles(a);
			
			activateAgentsAt(a.getIPAddress(), false);
		}
		
		project.getItems().removeAll(items);		
		
		filteredAgents.removeAll(items);
		
		totalPageNums = getTotalPageNums();
		if (idxPage > totalPageNums - 1) {
			idxPage = totalPageNums - 1;
		}
		
		if (idxPage < 0)
			idxPage = 0;
		
		if (filtering)
			filteredPageIndex = idxPage;
		else
			pageIndex = idxPage;
		
		SimMainFrame.getSideRightPanel().getTitleBar().setPageIndex(totalPageNums, idxPage);
		
		refreshPage(idxPage, filtering);
		
		SimMainFrame.getSideRightPanel().updateStatus();
		
		try {
			SimMainFrame.saveProject(project);
		} catch (IOException ex) {
			logger.error("Remove Current Page", ex);
		}
	}
	
	/**
	 * A stop leaves both lists through setActiveAgent or the error path, which lets each loop end.
	 */
	public void stopAllAgents() {
		while (startedAgents.size() > 0) {
			applyAction(startedAgents.get(0), Agent.SIMULATOR_STOP, true);
		}
		while (pausedAgents.size() > 0) {
			applyAction(pausedAgents.get(0), Agent.SIMULATOR_STOP, true);
		}
	}
	
	/**
	 * Two agents count as duplicates when their toString() keys are equal.
	 */
	private boolean containsAgent(Agent s) {
		if (s == null)
			return false;
		
		Agent dup = agentsByKey.get(s.toString());
		return dup != null;
	}
	
	/**
	 * Returns the first match in Hashtable iteration order, compared case-insensitively, and
	 * stores it in foundAgent; foundAgent is cleared first, so a miss leaves it null.
	 */
	private boolean findAgent(String value, int type) {
		boolean found = false;
		foundAgent = null;
		if (value == null)
			return found;
		
		String key = null;
		for(Map.Entry entry : agentsByKey.entrySet()) {
			switch (type) {
				case FIND_BY_IP: key = ((String)entry.getKey()).split("_")[0]; break;
				case FIND_BY_NAME: key = ((Agent)entry.getValue()).getName(); break;
			}
			
			found = key.equalsIgnoreCase(value);
			if (found) {
				foundAgent = (Agent) entry.getValue();
				break;
			}
		}
		
		return foundAgent != null;
	}
	
	/**
	 * Gives the "config/" directory beside the project file, e.g. "/p/net.xml" gives "/p/config/".
	 * Returns null with no project or when the project file does not exist.
	 */
	private String getConfigDirectory() {
		if (project == null)
			return null;
		
		String projName = project.getFileName();
		
		File projFile = new File(projName);
		if (!projFile.exists())
			return null;
		
		String parentPath = projFile.getAbsolutePath();
		int index = parentPath.lastIndexOf(File.separator);
		return parentPath.substring(0, index) + "/config/";
	}
	
	public String getConfigFileName(Agent s) {
		String dir = getConfigDirectory();

		// The agent key leads the file name; deleteConfigFile deletes only files whose name starts
		// with it.
		String name = s.toString() + "_" + "config.xml";
		return dir + name;
	}
	
	public void createNewSimulator(Agent agent) {
		
		String configFileName = agent.getConfigFileName();
		if (configFileName == null)
			agent
					.setConfigFileName(SimMainFrame
							.createConfigFile(project.getFileName()));

		agent
				.setTrapFileName(SimMainFrame.createTrapFile(project
						.getFileName()));

		String deviceName = agent.getDeviceName();
		agent.setName(DeviceLibrary.getDeviceByName(deviceName).getDisplayName());
		
		AgentEditDialog dlg = new AgentEditDialog(SimMainFrame.getFrame(), "Add New Simulator", true, agent, true);
		dlg.pack();
		BorderUtils.centerOnScreen(dlg);
		dlg.setVisible(true);
		if (!dlg.isOk())
			return;
		Agent agentSim = dlg.getAgentSimulator();
		agentSim.setInitState(true);
		
		int num = dlg.getAgentNum();
		
		boolean allActivated = true;
		StringBuffer agents_dup = new StringBuffer();
		for (int i = 0; i < num; i++) {
			
			// A taken address only moves the agent to the next address; the loop count still goes
			// up, so fewer agents than asked may be added.
			if (containsAgent(agentSim)) {
				agents_dup.append(agentSim.toString()).append("\n");
				agentSim.setIPAddress(suggestNextIP(agentSim.getIPAddress()));
				continue;
			}
			
			project.addItem(agentSim);

			configFileName = SnmpConfigIO.createSnmpConfigFile(getConfigFileName(agentSim), dlg
					.getSnmpConfig());
			if (configFileName != null)
				agentSim.setConfigFileName(configFileName);

			boolean on = registerAgent(agentSim);
			if (!on)
				allActivated = false;
			
			// Each added agent is a separate object, since the next one is a clone with the next
			// address; the clone made after the last pass is not added.
			agentSim = agentSim.clone();
			agentSim.setIPAddress(suggestNextIP(agentSim.getIPAddress()));
		}
		
		// The address passed here is the one after the last tried, so suggestNextIP() continues
		// beyond it.
		activateAgentsAt(agentSim.getIPAddress(), true);
		
		int totalPageNums = getTotalPageNums();
		pageIndex = totalPageNums - 1;
		setPageIndex(pageIndex);
		SimMainFrame.getSideRightPanel().getTitleBar().setPageIndex(totalPageNums, pageIndex);
		
		try {
			SimMainFrame.saveProject(project);
		} catch (IOException ex) {
			logger.error("Create New Simulator Save Error,", ex);
		}
		
		SimMainFrame.getSideRightPanel().updateStatus();
		
		if (agents_dup.toString().length() > 0) 
			JOptionPane.showMessageDialog(null, "Agent with this IP/port combination already exists:\n" + agents_dup.toString(), "Message", JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Replaces any agent stored under the same key, then creates its simulator; returns
	 * createSimulator's result.
	 */
	private boolean registerAgent(Agent agent) {
		agentsByKey.put(agent.toString(), agent);
		return activateNewAgent(agent);
	}
	
	/**
	 * The old key is removed first, so a new agent keeping the old address is not reported as a
	 * duplicate; on a real duplicate the old entry is put back. Otherwise the old agent is
	 * stopped, the new one takes its tile and its place in the project list, a new config file is
	 * written (the old one is deleted when the path differs), and the new agent is registered and
	 * saved.
	 */
	public boolean modifyAgent(Agent oldAgent, Agent newAgent) {
		Agent a = agentsByKey.remove(oldAgent.toString());
		
		if (containsAgent(newAgent)) {
			JOptionPane.showMessageDialog(this,
					"A device with the IP already exists in this network.",
					"Duplicate Device", JOptionPane.INFORMATION_MESSAGE);
			agentsByKey.put(a.toString(), a);
			return false;
		}

		activate(a, 2);
		erroredAgents.remove(a);

		newAgent.setAgentPanel(a.getAgentPanel());
		newAgent.getAgentPanel().modifyAgent(newAgent);
		// The old agent's stop ends on a thread of its own (SimAgent), after the new agent has
		// started; its state no longer reaches the tile.
		a.setAgentPanel(null);
		if (selectedSimulator == a)
			selectedSimulator = newAgent;

		int index = project.getItems().indexOf(a);

		if (index >= 0) {
			project.getItems().remove(index);
			project.getItems().add(index, newAgent);
		}

		String fn = SnmpConfigIO.createSnmpConfigFile(getConfigFileName(newAgent), newAgent
				.getSnmpConfig());
		if (fn != null) {
			if (!fn.equals(a.getConfigFileName()))
				deleteConfigFile(a); // Delete the original config file
		
			newAgent.setConfigFileName(fn);
		}
		
		registerAgent(newAgent);
		
		SimMainFrame.getSideRightPanel().updateStatus();
		
		try {
			SimMainFrame.saveProject(project);
		} catch (IOException ex) {
			logger.error("Modify Error", ex);
		}
		return false;
	}

	private boolean activateNewAgent(Agent s) {
		return createSimulator(s, false);
	}
	
	/**
	 * Fails with an error message on the agent when there are no data files or any listed file is
	 * missing; the first missing file is named.
	 */
	private boolean dataFilesExist(Agent s) {
		if (s == null) 
			return false;
		
		FileList fl = s.getDataFileNames();
		if (fl.size() == 0) {
			s.setError("No data file.");
			return false;
		}
		
		String files[] = fl.toArray();
		for (String fn : files) {
			File df = new File(fn);
			if (df == null || !df.exists()) {
				s.setError("Data file: " + fn + " doesn't exist.");
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * A simulator is created only when the agent's initial state is up or force is set; an agent
	 * that is down is shown stopped. When none is created otherwise, the agent goes to erroredAgents,
	 * and the return value tells whether a creation error occurred.
	 */
	private boolean createSimulator(Agent agent, boolean force) {
		SimulatorAgent agentSim = null;
		
		boolean ok = true;

		boolean state = agent.getInitState();
		if (state || force) {
			try {
				ok = dataFilesExist(agent);
				if (ok) {
					// Started in the lab engine, which also registers the address as a virtual IP.
					agentSim = SimMainFrame.getAgentHandler(agent);
				}
			} catch (Exception ex) {
				agent.setError(ex.toString() + "\nIP : " + agent.getIPAddress()
						+ "\nPort : " + agent.getPort());
				ok = false;
			}
		}

		// With a simulator, any earlier error is cleared and the tile follows the simulator's
		// state.
		if (agentSim != null) {
			agent.setError(null);
			agent.setSnmpSimulator(agentSim);
			boolean stateOK = syncAgentState(agent);
			if (stateOK) {
				// Off the event thread the agent takes its new state later; the simulator's states
				// have the same numbers.
				setActiveAgent(agent, agentSim.getState());
			}
			return true;
		}
		
		// An agent that is down is stopped, not in error.
		if (!state && !force) {
			agent.changeState(Agent.SIMULATOR_STOP);
			return true;
		}
		// Reached when the agent was up or forced but no simulator came back. ok is false after
		// missing data files or an exception, and true when the handler returned null without one.
		erroredAgents.add(agent);
		return ok;
	}
	
	/**
	 * Shows the simulator's started, paused or stopped state on the tile; other states leave the
	 * tile unchanged but still return true. Without a simulator the tile shows an error and the
	 * result is false.
	 */
	private boolean syncAgentState(Agent s) {
		SimulatorAgent simulator = s.getSimulator();
		if (simulator == null) {
			s.changeState(Agent.SIMULATOR_ERROR);
			return false;
		}
		
		switch (simulator.getState()) {
			case SimulatorAgent.STARTED:
				s.changeState(Agent.SIMULATOR_START);
				break;
				
			case SimulatorAgent.PAUSED:
				s.changeState(Agent.SIMULATOR_PAUSE);
				break;
				
			case SimulatorAgent.STOPPED:
				s.changeState(Agent.SIMULATOR_STOP);
				break;
		}
		
		return true;
	}
	
	/**
	 * Removes one agent: clears the selection, drops it from the project and filter, stops it,
	 * saves, deletes its files, unregisters it, removes its tile and rescans the greatest address.
	 * The agent must have a tile. An exception, such as a failed save, skips the remaining steps
	 * and is logged; the status bar is updated in every case.
	 */
	public void removeAgent(Agent agent) {
		if (agent == null)
			return;
		
		AgentPanel panel = agent.getAgentPanel();
		Rectangle bounds = panel.getBounds();
		String ip = agent.getIPAddress();
		
		try {
			if (selectedSimulator != null) {
				// Selection is matched by address alone, so a selected agent sharing this address
				// is cleared as well.
				boolean remSelected = ip.equals(selectedSimulator.getIPAddress());
				if (remSelected)
					selectedSimulator = null;
			}
			project.removeItem(agent);
			filteredAgents.remove(agent);
			activate(agent, 2);
			SimMainFrame.saveProject(project);
			deleteAgentFiles(agent);
			agentsByKey.remove(agent.toString());
			erroredAgents.remove(agent);
			remove(panel);
			getParent().validate();
			// Only the removed tile's old area is repainted.
			repaint((int) bounds.getX(), (int) bounds.getY(), (int) bounds.getWidth(),
					(int) bounds.getHeight());
			
			activateAgentsAt(ip, false);
		} catch (Exception ex) {
			logger.error("Save Project Error Occurred:", ex);
		}
		SimMainFrame.getSideRightPanel().updateStatus();
	}
	
	private void deleteAgentFiles(Agent s) {
		if (s == null)
			return;
		
		deleteDataFiles(s);
		deleteConfigFile(s);
		deleteTrapFile(s);
	}
	
	private void deleteDataFiles(Agent s) {
		FileList dataFiles = s.getDataFileNames();
		if (dataFiles == null || dataFiles.size() <= 0)
			return;
		
		int start = 0;

		File f = null;
		for (int i = start; i < dataFiles.size(); i++) {
			String fn = dataFiles.get(i);
			f = new File(fn);
			if (!f.exists())
				continue;

			int index = f.getName().indexOf(s.getIPAddress());
			if (index < 0)
				continue;

			index = f.getName().indexOf(String.valueOf(s.getPort()));
			if (index < 0)
				continue;

			f.delete();
		}
	}
	
	/**
	 * Deletes the file only when its name begins with the agent's key, as getConfigFileName
	 * produces.
	 */
	private void deleteConfigFile(Agent agent) {
		String fn = agent.getConfigFileName();
		if (fn == null) return;
		File f = new File(fn);
		if (!f.exists())
			return;
		
		int index = f.getName().indexOf(agent.toString());
		if (index == 0)
			f.delete();
	}
	
	/**
	 * Uses the same address-and-port name test as the data files.
	 */
	private void deleteTrapFile(Agent agent) {
		String fn = agent.getTrapFileName();
		if (fn == null) return;
		
		File f = new File(fn);
		if (!f.exists())
			return;

		int index = f.getName().indexOf(agent.getIPAddress());
		if (index < 0)
			return;

		index = f.getName().indexOf(String.valueOf(agent.getPort()));
		if (index < 0)
			return;

		f.delete();
	}
	
	public void setSelectedSimulator(Agent agent) {
		this.selectedSimulator = agent;
	}
	
	public Agent getSelectedSimulator() {
		return selectedSimulator;
	}
	
	public void pasteAgent() {
		pasteAgent(copiedAgent);
	}
	
	/**
	 * The clone's address is blanked before the add dialog opens; its config file name carries
	 * over, while createNewSimulator always assigns a new trap file.
	 */
	public void pasteAgent(Agent agent) {
		if (agent == null)
			return;
		agent = agent.clone();
		agent.setIPAddress("");
		createNewSimulator(agent);
	}
	
	/**
	 * The menu is reused once created; the listener is added on each call, so callers add it only
	 * once.
	 */
	private void enablePopupMenu() {
		if (popupMenu == null) {
			popupMenu = new AgentPopupMenu();
		}
		addMouseListener(this);
	}
	
	private void disablePopupMenu() {
		if (popupMenu != null) {
			popupMenu.removeAll();
			popupMenu = null;
		}
		removeMouseListener(this);
	}
	
	/**
	 * Platforms differ on whether press or release is the popup trigger, so the click, press and
	 * release handlers all check.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		showPopup(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	/**
	 * popupMenu is non-null here because the listener is removed together with the menu.
	 */
	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger())
			popupMenu.show(this, e.getX(), e.getY());
	}

	/**
	 * Accessors for AgentStateUpdater, which works on the private lists and methods.
	 */
	static ArrayList<Agent> getPausedAgents(AgentNetworkPanel panel) {
		return panel.pausedAgents;
	}

	/**
	 * Returns the live map itself, so changes by the caller act directly on this panel.
	 */
	static Hashtable<String, Agent> getAgentMap(AgentNetworkPanel panel) {
		return panel.agentsByKey;
	}

	static boolean invokeCreateSimulator(AgentNetworkPanel panel, Agent agent, boolean force) {
		return panel.createSimulator(agent, force);
	}

	static void invokeApplyAction(AgentNetworkPanel panel, Agent agent, int action, boolean showExc) {
		panel.applyAction(agent, action, showExc);
	}
}
