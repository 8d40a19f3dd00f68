package app.editor.action;

import java.io.IOException;

/**
 * Lexical analyzer for a markup string. This lexical analyzer is a state
 * machine.
 */
public class DocumentLexer {

	/** Token of plain text between markup. */
	static final int TEXT = 3;
	/** Tokens of an element name, an attribute name, an attribute value and a comment. */
	static final int NAME = 10;
	static final int ATTRIBUTE = 11;
	static final int VALUE = 12;
	static final int COMMENT = 13;
	/** Tokens of the inside of a declaration, instruction or CDATA section, and of markup. */
	static final int DECLARATION = 15;
	static final int MARKUP = 20;
	
	/**
	 * Non-null while a construct that starts with '<' is being scanned. scan() delegates to it
	 * until it reports finished.
	 */
	private ScanState activeState = null;
	private final ScanState markupStartState = new MarkupStartState(this);
	final ScanState tagEndState = new TagEndState(this);
	final ScanState xmlnsState = new AttributeState(this);
	final ScanState commentStartState = new CommentState(this);
	final ScanState markupState = new TagEndState2(this);
	// A start tag and an end tag are both a name followed by attributes up to '>' or '/'.
	final ScanState delegatingState = new DeclarationState(this);
	final ScanState attributeValueState = delegatingState;

	private int baseOffset = 0;
	public int token = -1;
	public long pos = 0;

	protected CharSource reader = null;

	/**
	 * Create an instance of DocumentLexer.
	 */
	public DocumentLexer(MarkupDocument doc) throws IOException {
		reader = new CharSource(doc);

		// Primes one lookahead character for getLastChar. The first token is scanned so that token
		// and offsets are valid right away.
		reader.read();
		scan();
	}

	/**
	 * Sets the scanning range.
	 */
	public void setRange(int start, int end) throws IOException {
		reader.setRange(start, end);

		// Reader counts restart at the range start, so baseOffset is added back to every returned
		// offset.
		baseOffset = start;
		token = -1;
		pos = 0;
		// A construct cut by the new range start is not resumed; scanning starts fresh.
		activeState = null;

		reader.read();
		scan();
	}

	/**
	 * Gets the start offset of the current token.
	 */
	public final int getStartOffset() {
		// Uses the low 32 bits of the position as an offset from baseOffset. For example,
		// baseOffset 100 and count 5 give 105.
		int offset = (int)(pos & 0xFFFFFFFFL);

		return baseOffset + offset;
	}

	/**
	 * Gets the end offset of the current token.
	 */
	public final int getEndOffset() {
		// The lookahead's offset, one past the token's last character; the range length at end of
		// input.
		int offset = (int)(reader.count & 0xFFFFFFFFL);

		return baseOffset + offset;
	}

	/**
	 * Scans a token.
	 */
	public long scan() throws IOException {
		// Returns the start of the previous token.
		long mark = pos;

		// pos is not updated inside a construct, so every token in it reports the offset of its
		// '<' as start.
		if (activeState != null) {
			token = activeState.scan(reader);

			if (activeState.isFinished()) {
				activeState = null;
			}

			return mark;
		}

		// A token outside any state starts at the current reader position.
		pos = reader.count;

		int c = reader.getLastChar();

		switch (c) {
			case -1 :
				// end of input
				token = -1;
			
				break;
			case '<' :{
				// Consumes '<', so the start state sees the character after it.
				reader.read();
				
				activeState = markupStartState;
				activeState.reset();
				token = activeState.scan(reader);
				
				break;
			}
			default :
				// plain text up to the next '<'
				skipText();
				token = TEXT;
			
				break;
		}

		return mark;
	}

	/**
	 * Skip a sequence of characters forming a text.
	 */
	private void skipText() throws IOException {
		// Stops at '<' or end of input, leaving '<' as the lookahead for the next scan.
		int c = reader.read();
		
		loop :while (true) {
			switch (c) {
				case (-1) :
				case ('<') :
					break loop;
				default :
					c = reader.read();
					break;
			}
		}
	}
}
