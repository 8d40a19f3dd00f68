package com.fenbetix.core.support;

import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;

/**
 * Names the executor's threads "name_n" and registers them in PoolRegistry under name.
 */
class PoolThreadFactory implements ThreadFactory
{
    private final String name;
    private int count = 0;

    PoolThreadFactory(String name)
    {
        this.name = name;
    }

    public synchronized Thread newThread(Runnable command)
    {
        // count starts at 0, so the first thread is "name_1". The method is synchronized, so two
        // threads never get the same number.
        Thread thread = new Thread(command, name + "_" + (++count));
        PoolRegistry.addThread(thread);
        return thread;
    }
}
