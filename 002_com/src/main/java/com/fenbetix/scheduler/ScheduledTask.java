/*
 * Holds one pending action with its clock, due time and sequence; cancel only sets a flag.
 */
package com.fenbetix.scheduler;

final class ScheduledTask implements Cancellable {

    PausableClock clock;
    Runnable action;

    long dueTime;
    long sequence;

    volatile boolean cancelled;

    @Override
    public void cancel() {
        cancelled = true;
    }
}
