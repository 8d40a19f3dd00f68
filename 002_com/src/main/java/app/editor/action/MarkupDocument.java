package app.editor.action;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.PlainDocument;

/**
 * XML document model with closing tag completion and automatic indentation.
 */
public class MarkupDocument extends PlainDocument {

	/**
	 * Editor settings.
	 */
	private HtmlEditor settings = null;

	/**
	 * True while a text is being loaded into this document.
	 */
	private boolean loading = false;

	/**
	 * Create an instance of MarkupDocument.
	 */
	public MarkupDocument(HtmlEditor settings) {
		// The content buffer starts at 1024 characters and grows as text is inserted.
		super(new GapContent(1024));
		this.settings = settings;
	}

	/**
	 * Set if a text is being loaded to this document.
	 */
	public void setLoading(boolean loading) {
		// While true, insertString inserts text exactly as given, with no tag completion or
		// indentation.
		this.loading = loading;
	}

	/**
	 * Gets the offset of the closing markup character considering the
	 * offset possition.
	 */
	public int getTagEnd(int offset) {
		// Stays 0 when offset is 0, when no '>' precedes offset, or when the text cannot be read.
		int last = 0;

		if (offset > 0) {
			try {
				String text = getText(0, offset);

				int aux1 = text.lastIndexOf("<!--");
				int aux2 = text.lastIndexOf("-->");
				
				// If the last "<!--" comes after the last "-->", the comment is still open, so
				// take the last '>' before the comment starts. Scanning then restarts outside the
				// comment.
				if (aux1 > 0) {
					if (aux1 > aux2) {
						aux1 = text.lastIndexOf(">", aux1);
					} else {
						// The comment is closed, so the last '>' anywhere counts, including the
						// one ending "-->".
						aux1 = text.lastIndexOf(">");
					}
				} else {
					aux1 = text.lastIndexOf(">");
				}

				if (aux1 != -1) {
					last = aux1;
				}
			} catch (BadLocationException e) {}
		}

		return last;
	}

	/**
	 * Called each time text is inserted.
	 * @see javax.swing.text.AbstractDocument#insertString(int, String,
	 *      AttributeSet)
	 */
	@Override
	public void insertString(
		final int offs,
		String str,
		final AttributeSet a)
		throws BadLocationException {
		

		if (!loading) {
		// Typing '>' after "<item a=1" inserts "></item>". Tag completion is skipped while a text
		// is being loaded.
		if (str.equals(">") && settings.isTagCompletion()) {
			// The caret is read before the insert, because the insert moves it.
			int originalPosition = settings.getCaretPosition();

			StringBuffer buf = new StringBuffer(str);

			// Append the matching closing tag.
			String text = getText(0, offs);
			// text has length offs, so both searches cover the whole text before the insertion
			// point.
			int openingIndex = text.lastIndexOf('<', offs);
			int closingIndex = text.lastIndexOf('>', offs);

			// The last '<' must come after the last '>', so the caret is inside an open tag. It
			// also needs at least one character after '<' so that charAt(1) is valid.
			if (openingIndex > 0 && openingIndex > closingIndex && openingIndex < text.length() - 1) {
				// For example, "<item a=1" gives the tag "<item a=1", and the loop below copies
				// "item".
				String tag = text.substring(openingIndex, text.length());
				char c = tag.charAt(1);
				
				// Closing tags, "<!", "<?" and "< " get no closing tag.
				if (c != '/' && c != '!' && c != '?' && !Character.isWhitespace(c)) {
					boolean internalSpace = false;
					c = tag.charAt(tag.length() - 1);
					
					// A trailing '/' marks an empty element and a trailing '-' marks a comment
					// end.
					if (c != '/' && c != '-') {
						buf.append("</");
						
						// Copy the tag name, up to the first white space.
						for (int i = 1; i < tag.length() && !internalSpace; i++) {
							c = tag.charAt(i);

							if (Character.isWhitespace(c)) {
								internalSpace = true;
							} else {
								buf.append(c);
							}
						}
						
						buf.append(">");
					}
				}					
			}

			str = buf.toString();

			// This calls the superclass directly, so the newline handling below never sees the
			// expanded text.
			super.insertString(offs, str, a);
			// Places the caret right after the '>', before the inserted closing tag.
			settings.setCaretPosition(originalPosition + 1);

			return;
		}
		}

		// A newline copies the current line's leading blanks up to offs. It adds one indent level
		// when the line ends inside or just after a start tag.
		if (!loading && str.equals("\n")) {
			StringBuffer buf = new StringBuffer(str);

			// The line element that contains offs. Only its part before offs is used.
			Element par =
				getDefaultRootElement().getElement(
					getDefaultRootElement().getElementIndex(offs));
			int start = par.getStartOffset();
			int end = par.getEndOffset();

			// Append the indentation of the previous string to the current line.
			String text = getText(start, offs - start);
			int i = 0;
			boolean space = false;
			
			// Copies leading spaces and tabs, stopping at the first other character or line break.
			while (i < text.length() && !space) {
				char c = text.charAt(i);

				if (c == '\n' || c == '\f' || c == '\r' ||
						!Character.isWhitespace(c)) {
					space = true;
				} else {
					buf.append(c);
				}
				
				i++;
			}

			// Only the text from the line start to offs is checked, so a tag opened on an earlier
			// line adds no indent.
			if (isInsideTag(text)) {
				buf.append(indentString());
			}

			str = buf.toString();
		}
		
		super.insertString(offs, str, a);
	}

	/**
	 * A string representation of the indentation.
	 */
	private String indentString() {
		// For example, getSpaces() = 4 gives four spaces.
		byte[] b = new byte[settings.getSpaces()];

		for (int i = 0; i < b.length; i++) {
			b[i] = 0x20;
		}

		return new String(b);
	}
	
	/**
	 * Check if a string resides inside a markup element.
	 */
	private boolean isInsideTag(String text) {
		boolean inside = false;
		
		// Both are -1 when the line has no markup.
		int opening = text.lastIndexOf("<");
		int closing = text.lastIndexOf(">");
		
		// Otherwise the line is inside when the last '<' does not start "</" and the last '>' does
		// not end "/>". For example, "<a>" gives true, while "</a>", "<a/>" and text without
		// markup give false.
		inside = (closing < opening);
		
		if (!inside) {
			int opening2 = text.lastIndexOf("</");
			// The +1 makes closing2 the index of the '>' in the last "/>", so it equals closing
			// when that '>' ends "/>". With no "/>" it is 0.
			int closing2 = text.lastIndexOf("/>") + 1;
		
			inside = (opening2 != opening) && (closing2 != closing);
		}
		
		return inside;
	} 
}
