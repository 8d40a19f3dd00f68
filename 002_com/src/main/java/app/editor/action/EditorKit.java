package app.editor.action;

import java.awt.Font;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;

/**
 * Editor kit for XML content.
 */
public class EditorKit extends DefaultEditorKit {

    /**
     * Shared by all kits; the first successful measurement decides the font for the whole process.
     */
    private static Font cachedFont = null;

    /** The styles of editor kit. */
    StyleSet styles = null;

    /** View factory to use in this editor kit. */
    private ViewFactory viewFactory = null;

    /** The editor that uses this document. */
    private HtmlEditor pane = null;

    /**
     * Create new editor kit connected to an editor pane.
     */
    public EditorKit(HtmlEditor pane) {
    	super();

    	this.pane = pane;
        this.viewFactory = new XmlViewFactory(this);
        // getFont measures with the pane's font metrics, so pane must be assigned before this
        // line.
        this.styles = new StyleSet(getFont());
    }

    /**
     * Return XML as the content type.
     * @return the mime/content type.
     */
    @Override
    public String getContentType() {
        return "text/xml";
    }

  /**
   * Return a monospaced font.
   * The method tries to find a suitable monospaced font and falls back
   * to Lucida when plain, bold and italic widths differ.
   * @return the Font to use
   */
  public Font getFont() {
    int flag = XmlEditor.getFlag();
    // The font is computed only when the flag is zero and nothing is cached yet; otherwise the
    // cached value is returned, which is null if it was never computed.
    if(flag==0&&cachedFont==null) {
        // A sample with markup characters, measured in all three styles.
        String testText = new String("<Test test:nms=\"http://test.org\"/>");

        // first test that monospaced is supported
        Font plain = new Font("Monospaced", Font.PLAIN, 12);
        // Widths are in pixels at point size 12.
        int plainFontSize = pane.getFontMetrics(plain).stringWidth(testText);

        Font bold = new Font("Monospaced", Font.BOLD, 12);
        int boldFontSize = pane.getFontMetrics(bold).stringWidth(testText);

        Font italic = new Font("Monospaced",Font.ITALIC, 12);
        int italicFontSize = pane.getFontMetrics(italic).stringWidth(testText);

        // alternate to Monospaced if they're not fully supported
        if( flag!=0 || !(plainFontSize == boldFontSize && boldFontSize == italicFontSize) ){
            System.err.println("INFO: Monospaced font not fully supported, using Lucida font instead!");
            // The fallback is used without measuring it.
            cachedFont = new Font("Lucida Sans Typewriter", Font.PLAIN, 12);
        }
        else cachedFont = plain;
    }
    return cachedFont;
  }

    /**
     * Create new empty document.
     * @return the new empty document.
     */
    @Override
    public Document createDefaultDocument() {
        // Each new document is bound to the pane; HtmlEditor.setText and XmlView rely on this
        // type.
        return (new MarkupDocument(pane));
    }

    /**
     * Return the XML view factory.
     * @return the view factory.
     */
    @Override
    public final ViewFactory getViewFactory() {
        // The same factory instance serves every view.
        return this.viewFactory;
    }

}
