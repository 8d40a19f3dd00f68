package com.fenbetix.ui;

import java.util.Iterator;

import com.fenbetix.util.Agent;

class AgentStateUpdater implements Runnable {

  /**
   * True means the simulators are created; false means state 1 is applied to them.
   */
  private boolean selected;

  final AgentNetworkPanel owner;



  public AgentStateUpdater(AgentNetworkPanel owner, boolean selected) {
    this.owner = owner;
    this.selected = false;
    this.selected = selected;

  }

  /**
   * When selected is true, it creates every simulator; otherwise it applies
   * state 1 to every simulator that is not already in state 1.
   */
  public void run() {
    updateAll();
  }

  private void updateAll() {
    int mode = SimMainFrame.mode;


    // The paused set is cleared before the loop whichever branch runs.
    AgentNetworkPanel.getPausedAgents(owner).clear();

    Iterator iterator = AgentNetworkPanel.getAgentMap(owner).values().iterator();
    while (iterator.hasNext()) {
      Agent simulator = (Agent) iterator.next();

      if (mode == 0) {
        if (selected) {
          // The status panel is refreshed after each simulator is created so it tracks progress.
          AgentNetworkPanel.invokeCreateSimulator(owner, simulator, true);
          SimMainFrame.getSideRightPanel().updateStatus();
          continue;
        }

        // skip simulators already in state 1
        if (simulator.getState() == Agent.SIMULATOR_START) {
          continue;
        }
      }

      AgentNetworkPanel.invokeApplyAction(owner, simulator,
                                          Agent.SIMULATOR_START, true);

      // Outside mode 0 only the first simulator is handled.
      if (mode != 0) {
        break;
      }

    }
  }
}
