package app.editor.action;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Reads the current file again; changes are dropped only when the user agrees.
 */
class ReloadTask implements Runnable {
    final ReloadAction action;

    ReloadTask(ReloadAction action) {
        this.action = action;
    }

    public void run() {
        XmlEditor editor = action.editor;
        File file = editor.getCurrentFile();
        // With no file there is nothing to read. An unchanged file reloads without asking. A
        // changed one needs Yes, and No or closing the prompt keeps the edits.
        if (file == null || editor.isChanged() && JOptionPane.showConfirmDialog(editor,
                "Drop the changes and reload " + file.getName() + "?", "Reload",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // Busy is cleared in finally, even when the read fails.
        editor.setBusy(true);
        try {
            editor.open(file.getAbsolutePath());
        } catch (IOException e) {
            editor.setStatus(0, "ERROR: " + e.getMessage());
        } finally {
            editor.setBusy(false);
        }
    }
}
