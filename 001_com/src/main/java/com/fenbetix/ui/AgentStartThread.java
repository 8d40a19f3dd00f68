/*
 * Background thread that goes through a project's agent configurations in order. It starts each
 * agent that should be active and records state 1 on success, or state 2 otherwise.
 */
package com.fenbetix.ui;

class AgentStartThread extends Thread
{
	Project simulator;

	public AgentStartThread(Project simulator)
	{
		super();
		this.simulator = simulator;
	}

	public void run()
	{
		for (int i = 0; i < simulator.items.size(); i++)
		{
			AgentConfig simulatorConfig = simulator.items.get(i);

			boolean boolActive = simulatorConfig.initState;
			// an agent with neither data files nor a trap file is never started
			if (simulatorConfig.dataFileNames.size() == 0)
			{
				if (simulatorConfig.trapFileName == null)
				{
					boolActive = false;
				}
			}

			if (boolActive)
			{
				try
				{
					// A failure to create an agent is logged and marks that agent with state 2.
					// The loop goes on, so later agents still start.
					simulatorConfig.simulator = SimMainFrame.createSnmpAgent(simulatorConfig);
					simulatorConfig.changeState(1);
				}
				catch (Exception e)
				{
					simulatorConfig.changeState(2);
					com.fenbetix.util.AppLogger.error(e);
				}
			}
			else
				simulatorConfig.changeState(2);
		}
	}

}
