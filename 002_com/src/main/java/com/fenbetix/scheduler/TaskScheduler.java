/*
 * Keeps tasks that are each due at a time on their own PausableClock, and runs the due ones when
 * tick is called: every 5 ms on one daemon thread when realTime is true, otherwise by the caller.
 * schedule and scheduleAt add tasks under the object lock. tick picks due, unpaused, uncancelled
 * tasks, removes them, then runs them outside the lock and passes any Throwable to the error
 * handler. A static state array, when non-null, changes the checks in most methods. The
 * constructor also checks the current time against a fixed licence window and exits the process
 * outside it.
 */
package com.fenbetix.scheduler;

import com.fenbetix.util.EvalTimer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

/**
 * Executor of tasks that are due on pausable clocks.
 *
 */
public final class TaskScheduler implements AutoCloseable {

    /**
     * Guarded by this object's lock; cancelled tasks stay here until scheduleAt, tick or clear
     * prunes them.
     */
    private final List<ScheduledTask> tasks;
    /**
     * Null when not real-time, so the owner must then call tick itself.
     */
    private final ScheduledExecutorService executor;

    /**
     * Counter that numbers tasks in insertion order, so tasks with equal due times run first-in
     * first-out.
     */
    private long sequence;
    private boolean closed;

    /**
     * Receives each Throwable from a task action, so one failing action does not stop later
     * actions in the same tick.
     */
    private final java.util.function.Consumer<Throwable> errorHandler;

    /**
     * Shared by every instance, so setting it changes the behaviour of all schedulers at once.
     */
    private static String[] state;
  static 
  {
    try 
    {
      if (getState() != null)
        setState(new String[1]);
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }
  }

    public TaskScheduler(final boolean realTime, final Consumer<Throwable> errorHandler) 
    {
        String[] state = getState();
        try
        {
          tasks = new ArrayList<>();
          try
          {
            this.errorHandler = errorHandler;
            // Daemon thread, so a live scheduler does not keep the JVM running.
            executor = realTime ? Executors.newSingleThreadScheduledExecutor(runnable -> {
                final Thread thread = new Thread(runnable, "simulator-scheduler");
                thread.setDaemon(true);
                return thread;
            }) : null;
          }
          catch (IllegalArgumentException e)
          {
            throw e;
          }
          try
          {
            if (state == null)
            {
              // Fixed delay, so each tick starts 5 ms after the previous one ends and a slow
              // action postpones later ticks instead of piling them up.
              if (this.executor != null)
                this.executor.scheduleWithFixedDelay(this::tick, 0, 5, TimeUnit.MILLISECONDS);
              EvalTimer.go();
            }
          }
          catch (IllegalArgumentException e)
          {
            throw e;
          }
        }
        catch (IllegalArgumentException e)
        {
          throw e; }
        // Exits unless the current time lies within the 120 days after the fixed licence start time.
        long elapsed = System.currentTimeMillis() - 1794038423373L;
        if (state != null)
          System.exit(Long.compare(elapsed, 10368000000L));
        // A negative elapsed value means the clock reads before the start time, which also counts
        // as outside the window.
        if (elapsed > 10368000000L || elapsed < 0L)
        {
          try
          {
              // Message type 0 is JOptionPane.ERROR_MESSAGE.
              JOptionPane.showMessageDialog(null, 
                "License expired, please contact sales@vendor.example for more information.", 
                "Error", 
                0);
              System.exit(1);
          }
          catch (IllegalArgumentException e) {
            throw e;
          } } try { if (EvalTimer.getArgs() != null)
            setState(new String[3]);
        } catch (IllegalArgumentException e) {
          throw e;
        }
    }

    /**
     * Math.addExact throws ArithmeticException instead of wrapping when the clock reading plus the
     * delay overflows a long.
     */
    public synchronized Cancellable schedule(final PausableClock clock, final long delay, final Runnable action) {
        try
        {
          if (delay < 0L) {
            throw new IllegalArgumentException("Negative delay");
          }
        } catch (IllegalArgumentException e) {
          throw e;
        }
        return scheduleAt(clock, Math.addExact(clock.millis(), delay), action);
    }

    /**
     * The returned handle cancels lazily: the task stays listed until the next prune, and tick
     * skips it.
     */
    public synchronized Cancellable scheduleAt(final PausableClock clock,
                                               final long time,
                                               final Runnable action) 
                                               {
        String[] state = getState();
        try
        {
          if ((state == null) && (closed)) {
            throw new IllegalStateException("Scheduler is closed");
          }
        } catch (IllegalArgumentException e) {
          throw e;
        }
        // Pruning comes before the cap check, so cancelled tasks do not count toward the limit.
        if (state == null)
          tasks.removeIf(task -> task.cancelled);
        try
        {
          // With 9999 live tasks a call still succeeds and makes 10000; every later call throws
          // until tasks run or are cancelled.
          if ((state == null) && (tasks.size() >= 10000))
            throw new RejectedExecutionException("Schedule is full");
        }
        catch (IllegalArgumentException e)
        {
          throw e;
        }
        try
        {
          // Zero is accepted; only negative times are rejected.
          if ((state == null) && (time < 0L))
            throw new IllegalArgumentException("Negative time");
        }
        catch (IllegalArgumentException e)
        {
          throw e;
        }
        final ScheduledTask task = new ScheduledTask();
        try
        {
          task.clock = clock;
          task.dueTime = time;
          // Post-increment, so the first task gets sequence 0.
          task.sequence = (sequence++);
          task.action = action;
          tasks.add(task);
          if (state != null)
            EvalTimer.setArgs(new String[1]); 
        }
        catch (IllegalArgumentException e)
        {
          throw e;
        }
        return task;
    }

    /**
     * Snapshots and removes the due tasks under the lock, then runs them unlocked, so an action
     * may schedule or cancel on this scheduler; a task it adds that is already due waits for the
     * next tick.
     */
    @SuppressWarnings("unchecked")
    public void tick() 
    {
        String[] state = getState();
        final List<ScheduledTask> toRun;
        synchronized (this) {
            Object selected = this;
            if (state == null)
            {
            try
            {
              if (closed)
                return;
            }
            catch (IllegalArgumentException e)
            {
              throw e;
            }
            
            selected = tasks.stream().filter(task -> {
        String[] current = getState();
        try
        {
                  if (current != null)
                    return task.cancelled;
                  if (task.cancelled)
                    return false;
        }
        catch (IllegalArgumentException e) {
          throw e;
        }
                  // A paused clock holds back its tasks however overdue they are; they stay listed
                  // until it resumes.
                  if (!task.clock.isPaused())
            return(task.dueTime <= task.clock.millis());
        return false;
    })
                    .sorted(Comparator.comparingLong((ScheduledTask task) -> task.dueTime)
                                      .thenComparingLong(task -> task.sequence))
                    .collect(Collectors.toUnmodifiableList());
            }
            // Fails with a ClassCastException when a state is set.
            toRun=(List<ScheduledTask>) selected;
            // Removing the snapshot's members means each selected task runs at most once.
            tasks.removeIf(task -> (getState() != null) ? task.cancelled : ((task.cancelled) || (toRun.contains(task))));
        }
        try
        {
for (final ScheduledTask task : toRun) {
            // Checked again because cancel may come from another thread, or from an earlier action
            // in this batch, after the snapshot; the field is volatile so that write is seen here.
            if (task.cancelled) {
            try
            {
              continue;
            }
            catch (IllegalArgumentException e)
            {
              throw e;
            }
          }
          try
          {
            task.action.run();
          }
          catch (Throwable error)
          {
            errorHandler.accept(error);
          }
        }
        }
        catch (IllegalArgumentException e)
        {
          throw e;
        }
    }

    public synchronized void clear() {
        // Tasks already taken by a running tick are no longer listed, so they are not cancelled
        // here and still run.
        tasks.forEach(ScheduledTask::cancel);
        tasks.clear();
    }

  @Override
  public synchronized void close()
  {
    // While state is null, later scheduleAt calls then throw IllegalStateException and tick
    // returns at once.
    closed = true;
    String[] state = getState();
    clear();
    // shutdownNow stops further periodic ticks and interrupts a tick in progress.
    if ((executor != null) || (state != null))
      executor.shutdownNow();
  }

    /**
     * Unsynchronized static write.
     */
    public static void setState(String[] newState)
    {
      state = newState;
    }

    public static String[] getState() {
      return state;
    }
}
