package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel closes the preferences dialog.
 */
class PrimaryActionListener implements ActionListener {
	final ButtonController dialog;

	PrimaryActionListener(ButtonController dialog) {
		this.dialog = dialog;
	}

	/**
	 * Calls close() and not applyPreferences(), which the OK listener calls.
	 */
	public void actionPerformed(ActionEvent e) {
		dialog.close();
	}
}
