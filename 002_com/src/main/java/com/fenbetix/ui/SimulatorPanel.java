/*
 * Main panel that puts AgentNetworkPanel in a scroll pane at the centre of a BorderLayout, with a
 * PagedPanel title bar to the north and a StatusPanel to the south. Each bar is created on the
 * first call that needs it. The constructor starts EvalTimer and then compares the elapsed time
 * against a fixed start instant, showing an error dialog or calling System.exit depending on the
 * result and the license state. The bar methods check OkCancelDialog's license state on every call
 * to decide whether to create, show, hide or toggle a bar.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.fenbetix.util.EvalTimer;

/**
 * Main panel.
 * Contains the title bar, the status bar and AgentNetworkPanel.
 *
 */
public class SimulatorPanel extends JPanel
{	
	private PagedPanel titleBar;
	private AgentNetworkPanel simulatorContainer;
	private StatusPanel statusBar;
	
	public SimulatorPanel()
	{
		super();
		boolean licensed = OkCancelDialog.isLicensed();
		initLayout();
		EvalTimer.go();
		// allowed period: 120 days from the start time
		long t = System.currentTimeMillis() - 1794038423373L;
		// result is -1, 0 or 1; the constructor returns normally only when unlicensed with t
		// between 0 and the limit, and otherwise reaches System.exit with result, which the dialog
		// branches set to 1.
		int result = Long.compare(t, 10368000000L);
		if( !licensed )
		{
			if( result <= 0 )
			{
				// A negative t, a clock earlier than the start instant, takes the error path as
				// well.
				result = Long.compare(t, 0L);
				if( result >= 0 )
					return;

				javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
					"Error",
					JOptionPane.ERROR_MESSAGE
					);
				result = 1;
			}
			else
			{
				javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
					"Error",
					JOptionPane.ERROR_MESSAGE
					);
				result = 1;
			}
		}
		System.exit( result );
	}


	/**
	 * Init layout.
	 */
	private void initLayout()
	{
		// The BorderLayout replaces the GridBagLayout, so the NORTH and SOUTH constraints used by
		// the bar methods apply.
		this.setLayout(new GridBagLayout());
		this.setLayout(new BorderLayout());

		simulatorContainer = new AgentNetworkPanel();
		
		JScrollPane sp = new JScrollPane(simulatorContainer);

		add(sp, BorderLayout.CENTER);
		
	}

	public void createTitleBar(int pageIndex, int pageCount) {
		boolean licensed = OkCancelDialog.isLicensed();
		PagedPanel titleBar2 = this.titleBar;
		// When unlicensed, the first call builds and adds the bar and returns, and later calls
		// update its page index; when licensed, an existing bar is only made visible.
		if( !licensed ) {
			if( titleBar2 == null ) {
				titleBar = new PagedPanel(pageIndex, pageCount);
				add(titleBar, BorderLayout.NORTH);
				validate();
				if( !licensed )
					return;
			}
			titleBar.setPageIndex(pageIndex, pageCount);
			titleBar2 = titleBar;
		}
		titleBar2.setVisible(true);
    }
	
	/**
	 * Create status bar.
	 */
	public void createStatusBar()
	{
		boolean unlicensed = OkCancelDialog.isUnlicensed();
		SimulatorPanel simulatorPanel = this;
		// When unlicensed, the first call adds a new StatusPanel; later calls and every licensed
		// call go through removeStatusBar(false). updateStatus then runs in every case.
		if( unlicensed )
		{
			if( simulatorPanel.statusBar == null) {
				statusBar = new StatusPanel();
				add(statusBar, BorderLayout.SOUTH);
				validate();
				if(!unlicensed) {
					simulatorPanel = this;
					simulatorPanel.removeStatusBar(false);
				}
			}
			else {
				simulatorPanel = this;
				simulatorPanel.removeStatusBar(false);
			}
		}
		else
		{
			simulatorPanel.removeStatusBar(false);
		}

		updateStatus();		
	}

	public void updateStatus()
	{
		boolean unlicensed = OkCancelDialog.isUnlicensed();
		StatusPanel statusBar2 = this.statusBar;
		// The missing-bar check is made only in the unlicensed state.
		if( unlicensed )
		{
			if( statusBar2 == null )
				return;
			statusBar2 = this.statusBar;
		}
		statusBar2.updateStatus();
	}
	
	public StatusPanel getStatusBar()
	{
		return statusBar;
	}

	/**
	 * Remove title bar.
	 */
	public void removeTitleBar()
	{
		boolean licensed = OkCancelDialog.isLicensed();
		PagedPanel titleBar2 = this.titleBar;
		// As in updateStatus, the null check runs only when unlicensed.
		if( !licensed )
		{
			if( titleBar2 == null )
				return;
			titleBar2 = this.titleBar;
		}		
		titleBar2.setVisible(false);
	}

	/**
	 * Remove status bar.
	 */
	public void removeStatusBar(boolean setVisible)
	{
		boolean unlicensed = OkCancelDialog.isUnlicensed();
		if( statusBar != null )
		{
			// A true argument leaves the bar hidden. A false argument inverts its visibility when
			// unlicensed and leaves it as is when licensed, so a shown bar passed false while
			// unlicensed ends hidden.
			if( setVisible )
			{
				statusBar.setVisible( false );
				if(unlicensed)
					return;
			}

			StatusPanel sp = statusBar;
			boolean b = statusBar.isVisible();
			if( unlicensed )
				b = !b;
			sp.setVisible( b );
		}
	}

	public AgentNetworkPanel getSimulatorContainer() {
		return simulatorContainer;
	}
	public PagedPanel getTitleBar()
	{
		return titleBar;
	}
}
