/*
 * Opens the find dialog on Ctrl+F or the "Find..." menu entry, creating it once per action and
 * reusing it afterwards.
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

/**
 * FindAction - open the find dialog
 */
class FindAction extends AbstractAction {

    /**
     * FindAction
     * 
     * @param editor
     *            XmlEditor
     */
    public FindAction(XmlEditor editor) {
        super("Find...");
        this.putValue("MnemonicKey", new Integer(KeyEvent.VK_F));
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F,
                InputEvent.CTRL_MASK, false));
        this.putValue(SMALL_ICON, SwingUtils.getImage("find.gif"));
        this.putValue(SHORT_DESCRIPTION, "Find...");
        this.editor = editor;
    }

    /**
     * actionPerformed
     * 
     * @param e
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // The dialog is created lazily on first use and then kept, so it is built once per action
        // instance.
        if (findDialog == null) {
            findDialog = new FindDialog(editor);
        }
        // init runs before every display, so a reused dialog is refreshed each time and not shown
        // with stale state.
        findDialog.init();
        findDialog.setVisible(true);
    }

    private FindDialog findDialog = null;
    private XmlEditor editor = null;

}
