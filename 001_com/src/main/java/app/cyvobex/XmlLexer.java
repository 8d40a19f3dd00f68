package app.cyvobex;

import java.io.IOException;

import javax.swing.text.Document;

/**
 * Lexical analyzer for a markup string. This lexical analyzer is a state
 * machine.
 */
public class XmlLexer {
	
	/**
	 * Non-null while a construct that starts with '<' is being scanned. scan() delegates to it
	 * until it reports finished.
	 */
	private MarkupScanner activeState = null;
	private final TagNameState tagNameState = new TagNameState(this, null);
	private final TextState textState = new TextState(this, null);
	private final CommentState commentState = new CommentState(this, null);
	private final DoctypeState doctypeState = new DoctypeState(this, null);
	private final QuotedState quotedState = new QuotedState(this, null);
	private final ValueState valueState = new ValueState(this, null);
	private final ProcessingState processingState = new ProcessingState(this, null);

	private int baseOffset = 0;
	public int token = -1;
	public long pos = 0;

	protected DocumentReader reader = null;

	/**
	 * Create an instance of XmlLexer.
	 */
	public XmlLexer(Document doc) throws IOException {
		try {
			reader = new DocumentReader(new DocumentSource(doc));
		} catch (Exception e) {
			e.printStackTrace();
		}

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
		int offset = (int)(reader.count & 0xFFFFFFFFL);

		return baseOffset + offset;
	}

	/**
	 * Scans a token.
	 */
	public long scan() throws IOException {
		// Returns the start of the previous token.
		long mark = pos;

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
				reader.read();
				
				activeState = processingState;
				activeState.reset();
				token = activeState.scan(reader);
				
				break;
			}
			default :
				// plain text up to the next '<'
				skipText();
				// Text runs are reported as token 3.
				token = 3;
			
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

	/**
	 * Skip white space.
	 */
	private void skipWhitespace() throws IOException {
		int c = reader.read();

		while (Character.isWhitespace((char)c)) {
			c = reader.read();
		}
	}

	/**
	 * Skip quoted string.
	 */
	private void skipQuoted() throws IOException {
		// Stops at either quote character, whichever comes first.
		int c = reader.read();

		loop :while (true) {
			switch (c) {
				case (-1):
				case ('\"'):
				case ('\''):
					break loop;
				default:
					c = reader.read();
					break;
			}
		}
	}

	/**
	 * These static accessors let the state classes reach private states and skip helpers.
	 */
	static ValueState valueStateOf(XmlLexer xmllexer) {
		return xmllexer.valueState;
	}

	static QuotedState quotedStateOf(XmlLexer xmllexer) {
		return xmllexer.quotedState;
	}

	static TextState textStateOf(XmlLexer xmllexer) {
		return xmllexer.textState;
	}

	static CommentState commentStateOf(XmlLexer xmllexer) {
		return xmllexer.commentState;
	}

	static DoctypeState doctypeStateOf(XmlLexer xmllexer) {
		return xmllexer.doctypeState;
	}

	static TagNameState tagNameStateOf(XmlLexer xmllexer) {
		return xmllexer.tagNameState;
	}

	static void skipWhitespaceOf(XmlLexer xmllexer)	throws IOException {
		xmllexer.skipWhitespace();
	}

	static void skipQuotedOf(XmlLexer xmllexer) throws IOException {
		xmllexer.skipQuoted();
	}
}
