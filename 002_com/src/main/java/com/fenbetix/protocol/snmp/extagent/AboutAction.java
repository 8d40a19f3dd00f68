/*
 * Menu action, labelled About with mnemonic A and a blank 16-by-16 icon, that shows a single
 * prebuilt about dialog.
 */
package com.fenbetix.protocol.snmp.extagent;

import com.fenbetix.util.SpaceIcon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

class AboutAction extends AbstractAction {
	   
    private ApplyHandler dialog = null;
    
	public AboutAction(JFrame parent) {
		super("About");
		putValue(Action.MNEMONIC_KEY, new Integer('A'));
		putValue(Action.SMALL_ICON, new SpaceIcon(16, 16));  
		dialog = new ApplyHandler(parent);
	}

	public void actionPerformed(ActionEvent e) {
        // Recentred on every trigger, since the same dialog instance is reused each time.
        dialog.setLocationRelativeTo(dialog.getOwner());
        dialog.setVisible(true);
    }
}
