/*
 * Scanner state for the text after a '<': on the first call it picks a follow-on state from the
 * last character read, and on later calls it forwards scanning to that state.
 */
package app.editor.action;

import java.io.IOException;

/**
 * alege starea de continuare dupa caracterul curent ('!', "!--", '?', '/', 
 * '>' sau altul) si ii delega scanarea pana la terminarea ei.
 */
class MarkupStartState extends ScanState {
	private ScanState delegate = null;
	final DocumentLexer states;

	MarkupStartState(DocumentLexer states) {
		super(states);
		this.states = states;
	}
	
	public int scan(CharSource source) throws IOException {
		ScanState delegate;
		// While a delegate is active each call forwards to it; once it finishes the field is
		// cleared, so the next call dispatches again on the last character and this state does not
		// finish.
		if (this.delegate != null)
		{
			delegate = this.delegate;
			int i = delegate.scan(source);
			if (this.delegate.isFinished())
			{
				this.delegate = null;
				return i;
			} else
				return i;
		}
		int lastChar = source.getLastChar();
		if (lastChar == '!')
		{
			// After '!' one char is read; if it is '-' a second is read, and only "--" selects the
			// comment state. Characters read here stay consumed even when they do not form "--".
			int ch = source.read();
			if (ch == '-')
			{
				ch = source.read();
				if (ch == '-')
					this.delegate = states.commentStartState;
			}
			if (this.delegate != null)
			{
				delegate = this.delegate;
			} else
			{
				this.delegate = states.markupState;
				delegate = this.delegate;
			}
			delegate.reset();
			// The dispatching call returns 20 no matter which branch is taken; the delegate's own
			// types appear from the next call on.
			return 20;
		}
		if (lastChar == '?')
		{
			source.read();
			this.delegate = states.markupState;
			this.delegate.reset();
			return 20;
		}
		if (lastChar == '/')
		{
			source.read();
			this.delegate = states.delegatingState;
			this.delegate.reset();
			return 20;
		}
		if (lastChar == '>')
		{
			source.read();
			// Only '>' finishes this state; it is read past first.
			finished();
			return 20;
		}
		// Any other character goes to attributeValueState without reading, so that state sees the
		// same current character.
		this.delegate = states.attributeValueState;
		this.delegate.reset();
		return 20;
	}

	public void reset() {
		super.reset();
		delegate = null;
	}
}
