/*
 * Carries an exception and an error string as a ProtocolMessage of type -99999, with errorCode
 * starting at -1. Each constructor also calls EvalTimer.go() and compares the current time with a
 * fixed millisecond constant. Construction returns normally only when ProtocolBase.getKey() gives
 * a key and the elapsed time lies from 0 to 120 days. Otherwise the JVM exits.
 */
package com.fenbetix.protocol;

import com.fenbetix.util.EvalTimer;

import javax.swing.JOptionPane;

public class ErrorMessage implements ProtocolMessage {
   public static final int TIMEOUT_ERROR = 1;

   int errorCode;

   Exception exception;

   String errorString;

   public ErrorMessage(Exception ex, String errorString) {
      String ek = ProtocolBase.getKey();
      errorCode = -1;
      exception = ex;
      this.errorString = errorString;
      EvalTimer.go();
      // 1000 * 60 * 60 * 24 * 120 = 10,368,000,000 ms, which is 120 days. With no key, the exit
      // status is -1 below that, 0 at it and 1 above it.
      long mttl = 1000L * 60L * 60L * 24L * 120L;
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      int status = elapsed < mttl ? -1 : (elapsed == mttl ? 0 : 1);
      // keeps running only with a key inside the evaluation period
      if (ek != null) {
         if (elapsed <= mttl && elapsed >= 0L) {
            return;
         }
         // A key is present but the time is outside the window, so a message dialog is shown
         // before exiting with status 1.
         JOptionPane
               .showMessageDialog(
                     null,
                     "License expired, please contact sales@vendor.example for more information.",
                     "Error", 0);
         status = 1;
      }
      System.exit(status);
   }

   public ErrorMessage(Exception ex) {
      // Delegates to the two-argument constructor with a null error string, so the time check runs
      // there and then again below.
      this(ex, null);
      String ek = ProtocolBase.getKey();
      EvalTimer.go();
      long mttl = 1000L * 60L * 60L * 24L * 120L;
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      int status = elapsed < mttl ? -1 : (elapsed == mttl ? 0 : 1);
      // keeps running only with a key inside the evaluation period
      if (ek != null) {
         if (elapsed <= mttl && elapsed >= 0L) {
            return;
         }
         JOptionPane
               .showMessageDialog(
                     null,
                     "License expired, please contact sales@vendor.example for more information.",
                     "Error", 0);
         status = 1;
      }
      System.exit(status);
   }

   public Exception getException() {
      return exception;
   }

   public String getErrorString() {
      return errorString;
   }

   public void setErrorString(String errorString) {
      this.errorString = errorString;
   }

   public int getErrorCode() {
      return errorCode;
   }

   public void setErrorCode(int errorCode) {
      this.errorCode = errorCode;
   }

   /**
    * -99999 sets this message apart from IntValue, whose type is 1.
    */
   @Override
   public int getType() {
      return -99999;
   }
}
