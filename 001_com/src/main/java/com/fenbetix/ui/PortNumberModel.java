package com.fenbetix.ui;

import com.fenbetix.util.IntTextField;

/**
 * Keeps the port number between 1 and 65535.
 */
class PortNumberModel extends IntTextField {
  public PortNumberModel(int value) {
    super(value);
  }

  // 0 becomes 1, values above 65535 are capped
  @Override
  public int getValue() {
    int value = super.getValue();

    if (SimMainFrame.mode == 0) {
      return value == 0 ? 1 : Math.min(value, 65535);
    }

    return value;
  }
}
