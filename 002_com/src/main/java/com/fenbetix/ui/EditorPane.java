package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.fenbetix.export.Destination;
import com.fenbetix.export.LabArchive;
import com.fenbetix.export.NotificationContent;
import com.fenbetix.jobs.Lab;
import com.fenbetix.jobs.LabService;
import com.fenbetix.util.Agent;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.AppUtil;
import com.fenbetix.util.Device;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.FileList;

/**
 * The lab workspace: the open lab's agents as paged tiles with filter and status (SimulatorPanel),
 * and the lab commands. A lab is kept as a .prj project with its agents' files; the gateway runs it
 * through SimulatorBridge.
 */
class EditorPane extends JPanel
{
	/** While set, an OwnedCaret leaves its viewport where it is. */
	boolean suppressScroll;

	EditorPane()
	{
		super(new BorderLayout());
		add(SimMainFrame.getSideRightPanel(), BorderLayout.CENTER);
		addComponentListener(new ResizeListener(this));
	}

	private static AgentNetworkPanel agents()
	{
		return SimMainFrame.getSimulatorContainerPanel();
	}

	boolean hasOpenLab()
	{
		return agents().getSimulatorProject() != null;
	}

	private static boolean isOpen(File file)
	{
		SimProject open = agents().getSimulatorProject();
		// Paths are compared as absolute files, so relative and absolute spellings match, but ".."
		// segments or links do not.
		return open != null && new File(open.getFileName()).getAbsoluteFile().equals(file.getAbsoluteFile());
	}

	/**
	 * The agent tiles wrap to the new width.
	 */
	void updateLayout()
	{
		agents().revalidate();
		agents().repaint();
	}

	/**
	 * Asks for a name and opens a new empty lab, networks/name/name.prj in the data directory.
	 */
	void newLab()
	{
		String name = JOptionPane.showInputDialog(SimMainFrame.getFrame(), "Lab name:", "New Lab", JOptionPane.QUESTION_MESSAGE);
		// Cancel gives null. The blank check comes before trimming, so "  x " and "x" name the
		// same lab.
		if (name == null || name.isBlank())
			return;
		name = name.trim();
		File dir = new File(AppUtil.getSpecificDirectory(AddAgentDialog.NETWORK_PATH), name);
		// An existing directory is refused even if it holds no .prj file.
		if (dir.exists())
		{
			JOptionPane.showMessageDialog(SimMainFrame.getFrame(), "Lab " + name + " already exists.", "Message", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		dir.mkdirs();
		openNewLab(new File(dir, name + ".prj"), name, List.of());
	}

	/**
	 * Opens a lab with one agent per device of the library, on successive ports of 127.0.0.1; it
	 * is kept as networks/Example Lab in the data directory.
	 */
	void createExampleLab()
	{
		List<Device> devices = DeviceLibrary.getDevices();
		File file = new File(AppUtil.getSpecificDirectory(AddAgentDialog.NETWORK_PATH + "/Example Lab"), "Example Lab.prj");
		Agent[] items = new Agent[devices.size()];
		for (int i = 0; i < items.length; i++)
		{
			Device device = devices.get(i);
			// Ports count up from 1161 in library order, e.g. the third device gets 1163.
			items[i] = new Agent("127.0.0.1", 1161 + i, device.getDeviceName());
			items[i].setName(device.getDisplayName());
			items[i].setInitState(true);
			// Each agent gets its own config and trap file, created for this .prj path.
			items[i].setConfigFileName(SimMainFrame.createConfigFile(file.getAbsolutePath()));
			items[i].setTrapFileName(SimMainFrame.createTrapFile(file.getAbsolutePath()));
		}
		// The Example Lab file is rewritten. Unloading it first keeps loadLab's already-open check
		// from stopping the reload.
		if (isOpen(file))
			agents().unloadNetwork();
		openNewLab(file, "Example Lab", List.of(items));
	}

	private void openNewLab(File file, String name, List<Agent> items)
	{
		SimProject project = new SimProject(file.getAbsolutePath());
		project.setNetworkName(name);
		items.forEach(project::addItem);
		try
		{
			SimMainFrame.saveProject(project);
		}
		catch (Exception e)
		{
			AppLogger.error(e);
			SimMainFrame.err("Cannot write lab " + file + ": " + e.getMessage());
			// If saving fails nothing is loaded, and a directory made by newLab stays behind.
			return;
		}
		loadLab(file.toPath());
	}

	/**
	 * Opens a .prj lab or a .zip lab archive in place of the open lab.
	 */
	void importLab()
	{
		DialogFileChooser chooser = new DialogFileChooser(SimMainFrame.getFrame());
		chooser.open(0);
		if (chooser.ok() && chooser.getFile() != null)
			loadLab(chooser.getFile().toPath());
	}

	void loadLab(Path file)
	{
		if (!Files.isRegularFile(file))
		{
			SimMainFrame.err("Lab file not found: " + file);
			return;
		}
		try
		{
			// Locale.ROOT keeps the extension check independent of the user's locale, and ".ZIP"
			// also counts as an archive.
			if (file.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".zip"))
				file = unpackLab(file);
			else
				SimulatorBridge.rememberLab(file);
		}
		catch (Exception e)
		{
			AppLogger.error(e);
			SimMainFrame.err("Cannot import lab " + file + ": " + e.getMessage());
			return;
		}
		// An unpacked archive always gets a new directory, so this check only stops a .prj that is
		// already open.
		if (isOpen(file.toFile()))
		{
			JOptionPane.showMessageDialog(SimMainFrame.getFrame(), "Lab already open.", "Message", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The agents' own config files go to "config" beside the .prj (AgentNetworkPanel.getConfigFileName).
		file.toAbsolutePath().resolveSibling("config").toFile().mkdir();
		agents().unloadNetwork();
		SimMainFrame.getFrame().setTitle(SimMainFrame.FRAME_TITLE + " - " + file.toAbsolutePath());
		// The project loads on its own thread, off the event thread, after the old lab is
		// unloaded.
		new Thread(new LoadProjectTask(file.toString())).start();
	}

	/**
	 * Writes the agents of a lab archive, with the archive's files, as a .prj lab under networks in
	 * the data directory.
	 */
	private static Path unpackLab(Path archive) throws Exception
	{
		LabService gateway = SimulatorBridge.getGateway();
		Destination lab = LabArchive.read(gateway, archive);
		// A name with a path separator, or "." or "..", would put the lab outside networks, so it
		// is rejected.
		if (!lab.name.equals(new File(lab.name).getName()) || lab.name.equals("..") || lab.name.equals("."))
			throw new IllegalArgumentException("Invalid lab name: " + lab.name);
		// A lab of the same name is kept: the archive goes to "name 2", "name 3" ...
		File dir = new File(AppUtil.getSpecificDirectory(AddAgentDialog.NETWORK_PATH), lab.name);
		// If "Core" and "Core 2" exist, the archive goes to "Core 3" as "Core 3.prj", but its
		// network name stays "Core".
		for (int n = 2; dir.exists(); n++)
			dir = new File(dir.getParentFile(), lab.name + " " + n);
		dir.mkdirs();
		SimProject project = new SimProject(new File(dir, dir.getName() + ".prj").getAbsolutePath());
		project.setNetworkName(lab.name);
		for (NotificationContent definition : lab.agents)
		{
			Agent agent = new Agent(definition.endpoint.address, definition.endpoint.port, definition.deviceName);
			agent.setName(definition.name);
			agent.setDescription(definition.description);
			agent.setInitState(definition.initialState);
			// A missing asset id leaves that file unset on the agent.
			if (definition.configAssetId != null)
				agent.setConfigFileName(gateway.workspace.asset(definition.configAssetId).toString());
			if (definition.trapAssetId != null)
				agent.setTrapFileName(gateway.workspace.asset(definition.trapAssetId).toString());
			FileList data = new FileList();
			definition.dataAssetIds.forEach(id -> data.add(gateway.workspace.asset(id).toString()));
			agent.setDataFileNames(data);
			FileList mibs = new FileList();
			definition.mibAssetIds.forEach(id -> mibs.add(gateway.workspace.asset(id).toString()));
			agent.setMibFileNames(mibs);
			project.addItem(agent);
		}
		SimMainFrame.saveProject(project);
		// The archive path is remembered, not the .prj written from it.
		SimulatorBridge.rememberLab(archive);
		return Path.of(project.getFileName());
	}

	/**
	 * Writes the open lab with its files as a .zip lab archive.
	 */
	void exportLab()
	{
		SimProject project = agents().getSimulatorProject();
		if (project == null)
			return;
		JFileChooser chooser = FileChooserFactory.createJFileChooser();
		chooser.setSelectedFile(new File(project.getNetworkName() + ".zip"));
		if (chooser.showSaveDialog(SimMainFrame.getFrame()) != JFileChooser.APPROVE_OPTION)
			return;
		try
		{
			// The open project is synced to the gateway first, so the archive holds its current
			// state under the lab's id.
			SimulatorBridge.writeProjectFile(SimulatorBridge.syncOpenProject(project).id, chooser.getSelectedFile().toPath());
		}
		catch (Exception e)
		{
			AppLogger.error(e);
			SimMainFrame.err("Cannot export lab: " + e.getMessage());
		}
	}

	/**
	 * Runs start, pause, resume, stop, restart or reset on every agent of the open lab, then shows
	 * their new states.
	 */
	void runLabCommand(String command)
	{
		SimProject project = agents().getSimulatorProject();
		if (project == null)
			return;
		new Thread(() -> {
			try
			{
				Lab lab = SimulatorBridge.syncOpenProject(project);
				// If stop throws, start is skipped. The states are still refreshed and shown
				// below.
				if (command.equals("restart"))
				{
					lab.actions("stop", List.of(), true);
					lab.actions("start", List.of(), true);
				}
				else
					lab.actions(command, List.of(), true);
			}
			catch (Exception e)
			{
				AppLogger.error(e);
				// The error dialog goes through invokeLater because this runs off the event
				// thread.
				SwingUtilities.invokeLater(() -> SimMainFrame.err("Cannot " + command + " the lab: " + e.getMessage()));
			}
			try
			{
				SimulatorBridge.refreshAgentStates();
			}
			catch (Exception e)
			{
				AppLogger.error(e);
			}
			SwingUtilities.invokeLater(() -> SimMainFrame.getSideRightPanel().updateStatus());
		}, "lab-" + command).start();
	}

	void searchAgents()
	{
		agents().doFind();
	}

	/**
	 * Adds an agent of the device to the open lab.
	 */
	void selectDevice(Device device)
	{
		if (!hasOpenLab())
		{
			JOptionPane.showMessageDialog(SimMainFrame.getFrame(), "Create or open a lab first.", "Message", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		agents().createNewSimulator(new Agent("", Agent.DEFAULT_PORT, device.getDeviceName()));
	}

	/**
	 * Gives a recorded data file (or trap file) to the agent selected in the open lab, which
	 * restarts with it.
	 */
	void loadData(Path file, boolean trap)
	{
		Agent agent = agents().getSelectedSimulator();
		if (agent == null)
		{
			// With no agent selected, the file stays saved and is not assigned.
			JOptionPane.showMessageDialog(SimMainFrame.getFrame(), "Saved to " + file + ".\nSelect an agent of the open lab to use it.", "Message", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(SimMainFrame.getFrame(), "Use " + file + " as the " + (trap ? "trap" : "data") + " file of " + agent.getName() + "?", "Load Data", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		if (trap)
			agent.setTrapFileName(file.toString());
		else
		{
			// A data file replaces the agent's whole data file list.
			FileList data = new FileList();
			data.add(file.toString());
			agent.setDataFileNames(data);
		}
		try
		{
			SimMainFrame.saveProject(agents().getSimulatorProject());
		}
		catch (Exception e)
		{
			// A failed save is only logged, and the agent still restarts with the new file.
			AppLogger.error(e);
		}
		agents().restartDevice(agent, true);
	}
}
