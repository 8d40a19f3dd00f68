/*
 * Opens the goto dialog on Ctrl+G, building it on first use and reusing the same instance
 * afterwards.
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

/**
 * GotoAction - open the goto dialog
 */
class GotoAction extends AbstractAction {

    /**
     * GotoAction
     * 
     * @param editor
     *            XmlEditor
     */
    public GotoAction(XmlEditor editor) {
        super("Goto...");
        this.putValue("MnemonicKey", new Integer(KeyEvent.VK_G));
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                InputEvent.CTRL_MASK, false));
        this.putValue(SMALL_ICON, SwingUtils.getImage("goto.gif"));
        this.putValue(SHORT_DESCRIPTION, "Goto...");
        this.editor = editor;
    }

    /**
     * actionPerformed
     * 
     * @param e
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // Created once and cached in the field, so later invocations show the same dialog.
        if (gotoDialog == null) {
            gotoDialog = new GotoDialog(editor);
        }
        // init is called before each showing so the reused dialog starts fresh.
        gotoDialog.init();
        gotoDialog.setVisible(true);
    }

    private GotoDialog gotoDialog = null;
    private XmlEditor editor = null;
}
