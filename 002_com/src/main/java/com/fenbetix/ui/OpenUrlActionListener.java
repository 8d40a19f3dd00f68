/*
 * Opens the text of the AboutDialog's helpLink in a browser through BrowserLauncher; any exception
 * is printed as a stack trace and nothing else happens.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.bounce.util.BrowserLauncher;

class OpenUrlActionListener implements ActionListener {
    final AboutDialog owner;

    OpenUrlActionListener(AboutDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            BrowserLauncher.openURL(owner.helpLink.getText());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
