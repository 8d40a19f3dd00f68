package com.fenbetix.protocol;

import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Runs at the session's async timeout period over the listener's pending requests, keyed by
 * request ID. A request left unanswered for a full period is resent while retries remain, and
 * otherwise dropped and reported to the listeners as a RequestTimeout.
 */
class AsyncTimeoutTask extends TimerTask
{
    private final ListenThread thread;

    AsyncTimeoutTask(ListenThread thread)
    {
        this.thread = thread;
    }

    public void run()
    {
        // Resends and timeouts are collected under the lock but carried out after it, so sending
        // and listener code never run while _pendingRequests is held.
        Vector timeouts = new Vector();
        Vector resends = new Vector();
        synchronized (thread._pendingRequests)
        {
            for (Iterator it = thread._pendingRequests.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry) it.next();
                PendingRequest request = (PendingRequest) entry.getValue();
                // value counts the timer runs since the request was (re)sent; the first run may
                // come at once, so a full period has passed only at the second.
                request.value.setValue(request.value.getValue() + 1);
                if (request.value.getValue() < 2)
                    continue;
                request.value.setValue(0);
                // With getRetries() of 2, a request is resent twice and timed out at the third
                // full period without an answer.
                if (request.retries < thread._session.getRetries())
                {
                    request.retries++;
                    resends.add(request.pdu);
                }
                else
                {
                    // Removed through the iterator so the iteration stays valid.
                    it.remove();
                    timeouts.add(new RequestTimeout(((Integer) entry.getKey()).intValue()));
                }
            }
        }
        for (int i = 0; i < resends.size(); i++)
            thread.resend(resends.get(i));
        if (timeouts.size() > 0)
            thread._session.notifyListeners((ProtocolMessage[]) timeouts.toArray(new ProtocolMessage[timeouts.size()]));
    }
}
