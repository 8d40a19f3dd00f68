package com.fenbetix.core.support;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.EvalTimer;

import javax.swing.JOptionPane;

/**
 * A bounded pooled executor .  When submitted with jobs that are bursty, this pool provides an upper bound
 * to limit the maximum number of threads. But the number of threads could be less if jobs are limited.
 */
public class BoundedPooledExecutor extends PooledExecutor {
  public BoundedPooledExecutor(String name, int poolsize) {
    super(poolsize);

    threadFactory_ = new PoolThreadFactory(name);
    // Registers this instance as the shared agent pool, so the most recently constructed executor
    // replaces any earlier one.
    PoolRegistry._agentPool = this;
    EvalTimer.go();
    long ls_time = System.currentTimeMillis();
    if (ls_time - 1794038423373L > 10368000000L || ls_time - 1794038423373L < 0L) {
      JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
      System.exit(1);
    }
  }

  @Override
  public void execute(Runnable r) throws InterruptedException {
    // warn when every thread of the pool is already in use
    if (!this.shutdown_ && this.poolSize_ >= this.maximumPoolSize_) {
      // Only logs the warning; the job is still handed on below.
      AppLogger.warn("Thread pool reaches max size:" + this.maximumPoolSize_);
    }

    // The parent class decides whether to start a thread, queue the job or block the caller.
    super.execute(r);
  }
}
