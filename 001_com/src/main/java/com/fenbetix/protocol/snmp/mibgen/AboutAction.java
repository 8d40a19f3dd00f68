/*
 * Menu action that builds one About dialog owned by the given frame at construction and, on each
 * activation, centers that same dialog over its owner and shows it.
 */
package com.fenbetix.protocol.snmp.mibgen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import com.fenbetix.util.Icon2;

class AboutAction extends AbstractAction {
    private AboutDialog dialog = null;

    public AboutAction(JFrame frame) {
        super("About");
        this.putValue(MNEMONIC_KEY, new Integer('A'));
        putValue(SMALL_ICON, new Icon2(16, 16));
        dialog = new AboutDialog(frame);
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }

}
