package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.xml.sax.SAXParseException;

import com.collections.SwingUtils;

/**
 * Checks that the document is well-formed; an error is reported with its line.
 */
class ValidateAction extends AbstractAction {
    private XmlEditor editor = null;

    public ValidateAction(XmlEditor editor) {
        super("Validate");
        this.putValue("MnemonicKey", new Integer(KeyEvent.VK_V));
        this.putValue(SMALL_ICON, SwingUtils.getImage("validate.gif"));
        this.putValue(SHORT_DESCRIPTION, "Validate");
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // Only well-formedness is checked. The text is not changed.
            editor.parse();
            editor.setStatus(0, "The document is well-formed.");
        } catch (SAXParseException saxEx) {
            // A positive line moves the caret to the error. When the parser gives no line (-1),
            // only the message is shown.
            editor.setStatus(saxEx.getLineNumber(), saxEx.getMessage());
        } catch (IOException ioEx) {
            editor.setStatus(0, "ERROR: " + ioEx.getMessage());
        }
    }
}
