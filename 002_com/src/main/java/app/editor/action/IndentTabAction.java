/*
 * Indents the editor's selected text when Tab is pressed without modifiers, by calling
 * XmlEditor.indentSelectedText(false).
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

class IndentTabAction extends AbstractAction {

    /**
     * IndentTabAction
     * 
     * @param edit
     *            XmlEditor
     */
    public IndentTabAction(XmlEditor edit) {
        super("Indent");
        // Plain Tab with no modifiers; while this binding is active Tab runs this action for the
        // component that holds it.
        this.putValue(ACCELERATOR_KEY, KeyStroke
                .getKeyStroke(KeyEvent.VK_TAB, 0, false));
        this.putValue(SMALL_ICON, SwingUtils.getImage("indent.gif"));
        this.putValue(SHORT_DESCRIPTION, "Indent");
        this.editor = edit;
    }

    /**
     * actionPerformed
     * 
     * @param e
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // The false argument is passed unchanged to the editor, which decides what it means.
        editor.indentSelectedText(false);
    }

    private XmlEditor editor = null;

}
