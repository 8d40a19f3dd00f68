package com.fenbetix.protocol;

import java.io.Serializable;
import java.util.Vector;

/**
 * Keeps the listeners of a message source and hands each message to all of them.
 */
public class MessageNotifier implements Serializable
{
    protected Vector _listeners = new Vector();

    public void addListener(MessageListener listener)
    {
        // Adding an equal listener again is ignored, so each one gets a message once.
        if (!_listeners.contains(listener))
            _listeners.add(listener);
    }

    /**
     * Delivers every message, in order, to every listener, with this object as the source.
     */
    public void notifyListeners(ProtocolMessage[] messages)
    {
        // This is a snapshot, so listeners may add or remove listeners during delivery.
        Object[] listeners = _listeners.toArray();
        for (int i = 0; i < messages.length; i++)
            for (int j = 0; j < listeners.length; j++)
                ((MessageListener) listeners[j]).handleMsg(this, messages[i]);
    }
}
