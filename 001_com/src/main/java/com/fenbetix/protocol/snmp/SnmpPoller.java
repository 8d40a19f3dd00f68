package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;

import java.io.IOException;

/**
 * A Poller polls GET or GETNext PDU periodically.  The poller runs
 * in a different thread thus do not block the calling thread.
 * PDUs received can be got by receiving notifications implemented by
 * listeners.  The listeners will be notified on every PDU received.
 * A poller can be paused, resumed, and even stopped.
 * @see com.fenbetix.protocol.snmp.SnmpSession
 * @see com.fenbetix.protocol.MessageNotifier
 * @see com.fenbetix.protocol.ProtocolMessage
 * @see com.fenbetix.protocol.ErrorResult
 * @see com.fenbetix.protocol.snmp.SnmpPdu
 */
public class SnmpPoller extends com.fenbetix.protocol.MessageNotifier implements Runnable
{
  SnmpSession session;
  long pollInterval; //milliseconds
  int pollType;
  SnmpOID[] oids;

  /**
   * The last exception received during polling.
   */
  Exception lastException;

  private boolean started = false;
  private boolean running = true;
  private boolean stopped = false;
  private boolean paused = false;

  /**
   * Creates a poller attached to a SnmpSession.  Poller will poll on the <br>
   * session.
   * @param session the SnmpSession to poll on
   */
  public SnmpPoller(SnmpSession session)
  {
    this.session = session;
  }

  /**
   * Polling using SNMP GET PDU.
   * @param oids the oids will be sent for polling
   * @param pollIntervalInSeconds polling interval, intervals between two requests
   */
  public void snmpGetPoll(SnmpOID[] oids, long pollIntervalInSeconds)
  {
    // -96: GET request PDU type
    startPolling(oids, pollIntervalInSeconds, -96);
  }

  /**
   * Polling using SNMP GET PDU.
   * @param oids string array of oids will be sent for polling
   * @param pollIntervalInSeconds polling interval, intervals between two requests
   */
  public void snmpGetPoll(String[] oids, long pollIntervalInSeconds)
  {
    snmpGetPoll(SnmpSession.toSnmpOIDs(oids), pollIntervalInSeconds);
  }

  /**
   * Polling using SNMP GETNEXT PDU.
   * @param oids the oids will be sent for polling
   * @param pollIntervalInSeconds polling interval, intervals between two requests
   */
  public void snmpGetNextPoll(SnmpOID[] oids, long pollIntervalInSeconds)
  {
    // -95: GETNEXT request PDU type
    startPolling(oids, pollIntervalInSeconds, -95);
  }

  /**
   * Polling using SNMP GETNEXT PDU.
   * @param oids the string array of oids will be sent for polling
   * @param pollIntervalInSeconds polling interval, intervals between two requests
   */
  public void snmpGetNextPoll(String[] oids, long pollIntervalInSeconds)
  {
    snmpGetNextPoll(SnmpSession.toSnmpOIDs(oids), pollIntervalInSeconds);
  }

  /**
   * Called by snmpGetPoll() and snmpGetNextPoll();
   * @param oids the oids will be sent for polling
   * @param pollIntervalInSeconds polling interval, intervals between two requests
   * @param type the PDU type used for polling
   * @private
   */
  private synchronized void startPolling(SnmpOID[] oids, long pollIntervalInSeconds, int type)
  {
    this.oids = oids;
    // Interval is converted from seconds to milliseconds here, e.g. 5 seconds becomes 5000; a
    // value of 0 or less makes the poll loop exit at once.
    this.pollInterval = pollIntervalInSeconds * 1000L;
    this.pollType = type;

    // A second call on a running poller only swaps oids, interval and type and wakes the thread;
    // it never starts a second thread.
    if (started)
      wakeUp();
    else
    {
      // Cleared before the thread starts so run() does not block in awaitResume before the first
      // poll.
      running = false;
      started = true;
      startThread();
    }
  }

  /**
   * start the thread
   */
  void startThread()
  {
    new Thread(this).start();
  }

  /**
   * Polling loop, run by the poller thread.
   */
  public void run()
  {
    // Already set by startPolling before the thread starts, so a later call only wakes this thread.
    started = true;

    if (running)
      awaitResume();

    // Checked once per cycle; stop() takes effect after the current request and sleep finish or
    // are woken.
    while ((pollInterval > 0L) && !stopped)
    {
      Object response = null;
      try
      {
        // A null response, for a pollType other than GET or GETNEXT, is still passed to listeners.
        response = sendPollRequest();
        notifyListeners(new com.fenbetix.protocol.ProtocolMessage[]
                        { (SnmpPdu) response});
      }
      catch (Exception ex)
      {
        // Recorded before listeners run so they can read it through getLastException.
        lastException = ex;
        AppLogger.error(ex);
        notifyListeners(new com.fenbetix.protocol.ProtocolMessage[]
                        { new com.fenbetix.protocol.ErrorMessage(ex)});
      }

      // Pause is checked both before and after the sleep, so a pause requested during either phase
      // blocks before the next request.
      awaitIfPaused();

      try
      {
        Thread.sleep(pollInterval);

      }
      catch (InterruptedException ex)
      {
        AppLogger.error(ex);
      }
      awaitIfPaused();
    }
  }

  private synchronized void awaitResume()
  {
    try
    {
      // Blocks until resume(), stop() or a new startPolling call wakes the thread; there is no
      // loop, so any wakeup continues polling.
      wait();
    }
    catch (InterruptedException ex)
    {
      AppLogger.error(ex);
    }
  }

  private synchronized void awaitIfPaused()
  {
    if (paused)
      awaitResume();
  }

  private synchronized void wakeUp()
  {
    notifyAll();
  }

  /**
   * Pause the polling.
   */
  public void pause()
  {
    // Only sets the flag; the poller thread blocks at its next pause check, not immediately.
    paused = true;
  }

  /**
   * Continue the paused polling.
   */
  public void resume()
  {
    paused = false;
    wakeUp();
  }

  /**
   * Stop the polling, polling can not be resumed after stopping.
   */
  public void stop()
  {
    // Clearing paused keeps the thread from blocking again after stop wakes it, so the loop can
    // see stopped and exit.
    paused = false;
    stopped = true;
    wakeUp();
  }

  /**
   * Gets the last exception during polling.
   * @return the last exception
   */
  public Exception getLastException()
  {
    return this.lastException;
  }

  /**
   * Called by run();
   * @return the last response
   * @private
   */
  private SnmpPdu sendPollRequest() throws IOException
  {
    SnmpPdu response = null;
    if (pollType == -96)
      response = session.snmpGetRequest(oids);
    else if (pollType == -95)
      response = session.snmpGetNextRequest(oids);

    // Cleared only after a request succeeds, so lastException reflects the most recent cycle.
    lastException = null;

    return response;
  }
}
