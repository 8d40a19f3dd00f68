/*
 * Scanner state run in two phases through the lexer's shared states: first tagEndState until it
 * finishes, then xmlnsState until it finishes, after which this state itself finishes.
 */
package app.editor.action;

import java.io.IOException;

/**
 * delega scanarea catre tagEndState, apoi, dupa terminarea acesteia, 
 * catre xmlnsState.
 */
class DeclarationState extends ScanState {
	private ScanState delegate = null;
	final DocumentLexer states;

	DeclarationState(DocumentLexer states) {
		super(states);
		this.states = states;
	}

	public int scan(CharSource source) throws IOException {
		if (delegate == null)
		{
			delegate = states.tagEndState;
			delegate.reset();
		}
		// Every call returns the token type of whichever delegate did the scanning, so the caller
		// sees the sub-state's types.
		int type = delegate.scan(source);
		if (delegate.isFinished())
			if (delegate instanceof TagEndState)
			{
				delegate = states.xmlnsState;
				delegate.reset();
			} else
				finished();
		return type;
	}

	public void reset() {
		super.reset();
		delegate = null;
	}
}
