package app.editor.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UnindentAction extends AbstractAction {

    /**
     * UnindentAction
     * 
     * @param editor
     *            XmlEditor
     */
    UnindentAction(XmlEditor editor) {
        this.editor = editor;
    }

    /**
     * actionPerformed
     * 
     * @param e
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // Acts only when the event source is an IndentingEditorPane; any other source is ignored.
        if (e.getSource() instanceof IndentingEditorPane) {
            final IndentingEditorPane textArea = (IndentingEditorPane) e.getSource();
            textArea.unindentSelectedText();
        }
    }

    final XmlEditor editor;
}
