package app.editor.action;

import java.io.IOException;

/**
 * The attributes of a tag, one token per scan (a name, '=' or a quoted value, each with the white
 * space before it); finishes before the '/' or '>' that ends the tag.
 */
class AttributeState extends ScanState {

	AttributeState(DocumentLexer states) {
		super(states);
	}

	public int scan(CharSource source) throws IOException {
		// Starts from the lookahead left by the previous scan, not from a new read.
		int ch = source.getLastChar();
		while (ch != -1 && Character.isWhitespace(ch)) {
			ch = source.read();
		}
		switch (ch) {
			case -1:
			case '>':
			case '/':
				// The terminator is not consumed. It stays as lookahead for the state that ends
				// the tag.
				finished();
				return DocumentLexer.ATTRIBUTE;
			case '=':
				source.read();
				return DocumentLexer.MARKUP;
			case '"':
			case '\'':
				int quote = ch;
				for (ch = source.read(); ch != -1 && ch != quote; ch = source.read()) {
				}
				// Consumes the closing quote. An unterminated value runs to the end of input.
				source.read();
				return DocumentLexer.VALUE;
		}
		// A bare name stops at any delimiter, which stays as lookahead.
		while (ch != -1 && ch != '>' && ch != '/' && ch != '=' && ch != '"' && ch != '\''
				&& !Character.isWhitespace(ch)) {
			ch = source.read();
		}
		return DocumentLexer.ATTRIBUTE;
	}
}
