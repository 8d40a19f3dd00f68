package app.editor.action;

import java.io.IOException;

/**
 * The name of a start or end tag: reads up to white space, '/', '>' or the end of input.
 */
class TagEndState extends ScanState {

	TagEndState(DocumentLexer states) {
		super(states);
	}

	public int scan(CharSource source) throws IOException {
		// Starts from the character already read, so the first name character is not skipped.
		int ch = source.getLastChar();
		while (ch != -1 && ch != '>' && ch != '/' && !Character.isWhitespace(ch)) {
			ch = source.read();
		}
		// Also finishes at the end of input (-1), and returns NAME even for an empty name.
		finished();
		return DocumentLexer.NAME;
	}
}
