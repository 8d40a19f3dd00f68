package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

/**
 * Bring up the tag dialog.
 */
class TagAction extends AbstractAction {

	/**
	 * The tag dialog.
	 */
	private MenuController tagDialog = null;

	/**
	 * The parent of the tag dialog.
	 */
	private XmlEditor editor = null;

	/**
	 * Create an instance of TagAction.
	 */
	public TagAction(XmlEditor editor) {
		super("Tag...");
		
		this.putValue(MNEMONIC_KEY, new Integer('T'));
		// Ctrl+T opens the dialog.
		this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke('T', InputEvent.CTRL_MASK, false));
		this.putValue(SMALL_ICON, SwingUtils.getImage("tag.gif"));
		this.putValue(SHORT_DESCRIPTION, "Tag...");
		
		this.editor = editor;
	}

	/**
	 * @see javax.swing.Action#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ev) {
		// The dialog is created once and reused. init() runs before every show.
		if (tagDialog == null) {
			tagDialog = new MenuController(editor);
		}
		
		tagDialog.init();
		tagDialog.setVisible(true);
	}
}
