/*
 * Status strip for one agent: a red marker beside a label that gives address, port and, in mode 0,
 * the SNMP version. activate rebuilds the label and recolours it by the agent's state.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class AgentStatusPanel extends JPanel
{
	private JLabel ipLabel = new JLabel();
	private JLabel iconLabel = new JLabel();
	com.fenbetix.util.Agent agent;
	final AgentPanel owner;

	public AgentStatusPanel(AgentPanel owner, com.fenbetix.util.Agent agent)
	{
		this(owner, agent, null);
	}
	public AgentStatusPanel(AgentPanel owner, com.fenbetix.util.Agent agent, Color foregroundColour)
	{
		super();
		this.owner = owner;
		this.agent = agent;
		initLayout(foregroundColour);
	}

	private void initLayout(Color foregroundColour)
	{
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

		Font labelFont = getFont();

		iconLabel.setIcon(new com.fenbetix.util.PolygonIcon(Color.red, true, 6, 6));

		ipLabel.setFont(new Font(labelFont.getFontName(), labelFont.getStyle(), 10));
		ipLabel.setVerticalAlignment(SwingConstants.CENTER);
		// In mode 0 a null colour falls back to black. In other modes the given colour is used
		// even when it is null.
		ipLabel.setForeground(SimMainFrame.mode == 0 ? (foregroundColour == null ? Color.black : foregroundColour) : foregroundColour);
		updateText();
		this.add(iconLabel);
		this.add(ipLabel);
		this.setOpaque(false);
	}
	
	private void updateText()
	{
		String versionsuffix = " - V";
		if (SimMainFrame.mode == 0){
			if (agent.getSnmpConfig() != null){
				versionsuffix += agent.getSnmpConfig().getVersion();
			}
		}
		String ip = agent.getIPAddress();
		if (SimMainFrame.mode == 0){
			
			// Addresses longer than 15 characters are cut to 12 characters plus an ellipsis. For
			// example, a 20-character address is shown as 15 characters.
			if (ip.length() > 15)
				ip = ip.substring(0, 12) + "...";
		}
		ipLabel.setText(ip + ":" + agent.getPort() + versionsuffix);
	}

	public void activate(int activeState)
	{
		if (SimMainFrame.mode == 0){
			updateText();
			// States 1, 2 and 3 map to the active, content and pause colours. Any other state, and
			// every state outside mode 0, falls through to the bottom foreground colour.
			switch (activeState)
			{
			case 1:
				ipLabel.setForeground(AgentPanel.foregroundColorActive);
				return;
			case 2:
				ipLabel.setForeground(AgentPanel.contentForegroundColor);
				return;
			case 3:
				ipLabel.setForeground(AgentPanel.forgroundColorPause);
				return;
			}
		}
		ipLabel.setForeground(AgentPanel.bottomForegroundColor);
	}
}
