/*
 * Sets each project agent's state on a background thread: agents lacking both data and trap files,
 * or with initState false, are stopped; the others get a handler from the main frame and are
 * started.
 */
package com.fenbetix.ui;

import com.fenbetix.util.AppLogger;

class AgentStarterThread extends Thread
{
	SimProject simulator;

	public AgentStarterThread(SimProject sim)
	{
		this.simulator = sim;
	}
	public void run()
	{
		for (int i = 0; i < simulator.items.size(); i++)
		{
			SimAgent simAgent = simulator.items.get(i);
			boolean initState = simAgent.initState;
			if (simAgent.dataFileNames.size() == 0 && simAgent.trapFileName == null)
			{
				simAgent.changeState(SimAgent.SIMULATOR_STOP);
			}
			else
			{
				if (initState)
				{
					try
					{
						simAgent.simulator = SimMainFrame.getAgentHandler(simAgent);
						simAgent.changeState(SimAgent.SIMULATOR_START);
					}
					catch (Exception e)
					{
						// If getting the handler or starting fails, the agent is stopped and the
						// error is logged.
						simAgent.changeState(SimAgent.SIMULATOR_STOP);
						AppLogger.error(e);
					}
				}
				else
				{
					simAgent.changeState(SimAgent.SIMULATOR_STOP);
				}
			}
		}
	}

}
