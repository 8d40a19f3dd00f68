/*
 * On an action, builds a modal HelpDialog that draws its centre from the recorder dialog's help
 * pane. It adds a vendor link in the free edition, resizes and centres the dialog, and shows it.
 * Because the dialog is modal, the call blocks until the user closes it.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.AgentInstance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.bounce.LinkButton;

class HelpActionListener
	implements ActionListener
{
	public void actionPerformed(ActionEvent e) {
		AboutDialog _softHelp;
		_softHelp = new HelpDialog(this, SimMainFrame.getFrame(),"Help - Record SNMP Agent Data to File",true);
		LinkButton _websiteLink;
		// The version text is a literal separate from AboutDialog.VERSION, so the two must be
		// changed together.
		_websiteLink = new LinkButton((new StringBuilder(" SNMP Recorder V")).append("6.0").toString());
		_websiteLink.addActionListener(new BrowseWebsiteListener(this));
		if(AgentInstance.IS_FREE) {
			// Goes to the west of the south panel, whose centre already holds the OK button row.
			_softHelp.getSouthPanel().add(_websiteLink, "West");
		}
		_softHelp.setSize(650, 550);
		// Centring comes after the resize so it uses the final 650 by 550 size.
		_softHelp.setLocationRelativeTo(_softHelp.getOwner());
		_softHelp.setVisible(true);
	}

	HelpActionListener(RecorderDialog recorderdialog)
	{
		owner = recorderdialog;
	}

	final RecorderDialog owner;
}
