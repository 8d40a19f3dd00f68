/*
 * Signals a receive that timed out; as an InterruptedIOException it is also an IOException.
 */
package com.fenbetix.protocol;

import java.io.InterruptedIOException;

public class ReceiveTimeoutException extends InterruptedIOException{

    public ReceiveTimeoutException() {
    }

    public ReceiveTimeoutException(String s) {
        super(s);
    }
}
