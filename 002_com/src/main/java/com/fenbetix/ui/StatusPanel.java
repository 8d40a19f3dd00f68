/*
 * Two-row status bar for the current simulator project. The top row holds fixed captions and the
 * second row holds value labels filled from a NetworkStatusRow. updateStatus reads agent counts
 * from the main network panel, stores them in the row model, copies its values into the labels,
 * and hides the panel when no project is loaded. The constructor builds the layout, then starts
 * the evaluation timer and runs a license check that can end the process.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.fenbetix.util.EvalTimer;

public class StatusPanel extends JPanel
{
	
	private NetworkStatusRow statusModel;
	/**
	 * Value labels line up column by column with the six captions in labelTexts.
	 */
	private JLabel[] statusLabels = new JLabel[6];
	
	private static final String[] labelTexts = {"Project Name", "Total Agents", "Running", "Paused", "Stopped", "Error"};
	public StatusPanel()
	{
		super();
		boolean licensed = BaseDialog.licenseFlag();
		
		buildLayout();
		EvalTimer.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1794038423373L;
		// If the license flag is false, the process exits with -1, 0 or 1, the result of comparing
		// the elapsed time with the limit.
		if (!licensed)
		{
			System.exit(Long.compare(elapsed, 10368000000L));
		}
        // A clock earlier than the start time, or past the limit, shows an error dialog and exits
        // with status 1.
        if (elapsed > 10368000000L || elapsed < 0L) 
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
        	System.exit(1);
        }
    
	}
	
	private void buildLayout() 
	{
		boolean licensed = BaseDialog.licenseFlag();
		setLayout(new GridBagLayout());
		
		// Captions go in grid row 0. Running, Paused, Stopped and Error each get their own
		// background color; Project Name and Total Agents are light gray.
		if (licensed) {
			for (int i = 0; i < labelTexts.length; i++) {
				JLabel label = new JLabel(labelTexts[i]);
				label.setOpaque(true);
				if (i == 2) {
					label.setBackground(AgentPanel.foregroundColorActive);
				}
				if (i == 3) {
					label.setBackground(AgentPanel.forgroundColorPause);
				}
				if (i == 4) {
					label.setBackground(new Color(225, 155, 155));
				}
				if (i == 5) {
					label.setBackground(AgentPanel.contentForegroundColor);
				}
				if (i != 2 && i != 3 && i != 4 && i != 5) {
					label.setBackground(Color.lightGray);
				}
				label.setHorizontalAlignment(JLabel.CENTER);
				add(label, new GridBagConstraints(i, 0, 1, 1, 1d, 1d, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1), 0, 0));
			}
		}
		
		for (int i = 0; i < statusLabels.length; i++) {
			statusLabels[i] = new JLabel();
			statusLabels[i].setOpaque(true);
			statusLabels[i].setBackground(new Color(225, 225, 235));
			statusLabels[i].setHorizontalAlignment(JLabel.CENTER);
			add(statusLabels[i], new GridBagConstraints(i, 1, 1, 1, 1d, 1d, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1), 1, 1));
			// Without a license, only the first value label is added and the method returns before
			// updateStatus.
			if (!licensed) {
				return;
			}
		}
		updateStatus();
	}
    
    public void updateStatus()
    {
    	boolean unlicensed = BaseDialog.bypassFlag();
        AgentNetworkPanel simContainerPanel = SimMainFrame.getSimulatorContainerPanel();
        // When the bypass flag is true, the labels are left unchanged and the panel's visibility
        // is not touched.
        if (unlicensed)
        {
            return;
        }
        if (simContainerPanel.getSimulatorProject() != null)
        {
        	// The row model is created once, with the network name, and later calls only update
        	// that name.
        	if (statusModel == null)
        	{
        		statusModel = new NetworkStatusRow(this, simContainerPanel.getSimulatorProject().getNetworkName());
        	}
        	else
        	{
                statusModel.setNetworkName(simContainerPanel.getSimulatorProject().getNetworkName());
        	}
            int totalNums = simContainerPanel.getAgentSize();
            int startedNums = simContainerPanel.getStartedNumAgents();
            int pausedNums = simContainerPanel.getPausedNumAgents();
            int erroredNums = simContainerPanel.getErrorredNumAgents();
            // Stopped is what remains of the total after started, paused and errored agents, plus
            // getErrorStart. For example, 10 agents with 4 started, 2 paused, 1 errored and an
            // error start of 0 give 3 stopped.
            int stoppedNums = totalNums - startedNums - pausedNums - erroredNums + simContainerPanel.getErrorStart();
            statusModel.setTotalNums(totalNums);
            statusModel.setStarted(startedNums);
            statusModel.setPaused(pausedNums);
            statusModel.setStopped(stoppedNums);
            statusModel.setErrored(erroredNums);
            // Label i takes the text at index i of the row model, so the model must supply as many
            // values as there are labels.
            for (int i = 0; i < statusLabels.length; i++) {
            	statusLabels[i].setText(statusModel.get(i));
            }
            setVisible(true);
        }
        else
        {
            // With no project loaded the whole bar is hidden; the next update that finds a project
            // shows it again.
            setVisible(false);
        }
    }
}
