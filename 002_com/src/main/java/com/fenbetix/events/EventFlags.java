package com.fenbetix.events;

/**
 * Switches of the event log: a flag of 0 stores every event with its PDU details, and a nonzero
 * mode pages reads by cursor with a limit of 1 to 1000.
 */
public final class EventFlags {
  /**
   * 0 by default, so every event is stored with its PDU details.
   */
  private static int flag;
  /**
   * Starts at 1, so reads page by cursor unless the mode is changed.
   */
  private static int mode = 1;

  private EventFlags() {
  }

  public static int getFlag() {
    return flag;
  }

  public static void setFlag(int value) {
    flag = value;
  }

  public static int getMode() {
    return mode;
  }
}
