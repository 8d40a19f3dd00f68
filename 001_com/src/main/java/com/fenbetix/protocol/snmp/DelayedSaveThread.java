/*
 * Writes an XmlConfig to a stream on its own thread after a delay. run sleeps delayMillis and does
 * nothing more if abort was called in the meantime. Otherwise it saves to the given stream or,
 * when that is null, to the config's own output stream. After the save, or after an exception is
 * logged, it sets the owner's pendingSave back to null.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.config.XmlConfig;

import java.io.OutputStream;

class DelayedSaveThread
  extends Thread
{
  XmlConfig config;
  long delayMillis = 30000L;
  
  boolean aborted = false;
  
  OutputStream output;
  
  private final SnmpConfigManager owner;
  
  DelayedSaveThread(SnmpConfigManager owner, XmlConfig config, OutputStream output, long delayMillis)
  {
    this.owner = owner;
    this.config = config;
    this.output = output;
    this.delayMillis = delayMillis;
  }
  
  public void abort() {
    aborted = true;
  }
  
  public void run() {
    try
    {
      // A zero or negative delay saves at once.
      if (delayMillis > 0L)
      {
        Thread.sleep(delayMillis);
      }
      if (!aborted) {
        AppLogger.info("Save config to file. Delay is " + delayMillis + 
          " millisenconds.");
        if (output == null)
        {
          output = config.getOutputStream();
          if (output == null) {
            AppLogger.warn("Save config file failed because output stream is null");
            return;
          }
        }
        config.save(output);
      }
    }
    catch (Exception x)
    {
      AppLogger.error(x);
    }
    
    owner.pendingSave = null;
  }
}
