package com.fenbetix.protocol.snmp.codegen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that clears every check box in the owning OptionsDialog's checkBoxItems list when its
 * action fires.
 */
class ClearAllListener implements ActionListener {
  private final OptionsDialog owner;

  ClearAllListener(OptionsDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // The size is re-read on each pass, and each element must be a CheckBoxItem or the cast fails.
    for (int i = 0; i < owner.checkBoxItems.size(); i++) {
      CheckBoxItem checkBoxItem = (CheckBoxItem) owner.checkBoxItems.get(i);

      checkBoxItem.checkBox.setSelected(false);
    }
  }
}
