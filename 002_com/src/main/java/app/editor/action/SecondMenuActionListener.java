package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK inserts the tag.
 */
class SecondMenuActionListener implements ActionListener {
	final MenuController dialog;

	SecondMenuActionListener(MenuController dialog) {
		this.dialog = dialog;
	}

	/**
	 * Inserting, and any closing, is left to MenuController.insertTag().
	 */
	public void actionPerformed(ActionEvent e) {
		dialog.insertTag();
	}
}
