/*
 * Menu handler that calls DeviceDialog.chooseImage() for every action event it receives, ignoring
 * the event's details.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListener implements ActionListener {
    final DeviceDialog owner;

    MenuActionListener(DeviceDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.chooseImage();
    }
}
