package app.editor.action;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Escape in the tag name field closes the tag dialog.
 */
class TagNameKeyListener extends KeyAdapter {
	final MenuController dialog;

	TagNameKeyListener(MenuController dialog) {
		this.dialog = dialog;
	}

	public void keyPressed(KeyEvent e) {
		// Other keys reach the field unchanged.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			dialog.close();
		}
	}
}
