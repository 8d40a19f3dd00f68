/*
 * Shows a two-row grid that sums up agent states for the current simulator project: a header row
 * of six coloured captions and a value row of six labels beneath them. updateStatus reads the
 * counts from the container panel that SimMainFrame returns, stores them in an AgentStatusModel,
 * and copies model.get(i) into each value label. The model is created the first time a project is
 * present and only renamed after that. With no project the whole panel hides itself. The
 * constructor already calls updateStatus, so the container panel must exist before this panel is
 * built.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AgentStatusPanel2 extends JPanel 
{
    
	private AgentStatusModel model;
    /**
     * The size must match NAMES, because value label i sits in the column under caption i and is
     * filled from model.get(i).
     */
    private JLabel[] labels = new JLabel[6];
    private static final String[] NAMES = {"Project Name", "Total Agents", "Running", "Paused", "Stopped", "Error"};

    public AgentStatusPanel2() 
    {
		buildLayout();
    }
    
    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        int i;
        for (i = 0; i < NAMES.length; i++)
        {
            JLabel l = new JLabel(NAMES[i]);
            l.setOpaque(true);
			// Colours are picked by index: 2 Running, 3 Paused, 4 Stopped in a reddish shade, 5
			// Error, and 0 and 1 fall through to light gray.
			if (i == 2)
			{
				l.setBackground(ColorSettings.foregroundColorActive);
			}
			else if (i == 3)
			{
				l.setBackground(ColorSettings.forgroundColorPause);
			}
			else if (i == 4)
			{
				l.setBackground(new Color(225, 155, 155));
			}
			else
			{
				if (i == 5)
				{
					l.setBackground(ColorSettings.contentForegroundColor);
				}
				else
				{
					l.setBackground(Color.lightGray);
				}
			}
			l.setHorizontalAlignment(SwingConstants.CENTER);
            // Column i, row 0, with weightx 1.0 on every cell, so the six columns share extra
            // width equally.
            add(l, new GridBagConstraints(i, 0, 1, 1, 1.0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
        }

        for (i = 0; i < labels.length; i++)
        {
            labels[i] = new JLabel();
            labels[i].setOpaque(true);
            labels[i].setBackground(new Color(225, 225, 235));
			labels[i].setHorizontalAlignment(SwingConstants.CENTER);
            // Same column as caption i but row 1, with one pixel of internal padding each way.
            add(labels[i], new GridBagConstraints(i, 1, 1, 1, 1.0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 1, 1));
        }

		this.updateStatus();
	}

 
	public void updateStatus()
    {
        // The container panel is fetched again on every call, so the counts always come from
        // whatever panel SimMainFrame holds right now.
        AgentNetworkPanel simPanel = SimMainFrame.getSimulatorContainerPanel();
		if (simPanel.getSimulatorProject() != null)
        {

            // The model is built once and reused, and later calls only update its network name.
            if (this.model == null)
            {
                this.model = new AgentStatusModel(this, simPanel.getSimulatorProject().getNetworkName());
			}
			else
            {
                this.model.setNetworkName(simPanel.getSimulatorProject().getNetworkName());
            }
            int total = simPanel.getAgentSize();
            int started = simPanel.getStartedNumAgents();
            int paused = simPanel.getPausedNumAgents();
            int error = simPanel.getErrorredNumAgents();
      
	  
	    
            // Stopped is derived, not read: total 10, started 4, paused 2, error 1 and
            // getErrorStart 1 give 10 - 4 - 2 - 1 + 1 = 4.
            int stopped = total - started - paused - error + simPanel.getErrorStart();
            
            model.setTotalNums(total);
            model.setStarted(started);
            model.setPaused(paused);
            model.setStopped(stopped);
            model.setErrored(error);
            // Shows the panel again in case an earlier call with no project hid it.
            setVisible(true);
            
	   for (int i = 0; i < labels.length; i++)
            {
			    labels[i].setText(model.get(i));
			}
	   
        }
		else
        {
            // Hiding leaves the labels' old text in place until a later call finds a project.
            setVisible(false);
        }
	}
}
