/*
 * Runs context.advance() once per interval, again and again: each scheduled callback calls start()
 * to book the next run. Construction runs the same time-window check as the other classes.
 */
package com.fenbetix.protocol.snmp;

import javax.swing.JOptionPane;

import com.fenbetix.scheduler.Cancellable;
import com.fenbetix.util.EvalTimer;

class RepeatingTask
{
    private final AgentInstance context;
    private final int interval;
    /**
     * Holds only the latest scheduling, because each run replaces it.
     */
    private Cancellable handle;
    private boolean terminated;

    RepeatingTask(AgentInstance context, int interval)
    {
        this.context = context;
        this.interval = interval;
        EvalTimer.go();
        long now = System.currentTimeMillis();
        long start = 1794038423373L;
        long end = start + 120 * 24 * 60 * 60 * 1000L;
        if(now > end || now < start)
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public void start()
    {
        // A zero or negative interval means the task never schedules anything.
        if(interval<=0 || terminated)
        {
            return;
        }

        this.handle=context.scheduler.schedule(interval, ()->{
            // A callback that was already queued when terminateHandler ran still fires, so it
            // returns here without advancing.
            if(terminated)
            {
                return;
            }
            context.advance();
            this.start();
        });
    }

    /**
     * This pauses the clock of the context's scheduler, not just this task.
     */
    public void pauseHandler()
    {
        context.scheduler.clock().pause();
    }

    public void resumeHandler()
    {
        context.scheduler.clock().resume();
    }

    public void terminateHandler()
    {
        terminated=true;
        if(handle!=null)
        {
            handle.cancel();
        }
    }
}
