/*
 * Forwards every action event to the static AgentDialog.handleButton with the dialog given at
 * construction, ignoring the event itself.
 */
package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
	private final AgentDialog owner;
	ButtonActionListener(AgentDialog owner) {
		this.owner = owner;
	}
    public void actionPerformed(ActionEvent event) {
        AgentDialog.handleButton(owner);

    }
}
