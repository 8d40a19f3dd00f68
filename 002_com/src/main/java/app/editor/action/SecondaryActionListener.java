package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK applies the preferences.
 */
class SecondaryActionListener implements ActionListener {
	final ButtonController dialog;

	SecondaryActionListener(ButtonController dialog) {
		this.dialog = dialog;
	}

	/**
	 * Applying is left to ButtonController. This listener does not hide the dialog itself.
	 */
	public void actionPerformed(ActionEvent e) {
		dialog.applyPreferences();
	}
}
