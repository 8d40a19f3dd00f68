package com.fenbetix.protocol.snmp.extagent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.bounce.util.BrowserLauncher;

/**
 * Opens the home page of the About dialog's link in the browser.
 */
class HomeLinkListener implements ActionListener {
    final ApplyHandler owner;

    HomeLinkListener(ApplyHandler owner) {
        this.owner = owner;
    }

    /**
     * The link label's current text is used as the URL. A failure to open the browser is printed
     * and not rethrown.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            BrowserLauncher.openURL(owner.homeLink.getText());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
