package com.fenbetix.ui;

import java.awt.Component;

import javax.swing.JPopupMenu;

import com.fenbetix.util.Agent;

/**
 * Context menu of the agent panel: on a tile its actions work on the tile's agent, on the
 * panel's background (no agent set) on all agents.
 */
class AgentPopupMenu extends JPopupMenu
{
	/**
	 * Null means the menu was opened on the panel background rather than on a tile.
	 */
	private Agent agent;

	public void show(Component invoker, int x, int y)
	{
		// The items are rebuilt on every show, so the agent set just before show decides which
		// action set appears.
		removeAll();
		if (agent != null)
		{
			add(new StartAgentAction());
			add(new PauseAgentAction());
			add(new StopAgentAction());
			add(new RestartAgentAction());
			add(new ReloadAgentSettingsAction());
			addSeparator();
			add(new CloneAction());
			add(new DeleteAgentAction());
			addSeparator();
			add(new EditAgentConfigAction());
			add(new EditSnmpTrapsAction());
			add(new EditDataFilesAction2("Edit Data Files", null, true));
			add(new AgentDataFilesAction(this, "Change Community Strings of Data Files"));
			addSeparator();
			add(new AgentPropertiesAction());
			add(new ShowErrorInfoAction());
		}
		else
		{
			add(new StartAllAgentsAction());
			add(new PauseAllAgentsAction());
			add(new StopAllAgentsAction());
			add(new RestartAllAgentsAction());
			addSeparator();
			add(new RemoveAllAgentsOnPageAction());
		}
		super.show(invoker, x, y);
	}

	Agent getAgent()
	{
		return agent;
	}

	void setAgent(Agent agent)
	{
		this.agent = agent;
	}
}
