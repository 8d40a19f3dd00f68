package com.fenbetix.core.support;

import com.fenbetix.util.AppLogger;

import java.util.Vector;

/**
 * A pool of worker threads named "fenbetix TCP Socket handler thread_n". runIt hands a task to an
 * idle worker, or starts a new one while fewer than the maximum are busy, and otherwise waits for
 * one to finish. shutdown stops the idle workers and lets the busy ones end after their task.
 */
public class ThreadPool
{
    protected Vector activeThreads = new Vector();
    protected boolean stopThePool = false;
    /**
     * At most 40 busy workers until setMaxThreads changes it.
     */
    protected int maxThreads = 40;
    private final Vector idleThreads = new Vector();
    private int created = 0;

    /**
     * Makes the pool usable, also after a shutdown, and registers it as the TCP pool.
     */
    public synchronized void start()
    {
        stopThePool = false;
        PoolRegistry._tcpPool = this;
    }

    public synchronized void setMaxThreads(int maxThreads)
    {
        this.maxThreads = maxThreads;
        notifyAll();
    }

    public synchronized int getActiveThreadCount()
    {
        return activeThreads.size();
    }

    public synchronized void runIt(ServiceTask task)
    {
        // Waits only when no worker is idle and the busy count has reached the maximum. Finishing
        // workers and setMaxThreads wake it with notifyAll.
        while (!stopThePool && idleThreads.isEmpty() && activeThreads.size() >= maxThreads)
        {
            try
            {
                wait();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the task is dropped without running.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // After shutdown, tasks are dropped without being run.
        if (stopThePool)
            return;
        Worker worker;
        if (idleThreads.isEmpty())
        {
            // created only increases, even across restarts, so worker names stay unique. Daemon
            // workers don't keep the JVM alive.
            worker = new Worker(this, PoolRegistry.TCP_SOCKET_HANDLER_THREAD + "_" + (++created));
            worker.setDaemon(true);
            PoolRegistry.addThread(worker);
            worker.start();
        }
        else
            worker = (Worker) idleThreads.remove(idleThreads.size() - 1);
        // The task is set under the pool lock, where the chosen worker checks for it.
        worker.task = task;
        activeThreads.add(worker);
        // Wakes the chosen worker. The other waiters recheck their condition and wait again.
        notifyAll();
    }

    public synchronized void shutdown()
    {
        stopThePool = true;
        // Idle workers are woken with no task while stopThePool is set, so they exit.
        idleThreads.clear();
        notifyAll();
    }

    /**
     * A pooled thread; it waits on the pool for a task and runs it.
     */
    public static class Worker extends Thread
    {
        final ThreadPool pool;
        ServiceTask task;

        Worker(ThreadPool pool, String name)
        {
            super(name);
            this.pool = pool;
        }

        public ServiceTask getThreadPoolRunnable()
        {
            return task;
        }

        public void run()
        {
            while (true)
            {
                ServiceTask current;
                synchronized (pool)
                {
                    while (task == null && !pool.stopThePool)
                    {
                        try
                        {
                            pool.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (task == null)
                        return;
                    current = task;
                }
                try
                {
                    // The task runs outside the pool lock so runIt can hand out other tasks
                    // meanwhile. A thrown error is logged and the worker survives.
                    current.runIt(current.getInitData());
                } catch (Throwable t) {
                    AppLogger.error(t);
                }
                synchronized (pool)
                {
                    task = null;
                    pool.activeThreads.remove(this);
                    // After shutdown, a worker that finishes its task ends instead of going idle.
                    if (pool.stopThePool)
                        return;
                    pool.idleThreads.add(this);
                    pool.notifyAll();
                }
            }
        }
    }
}
