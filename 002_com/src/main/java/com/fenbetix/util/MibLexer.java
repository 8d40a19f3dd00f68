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

    private final LastCharReader in;

    MibLexer(Reader reader) {
        this(new LastCharReader(reader));
    }

    private MibLexer(LastCharReader reader) {
        super(reader);
        in = reader;
    }

    /**
     * Keeps the last character the tokenizer read: after a word or number that is the character
     * which ended it, held by the tokenizer and not yet returned.
     */
    private static class LastCharReader extends PushbackReader {
        int last = -1;

        LastCharReader(Reader reader) {
            super(reader, 16);
        }

        @Override
        public int read() throws IOException {
            return last = super.read();
        }
    }

    /**
     * Stops '.' and '-' from starting numbers, as word characters; parseNumbers undoes it.
     */
    void dontParseNumbers() {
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
        // the character that ended a word or number was read already and comes first
        if ((ttype == TT_WORD || ttype == TT_NUMBER) && in.last >= 0 && count > 0) {
            buf[n++] = (char) in.last;
        }
        int held = n;
        while (n < count) {
            int r = in.read(buf, n, count - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        in.unread(buf, held, n - held);
        if (n == count) {
            return buf;
        }
        char[] part = new char[n];
        System.arraycopy(buf, 0, part, 0, n);
        return part;
    }
}
