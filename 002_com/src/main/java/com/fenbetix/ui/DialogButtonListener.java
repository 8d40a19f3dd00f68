/*
 * Sends clicks on an OkCancelDialog's buttons to doOK() or doCancel() by comparing the event
 * source with the dialog's _okButton and _cancelButton fields; which method runs depends on
 * OkCancelDialog.isUnlicensed().
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DialogButtonListener implements ActionListener {
    final OkCancelDialog owner;

    protected DialogButtonListener(OkCancelDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        boolean licensed = OkCancelDialog.isUnlicensed();
        Object obj = e.getSource();
        // With the flag true, OK runs doOK and Cancel runs doCancel; with it false only the OK
        // button reacts, and it runs doCancel.
        if (licensed) {
            if (obj == owner._okButton) {
                owner.doOK();
                return;
            }
            if (obj == owner._cancelButton) {
                owner.doCancel();
            }
        } else if (obj == owner._okButton) {
            owner.doCancel();
        }
    }

}
