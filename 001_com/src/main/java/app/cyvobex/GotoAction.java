package app.cyvobex;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Bring up the goto dialog.
 */
class GotoAction extends AbstractAction {

	/**
	 * The goto dialog.
	 */
	private GotoDialog gotoDialog = null;

	/**
	 * The parent of the goto dialog.
	 */
	private XmlEditor editor = null;

	/**
	 * Create an instance of GotoAction.
	 */
	public GotoAction(XmlEditor editor) {
		super("Goto...");
		
		this.putValue(MNEMONIC_KEY, new Integer('G'));
		// Ctrl+G opens the dialog.
		this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke('G', InputEvent.CTRL_MASK, false));
		this.putValue(SMALL_ICON, IconLoader.getImage("goto.gif"));
		this.putValue(SHORT_DESCRIPTION, "Goto...");
		
		this.editor = editor;
	}

	/**
	 * @see javax.swing.Action#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ev) {
		// The dialog is created once and reused. init() runs before every show.
		if (gotoDialog == null) {
			gotoDialog = new GotoDialog(editor);
		}
		
		gotoDialog.init();
		gotoDialog.setVisible(true);
	}
}
