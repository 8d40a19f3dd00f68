package com.fenbetix.util;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * The tokenizer MibParser reads MIB text with; peek looks at the characters ahead without
 * consuming them.
 */
class MibLexer extends StreamTokenizer {

    private final PushbackReader in;

    MibLexer(Reader reader) {
        // Peek can push back at most 16 characters; a larger count throws once more than 16 have
        // been read.
        this(new PushbackReader(reader, 16));
    }

    private MibLexer(PushbackReader reader) {
        // The tokenizer and peek share one reader, so characters peek pushes back are read again
        // by the tokenizer.
        super(reader);
        in = reader;
    }

    /**
     * Stops '.' and '-' from starting numbers, as word characters; parseNumbers undoes it.
     */
    void dontParseNumbers() {
        // ordinaryChar first clears any special meaning; wordChars then makes both characters read
        // as parts of words.
        ordinaryChar('.');
        ordinaryChar('-');
        wordChars('.', '.');
        wordChars('-', '-');
    }

    /**
     * Returns up to count characters that follow the last token; fewer at the end of the text.
     */
    char[] peek(int count) throws IOException {
        char[] buf = new char[count];
        int n = 0;
        // A read may return fewer characters than asked, so this repeats until count characters
        // are in or the text ends.
        while (n < count) {
            int r = in.read(buf, n, count - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        // Pushed back before returning, so peeking consumes nothing.
        in.unread(buf, 0, n);
        if (n == count) {
            return buf;
        }
        char[] part = new char[n];
        System.arraycopy(buf, 0, part, 0, n);
        return part;
    }
}
