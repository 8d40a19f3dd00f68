package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the user choose files for the generate-data dialog's MIB field.
 */
class ReconnectAction implements ActionListener {
    final GenerateDataDialog owner;

    ReconnectAction(GenerateDataDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // false and the MIB field are passed on to chooseFiles unchanged.
        owner.chooseFiles(false, owner.mibField);
    }
}
