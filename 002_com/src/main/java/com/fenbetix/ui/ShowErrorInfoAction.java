/*
 * Popup action that shows the error text of the popup menu's agent in an error message box.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

class ShowErrorInfoAction extends AgentPopupAction
{
    public ShowErrorInfoAction()
    {
        super("Show Error Info");
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        super.actionPerformed(evt);
        
        String msg = ((AgentPopupMenu)_popupMenu).getAgent().getError();
        
        // A null parent lets JOptionPane use its default frame for placement.
        JOptionPane.showMessageDialog(
            null ,
            msg,
            "Error Message",
            JOptionPane.ERROR_MESSAGE);
    }
}
