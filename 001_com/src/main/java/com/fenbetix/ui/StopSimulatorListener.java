/*
 * Action listener for the recording dialog that stops the SNMP session held by the dialog's owning
 * properties dialog, then asks the recording dialog to close.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.SnmpSession2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopSimulatorListener implements ActionListener
{
	final RecodingDialog owner;
    StopSimulatorListener(RecodingDialog owner)
    {
    	this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {    	
    	SnmpSession2 session = AgentPropertiesDialog.getSession(owner.owner);    	
    	// With no session it returns before the close request, so the recording dialog stays open.
    	if (session == null)
    	{
    		return;
    	}
    	session.stop();
    	
    	RecodingDialog.requestClose(owner);
    }
}
