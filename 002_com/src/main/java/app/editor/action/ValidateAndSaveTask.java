package app.editor.action;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.xml.sax.SAXParseException;

/**
 * Saves the document of a SaveAction; a document that is not well-formed is not saved and its
 * first error is reported with its line.
 */
class ValidateAndSaveTask implements Runnable {
    final SaveAction action;

    ValidateAndSaveTask(SaveAction action) {
        this.action = action;
    }

    public void run() {
        XmlEditor editor = action.editor;
        editor.setBusy(true);
        try {
            // Checked here so the status suggests Save As. save() would throw the same exception.
            if (editor.getCurrentFile() == null) {
                throw new FileNotFoundException("no file is open, use Save As");
            }
            editor.save();
            editor.setStatus(0, "Saved " + editor.getCurrentFile());
        } catch (SAXParseException e) {
            // save() parses before writing, so the file keeps its old contents and the document
            // stays marked changed.
            editor.setStatus(e.getLineNumber(), "not saved: " + e.getMessage());
        } catch (IOException e) {
            editor.setStatus(0, "ERROR: " + e.getMessage());
        } finally {
            // Busy is cleared on every path, including parse and write errors.
            editor.setBusy(false);
        }
    }
}
