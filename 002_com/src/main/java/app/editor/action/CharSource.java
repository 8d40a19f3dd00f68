package app.editor.action;

import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

/**
 * Reads the characters of a range of a document one at a time; the last character read is the
 * lookahead of the lexer.
 */
class CharSource {
	private final Document document;
	private final Segment text = new Segment();
	private int next = 0;
	private int lastChar = -1;

	/** Offset of the last character read from the range start; the range length once it ends. */
	long count = 0;

	CharSource(Document document) throws IOException {
		this.document = document;
		// Covers the whole document until setRange narrows it.
		setRange(0, document.getLength());
	}

	void setRange(int start, int end) throws IOException {
		try {
			document.getText(start, end - start, text);
		} catch (BadLocationException e) {
			// Only the message survives, not the cause.
			throw new IOException(e.getMessage());
		}
		next = 0;
		count = 0;
		lastChar = -1;
	}

	int read() {
		if (next < text.count) {
			// For example, after the third character count is 2.
			count = next;
			lastChar = text.array[text.offset + next++];
		} else {
			// Stays at the range length on every read past the end.
			count = text.count;
			lastChar = -1;
		}
		return lastChar;
	}

	int getLastChar() {
		return lastChar;
	}
}
