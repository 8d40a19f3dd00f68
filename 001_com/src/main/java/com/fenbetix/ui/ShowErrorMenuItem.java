/*
 * Popup menu item that shows the error text of the agent held by the shared AgentMenu in a modal
 * error dialog with no parent window.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

class ShowErrorMenuItem extends PopupMenuItem {
  public ShowErrorMenuItem(){
    super("Show Error Info");
  }

  public void actionPerformed(ActionEvent e){
    super.actionPerformed(e);
      JOptionPane.showMessageDialog(null,
                                    ( (AgentMenu) this._popupMenu).getAgent().
                                    getError(), "Error Message", JOptionPane.ERROR_MESSAGE);
  }
}
