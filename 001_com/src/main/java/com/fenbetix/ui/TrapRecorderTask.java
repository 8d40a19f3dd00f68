/*
 * Reads the port, the trap file and the SNMP v3 settings from the trap record dialog, then builds
 * a trap recorder, registers it with the dialog and, in mode 0, starts it. Any exception is shown
 * in an error dialog and logged. The dialog's OK button is then shown again and its Cancel button
 * restored so the user can retry.
 */
package com.fenbetix.ui;

import java.awt.Dimension;

import javax.swing.JOptionPane;

class TrapRecorderTask implements Runnable {
  final TrapRecordDialog dialog;

  TrapRecorderTask(TrapRecordDialog dialog) {
    this.dialog = dialog;
  }

  public void run() {
    recordTrap();
  }


  private void recordTrap() {
    //start recording

    int port = TrapRecordDialog.getPortField(dialog).getValue();

    // Trimmed so surrounding spaces don't become part of the file path.
    String trapFile = TrapRecordDialog.getTrapFileField(dialog).getText().trim();
    boolean snmpV3 = TrapRecordDialog.getSnmpV3Box(dialog).isSelected();

    try {
      com.fenbetix.protocol.snmp.SnmpTrapRecorder recorder =
          new com.fenbetix.protocol.snmp.SnmpTrapRecorder(port, trapFile);

      SimMainFrame.setStatusMessage("Recording trap at port:" + port);
      // Registered before v3 setup and start, so the dialog holds the recorder even if those steps
      // fail.
      TrapRecordDialog.setRecorder(dialog, recorder);

      // v3 parameters apply only in mode 0 with the box checked; the engine ID is the typed text's
      // bytes in the platform default charset.
      if ( (SimMainFrame.mode == 0) && snmpV3) {
        //SNMP V3
        String user = TrapRecordDialog.getUsmUserField(dialog).getText();
        String engineId = TrapRecordDialog.getEngineIdField(dialog).getText();
        String authAlg = String.valueOf(TrapRecordDialog.getAuthAlgCombo(dialog).
                                        getSelectedItem());
        String authPass = String.valueOf(TrapRecordDialog.getAuthPassField(dialog).getPassword());
        String privPass = String.valueOf(TrapRecordDialog.getPrivPassField(dialog).getPassword());

        recorder.addV3Params(user, authAlg, authPass, privPass,
                             engineId.getBytes());
      }

      if (SimMainFrame.mode == 0) {
        recorder.start();
      }

    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(null, e.getMessage(), "Error",
                                    JOptionPane.ERROR_MESSAGE);
      com.fenbetix.util.AppLogger.error("Record Snmp Trap Error Occurred,", e);

      dialog._okButton.setVisible(true);
      dialog._cancelButton.setText("Cancel");
      dialog._cancelButton.setPreferredSize(new Dimension(70, 25));
    }

  }
}
