/*
 * Parse failure for a module, carrying the module's name, the name of a module it imports, and a
 * code from the constants below. The constructor runs the same time check as the rest of the
 * package, so creating one can end the process.
 */
package com.fenbetix.util;

import java.text.ParseException;

import javax.swing.JOptionPane;

public class MibParseException extends ParseException {
  public static final int GENERIC = 0;
  public static final int IMPORT_NOT_FOUND = 0x1;
  public static final int SYNTAX_ERROR = 0x2;

  String mibModuleName;
  String importMibModuleName;
  /**
   * Stays GENERIC unless a caller sets IMPORT_NOT_FOUND or SYNTAX_ERROR.
   */
  int errorCode = GENERIC;

  public MibParseException(String s, int errorOffset) {
    super(s, errorOffset);
    EvalTimer.go();
    // 试用期检查
    long elapsed = System.currentTimeMillis() - 1794038423373L;
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * Reports the constructor's errorOffset, so callers must pass a line number there.
   */
  public int getErrorLineNumber() {
    return getErrorOffset();
  }

  public String getMibModuleName() {
    return mibModuleName;
  }

  public void setMibModuleName(String mibModuleName) {
    this.mibModuleName = mibModuleName;
  }

  public String getImportMibModuleName() {
    return importMibModuleName;
  }

  public void setImportMibModuleName(String importMibModuleName) {
    this.importMibModuleName = importMibModuleName;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }
}
