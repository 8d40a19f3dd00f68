package app.cyvobex;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Find the next coincidence with the specified text in the find dialog.
 */
class FindNextAction extends AbstractAction {

	/**
	 * The parent editor of this action.
	 */
	private XmlEditor editor = null;

	/**
	 * The text being searched in this action.
	 */
	private String searchText = null;

	/**
	 * True if the text will be case-sensitive searched, false otherwise.
	 */
	private boolean matchCase = false;

	/**
	 * True if the text will be wrapped when reaching end of document, false
	 * otherwise.
	 */
	private boolean wrapAround = false;

	/**
	 * Create an instance of FindNextAction.
	 */
	public FindNextAction(XmlEditor editor) {
		super("Find Next");
		
		this.putValue(MNEMONIC_KEY, new Integer('N'));
		// F3 with no modifier repeats the last search.
		this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));
		this.putValue(SMALL_ICON, IconLoader.getImage("findnext.gif"));
		this.putValue(SHORT_DESCRIPTION, "Find Next");

		this.editor = editor;
		// Stays disabled until setValues receives a non-empty search text.
		setEnabled(false);
	}

	/**
	 * Set the parameter values for this action.
	 */
	public void setValues(String text, boolean caseSensitive, boolean wrap) {
		// Once enabled, the action is never disabled here, even if a later text is empty or null.
		if (text != null && text.length() > 0) {
			setEnabled(true);
		}
		
		searchText = text;
		matchCase = caseSensitive;
		wrapAround = wrap;
	}

	/**
	 * Find the next coincidence.
	 */
	@Override
	public void actionPerformed(ActionEvent ev) {
		// Uses the values from the most recent setValues call.
		editor.search(searchText, matchCase, wrapAround);
	}
}
