/*
 * Repeats the last search on F3: setValues stores the text and options, and actionPerformed passes
 * them to XmlEditor.search.
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

/**
 * FindNextAction - search again for the text given to setValues.
 */
class FindNextAction extends AbstractAction {

    /**
     * FindNextAction
     * 
     * @param editor
     *            XMLEditor
     */
    public FindNextAction(XmlEditor editor) {
        super("Find Next");
        this.putValue("MnemonicKey", new Integer(KeyEvent.VK_N));
        this.putValue(ACCELERATOR_KEY, KeyStroke
                .getKeyStroke(KeyEvent.VK_F3, 0, false));
        this.putValue(SMALL_ICON, SwingUtils.getImage("findnext.gif"));
        this.putValue(SHORT_DESCRIPTION, "Find Next");
        this.editor = editor;
        // Starts disabled; only setValues with non-empty text turns it on.
        this.setEnabled(false);
    }

    /**
     * setValues
     * 
     * @param searchText
     *            String
     * @param matchCase
     *            boolean
     * @param wholeWords
     *            boolean
     */
    public void setValues(String searchText, boolean matchCase,
            boolean wholeWords) {
        // When XmlEditor.guardFlag() returns 0 the call is ignored entirely: nothing is stored and
        // the enabled state does not change.
        if (XmlEditor.guardFlag() == 0)
            return;
        // Null or empty text is still stored below but does not enable the action; nothing here
        // ever disables it again, so an earlier non-empty search leaves F3 active.
        if (searchText != null && searchText.length() > 0)
            this.setEnabled(true);
        this.searchText = searchText;
        this.matchCase = matchCase;
        this.wholeWord = wholeWords;
    }

    /**
     * actionPerformed
     * 
     * @param e
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        editor.search(searchText, matchCase, wholeWord);
    }

    private XmlEditor editor = null;
    private String searchText = null;
    private boolean wholeWord = false;
    private boolean matchCase = false;

}
