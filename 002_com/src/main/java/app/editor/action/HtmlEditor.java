package app.editor.action;

import java.awt.Color;

import javax.swing.JEditorPane;

/**
 * A Swing XML editor component for syntax highlighted view
 * and editing.
 */
public class HtmlEditor extends JEditorPane {

	/**
	 * Tag completion is on by default, with four spaces per tab.
	 */
	private boolean tagCompletion = true;
	private int spaces = 4;

    /**
     * Constructs a new XML document editor.
     */
    public HtmlEditor() {
        super();

        // The kit measures fonts through this pane, so it can only be created after super().
        EditorKit editorKit = new EditorKit(this);

        // The kit must be registered before setContentType, or the content type would select the
        // default kit for text/xml.
        setEditorKitForContentType(editorKit.getContentType(), editorKit);

        setBackground(Color.white);

        setContentType(editorKit.getContentType());
        setFont(editorKit.getFont());

        setEditable(true);
    }

    /**
     * @return tag completion.
     */
    public boolean isTagCompletion() {
    	return tagCompletion;
    }

    /**
     * Sets the text of the document in the text pane, marking the
     * document as loading while the text is replaced.
     */
    @Override
    public void setText( String t ){
    	// The cast holds because EditorKit.createDefaultDocument always creates a MarkupDocument.
    	MarkupDocument document =(MarkupDocument) getDocument();

    	// The document is marked as loading only while the text is replaced.
    	document.setLoading(true);
    	super.setText(t);
    	document.setLoading(false);
    }

    /**
     * @return the spaces.
     */
    public int getSpaces() {
    	return spaces;
    }

}
