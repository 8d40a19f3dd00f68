/*
 * Reformats the XML document on F4 and reports failures in the editor's status line and not as
 * dialogs.
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import org.xml.sax.SAXParseException;

import com.collections.SwingUtils;

class FormatXmlAction extends AbstractAction {

    /**
     * FormatXmlAction
     * 
     * @param editor
     *            XmlEditor
     */
    public FormatXmlAction(XmlEditor editor) {
        super("Format XML");
        this.putValue("MnemonicKey", new Integer(KeyEvent.VK_F));
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4,
                0, false));
        this.putValue(SMALL_ICON, SwingUtils.getImage("format.gif"));
        this.putValue(SHORT_DESCRIPTION, "Format");
        this.editor = editor;
    }

    /**
     * actionPerformed
     * 
     * @param e
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // Catch order matters: SAXParseException and IOException must come before Exception or
        // they would be swallowed by the generic branch.
        try {
            editor.format();
        } catch (SAXParseException saxEx) {
            // A parse error passes its line number, so the status can point at the offending line.
            editor.setStatus(saxEx.getLineNumber(), saxEx.getMessage());
        } catch (IOException fileEx) {
            // I/O errors have no line, so 0 is passed with an "ERROR: " prefix.
            editor.setStatus(0, "ERROR: " + fileEx.getMessage());
        } catch (Exception ex) {
            // Any other failure is only printed to standard error; the user sees nothing.
            ex.printStackTrace();
        }
    }

    private XmlEditor editor = null;

}
