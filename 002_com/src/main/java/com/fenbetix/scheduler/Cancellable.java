package com.fenbetix.scheduler;

/**
 * Allows to cancel a scheduled task.
 *
 */
public interface Cancellable {
    /**
     * A task cancelled before its turn in tick is skipped, never run.
     */
    void cancel();
}
