/*
 * Runs a loop that reads objects from its Session and passes them to the session's listeners,
 * either one message at a time or as a whole batch per notifyListeners call. Subclasses can filter
 * messages through receivedMsg and can override resend. A Timer runs an AsyncTimeoutTask for
 * asynchronous timeouts, and _pendingRequests holds the outstanding requests. The loop ends when
 * receiving throws an IOException; unless the session state is 3, which close() sets, listeners
 * first get an error message built from that exception.
 */
package com.fenbetix.protocol;

import com.fenbetix.util.AppLogger;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Timer;

public class ListenThread extends Thread {

    protected Session _session;

    protected Timer _asyncTimer = new Timer();
    protected Hashtable _pendingRequests = new Hashtable();

    protected AsyncTimeoutTask _task = new AsyncTimeoutTask(this);

    protected boolean _isTimerRunning = false;

    //returns false when the received message must not be passed to the listeners
    protected boolean receivedMsg(ProtocolMessage pdu) {
        // The base class passes every message on; subclasses decide which messages to drop.
        return true;
    }


    //empty fo derived classes
    protected void resend(Object obj){}


    public ListenThread(Session session) {
        _session = session;
    }


    /**
     * A cancelled Timer cannot run tasks again, so only setTimeoutForAsyncRequests, which builds a
     * new Timer, restarts timeout checking.
     */
    public void stopTimer(){
        _asyncTimer.cancel();

    }
    public void setTimeoutForAsyncRequests(int timeout){
        _asyncTimer.cancel();
        _asyncTimer = new Timer();
        // A TimerTask cannot be scheduled twice, so a fresh one is created too.
        _task = new AsyncTimeoutTask(this);
        // Runs the task at once and then every timeout milliseconds; Timer throws
        // IllegalArgumentException if timeout is not above 0.
        _asyncTimer.scheduleAtFixedRate(_task, 0, timeout);
        _isTimerRunning = true;
    }


    public void run() {
        AppLogger.debug("ListenThread started......");
        try {
            while (true) {
                Object rawObj=null;
                try{
                   rawObj = _session.receiveObject();
                }
                catch(ProtocolException ex){
                    // A receive that fails with a ProtocolException is skipped, so the thread
                    // keeps listening.
                    continue;
                }

                //FETCH OUT PROTOCOL MESSAGE
                if (rawObj == null)
                    continue;

                AppLogger.debug("ListenThread received an object, to notify listeners");


                Class cls = rawObj.getClass();
                // An array is a batch, and each element must be a ProtocolMessage. If receivedMsg
                // rejects any one of them, the rest are not checked and the whole batch is
                // dropped.
                if (cls.isArray()) {
                    Object[] array = (Object[]) rawObj;

                    boolean isNotifyListener=false;

                    ProtocolMessage[] messages = new ProtocolMessage[array.length];
                    for (int z = 0; z < messages.length; ++z) {
                        messages[z] = (ProtocolMessage) array[z];
                        if (!receivedMsg(messages[z])) {
                            isNotifyListener=true;
                            break;
                        }
                    }

                    if (!isNotifyListener) {
                        _session.notifyListeners(messages);
                    }
                    continue;
                }

                ProtocolMessage pdu = (ProtocolMessage) rawObj;
                if (!receivedMsg(pdu)) {
                    continue;
                }else{
                    _session.notifyListeners(new ProtocolMessage[]{pdu});
                }

            } // End while
        }

        catch (IOException e) {
            // State 3 is what close() sets, so an exception caused by closing the session is not
            // reported to listeners.
            if (_session._state != 3) {
                ErrorMessage errorResult = new ErrorMessage(e);
                errorResult.setErrorString(e.getMessage());
                _session.notifyListeners(new ProtocolMessage[]{errorResult});
                if (e instanceof SocketException) {
                    String msg = e.getMessage();
                    // A "socket closed" message is logged at info level and other socket errors
                    // are logged as errors; the thread returns in both cases.
                    if (msg.indexOf("socket closed") >= 0) {
                        msg = "Socket closed during receiving.";
                        AppLogger.info(msg);
                    }
                    else
                        AppLogger.error(e);
                    return;
                }
                AppLogger.error(e);

            }

        }

    }


}
