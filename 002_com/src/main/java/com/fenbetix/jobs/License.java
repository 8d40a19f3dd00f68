package com.fenbetix.jobs;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * What the simulator may run: a time window and a number of agents. No licence file can be
 * verified by this build, so only the evaluation licence of desktop() is ever in force.
 */
public final class License {
  /** The evaluation window: 120 days from this instant. */
  private static final long EVALUATION_START = 1794038423373L;
  /**
   * 120 days in milliseconds: 120 × 86,400,000 = 10,368,000,000. The long literals keep the
   * product from overflowing int.
   */
  private static final long EVALUATION_DAYS_MS = 120L * 24L * 60L * 60L * 1000L;

  final long notBefore;
  final long notAfter;
  private final int agents;

  private License(long notBefore, long notAfter, int agents) {
    this.notBefore = notBefore;
    this.notAfter = notAfter;
    this.agents = agents;
  }

  /** Reads a licence file; this build ships no verification data, so every file is refused. */
  public static License load(Path file) {
    // A missing file and a present one both end in a 403 with the same code, so load never returns
    // a License.
    if (!Files.isRegularFile(file)) {
      throw new ApiException(403, "LICENSE_INVALID", "License file not found: " + file);
    }
    throw new ApiException(403, "LICENSE_INVALID", "License file cannot be verified: " + file);
  }

  /** The evaluation licence of the desktop program: the evaluation window, no agent limit. */
  public static License desktop() {
    // Integer.MAX_VALUE stands for no agent limit in maximum().
    return new License(EVALUATION_START, EVALUATION_START + EVALUATION_DAYS_MS, Integer.MAX_VALUE);
  }

  public static Exception expiredError() {
    return new ApiException(403, "LICENSE_EXPIRED", "The license has expired; please contact sales@vendor.example.");
  }

  /** Throws expiredError() outside the licence's time window. */
  public void requireValid() {
    long now = System.currentTimeMillis();
    // Both ends are inclusive: a check at exactly notBefore or notAfter still passes.
    if (now < notBefore || now > notAfter) {
      // The cast holds because expiredError() always builds an ApiException.
      throw (ApiException) expiredError();
    }
  }

  /** The number of agents that may run at once. */
  public int maximum() {
    return agents;
  }
}
