/*
 * Shows one Agent as a titled tile with an icon panel and a name panel, and tracks which tile is
 * selected. A mouse press resets the old selection's title colour and climbs from the event source
 * to the enclosing AgentPanel. It then marks that panel focused and tells the simulator container
 * panel which agent is now selected. Every tile shares one popup menu, which the first tile builds
 * and which is pointed at the clicked tile's agent before it is shown. modifyAgent rebuilds both
 * child panels so they follow the new agent.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Agent;
import com.fenbetix.util.AppUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class AgentPanel extends TitledFramePanel
{
	/**
	 * These colours are public and static and are read when initPanels builds the child panels, so
	 * a change only affects panels built or rebuilt afterwards.
	 */
	public static Color contentForegroundColor = Color.red;
	public static Color bottomForegroundColor = Color.gray;
	public static Color foregroundColorActive = new Color(10,155,10);
	public static Color forgroundColorPause = new Color(150,195,150);

	/**
	 * Shared by every AgentPanel; it stays null until the first panel runs initPanels.
	 */
	private static AgentPopupMenu contextMenu = null;

	private Agent agent = null;
	private DeviceIconPanel contentPanel;
	private DeviceTitlePanel bottomPanel;
	public static final int DEFAULT_FONT_SIZE = 12;
	public static final Dimension DEFAULT_PREFERRDSIZE = new Dimension(160,108);
	public static final Dimension ICON_SIZE = new Dimension(40,40);

	public AgentPanel(Agent agent)
	{
		super(agent.getName());
		this.agent = agent;

		// Use a fixed font size for the title
		Font oldFont = getFont();
		// Keeps the inherited font's family and style but fixes the size, so every tile title has
		// the same height.
		lblTitle.setFont(new Font(oldFont.getName(), oldFont.getStyle(), DEFAULT_FONT_SIZE));

		initPanels();

		// Evaluation period check: exit when the current time is outside the allowed period
		com.fenbetix.util.EvalTimer.go();
		// The panel is fully built before this test. Both bounds are inclusive, and a current time
		// before the start instant gives a negative value, which also leads to the exit.
		long elapsed = System.currentTimeMillis() - 1794038423373L;
		if (elapsed >= 0L && elapsed <= 10368000000L)
		{
			return;
		}
		JOptionPane.showMessageDialog(null,
				"License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	}

	public Agent getAgent()
	{
		return agent;
	}

	/**
	 * Runs from the constructor and from modifyAgent, and each call creates new child panels bound
	 * to the current agent; modifyAgent removes the old pair first.
	 */
	private void initPanels()
	{
		if (contextMenu == null)
		{
			createContextMenu();
		}

		// Icon
		contentPanel = new DeviceIconPanel(this, agent, contentForegroundColor);
		setContent(contentPanel);

		// label
		bottomPanel = new DeviceTitlePanel(this, agent, bottomForegroundColor);
		setBottomContent(bottomPanel);
		setPreferredSize(DEFAULT_PREFERRDSIZE);
	}

	/**
	 * Changes only the visible label, not the agent's own name; validate lays the title out again.
	 */
	public void modifyTitle(String name)
	{
		// update the agent name
		lblTitle.setText(name);

		this.validate();
	}

	/**
	 * Swaps in the new agent, then removes and rebuilds both child panels so the icon and name
	 * show it.
	 */
	public void modifyAgent(Agent a)
	{
		this.agent = a;

		// update the agent name
		String name = a.getName();
		lblTitle.setText(name);

		this.remove(contentPanel);
		this.remove(bottomPanel);
		initPanels();

		this.validate();
	}


	/**
	 * Passes the interval on to both child panels; the result is always false.
	 */
	public boolean activate(int interval)
	{
		getContentPanel().activate(interval);
		getBottomPanel().activate(interval);
		return false;
	}

	/**
	 * Return the context menu instance
	 */
	public static AgentPopupMenu getContextMenu() { return contextMenu; }

	private void createContextMenu()
	{
		contextMenu = new AgentPopupMenu();
	}

	public DeviceIconPanel getContentPanel() { return contentPanel; }

	public DeviceTitlePanel getBottomPanel(){ return bottomPanel; }

	/**
	 * Handles property changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
	}


	@Override
	public void mousePressed(MouseEvent evt)
	{
		//change the last focus owner title to standard color
		if(lastFocusOwner instanceof AgentPanel)
		{
			// lastFocusOwner holds the previously focused tile; its title goes back to the normal
			// header colour and its focused flag is cleared.
			AgentPanel lastPanel = (AgentPanel)lastFocusOwner;
			lastPanel.lblTitle.setForeground(AppUtil.getColor("HeaderTextColor"));
			lastPanel.focusedBorder = false;
		}

		// if another simulator is selected in the simulator container panel, reset its title
		Agent selectedSimulator = SimMainFrame.getSimulatorContainerPanel().getSelectedSimulator();
		if(selectedSimulator != null)
		{
			// When equals reports the container's selected agent as different from the last
			// focused component, that agent's own panel is also reset, so no second tile stays
			// highlighted.
			if(!selectedSimulator.equals(lastFocusOwner))
			{
				AgentPanel lastPanel = selectedSimulator.getAgentPanel();
				lastPanel.lblTitle.setForeground(AppUtil.getColor("HeaderTextColor"));
				lastPanel.focusedBorder = false;
			}
			// Cleared on both branches so the search below starts with no owner.
			lastFocusOwner = null;
		}
		else
			lastFocusOwner = null;

		//select the new focus owner (searching for the enclosing AgentPanel)
		Component comp = (Component)evt.getSource();

		// The event may come from a child such as the icon or title panel, so the loop walks up
		// the parents until it reaches an AgentPanel or runs out at null.
		while (comp != null)
		{
			if(comp instanceof AgentPanel)
				break;
			comp = comp.getParent();
		}
		if(comp instanceof AgentPanel)
		{
			lastFocusOwner = comp;
			AgentPanel panel = (AgentPanel)lastFocusOwner;
			focusedBorder = true;
			// The parent is repainted so the border change shows.
			getParent().repaint();
			lblTitle.setForeground(AppUtil.getColor("SelHeaderTextColor"));

			//update the SimulatorContainerPane's selected simulator when clicked
			SimMainFrame.getSimulatorContainerPanel().setSelectedSimulator(panel.getAgent());
		}

		showContextMenu(evt);
	}

	@Override
	public void mouseClicked(MouseEvent evt)
	{
		if (evt.getClickCount() == 2) {
		}
		showContextMenu(evt);
	}

	@Override
	public void mouseReleased(MouseEvent evt)
	{
		showContextMenu(evt);
	}

	/**
	 * Popup triggers fire on press on some platforms and on release on others, so all three mouse
	 * handlers call this and it returns early for any other event.
	 */
	private void showContextMenu(MouseEvent evt)
	{
		if (!evt.isPopupTrigger()) { return; }
		// The one shared menu is pointed at this panel's agent every time, since a single instance
		// serves all panels.
		contextMenu.setAgent(agent);
		// The event source must be a JComponent, or the cast throws ClassCastException.
		contextMenu.show((JComponent)evt.getSource(), evt.getX(), evt.getY());
	}
}
