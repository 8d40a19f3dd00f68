/*
 * Shows the given popup menu over the editor pane at the triggering mouse event's x and y whenever
 * the PopupListener base class calls popupTriggered.
 */
package app.editor.action;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import org.bounce.event.PopupListener;

class EditorPopupListener extends PopupListener {

	IndentingEditorPane editorPane;
	JPopupMenu popup;

	final XmlEditor editor;

	public EditorPopupListener(XmlEditor editor, IndentingEditorPane editorPane,JPopupMenu popup) {
        this.editor = editor;
    	this.popup = popup;
        this.editorPane = editorPane;
    }

    public void popupTriggered(MouseEvent e) {
        popup.show(editorPane, e.getX(), e.getY());
    }
}
