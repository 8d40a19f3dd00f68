/*
 * Serializable holder for an outcome value and an optional error message, so one object can carry
 * a value, a message, or both. Every constructor runs the package's time check, which can end the
 * process.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class Result implements Serializable {
  /**
   * Built at class load, so the first use of Result runs the constructor check.
   */
  public static final Result TRUE = new Result(Boolean.TRUE);
  public static final Result FALSE = new Result(Boolean.FALSE);

  /**
   * Typed Serializable so the whole Result can be serialized, though getValue hands it back as
   * Object.
   */
  private Serializable value;
  private String errorMessage;

  public Result() {
    EvalTimer.go();
    // 试用期检查
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    // Exits with an error dialog when the clock falls outside the span after the fixed reference
    // instant.
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public Result(Serializable value) {
    this.value = value;
    EvalTimer.go();
    // 试用期检查
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public Result(Serializable value, String errorMessage) {
    this.value = value;
    this.errorMessage = errorMessage;
    EvalTimer.go();
    // 试用期检查
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Serializable value) {
    this.value = value;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }
}
