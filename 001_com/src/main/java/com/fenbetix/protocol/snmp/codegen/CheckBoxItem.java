/*
 * Makes Swing check boxes sortable alphabetically by their label text, so sorted item lists follow
 * label order.
 */
package com.fenbetix.protocol.snmp.codegen;

import javax.swing.JCheckBox;

public class CheckBoxItem implements Comparable {
  public JCheckBox checkBox;

  public CheckBoxItem(JCheckBox _checkBox) {
    checkBox = _checkBox;
  }

  /**
   * Casts the argument to CheckBoxItem, so comparing against any other type throws
   * ClassCastException.
   */
  public int compareTo(Object _other) {
    return checkBox.getText().compareTo(((CheckBoxItem) _other).checkBox.getText());
  }
}
