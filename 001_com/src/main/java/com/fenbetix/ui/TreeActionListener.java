/*
 * Action listener that cancels its AgentEditDialog by passing the stored dialog to the static
 * AgentEditDialog.invokeCancel.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeActionListener implements ActionListener {
    final AgentEditDialog treePanel;

    TreeActionListener(AgentEditDialog agentEditDialog) {
        this.treePanel = agentEditDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        AgentEditDialog.invokeCancel(treePanel);
    }
}
