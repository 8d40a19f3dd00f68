/*
 * Menu listener that starts a search in the simulator container panel.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class FindAction implements ActionListener
{
	public void actionPerformed(ActionEvent evt)
	{
		// In mode 0 the search runs only when a project file is set and the container reports a
		// loaded project. If either is missing, the same "No network loaded" message is shown.
		if (SimMainFrame.mode == 0){
	        if(SimMainFrame.getProjectFile() == null)
	        {
	            JOptionPane.showMessageDialog(SimMainFrame.getMainFrame(), "No network loaded.", "Message", JOptionPane.INFORMATION_MESSAGE);
	            return ;
	        }
	        AgentNetworkPanel ngp = SimMainFrame.getRightPanelInstance().getSimulatorContainer();
			if (ngp.projectLoaded() )
			{
				ngp = SimMainFrame.getRightPanelInstance().getSimulatorContainer();
				ngp.doFind();
			}
			else{
				 JOptionPane.showMessageDialog(SimMainFrame.getMainFrame(), "No network loaded.", "Message", JOptionPane.INFORMATION_MESSAGE);
							
			}
		}
		else{
			AgentNetworkPanel ngp = SimMainFrame.getRightPanelInstance().getSimulatorContainer();
			ngp.doFind();
		}
	}
}
