package com.fenbetix.core.support;

/**
 * A task run by a ThreadPool worker. The pool passes the task its own init data, and
 * PooledThreadPool reads that data to find the socket to close on shutdown.
 */
public interface ServiceTask
{
    Object[] getInitData();

    /**
     * Receives the array that getInitData returned for the same task.
     */
    void runIt(Object[] initData);
}
