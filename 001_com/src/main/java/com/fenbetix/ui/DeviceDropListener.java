/*
 * Drop target listener for the agent network panel in which only drop does work. With no open
 * project it offers to create one and discards the drop. Otherwise it pulls the dragged device
 * tree node out of the transfer in the device flavor and asks the panel to create a simulator for
 * a new agent built from that device.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Agent;
import com.fenbetix.util.Device;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JOptionPane;

class DeviceDropListener implements DropTargetListener
{
	public void dragEnter(DropTargetDragEvent event)
	{
	}

	public void dragExit(DropTargetEvent event)
	{
	}

	public void dragOver(DropTargetDragEvent event)
	{
	}

	public void drop(DropTargetDropEvent deo)
	{
		// The drop target's component is cast to AgentNetworkPanel, so this listener only works
		// when attached to such a panel.
		AgentNetworkPanel anp = (AgentNetworkPanel) ((DropTarget) deo.getSource())
				.getComponent();
		
		//
		// no open simulator project: offer to create one.
		//
		if(anp.getSimulatorProject() == null)
		{
			int option = JOptionPane.showConfirmDialog(null,
    				"No open project. Create a new project?",
    				"To create new project?",
    				JOptionPane.YES_NO_OPTION); 
			
			if(option == JOptionPane.YES_OPTION)
			{
				SimMainFrame.newProject(null);
			}
			// Returns even after a new project is created, so this dropped device is not added and
			// must be dropped again.
			return;
		}

		DataFlavor flavor = DeviceTransferHandler.DEVICE_FLAVOR;
		Transferable trans = deo.getTransferable();
		Device di = null;
		try
		{
			if (trans.isDataFlavorSupported(flavor))
			{
				// The transferred object is the tree node itself; its user object carries the
				// Device.
				DeviceTreeNode deviceNode = (DeviceTreeNode) trans
						.getTransferData(flavor);
				di = (Device) deviceNode.getUserObject();				
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (UnsupportedFlavorException e)
		{
			e.printStackTrace();
		}
		
		// An unsupported flavor or a failed extraction leaves di null, so no agent is created.
		if (di != null)
		{
			// New agent gets an empty first argument, the default SNMP agent port and the device's
			// name.
			Agent agent = new Agent("", Agent.DEFAULT_PORT, di.getDeviceName());
			anp.createNewSimulator(agent);
		}
	}

	public void dropActionChanged(DropTargetDragEvent event)
	{
	}

}
