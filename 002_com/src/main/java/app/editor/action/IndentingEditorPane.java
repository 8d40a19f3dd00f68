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
        // Always 4, regardless of the inherited spaces field.
        return 4;
    }

    @Override
    public boolean isTagCompletion(){
        // Always enabled, regardless of the inherited field.
        return true;
    }

    public void indentSelectedText() {
        editor.indentSelectedText(true);
    }

    public void unindentSelectedText() {
        editor.unindentSelectedText();
    }

}
