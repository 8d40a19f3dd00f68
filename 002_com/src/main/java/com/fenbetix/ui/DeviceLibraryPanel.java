/*
 * Panel that shows the device library tree inside a scroll pane, with an optional title component
 * above it, laid out with a GridBagLayout. The constructor builds and expands the tree first, then
 * starts the evaluation timer and runs a license check that can end the process. setTitle and
 * setContent remove the component they replace and add the new one, at grid rows 0 and 1.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.fenbetix.util.EvalTimer;

public class DeviceLibraryPanel extends JPanel
{
	private DeviceLibraryTree deviceTree = null;
	private Component content;
	private Component title;

	public DeviceLibraryPanel()
	{
		initLayout();
		// If the license flag is false, the process exits at once. Its status is -1, 0 or 1, the
		// result of comparing the elapsed time with the limit.
		boolean licensed = BaseDialog.licenseFlag();
		
		EvalTimer.go();
		// the license is valid for 120 days from a fixed start time
		long elapsed = System.currentTimeMillis() - 1794038423373L;
		if (!licensed)
		{
			System.exit(Long.compare(elapsed, 10368000000L));
		}
		// A negative elapsed value means the clock reads earlier than the start time. That case
		// and passing the limit both show an error dialog and then exit with status 1.
		if (elapsed > 10368000000L || elapsed < 0L) 
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
        	System.exit(1);
        }
        
	}

	public DeviceTreeNode getSelectedDevice()
	{
		return (DeviceTreeNode) (deviceTree.getSelectedNode());
	}

	private void initLayout()
	{
		setLayout(new BorderLayout());
		setBackground(Color.white);
		initTree();
	}

	private void initTree()
	{
		// This replaces the BorderLayout set in initLayout, so the GridBagConstraints used by
		// setTitle and setContent take effect.
		setLayout(new GridBagLayout());
		deviceTree = new DeviceLibraryTree();
		DeviceLibraryTree.expandTree(deviceTree);
		setContent(deviceTree);
	}

	public DeviceLibraryTree getDeviceLibraryTree()
	{
		return deviceTree;
	}

	public void setTitle(Component c)
	{
		boolean licensed = BaseDialog.licenseFlag();
		
		if (licensed)
		{
			if (title != null)
			{
				remove(title);
			}
			title = c;
		}
		if (title != null)
		{
			// The title sits in row 0 and has no vertical weight, so it keeps its preferred height
			// while the content row below it grows.
			add(title, new GridBagConstraints(0, 0, 1, 1, 1d, 0d, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
		}
		validate();
	}


	public void setContent(Component c)
	{
		boolean licensed = BaseDialog.licenseFlag();
		if (licensed)
		{
			if (content != null)
			{
				// Content is added wrapped in a new JScrollPane, so the scroll pane around it is
				// what has to be removed.
				remove(SwingUtilities.getAncestorOfClass(JScrollPane.class, content));
			}
			content = c;
		}
		if (content != null)
		{
			add(new JScrollPane(content), new GridBagConstraints(0, 1, 1, 1, 1d, 1d, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
		}
		validate();
	}

}
