/*
 * Shows one agent as a titled panel. In mode 0 the title comes from the agent's name, a
 * DevicePanel fills the body, an AgentStatusPanel fills the bottom, and one AgentMenu is shared by
 * every panel. Mouse presses move the highlight: the inherited lastFocusOwner and focusedBorder
 * are cleared on the previously focused panel and set on this one. The clicked agent then becomes
 * the container's selected simulator. Press, click and release all pass through showPopup, which
 * decides whether the shared menu appears.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;

import com.fenbetix.util.Agent;
import com.fenbetix.util.SwingUtils;

/**
 * A panel showing one agent
 */
public class AgentPanel extends TitledPanel {
  public static Color contentForegroundColor = Color.red;
  public static Color bottomForegroundColor = Color.gray;


  public static Color foregroundColorActive = new Color(10, 155, 10);

  public static Color forgroundColorPause = new Color(150, 195, 150);

  /**
   * the right click menu, which is shared by all AgentPanel objects
   */
  private static AgentMenu contextMenu = null;

  private com.fenbetix.util.Agent agent = null;

  private DevicePanel contentPanel;

  private AgentStatusPanel bottomPanel;

  public static final int DEFAULT_FONT_SIZE = 12;

  /**
   * All components' prefered size is the same.
   */
  public static final Dimension DEFAULT_PREFERRDSIZE = new Dimension(160, 108);


  public static final Dimension ICON_SIZE = new Dimension(40, 40);


  /**
   * create an AgentPanel for an agent
   */
  public AgentPanel(com.fenbetix.util.Agent agent) {
    // The title is read from the agent before the agent is stored, so a null agent fails here.
    super(agent.getName());
    this.agent = agent;
    Font font = this.getFont();
    // Keeps the panel font's family and style but fixes the title size at DEFAULT_FONT_SIZE (12).
    lblTitle.setFont(new Font(font.getName(), font.getStyle(), DEFAULT_FONT_SIZE));
    initContent();
  }

  /**
   * get the agent related to this AgentPanel
   */
  public com.fenbetix.util.Agent getAgent() {
    return agent;

  }

  /**
   *  init contentPanel and bottomPanel
   */
  private void initContent() {
    // In other modes nothing below runs, so contentPanel, bottomPanel and the shared menu stay
    // unset; activate relies on both panels existing.
    if (SimMainFrame.mode != 0) {
      return;
    }

    // The shared menu is created once, by the first panel built in mode 0.
    if (contextMenu == null) {
      createContextMenu();
    }
    contentPanel = new DevicePanel(this, agent, contentForegroundColor);
    this.setContent(contentPanel);
    bottomPanel = new AgentStatusPanel(this, agent, bottomForegroundColor);
    this.setBottomContent(bottomPanel);

    // init the preferredSize of this panel
    this.setPreferredSize(DEFAULT_PREFERRDSIZE);

  }

  /**
   * Modify the title only
   *
   * @param name  new name
   */
  public void modifyTitle(String name) {
    lblTitle.setText(name);
    this.validate();
  }

  /**
   * reset the agent, title and content
   *
   * @param agent  agent newly created or modified
   */

  public void modifyAgent(com.fenbetix.util.Agent agent) {
    this.agent = agent;
    lblTitle.setText(agent.getName());
    // The old subpanels are detached before initContent builds replacements bound to the new
    // agent.
    this.remove(contentPanel);
    this.remove(bottomPanel);
    this.initContent();
    this.validate();
  }

  /**
   *  activate the content and bottom panels
   */
  public boolean activate(int pollingTimeout){
    // Forwards the same timeout to both subpanels; the result is always false.
    this.getContentPanel().activate(pollingTimeout);
    this.getBottomPanel().activate(pollingTimeout);
    return false;
  }



  /**
   * get a AgentMenu object
   */
  public static AgentMenu getContextMenu() {
    // Null until some panel has been constructed in mode 0.
    return contextMenu;
  }

  private void createContextMenu() {
    contextMenu = new AgentMenu();
  }

  public DevicePanel getContentPanel() {
    return contentPanel;
  }

  public AgentStatusPanel getBottomPanel() {
    return bottomPanel;
  }

  public void propertyChange(PropertyChangeEvent event) {

  }

  /**
   * implement MouseListener
   */
  public void mousePressed(MouseEvent e) {
    // 1. clear the previous focus owner
    int mode = SimMainFrame.mode;
    // Step 1 restores the header text colour and border flag of the previously focused panel; in
    // mode 0 this happens only when that owner is an AgentPanel.
    if (lastFocusOwner != null) {
      if (mode != 0) {

        AgentPanel panel = (AgentPanel) lastFocusOwner;
        Color foreColor = SwingUtils.getColor("HeaderTextColor");
        panel.lblTitle.setForeground(foreColor);
        panel.focusedBorder = false;

      } else {
        if (lastFocusOwner instanceof AgentPanel) {
          AgentPanel panel = (AgentPanel) lastFocusOwner;
          Color foreColor = SwingUtils.getColor("HeaderTextColor");
          panel.lblTitle.setForeground(foreColor);
          panel.focusedBorder = false;
        }
      }
    }
    Agent simulator = SimMainFrame.getSimulatorContainerPanel().getSelectedSimulator();
    Component source = null;

    // In mode 0 the selected simulator's panel is also reset when it differs from lastFocusOwner,
    // and the event source becomes the starting point for step 2.
    if (mode == 0) {
      if (
          simulator != null) {
        if (
            !simulator.equals(lastFocusOwner)) {

          AgentPanel panel = simulator.getAgentPanel();
          Color foreColor = SwingUtils.getColor("HeaderTextColor");
          panel.lblTitle.setForeground(foreColor);
          panel.focusedBorder = false;
        }
        lastFocusOwner = null;
        source = (Component) e.getSource();
      } else {
        lastFocusOwner = null;
        source = (Component) e.getSource();

      }
    } else {
      // Other modes start from the selected simulator's panel, or null when nothing is selected.
      source = simulator == null ? null : simulator.getAgentPanel();
    }


    // 2. mark this panel as focus

    Component panel = source;
    // In mode 0 the walk climbs parents until it reaches an AgentPanel; in other modes only the
    // start component is tested. The loop body ends with break, so at most one panel is marked.
    while (panel != null) {
      boolean cnd1 = panel instanceof AgentPanel;

      if (mode == 0) {
        if (!(cnd1)) {
          panel = panel.getParent();
          continue;
        }
      }

      if (cnd1) {
        // lastFocusOwner and the selection take the found panel, while the border flag and title
        // colour set below belong to this panel.
        lastFocusOwner = panel;
        focusedBorder = true;
        getParent().repaint();

        Color color = SwingUtils.getColor("SelHeaderTextColor");
        lblTitle.setForeground(color);

        SimMainFrame.getSimulatorContainerPanel().setSelectedSimulator( ( (AgentPanel) panel).getAgent());
      }
      break;
    }

    // 3. popup menu
    showPopup(e);
  }

  /**
   * In mode 0 a double click opens the agent properties, and any other click count is offered to
   * showPopup.
   */
  public void mouseClicked(MouseEvent e) {
    if (SimMainFrame.mode == 0) {
      if (e.getClickCount() == 2) {
        IPAndBroadcast.showAgentProperties(agent);
      } else {
        showPopup(e);
      }
    } else {
      return;
    }
  }

  /**
   * Which event is the popup trigger differs by platform, so press, click and release all try
   * showPopup.
   */
  public void mouseReleased(MouseEvent e) {
    showPopup(e);
  }

  private void showPopup(MouseEvent e) {
    if (SimMainFrame.mode == 0
        ) {

      // In mode 0 only popup-trigger events continue, and the shared menu is pointed at this
      // panel's agent before it is shown.
      if (!e.isPopupTrigger()) {
        return;
      }
      contextMenu.setAgent(agent);
    }

    if (contextMenu == null) {
      return;
    }
    // The menu opens at the mouse position, relative to the component that fired the event.
    contextMenu.show( (JComponent) e.getSource(), e.getX(), e.getY());
  }


}
