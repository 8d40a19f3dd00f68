package app.editor.action;

import java.io.IOException;

/**
 * terminarea unei etichete: se consuma toate caracterele pana la ">" 
 * inclusiv sau pana la sfarsitul intrarii.
 */
class TagEndState2 extends ScanState {
	final DocumentLexer states;

	TagEndState2(DocumentLexer states) {
		super(states);
		this.states = states;
	}
	
	public int scan(CharSource source) throws IOException {
// Consumes characters up to and including '>', or until end of input (-1); either one ends the
// state.
loop: for (int ch = source.read();; ch = source.read())
		switch (ch)
		{
			case -1:
			case '>':
				finished();
				break loop;
		}
		// Every call returns 15, however many characters were consumed.
		return 15;
	}

	public void reset() {
		super.reset();
	}
}
