package app.editor.action;

import java.io.IOException;

/**
 * The body of a comment after "<!-": reads up to the '>' of "-->" (left for the markup state) or
 * the end of input.
 */
class CommentState extends ScanState {

	CommentState(DocumentLexer states) {
		super(states);
	}

	public int scan(CharSource source) throws IOException {
		int dashes = 0;
		for (int ch = source.read(); ch != -1; ch = source.read()) {
			// Any run of two or more dashes ends the comment, so "--->" ends it too. The '>' stays
			// as lookahead.
			if (ch == '>' && dashes >= 2) {
				break;
			}
			// Any other character resets the run.
			dashes = ch == '-' ? dashes + 1 : 0;
		}
		finished();
		return DocumentLexer.COMMENT;
	}
}
