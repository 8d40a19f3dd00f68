/*
 * Output stream that discards every byte written to it and never raises an error.
 */
package com.fenbetix.ui;

import java.io.IOException;
import java.io.OutputStream;

class NullOutputStream extends OutputStream {
    public void write(int b) throws IOException {
    }
}
