/*
 * Panel that shows an AgentNetworkPanel in a scroll pane at the center of a BorderLayout. It adds
 * a PageIndexHeaderPanel title bar to the north and an AgentStatusPanel2 status bar to the south
 * the first time each is requested. Once added, the bars stay in the layout and are only shown or
 * hidden, and both getters return null before the matching create call.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SimulatorPanel extends JPanel {
	private PageIndexHeaderPanel titleBar;
	private AgentNetworkPanel simulatorContainer;
	private AgentStatusPanel2 statusBar;

	public SimulatorPanel() {
		initLayout();
	}
	
	private void initLayout() {
		// The GridBagLayout is replaced right away by the BorderLayout that the add calls rely on.
		setLayout(new GridBagLayout());
		JPanel main = this;
		main.setLayout(new BorderLayout());
		
		simulatorContainer = new AgentNetworkPanel();
		add(new JScrollPane(simulatorContainer), BorderLayout.CENTER);
	}

	public void createTitleBar(int pageCount, int pageSize) {
		PageIndexHeaderPanel titleBar = this.titleBar;
		if (SimMainFrame.mode == 0){
			// In mode 0 the first call builds the bar with the given values and returns; later
			// calls pass new values to setPageIndex and show the bar again.
			if (titleBar==null){
				this.titleBar = new PageIndexHeaderPanel(pageCount,pageSize);
				add(this.titleBar, BorderLayout.NORTH);
				validate();
				return;
			}
			this.titleBar.setPageIndex(pageCount, pageSize);
			titleBar = this.titleBar;
		}
		titleBar.setVisible(true);
	}
	
	public void createStatusBar() {
		if (SimMainFrame.mode == 0){
			// In mode 0 the first call adds the bar, while later calls go through
			// removeStatusBar(false), which flips its visibility.
			if (this.statusBar==null){
				statusBar = new AgentStatusPanel2();
				add(statusBar,BorderLayout.SOUTH);
				validate();
			}else{
				removeStatusBar(false);
			}
		}else {
			removeStatusBar(false);
		}
		updateStatus();
	}
	
	public void updateStatus() {
		AgentStatusPanel2 simulatorInfo = statusBar;
		if (SimMainFrame.mode == 0) {
			if (simulatorInfo == null) return;
			simulatorInfo = statusBar;
		}
		simulatorInfo.updateStatus();
	}

	public AgentStatusPanel2 getStatusBar() {
		return statusBar;
	}

	public void removeTitleBar() {
		PageIndexHeaderPanel titleBar = this.titleBar;
		if (SimMainFrame.mode == 0) {
			if (titleBar == null) return;
			titleBar = this.titleBar;
		}
		titleBar.setVisible(false);
	}

	public void removeStatusBar(boolean remove) {
		// Does nothing before the bar exists. With remove true the bar is hidden; with false it
		// flips in mode 0 and stays as it is in other modes.
		if (this.statusBar != null) {
			if (remove) {
				statusBar.setVisible(false);
				return;
			}
            boolean current = statusBar.isVisible();
            statusBar.setVisible(SimMainFrame.mode == 0?!current:current);
		}
	}

	public AgentNetworkPanel getSimulatorContainer() {
		return simulatorContainer;
	}

	public PageIndexHeaderPanel getTitleBar() {
		return titleBar;
	}
}
