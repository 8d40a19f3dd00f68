/*
 * Opens a modal Trap Sink Settings dialog, 550x300 and centred, for the panel's trap sink, and
 * after OK stores the edited sink back into the panel.
 */
package com.fenbetix.ui;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.valnedor.BorderUtils;

class TrapSinkSettingsAction implements ActionListener {

  final SimulatorDataPanel panel;

  TrapSinkSettingsAction(SimulatorDataPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {

    TrapSinkDialog trapDialog = null;

    Container parent = panel.getParent();
    boolean parentIsDialog = parent instanceof JDialog;

    // In mode 0 a JDialog parent becomes the dialog's owner; otherwise parentIsDialog is reused to
    // mean the parent is a JFrame.
    if (SimMainFrame.mode == 0) {
      if (parentIsDialog) {
        trapDialog = new TrapSinkDialog( ( (JDialog) parent), "Trap Sink Settings", true,
                                        panel.getTrapSink());
      } else {
        parentIsDialog = (parent instanceof JFrame);
      }
    }

    // If no dialog exists yet, a frame parent becomes the owner, else the dialog is built with no
    // owner.
    if (trapDialog == null) {
      if (parentIsDialog) {
        trapDialog = new TrapSinkDialog( ( (JFrame) parent), "Trap Sink Settings", true,
                                        panel.getTrapSink());
      } else {
        trapDialog = new TrapSinkDialog(panel.getTrapSink());
      }
    }

    trapDialog.setSize(550, 300);

    BorderUtils.centerOnScreen(trapDialog);

    trapDialog.setVisible(true);


    // The dialog is modal, so this runs only after it closes.
    if (trapDialog.isOk()) {
      panel.setTrapSink(trapDialog.getTrapSink());
    }
  }
}
