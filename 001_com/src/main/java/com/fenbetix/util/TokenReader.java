/*
 * Splits a character stream into tokens or words, one byte at a time. Bytes come through read,
 * which first drains a small lookahead buffer, counts newlines, and turns a configured line
 * comment into a single newline. getNextToken splits on whitespace and on the chosen token
 * characters, returning each token character as a token of its own. getNextWord keeps letters,
 * digits, '-' and '_' and skips everything else. Both return null once input ends, and a word from
 * getNextWord can be pushed back so that the next call returns it again.
 */
package com.fenbetix.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

public class TokenReader
{

	protected BufferedReader _reader;

	/**
	 * Holds the bytes of the line-comment marker; null turns comment handling off.
	 */
	protected byte _lineComment[] = null;

	public static final int OVER_READ_BUF_LEN = 32;

	protected boolean _eof = false;

	/**
	 * Holds pending lookahead bytes with the oldest at index 0, and _overreadsIndex is the index
	 * of the newest, so -1 means the buffer is empty.
	 */
	protected byte _overreads[] = new byte[OVER_READ_BUF_LEN];

	/**
	 * Indexed by unsigned byte value, where an entry of 1 marks a character that is returned as
	 * its own token.
	 */
	protected byte _tokenChars[] = new byte[256];

	/**
	 * Holds the copy taken by the last setTokenChars call, which restoreTokenChars puts back.
	 */
	protected byte _oldTokenChars[] = new byte[256];

	protected int _overreadsIndex = -1;

	protected int _lineNumber = 0;

	/**
	 * Only getNextWord sets this, so pushBack replays only words.
	 */
	protected String _lastToken;

	/**
	 * When this is set, the next getNextToken or getNextWord call returns it without reading.
	 */
	protected String _pushBackToken;

	public TokenReader(String fileName)
	{
		try
		{
			_reader = new BufferedReader(new FileReader(fileName));
		}
		catch (IOException e1)
		{
			// FileNotFoundException is an IOException, so a file that cannot be opened is rethrown
			// as an unchecked exception.
			throw new RuntimeException("File not found.");
		}
	}

	public TokenReader(BufferedReader reader)
	{
		_reader = reader;
	}

	public String getNextToken() throws IOException
	{
		if (_pushBackToken != null)
		{

			String s = _pushBackToken;
			_pushBackToken = null;
			return s;
		}
		if (_eof)
		{
			return null;
		}
		StringBuffer buf = new StringBuffer(OVER_READ_BUF_LEN);
		// The first non-whitespace byte is put back, so the loop below reads it again.
		byte b = skipWhitespace();
		if (_eof)
		{
			return null;
		}
		while (true)
		{
			b = read();

			if (_eof)
			{
				break;
			}
			if (isWhitespace(b))
				break;
			// A token character ends a pending token and is buffered for the next call, so "a("
			// gives "a" and then "("; on its own it comes back as a one-character token.
			if (isTokenChar(b))
			{
				if (buf.length() > 0)
				{
					addOverread(b);
					return buf.toString();
				}
				else
				{
					return "" + (char) (b & 0xff);
				}
			}
			else
			{
				buf.append((char) (b & 0xff));
			}
		}
		// Ending whitespace is consumed and not put back, and at end of input whatever was
		// collected is returned.
		return buf.toString();
	}

	public String getNextWord() throws IOException
	{
		if (_pushBackToken != null)
		{

			String s = _pushBackToken;
			_pushBackToken = null;
			return s;
		}
		if (_eof)
		{
			return null;
		}
		StringBuffer buf = new StringBuffer(OVER_READ_BUF_LEN);
		// Non-word bytes in front of the word are discarded, such as the spaces and "::=" before a
		// name.
		byte b = readWordStart();
		if (_eof)
		{
			return null;
		}
		while (true)
		{
			b = read();

			if (_eof)
			{
				break;
			}

			if (isWordChar(b))
			{
				buf.append((char) b);
			}
			else
			{
				// The byte that ends a word is consumed and not put back.
				break;
			}
		}
		_lastToken = buf.toString();
		return _lastToken;
	}

	public boolean isEOF()
	{
		return _eof;
	}

	public byte read() throws IOException
	{
		int i;
		boolean end;
		// Buffered lookahead bytes are returned before any new byte from the reader.
		if (_overreadsIndex >= 0)
		{
			i = takeOverread();
			// lookahead holds the end of input as -1
			end = i == -1;
		}
		else
		{
			// End of input is tested before the byte cast, which makes characters 128-255
			// negative, so callers test isEOF rather than the sign.
			i = _reader.read();
			end = i < 0;
			i = (byte) i;
		}
		if (end)
		{
			_eof = true;
			return (byte) i;
		}
		else if (i == '\n')
		{
			// Newlines are counted when they are returned, including those first peeked by
			// lookahead.
			_lineNumber++;
		}
		// A match on the first marker byte triggers a check of the rest. A full comment becomes
		// one newline and so acts as whitespace, while on a mismatch the peeked bytes stay
		// buffered.
		if ((_lineComment != null) && (i == _lineComment[0]))
		{
			if (isLineCommentStart())
				return '\n';
		}
		return (byte) i;
	}

	public void setLineCommentString(String lineComment)
	{
		_lineComment = lineComment.getBytes();
	}

	public byte[] lookahead(int length) throws IOException
	{

		// Raw bytes skip read's newline and comment handling and are appended behind any already
		// buffered. Valid bytes in the returned array run from index 0 to _overreadsIndex.
		for (int i = 0; i < length; i++)
		{
			byte b = (byte) _reader.read();
			addOverread(b);
		}

		return _overreads;
	}

	public char lookahead() throws IOException
	{
		// The peeked byte is not counted or checked for comments until read takes it from the
		// buffer.
		byte b = (byte) _reader.read();
		addOverread(b);
		return (char) b;
	}

	private void addOverread(byte b)
	{
		// Appends at the newest end, and at most OVER_READ_BUF_LEN bytes fit.
		_overreadsIndex++;
		_overreads[_overreadsIndex] = b;
	}

	private void unreadByte(byte b)
	{
		// Shifts the pending bytes up one place so that b is read back before them.
		for (int i = _overreadsIndex; i >= 0; i--)
		{
			_overreads[i + 1] = _overreads[i];
		}
		_overreads[0] = b;
		_overreadsIndex++;
	}

	private byte takeOverread()
	{
		byte result = _overreads[0];
		// Removes the oldest byte and shifts the rest down, so index 0 always holds the next byte.
		for (int i = 0; i < _overreadsIndex; i++)
		{
			_overreads[i] = _overreads[i + 1];
		}
		_overreadsIndex--;
		return result;
	}

	public String getSection(char openBracket, char closeBracket)
			throws IOException
	{
		// Peeks without consuming and without skipping whitespace, so a leading space makes this
		// fall back to getNextToken.
		char next = _overreadsIndex >= 0 ? (char) _overreads[0] : lookahead();
		if (next != openBracket)
		{
			return getNextToken();
		}
		StringBuffer section = new StringBuffer(64);
		char c;
		// Copies bytes, brackets included, up to and including the first close bracket, so
		// "(a(b)c)" yields "(a(b)"; at end of input the partial section is returned.
		do
		{
			byte b = read();
			if (_eof)
				break;
			c = (char) (b & 0xff);
			section.append(c);
		}
		while (c != closeBracket);
		return section.toString();
	}

	public void setTokenChars(String s)
	{
		// The previous table is copied first so restoreTokenChars can undo this call, and
		// characters are only ever added here, never cleared.
		_oldTokenChars = _tokenChars == null ? null : _tokenChars.clone();
		byte[] bytes = s.getBytes();
		for (int i = 0; i < bytes.length; i++)
		{
			_tokenChars[bytes[i]] = (byte) 1;
		}
	}

	public void restoreTokenChars()
	{
		// Only one level of undo is kept.
		_tokenChars = _oldTokenChars;
	}

	public void close()
	{
		try
		{
			_reader.close();
		}
		catch (Exception e1)
		{
			
		}
	}

	public void pushBack()
	{
		// Does nothing before the first word, and pushing back twice still replays only one word.
		if (_lastToken == null)
			return;
		_pushBackToken = _lastToken;
	}

	protected void finalize() throws Throwable
	{
		try
		{
			close();
		}
		finally
		{
			super.finalize();

		}
	}

	private boolean isTokenChar(byte b)
	{
		if (_tokenChars == null)
			return false;
		// Masking maps bytes from characters 128-255 onto indexes 128-255.
		return (_tokenChars[b & 0xff] == (byte) 1);
	}

	// On a match, the rest of the line is consumed up to the newline or end of input.
	private boolean isLineCommentStart() throws IOException
	{
		// Peeks the remaining marker bytes, such as the second '-' of "--", and compares them with
		// the buffer from index 0.
		lookahead(_lineComment.length - 1);
		for (int i = 1; i < _lineComment.length; i++)
		{
			if (_overreads[i - 1] != _lineComment[i])
				return false;
		}
		for (;;)
		{
			// On a match, the peeked marker bytes are read again through read and are consumed
			// along with the comment.
			int c = read();
			if (c == '\n' || _eof)
				return true;
		}
	}

	private boolean isWordChar(byte b)
	{
		if (((b >= 'a') && (b <= 'z')) || ((b >= 'A') && (b <= 'Z'))
				|| (b == '-') || (b == '_'))
			return true;
		if ((b >= '0') && (b <= '9'))
			return true;
		return false;
	}

	private byte readWordStart() throws IOException
	{
		if (_eof)
			return -1;
		for (;;)
		{
			byte b = read();
			if (_eof)
				return b;
			if (isWordChar(b))
			{
				unreadByte(b);
				return b;
			}
		}
	}

	private byte skipWhitespace() throws IOException
	{
		if (_eof)
			return -1;
		for (;;)
		{
			byte b = read();
			if (_eof)
				return b;
			if (!isWhitespace(b))
			{
				unreadByte(b);
				return b;
			}
		}
	}

	private boolean isWhitespace(byte b)
	{
		// Bytes 0-32 count as whitespace, which covers space, tab, CR and LF, while bytes from
		// characters 128-255 are negative and never count.
		if (b < 0)
			return false;
		if (b <= ' ')
			return true;
		return false;
	}

	/**
	 * Reads one file in three ways: with this reader using "--" comments, with raw BufferedReader
	 * reads, and with a StreamTokenizer given the same separator characters, taking a start time
	 * before each pass.
	 */
	public static void main(String[] args)
	{
		try
		{
			String filename = "d:/sample-device-pub-pm.mib";
			String token;

			TokenReader reader = new TokenReader(filename);
			reader.setLineCommentString("--");
			reader.setTokenChars("(),.;\"");
			long time = System.currentTimeMillis();
			while ((token = reader.getNextToken()) != null)
			{
				
			}
			
			reader.close();

			BufferedReader bf = new BufferedReader(new FileReader(filename));
			time = System.currentTimeMillis();
			while (true)
			{
				int t = bf.read();
				if (t < 0)
					break;
				
			}
			
			bf.close();

			BufferedReader br = new BufferedReader(new FileReader(filename));
			StreamTokenizer st = new StreamTokenizer(br);
			st.wordChars('#', 'z');
			st.ordinaryChar('\"');
			st.ordinaryChar(';');
			st.ordinaryChar('(');
			st.ordinaryChar(')');
			st.ordinaryChar('.');
			st.ordinaryChar(',');
			time = System.currentTimeMillis();
			while (true)
			{
				int n = st.nextToken();
				if (n == StreamTokenizer.TT_EOF)
					break;
				String sval = st.sval;
				
			}
		
		}
		catch (Exception e)
		{
			AppLogger.error(e);
		}

	}

}
