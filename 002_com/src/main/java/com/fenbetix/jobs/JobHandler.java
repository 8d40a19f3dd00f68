package com.fenbetix.jobs;

/** Executes a submitted job. */
@FunctionalInterface
public interface JobHandler {
  /** Return the job's result. */
  Object call(Job job) throws Exception;
}
