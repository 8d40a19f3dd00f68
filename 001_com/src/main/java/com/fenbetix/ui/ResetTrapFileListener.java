/*
 * Button listener that asks the owning data panel to run chooseTrapFile with false.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetTrapFileListener implements ActionListener
{
    final SimulatorDataPanel owner;

    ResetTrapFileListener(SimulatorDataPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.chooseTrapFile(false);
    }
}
