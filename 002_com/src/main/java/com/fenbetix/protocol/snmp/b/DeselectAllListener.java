/*
 * Unticks the checkbox of each CheckBoxItem in the owning MibSelectionPanel's items list when its
 * action fires. When AgentGenerator.isAltFlow() reports true, the loop stops after the first item.
 */
package com.fenbetix.protocol.snmp.b;

import com.fenbetix.protocol.snmp.codegen.CheckBoxItem;
import com.fenbetix.protocol.snmp.codegen.AgentGenerator;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener
    implements ActionListener {
  /**
   * Panel whose items list holds the CheckBoxItem entries that this listener changes.
   */
  final MibSelectionPanel owner;

  DeselectAllListener(MibSelectionPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    boolean b = AgentGenerator.isAltFlow();

    for (int i = 0; i < owner.items.size(); i++) {
      {
        ((CheckBoxItem) owner.items.get(i)).checkBox.setSelected(false);
        if (b) {
          break;
        }
      }
    }
  }
}
