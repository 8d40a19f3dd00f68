/*
 * Records an SNMP walk on a worker thread, using the settings entered in the recorder dialog's
 * center panel. The SnmpSession2 is built with a single OID range and stored in owner.agent before
 * recording starts. Version 3 user parameters are added only when the third version entry is
 * chosen. The session then takes one walk or a timed series of data sets. Afterwards the progress
 * dialog is disposed on the event thread, the outcome is reported in the main frame's status bar,
 * and the status is cleared a minute later.
 */
package com.fenbetix.ui;

import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import com.fenbetix.protocol.snmp.OidRange;
import com.fenbetix.protocol.snmp.SnmpSession2;
import com.fenbetix.protocol.snmp.UsmUser;
import com.fenbetix.util.AppLogger;

class SnmpWalkRecorder implements Runnable {

   private JDialog dialog;

   public SnmpWalkRecorder(RecorderDialog owner, JDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }


   @Override
   public void run() {
      // The status message is set before the walk begins, so it stays visible for the whole
      // recording.
      SimMainFrame.setStatusMessage("Recording agent data is in the process...");
      recordWalk();
   }

   private void recordWalk() {
      try {
         // 1 when the third version entry is selected, which needs the v3 parameters
         int ver = owner.centerPanel.versionCombo.getSelectedIndex();
         ver = ver == 2 ? 1 : 0;

         String host = owner.centerPanel.ipField.getText().trim();
         int port = owner.centerPanel.portField.getValue();
         String community = owner.centerPanel.communityField.getText();
         String startOID = owner.centerPanel.startOidField.getText();
         String endOID = owner.centerPanel.endOidField.getText();
         OidRange range = new OidRange(startOID, endOID);
         String fileName = owner.centerPanel.fileField.getText();
         int num = owner.centerPanel.dataSetsField.getValue();
         int rate = owner.centerPanel.intervalField.getValue();

         // Converts the combo index into a protocol version number: index 2 becomes 3, and indices
         // 0 and 1 pass through unchanged.
         int snmpVer = owner.centerPanel.versionCombo.getSelectedIndex();
         if (snmpVer == 2) {
            snmpVer = 3;
         }

         SnmpSession2 sp = new SnmpSession2(host, port, community,
                 snmpVer, new OidRange[]{range}, fileName);
         // The session is published on the owner before start runs, so it can be reached while
         // recording.
         owner.agent = sp;

         if (ver != 0) {
            String userName = owner.centerPanel.userField.getText();
            // getPassword returns a char array, and String.valueOf turns it into the password
            // text.
            String authPass = String.valueOf(owner.centerPanel.authPasswordField.getPassword());
            String priPass = String.valueOf(owner.centerPanel.privPasswordField.getPassword());

            // Maps the combo label to the protocol name the session expects, for example "SHA256"
            // to "SHA-256". Any unlisted label falls back to HMAC-SHA-1, and so does a null
            // selection, which String.valueOf renders as "null".
            String authProtocol = String.valueOf(owner.centerPanel.authProtocolCombo.getSelectedItem());
            if ("MD5".equals(authProtocol)) {
               authProtocol = "HMAC-MD5";
            } else if ("SHA".equals(authProtocol)) {
               authProtocol = "HMAC-SHA-1";
            } else if ("SHA224".equals(authProtocol)) {
               authProtocol = "SHA-224";
            } else if ("SHA256".equals(authProtocol)) {
               authProtocol = "SHA-256";
            } else if ("SHA384".equals(authProtocol)) {
               authProtocol = "SHA-384";
            } else if ("SHA512".equals(authProtocol)) {
               authProtocol = "SHA-512";
            } else {
               authProtocol = "HMAC-SHA-1";
            }

            String priProtocolStr = String.valueOf(owner.centerPanel.privProtocolCombo.getSelectedItem());
            // UsmUser turns the privacy combo label into the numeric protocol code that
            // setV3Params takes.
            int priProtocol = UsmUser.getPriv(priProtocolStr);

            sp.setV3Params(userName, authProtocol, authPass, priProtocol, priPass);
         }

         String res;

         // A timed series runs only with more than one data set and a positive interval. For
         // example, num=5 and rate=10 sample five times, while num=1 or rate=0 takes a single
         // walk, with -1 passed for both counts.
         if (num > 1 && rate > 0) {
            res = sp.start(false, rate, num);
         } else {
            res = sp.start(true, -1, -1);
         }

         // Disposed on the event thread: a dispose from here waits for it, and never returns when
         // Stop now has disposed the dialog meanwhile.
         SwingUtilities.invokeLater(dialog::dispose);

         // A null result means success; any other result is the message shown to the user.
         if (res == null) {
            // The path is recorded only after a successful run, so a failed run leaves
            // recordingPath unchanged.
            owner.recordingPath = Path.of(fileName);
            SimMainFrame.setStatusMessage("Recording finished. Data saved to " + fileName);
         } else {
            SimMainFrame.setStatusMessage(res);
         }
         // Keeps the result message on screen for sixty seconds before clearing it. This holds the
         // worker thread for that time.
         Thread.sleep(60000);
         SimMainFrame.setStatusMessage("");
      } catch (Exception e) {
         // On failure the dialog is also disposed through the event thread, for the same reason as
         // after a normal finish.
         SwingUtilities.invokeLater(dialog::dispose);
         SimMainFrame.setStatusMessage("Recording failed: " + e.getMessage());
         AppLogger.error("Record Snmp Walk Error Occurred", e);
      }
   }

   /**
    * Dialog whose center panel supplies every input and which receives the running session and the
    * saved file path.
    */
   final RecorderDialog owner;
}
