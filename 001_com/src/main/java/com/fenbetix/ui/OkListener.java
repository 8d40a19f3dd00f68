/*
 * Forwards each action event to NewProjectDialog.performOk, which runs the dialog's private onOk
 * to validate input and close.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    final NewProjectDialog dialog;

    OkListener( NewProjectDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent event )
	{
        NewProjectDialog.performOk(dialog);
	}
}
