/*
 * Opens the trap recording dialog centred on screen, and after OK copies the trap file's absolute
 * path into the owner panel's trap file field.
 */
package com.fenbetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.valnedor.BorderUtils;

class RecordTrapAction2 implements ActionListener {

  final SimulatorDataPanel owner;

  RecordTrapAction2(SimulatorDataPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {

    // The dialog is modal, so setVisible below blocks until the user closes it.
    TrapRecorderDialog trapDialog = new TrapRecorderDialog(SimMainFrame.getFrame(),
        "Record SNMP Trap Data", true);
    trapDialog.pack();

    BorderUtils.centerOnScreen(trapDialog);

    trapDialog.setVisible(true);

    if (trapDialog.isOk()) {
      File trapFile = new File(trapDialog.getTrapFile());

      boolean valid = trapFile.exists();
      // Mode 0 takes the file only if it exists and is non-empty; other modes only need it to
      // exist.
      if (SimMainFrame.mode == 0) {
        if (!valid) {
          return;
        }

        long size = trapFile.length();
        valid = size > 0;
      }

      if (valid) {
        owner.trapFileField.setText(trapFile.getAbsolutePath());
      }
    }
  }
}
