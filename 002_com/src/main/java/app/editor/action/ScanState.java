package app.editor.action;

import java.io.IOException;

/**
 * A state of the DocumentLexer: each scan reads one token from the source and returns its type,
 * until the state reports finished.
 */
abstract class ScanState {
	private boolean finished = false;

	/**
	 * The lexer argument is not stored.
	 */
	ScanState(DocumentLexer states) {
	}

	abstract int scan(CharSource source) throws IOException;

	boolean isFinished() {
		return finished;
	}

	/**
	 * Clears the flag so the state can scan another token.
	 */
	void reset() {
		finished = false;
	}

	/**
	 * Subclasses call this when their token is complete. It stays set until reset().
	 */
	protected void finished() {
		finished = true;
	}
}
