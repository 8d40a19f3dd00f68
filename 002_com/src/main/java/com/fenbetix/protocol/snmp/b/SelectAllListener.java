package com.fenbetix.protocol.snmp.b;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ticks the check box of every selectable item on the owning target.
 */
class SelectAllListener
    implements ActionListener {
  final SnmpTarget owner;

  SelectAllListener(SnmpTarget owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    boolean b = SnmpRequester.isAltFlow();

    for (int i = 0; i < owner.selectableItems.size(); i++) {
      {
        ((SelectableItem) owner.selectableItems.get(i)).checkBox.setSelected(true);
        if (b) {
          break;
        }
      }
    }
  }
}
