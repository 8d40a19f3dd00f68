package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel closes the tag dialog.
 */
class FirstMenuActionListener implements ActionListener {
	final MenuController dialog;

	FirstMenuActionListener(MenuController dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// Closes without inserting a tag.
		dialog.close();
	}
}
