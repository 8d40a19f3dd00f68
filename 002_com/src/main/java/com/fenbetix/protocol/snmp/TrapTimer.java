package com.fenbetix.protocol.snmp;

import com.fenbetix.scheduler.Cancellable;
import com.fenbetix.scheduler.PausableClock;
import com.fenbetix.scheduler.TaskScheduler;
import com.fenbetix.util.AppLogger;

/**
 * The timer of one agent: its tasks (traps, value advance, threshold checks) run on a task
 * scheduler by the agent's own pausable clock, so pausing the agent holds them all.
 */
public class TrapTimer
{
    /**
     * Created on the first no-argument construction and shared by every timer made that way.
     */
    private static TaskScheduler defaultScheduler;

    private final TaskScheduler scheduler;
    private final PausableClock clock;

    /**
     * A timer on a shared real-time scheduler, with a clock of its own.
     */
    public TrapTimer()
    {
        // Each timer gets its own clock, so pausing one agent does not hold other agents on the
        // shared scheduler.
        this(sharedScheduler(), new PausableClock());
    }

    /**
     * A timer on the given scheduler; the clock may be a child of a lab clock.
     */
    public TrapTimer(TaskScheduler scheduler, PausableClock clock)
    {
        this.scheduler = scheduler;
        this.clock = clock;
    }

    /**
     * Synchronized so that timers constructed at the same moment still share a single scheduler.
     */
    private static synchronized TaskScheduler sharedScheduler()
    {
        if (defaultScheduler == null)
            defaultScheduler = new TaskScheduler(true, AppLogger::error);
        return defaultScheduler;
    }

    public Cancellable schedule(long delay, Runnable action)
    {
        // The delay runs on this timer's clock, so it does not advance while that clock is paused.
        return scheduler.schedule(clock, delay, action);
    }

    public PausableClock clock()
    {
        return clock;
    }
}
