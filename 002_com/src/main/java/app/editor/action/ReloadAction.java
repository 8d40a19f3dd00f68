/*
 * Reloads the current document on Ctrl+L by running a ReloadTask on a new thread; unlike most of
 * these actions it sets no icon.
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

class ReloadAction extends AbstractAction {

    /**
     * ReloadAction
     * 
     * @param editor
     *            XmlEditor
     */
    public ReloadAction(XmlEditor editor) {
        super("Reload");
        this.putValue("MnemonicKey", new Integer(KeyEvent.VK_L));
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L,
                InputEvent.CTRL_MASK, false));
        this.putValue(SHORT_DESCRIPTION, "Reload");
        this.editor = editor;
    }

    /**
     * actionPerformed
     * 
     * @param e
     *            ActionEvent
     */
    public synchronized void actionPerformed(ActionEvent e) {
        // synchronized covers only creating and starting the thread; the reload itself runs
        // afterwards, so repeated presses can start overlapping reloads.
        final ReloadTask task = new ReloadTask(this);
        final Thread reloadThread = new Thread(task);
        reloadThread.start();
    }

    XmlEditor editor = null;

}
