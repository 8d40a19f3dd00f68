package com.fenbetix.protocol;

import java.io.Serializable;

/**
 * <tt>ProtocolMessage</tt> is the common interface of messages delivered to
 * listeners. When sending requests asynchronously,
 * if any error occurs, an {@link com.fenbetix.protocol.ErrorResult ErrorResult}
 * is delivered to the listener.
 */
public interface ProtocolMessage extends Serializable {
    /**
     * The message type of <tt>ErrorResult</tt>
     */
    public final static int ERROR_TYPE = -99999;

    /**
     * Returns the message type. User can use this to recognize different
     * message.
     */    
    public int getType();
}
