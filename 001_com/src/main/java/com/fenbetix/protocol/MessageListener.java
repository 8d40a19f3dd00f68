package com.fenbetix.protocol;

import java.util.EventListener;

/**
 * A listener interface for the messages received from remote end.
 */
public interface MessageListener extends EventListener{
    /**
     * Handles a message received from the remote destination, or an
     * ErrorResult describing an error.
     *
     * @param source the source which sends asynchronous request
     * @param msg    a message replied by the remote destination or an ErrorResult
     *               which indicates the error that occurs[eg: timeout]
     */
    public void handleMsg(Object source, ProtocolMessage msg);
}
