package app.editor.action;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * The colour and font of each token type of the DocumentLexer; other tokens look like text.
 */
public class StyleSet {
	private final StyleContext context = new StyleContext();
	private final Map<Integer, Style> styles = new HashMap<Integer, Style>();
	private final Style text;

	public StyleSet(Font font) {
		// TEXT's style is kept as the fallback for token types that have no entry.
		text = add(DocumentLexer.TEXT, font, Color.black, false, false);
		add(DocumentLexer.MARKUP, font, new Color(0, 0, 192), false, false);
		add(DocumentLexer.NAME, font, new Color(0, 0, 128), true, false);
		add(DocumentLexer.ATTRIBUTE, font, new Color(128, 0, 0), false, false);
		add(DocumentLexer.VALUE, font, new Color(0, 112, 0), false, false);
		add(DocumentLexer.DECLARATION, font, new Color(128, 0, 128), false, false);
		add(DocumentLexer.COMMENT, font, Color.gray, false, true);
	}

	private Style add(int token, Font font, Color color, boolean bold, boolean italic) {
		// A null name gives an unnamed style, so the seven styles never replace each other in the
		// context.
		Style style = context.addStyle(null, null);
		StyleConstants.setForeground(style, color);
		StyleConstants.setFontFamily(style, font.getFamily());
		// Every style uses the given font's family and size. Only colour, bold and italic differ.
		StyleConstants.setFontSize(style, font.getSize());
		StyleConstants.setBold(style, bold);
		StyleConstants.setItalic(style, italic);
		styles.put(token, style);
		return style;
	}

	public Style getStyle(int token) {
		Style style = styles.get(token);
		return style != null ? style : text;
	}

	/** A null style (an empty run) is drawn as text. */
	public Color getForeground(Style style) {
		return StyleConstants.getForeground(style != null ? style : text);
	}

	public Font getFont(Style style) {
		// StyleContext caches fonts by family, style and size, so repeated calls reuse one Font.
		return context.getFont(style != null ? style : text);
	}
}
