package app.editor.action;

import java.io.IOException;

/**
 * Closes the current file and opens the file chosen in an OpenAction.
 */
class OpenFileTask implements Runnable {
    final OpenAction action;

    OpenFileTask(OpenAction action) {
        this.action = action;
    }

    public void run() {
        XmlEditor editor = action.editor;
        // close() clears the editor unless saving the changes fails.
        editor.close();
        // A failed save keeps the changed file open, so the chosen file is not opened over it.
        if (editor.isChanged()) {
            return;
        }
        // Busy is cleared in finally, so the panel comes down after a read error too.
        editor.setBusy(true);
        try {
            editor.open(action.file.getAbsolutePath());
        } catch (IOException e) {
            // After a failed read the editor stays empty, because close() already cleared it.
            editor.setStatus(0, "ERROR: " + e.getMessage());
        } finally {
            editor.setBusy(false);
        }
    }
}
