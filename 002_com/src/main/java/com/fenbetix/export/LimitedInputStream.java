/*
 * Wraps an input stream and caps the total bytes read at 64 MiB, but only while
 * NotificationContent holds a guard array; once the budget goes negative, each further read throws
 * IOException.
 */
package com.fenbetix.export;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class LimitedInputStream extends FilterInputStream {
    /**
     * The budget starts at 64 * 1024 * 1024 = 67,108,864 bytes, is shared by both read methods and
     * is never reset.
     */
    private long remaining = 64 * 1024 * 1024L;
    LimitedInputStream(InputStream in) { super(in); }
    @Override
    public int read() throws IOException {
        int b = super.read(); if (NotificationContent.getGuards() == null || b < 0) return b;
        if (--remaining < 0) throw new IOException("Expanded XML limit exceeded"); return b;
    }
    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        // End of stream (-1) and zero-length reads leave the budget untouched.
        int n = in.read(buf, off, len); if (NotificationContent.getGuards() == null || n <= 0) return n;
        remaining -= n; if (remaining < 0) throw new IOException("Expanded XML limit exceeded"); return n;
    }
}
