/*
 * Validates and saves the document on Ctrl+S by running a ValidateAndSaveTask on a separate
 * thread, which keeps that work off the event thread.
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

class SaveAction extends AbstractAction {

    public SaveAction(XmlEditor editor) {
        super("Save");
        this.putValue("MnemonicKey", new Integer(KeyEvent.VK_S));
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S,
                InputEvent.CTRL_MASK, false));
        this.putValue(SMALL_ICON, SwingUtils.getImage("save.gif"));
        this.putValue(SHORT_DESCRIPTION, "Save");
        this.editor = editor;
    }

    /**
     * Each invocation starts a new thread; the lock is released once the thread has started, so
     * saves triggered in quick succession can run at the same time.
     */
    public synchronized void actionPerformed(ActionEvent e) {
        final ValidateAndSaveTask task = new ValidateAndSaveTask(this);
        final Thread validateAndSaveThread = new Thread(task);
        validateAndSaveThread.start();
    }

    /**
     * Package-private; the task is given this action at creation.
     */
    XmlEditor editor = null;
}
