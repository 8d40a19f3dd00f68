/*
 * Popup action that shows an agent's properties in a modal AgentEditDialog and, if the user
 * confirms, applies the edited agent to the simulator container.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import com.fenbetix.util.Agent;
import com.valnedor.BorderUtils;

class PropertiesAction2 extends PopupMenuAction
{
    public PropertiesAction2()
    {
        super("Properties");
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        super.actionPerformed(actionevent);
        Agent agent = ((AgentMenu)_popupMenu).getAgent();
        showAgentProperties(agent);
    }

    public static void showAgentProperties(Agent agent)
    {
        // The dialog gets a clone of agent rather than agent itself; because it is modal,
        // setVisible blocks, and isOk is read only after the dialog closes.
        AgentEditDialog agenteditdialog = new AgentEditDialog(SimMainFrame.getFrame(), "Properties. Detailed settings can be modified thru config file. ", true, agent.clone(), false);
        agenteditdialog.pack();
        BorderUtils.centerOnScreen(agenteditdialog);
        agenteditdialog.setVisible(true);
        boolean flag = agenteditdialog.isOk();
        int i = SimMainFrame.mode;
        if(i == 0)
        {
            // modifyAgent runs only in mode 0 after OK, and receives both the original agent and
            // the dialog's edited result.
            if(flag)
            {
                SimMainFrame.getSimulatorContainerPanel().modifyAgent(agent, agenteditdialog.getAgentSimulator());
            }
            return;
        }
    }
}
