package com.fenbetix.jobs;

/** Execution state. */
public enum JobState {
  /**
   * Declaration order fixes each ordinal, so reordering changes anything that relies on ordinal().
   */
  STOPPED,
  STARTING,
  RUNNING,
  PAUSED,
  STOPPING,
  FAILED
}
