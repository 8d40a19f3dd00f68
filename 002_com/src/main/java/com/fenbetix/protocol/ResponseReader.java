/*
 * Runs as a background thread that reads objects from a ProtocolConnection and passes them to the
 * connection's listeners as ProtocolMessage arrays. Each message first goes through the
 * receivedMsg hook, and a rejection drops a single message or its whole batch. The read loop ends
 * only on an IOException, after which listeners get an ErrorMessage unless the session state
 * equals 3. A separate Timer, started by setTimeoutForAsyncRequests, runs a ListenTask at a fixed
 * rate.
 */
package com.fenbetix.protocol;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.EvalTimer;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Timer;

import javax.swing.JOptionPane;

public class ResponseReader extends Thread
{
    protected ProtocolConnection _session;
    protected Timer _asyncTimer = new Timer();
    protected Hashtable _pendingRequests = new Hashtable();
    protected ListenTask _task;
    protected boolean _isTimerRunning;

    /**
     * Resend the given request. Does nothing by default.
     * @param req The request to resend.
     */
    protected void resend(Object req)
    {
    }

    /**
     * Filter hook called once per incoming message before listeners are notified; returning false
     * discards it. The default accepts every message.
     */
    protected boolean receivedMsg(ProtocolMessage req)
    {
        return true;
    }

    public ResponseReader(ProtocolConnection session)
    {
        _task = new ListenTask(this);
        _isTimerRunning = false;
        _session = session;
        EvalTimer.go();
        // Exit unless the clock lies within the allowed evaluation period
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // A negative difference, where the system clock reads earlier than the fixed reference,
        // also ends the process.
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    /**
     * Stop timer task for asynchronous requests.
     */
    public void stopTimer()
    {
        _asyncTimer.cancel();
    }

    public void setTimeoutForAsyncRequests(int t)
    {
        // A cancelled Timer cannot take new tasks, so it is replaced. A TimerTask may be scheduled
        // only once, so a fresh ListenTask is created as well.
        _asyncTimer.cancel();
        _asyncTimer = new Timer();
        _task = new ListenTask(this);
        // Runs first at once and then every t milliseconds; t must be positive or the Timer throws
        // IllegalArgumentException.
        _asyncTimer.scheduleAtFixedRate(_task, 0, t);
        _isTimerRunning = true;
    }

    public void run()
    {
        AppLogger.debug("ListenThread started......");
        IOException error = null;
        while (true)
        {
            Object rx = null;

            try
            {
                // On a ProtocolException rx stays null and the loop reads again; any other
                // IOException ends the thread.
                rx = _session.receiveObject();
            }
            catch (ProtocolException pex)
            {
            }
            catch (IOException e)
            {
                error = e;
                break;
            }
            if (rx != null)
            {
                try
                {
                    AppLogger.debug("ListenThread received an object, to notify listeners");
                    // Elements are cast and filtered in order, and one rejection drops the whole
                    // batch. With three messages where the second is rejected, the third is never
                    // checked and listeners get nothing.
                    if (rx.getClass().isArray())
                    {
                        Object[] objArray = (Object[]) rx;
                        ProtocolMessage[] returnArray = new ProtocolMessage[objArray.length];

                        // set when receivedMsg does not accept one of the messages
                        boolean receivedErrorInDeprecatedMode = false;

                        for (int i = 0; i < returnArray.length; i++)
                        {
                            returnArray[i] = (ProtocolMessage) objArray[i];
                            if (!receivedMsg(returnArray[i]))
                            {
                                receivedErrorInDeprecatedMode = true;
                                break;
                            }
                        }
                        if (!receivedErrorInDeprecatedMode)
                        {
                            _session.
                                    notifyListeners(returnArray);
                        }
                        // Without this, the array would fall through to the single-message cast
                        // below.
                        continue;
                    }
                    else if (receivedMsg( (ProtocolMessage) rx))
                    {

                    }
                    else
                    {
                        continue;
                    }
                    // A single message is wrapped in a one-element array, so listeners always
                    // receive arrays.
                    _session.notifyListeners(new ProtocolMessage[]
                                             {
                                             (ProtocolMessage) rx});

                }
                catch (IOException e)
                {
                    error = e;
                    break;
                }
            }
        }
        // The loop exits only through a break that has just set error, so error is non-null here.
        if (_session._state != 3)
        {
            // Build error message and notify listeners
            ErrorMessage em = new ErrorMessage(error);

            em.setErrorString(error.getMessage());
            _session.notifyListeners(new ProtocolMessage[]
                                     {
                                     em});

            // Log error
            if (error instanceof SocketException)
            {
                String errText = error.getMessage();

                // A message containing "socket closed" is logged at info level with fixed text;
                // any other SocketException is logged as an error.
                if (errText.indexOf("socket closed") >= 0)
                {
                    errText = "Socket closed during receiving.";
                    AppLogger.info(errText);
                }
                else
                {
                    AppLogger.error(error);
                }
            }
            else
            {
                AppLogger.error(error);
            }
        }
    }
}
