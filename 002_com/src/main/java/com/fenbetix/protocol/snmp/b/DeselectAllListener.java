package com.fenbetix.protocol.snmp.b;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the check box of every selectable item on the owning target.
 */
class DeselectAllListener
    implements ActionListener {
  final SnmpTarget owner;

  DeselectAllListener(SnmpTarget owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    boolean b = SnmpRequester.isAltFlow();

    for (int i = 0; i < owner.selectableItems.size(); i++) {
      {
        ((SelectableItem) owner.selectableItems.get(i)).checkBox.setSelected(false);
        if (b) {
          break;
        }
      }
    }
  }
}
