/*
 * Stop handler for the recording dialog: it stops the owner's SNMP session at once, then asks the
 * dialog to close.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.protocol.snmp.SnmpSession2;

class StopAgentAction implements ActionListener {
  final RecodingDialog owner;

  StopAgentAction(RecodingDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // stop recording
    SnmpSession2 session = AgentPropertiesDialog.getSession(owner.owner);

     // In mode 0, with no session, the handler returns and leaves the dialog open.
     if (SimMainFrame.mode == 0){
       if (session == null) {
         return;
       }

       session = AgentPropertiesDialog.getSession(owner.owner);
     }

    session.stopNow();

    // hide the dialog
    RecodingDialog.requestClose(owner);

  }
}
