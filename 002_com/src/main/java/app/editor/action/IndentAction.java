package app.editor.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class IndentAction extends AbstractAction {

    /**
     * IndentAction
     * @param editor XmlEditor
     */
    IndentAction(XmlEditor editor) {
        this.editor = editor;
    }

    /**
     * actionPerformed
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // Acts only when the event source is an IndentingEditorPane; other sources do nothing, and the
        // stored editor is not used.
        if (e.getSource() instanceof IndentingEditorPane) {
            final IndentingEditorPane textArea = (IndentingEditorPane) e.getSource();
            textArea.indentSelectedText();
        }
    }

    final XmlEditor editor;
}
