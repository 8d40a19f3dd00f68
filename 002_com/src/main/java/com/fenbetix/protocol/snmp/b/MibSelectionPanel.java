/*
 * Modal dialog that shows one check box for each table node and each group node, so the user can
 * tick which ones to generate. The unticked names are written back into the caller's excludedNames
 * set. A box starts ticked unless its name is already in that set, so reopening the dialog shows
 * the previous choice. confirmed becomes true only inside applySelection, and callers read it
 * through isOk after the modal dialog returns.
 */
package com.fenbetix.protocol.snmp.b;

import com.fenbetix.protocol.snmp.codegen.CloseActionListener;
import com.fenbetix.protocol.snmp.codegen.CheckBoxItem;
import com.fenbetix.protocol.snmp.codegen.AgentGenerator;
import com.fenbetix.util.MibNode2;
import com.fenbetix.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MibSelectionPanel extends JDialog
{
  JButton okButton = new JButton("Ok");
  JButton cancelButton = new JButton("Cancel");
  JButton clearAllButton = new JButton("Clear All");
  JButton checkAllButton = new JButton("Check All");

  /**
   * Stays false unless applySelection runs.
   */
  boolean confirmed = false;
  /**
   * Only the keys are used here, as table nodes; the map values are never read.
   */
  HashMap tableNodes;
  ArrayList groupNodes;
  /**
   * Shared with the caller and changed in place: it is read to set the initial box states, then
   * cleared and refilled by applySelection.
   */
  HashSet excludedNames;
  /**
   * Boxes kept in node iteration order for applySelection; the display sort does not reorder them.
   */
  ArrayList tableBoxes = new ArrayList();
  ArrayList groupBoxes = new ArrayList();
  ArrayList items;

  public MibSelectionPanel(Frame owner, HashMap tableNodes, ArrayList groupNodes, HashSet excludedNames)
  {
    // Passing true makes the dialog modal, so showing it blocks the caller until it is disposed.
    super(owner, true);

    this.tableNodes = tableNodes;
    this.groupNodes = groupNodes;
    this.excludedNames = excludedNames;
    buildLayout();
    setSize(350, 450);
  }

  public boolean isOk() {
    return this.confirmed;
  }

  final void applySelection() {
    boolean enabled = AgentGenerator.checkEnabled();
    this.confirmed = true;
    // The set is cleared first, so only the currently unticked boxes remain excluded. For example,
    // with tables ifTable and ipTable and only ifTable ticked, the set ends as {ipTable}.
    this.excludedNames.clear();
    if (enabled)
      if (this.tableNodes != null)
        for (int i = 0; enabled; i++) {
          if (i >= this.tableBoxes.size())
            break;
          JCheckBox tableBox = (JCheckBox)this.tableBoxes.get(i);
          if (!tableBox.isSelected())
            this.excludedNames.add(tableBox.getText());
          if (!enabled) {
            break;
          }
        }
    if (enabled)
      if (this.groupNodes != null)
        for (int j = 0; enabled; j++) {
          if (j >= this.groupBoxes.size())
            break;
          JCheckBox groupBox = (JCheckBox)this.groupBoxes.get(j);
          if (!groupBox.isSelected())
            this.excludedNames.add(groupBox.getText());
          if (!enabled) {
            break;
          }
        }
    // Disposing closes the dialog, which lets the blocked modal call in the caller return.
    dispose();
  }

  private void buildLayout()
  {
    setTitle("Select tables/groups to be generated");
    this.okButton.addActionListener(new ResetListener(this));
    this.cancelButton.addActionListener(new CloseActionListener(this));
    this.clearAllButton.addActionListener(new DeselectAllListener(this));
    this.checkAllButton.addActionListener(new SelectAllListener(this));

    JPanel listPanel = new JPanel();
    boolean enabled = AgentGenerator.checkEnabled();
    listPanel.setLayout(new VerticalLayout());
    ArrayList itemList = new ArrayList();
    if (enabled)
      if (this.tableNodes != null)
      {
        // HashMap key order is unspecified, which is why the combined list is sorted before
        // display.
        Iterator tableIterator = this.tableNodes.keySet().iterator();
        while (enabled) {
          if (!tableIterator.hasNext())
            break;
          MibNode2 tableNode = (MibNode2)tableIterator.next();
          String tableName = tableNode.getName().toString();
          JCheckBox tableBox = new JCheckBox(tableName, true);
          this.tableBoxes.add(tableBox);
          itemList.add(new CheckBoxItem(tableBox));
          // A name excluded in an earlier selection starts unticked.
          boolean tableExcluded = this.excludedNames.contains(tableName);
          if (enabled)
            if (tableExcluded)
              tableBox.setSelected(false);
          if (!enabled)
            break;
        }
      }
    // On the enabled path, sortTarget is switched to itemList, which holds both the table items
    // and the group items.
    ArrayList sortTarget = this.groupNodes;
    if (enabled) {
      if (this.groupNodes != null)
      {
        Iterator groupIterator = this.groupNodes.iterator();
        while (enabled) {
          if (!groupIterator.hasNext())
            break;
          MibNode2 groupNode = (MibNode2)groupIterator.next();
          String groupName = groupNode.getName().toString();
          JCheckBox groupBox = new JCheckBox(groupName, true);
          this.groupBoxes.add(groupBox);
          itemList.add(new CheckBoxItem(groupBox));
          boolean groupExcluded = this.excludedNames.contains(groupName);
          if (enabled)
            if (groupExcluded)
              groupBox.setSelected(false);
          if (!enabled)
            break;
        }
      }
      sortTarget = itemList;
    }
    // The sort relies on CheckBoxItem ordering. tableBoxes and groupBoxes keep insertion order,
    // and only the panel shows the sorted order.
    Collections.sort(sortTarget);
    // Kept as the sorted list of items, in the same order the boxes appear in the panel.
    this.items = itemList;

    for (int i = 0; enabled; i++) {
      if (i >= itemList.size())
        break;
      listPanel.add(((CheckBoxItem)itemList.get(i)).checkBox);
      if (!enabled) {
        break;
      }
    }
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(this.okButton);
    buttonPanel.add(this.cancelButton);
    buttonPanel.add(this.checkAllButton);
    buttonPanel.add(this.clearAllButton);
    JPanel contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    // The box list scrolls in the center, with the four buttons in a row along the bottom.
    contentPanel.add(new JScrollPane(listPanel), "Center");
    contentPanel.add(buttonPanel, "South");

    setContentPane(contentPanel);
  }
}
