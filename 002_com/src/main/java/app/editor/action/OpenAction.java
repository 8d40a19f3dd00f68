/*
 * Opens a file chosen in a native load dialog: the chosen path is stored in the file field and
 * loaded by an OpenFileTask running on a new thread.
 */
package app.editor.action;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

class OpenAction extends AbstractAction {

    /**
     * OpenAction
     */
    public OpenAction(XmlEditor editor) {
        super("Open");
        this.putValue("MnemonicKey", new Integer(KeyEvent.VK_O));
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O,
                InputEvent.CTRL_MASK, false));
        this.putValue(SHORT_DESCRIPTION, "Open");
        this.putValue(SMALL_ICON, SwingUtils.getImage("open.gif"));
        this.editor = editor;
    }

    /**
     * actionPerformed
     * 
     * @param e
     *            ActionEvent
     */
    public synchronized void actionPerformed(ActionEvent e) {
        final FileDialog fd = new FileDialog(editor.getFrame(),
                "Open File", FileDialog.LOAD);
        // A FileDialog is modal by default, so this call blocks until the user picks a file or
        // cancels.
        fd.setVisible(true);
        final String fileName = fd.getFile();
        // getFile returns null when the dialog is cancelled, and then nothing changes.
        if (fileName == null)
            return;
        file = new File(fd.getDirectory() + File.separator + fileName);
        try {
            // A path that does not exist is ignored without any message.
            if (file.exists()) {
                // The task receives this action, so file must be assigned before the thread
                // starts.
                final OpenFileTask task = new OpenFileTask(this);
                final Thread openFileThread = new Thread(task);
                openFileThread.start();
            }
        } catch (Exception ex) {
            System.out.println(ex);
            ex.printStackTrace();
        }
    }

    XmlEditor editor = null;

    File file;
}
