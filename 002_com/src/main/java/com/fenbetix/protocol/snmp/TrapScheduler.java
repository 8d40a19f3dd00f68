/*
 * Groups trap entries into timed batches and sends them through the agent. add collects entries
 * and opens a new batch for each new timestamp. start then schedules the batches on the agent at
 * the running sum of their delays, and each task sends its batch's entries unless stopScheduler
 * has run. The constructor ends the process unless the current time lies inside the allowed
 * window.
 */
package com.fenbetix.protocol.snmp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JOptionPane;

import com.fenbetix.scheduler.Cancellable;
import com.fenbetix.util.EvalTimer;

public class TrapScheduler {
   private final SimulatorAgent trapSender;
   long lastTimestamp = 0L;
   /**
    * Maps a timestamp to its batch, so a repeated timestamp joins the existing batch.
    */
   Hashtable batchesByTime = new Hashtable();
   ArrayList batches = new ArrayList();
   TrapTimer timer;
   boolean stopped = false;
   /**
    * Holds the handles returned by the agent's schedule calls, so stopScheduler can cancel them.
    */
   private final List<Cancellable> tasks = new ArrayList();

   public TrapScheduler(TrapTimer timer, SimulatorAgent trapSender) {
      int[] flags = SnmpOID.getFlags();
      this.timer = timer;
      this.trapSender = trapSender;
      EvalTimer.go();

      // Runs only within a fixed period after a set start time; otherwise exits
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      // For example, an elapsed value of 5000 gives -1 here and then 1 below, so the constructor
      // returns. A negative elapsed value stays -1 and reaches the dialog, after which the process
      // exits with status 1.
      int status = elapsed < 10368000000L ? -1 : (elapsed == 10368000000L ? 0 : 1);
      if (flags == null) {
         if (status <= 0) {
            status = elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1);
            if (status >= 0) {
               return;
            }
         }

         JOptionPane.showMessageDialog(null,
               "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         status = 1;
      }

      System.exit(status);
   }

   public void stopScheduler() {
      // The flag is set before cancelling, so a task that runs after this point skips its batch
      // even if cancel did not stop it.
      this.stopped = true;
      this.tasks.forEach(Cancellable::cancel);
      this.tasks.clear();
   }

   public void start() {
      int[] flags = SnmpOID.getFlags();
      long delay = 0L;

      for(TrapBatch batch : (ArrayList<TrapBatch>)this.batches) {
         // Delays add up, so each batch fires relative to the start, and a negative delay counts
         // as zero. Delays of 0, 500, -20 and 300 schedule the batches at 0, 500, 500 and 800.
         delay += Math.max(0L, batch.delay);
         this.tasks.add(this.trapSender.schedule(delay, () -> {
            int[] taskFlags = SnmpOID.getFlags();
            if (taskFlags != null || !this.stopped) {
               this.sendBatch(batch);
            }

         }));
         if (flags != null) {
            break;
         }
      }

   }

   /**
    * Sends each entry count times, in insertion order, and an entry with a count of zero or less
    * sends nothing.
    */
   private void sendBatch(TrapBatch batch) {
      int[] flags = SnmpOID.getFlags();
      ArrayList entries = batch.entries;
      int size = entries.size();

      for(int index = 0; index < size; ++index) {
         TrapEntry entry = (TrapEntry)entries.get(index);

         for(int sent = 0; sent < entry.count; ++sent) {
            if (flags != null) {
               return;
            }

            // No address gives port 0; a negative port falls back to the standard trap port
            int port = entry.ipAddress == null ? 0 : (entry.port < 0 ? 162 : entry.port);
            this.trapSender.sendTrap(entry.value, entry.ipAddress, port);
         }

         if (flags != null) {
            return;
         }
      }

   }

   public void add(TrapEntry entry, long timestamp) {
      int[] flags = SnmpOID.getFlags();
      // The delay is measured from the previously added timestamp, starting from zero. Adding
      // 1000, 1000 and 1500 gives one batch with delay 1000 holding two entries, then a batch with
      // delay 500.
      long delay = timestamp - this.lastTimestamp;
      this.lastTimestamp = timestamp;
      Long key = new Long(timestamp);
      TrapBatch batch = (TrapBatch)this.batchesByTime.get(key);
      if (flags == null && batch == null) {
         batch = new TrapBatch(this);
         batch.delay = delay;
         batch.entries.add(entry);
         this.batches.add(batch);
         this.batchesByTime.put(key, batch);
         return;
      }

      batch.entries.add(entry);
   }
}
