package app.editor.action;

/**
 * HtmlEditor with a fixed tab size and tag completion, forwarding indentation to the XmlEditor.
 */
public class IndentingEditorPane extends HtmlEditor {

	final XmlEditor editor;

	/**
	 * Creates an indenting editor pane for the given editor.
	 */
	public IndentingEditorPane(XmlEditor editor) {
		super();

		this.editor = editor;
	}

	/*
	 * These functions relay to the XmlEditor class.
	 */
    @Override
    public int getSpaces(){
        return editor.getSpaces();
    }

    @Override
    public boolean isTagCompletion(){
        return editor.isTagCompletion();
    }

    public void indentSelectedText() {
        editor.indentSelectedText(true);
    }

    public void unindentSelectedText() {
        editor.unindentSelectedText();
    }

}
