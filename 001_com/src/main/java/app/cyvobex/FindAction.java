package app.cyvobex;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Bring up the find dialog.
 */
class FindAction extends AbstractAction {

	/**
	 * The find dialog.
	 */
	private FindDialog findDialog = null;

	/**
	 * The parent of the find dialog.
	 */
	private XmlEditor editor = null;

	/**
	 * Create an instance of FindAction.
	 */
	public FindAction(XmlEditor editor) {
		super("Find...");
		
		this.putValue(MNEMONIC_KEY, new Integer('F'));
		// Ctrl+F opens the dialog.
		this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke('F', InputEvent.CTRL_MASK, false));
		this.putValue(SMALL_ICON, IconLoader.getImage("find.gif"));
		this.putValue(SHORT_DESCRIPTION, "Find...");
		
		this.editor = editor;
	}

	/**
	 * @see javax.swing.Action#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ev) {
		// The dialog is created once and reused. init() runs before every show.
		if (findDialog == null) {
			findDialog = new FindDialog(editor);
		}
		
		findDialog.init();
		findDialog.setVisible(true);
	}
}
