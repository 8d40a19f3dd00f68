/*
 * Menu action that asks for confirmation and then removes every agent on the current page of the
 * simulator container panel.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class RemoveAllAgentsAction extends AbstractAction
{

    public RemoveAllAgentsAction()
    {
        super("Remove All Agents On Current Page");
    }

    public void actionPerformed(ActionEvent e)
    {
        int option = JOptionPane.showConfirmDialog(null,
                "Do you really want to remove all the agents " + "on current page?", "Confirmation",
                JOptionPane.YES_NO_OPTION);
        // Only an explicit Yes removes the agents; No or closing the box does nothing.
        if (option == JOptionPane.YES_OPTION)
        {
            SimMainFrame.getSimulatorContainerPanel().removeCurrentPage();
        }
    }

}
