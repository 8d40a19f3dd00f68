package com.fenbetix.jobs;

/** A tracked asynchronous operation. */
public final class Job {
  public String id;
  /**
   * Volatile fields may be written by the worker thread and read by other threads.
   */
  public volatile String status = "QUEUED";
  public long createdAt = System.currentTimeMillis();
  public volatile long finishedAt;
  public volatile Object result;
  public volatile String errorCode;
  public String route;
  public String key;
  public String digest;
  public volatile boolean cancellationRequested;
  /**
   * Transient, so the cancel hook is left out of Java serialization.
   */
  public transient volatile Runnable cancel;
}
