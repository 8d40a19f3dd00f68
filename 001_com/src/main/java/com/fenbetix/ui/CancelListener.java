/*
 * Forwards each action event to NewProjectDialog.performCancel, which calls the dialog's private
 * onCancel and so disposes the dialog.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final NewProjectDialog dialog;

    CancelListener( NewProjectDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed( ActionEvent event )
	{
        NewProjectDialog.performCancel(dialog);
	}
}
