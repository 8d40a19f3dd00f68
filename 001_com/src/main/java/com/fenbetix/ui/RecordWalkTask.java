/*
 * Runnable that reads the walk settings from the RecordWalkDialog's panel, opens an SnmpSession2
 * to the given host and runs the recording. It reports progress and the result in the main frame's
 * status bar. run posts a start message and then calls recordWalk on the same thread. After
 * finishing, recordWalk sleeps for a minute before clearing the status, so the calling thread is
 * blocked that long.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.SnmpCredential;
import com.fenbetix.protocol.snmp.SnmpSession2;
import com.fenbetix.util.AppLogger;

import javax.swing.JDialog;

class RecordWalkTask implements Runnable {
    RecordWalkDialog dialog;

    RecordWalkTask(RecordWalkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        SimMainFrame.setStatusMessage("Recording agent data is in the process...");
        recordWalk();
    }

    private void recordWalk() {
        int appMode = SimMainFrame.mode;
        // When mode is 0 this becomes 1 for the third version choice and 0 otherwise; it only
        // decides whether SNMPv3 parameters are set.
        int protoSelec = RecordWalkDialog.getPanel(dialog).versionBox.getSelectedIndex();
        if (appMode == 0) {
            protoSelec = (protoSelec == 2)? 1 : 0;
        }
        int intProtoSelec = protoSelec;
        String hostname = RecordWalkDialog.getPanel(dialog).hostField.getText().trim();
        int port = RecordWalkDialog.getPanel(dialog).portField.getValue();
        String community = RecordWalkDialog.getPanel(dialog).communityField.getText();

        String username = RecordWalkDialog.getPanel(dialog).usernameField.getText();
        String password = RecordWalkDialog.getPanel(dialog).passwordField.getText();
        // The username and password travel to the session as a one-element credential array.
        SnmpCredential auth = new SnmpCredential(username, password);
        String cmdFile = RecordWalkDialog.getPanel(dialog).cmdFileField.getText();
        int timeout = RecordWalkDialog.getPanel(dialog).timeoutField.getValue();
        int maxVar = RecordWalkDialog.getPanel(dialog).maxVarField.getValue();
        int snmpVersion;

        JDialog tmpDlg = null;
        int pSel = RecordWalkDialog.getPanel(dialog).versionBox.getSelectedIndex();
        // the third version choice is passed on as version 3
        if (appMode == 0) {
            if (pSel == 2) {
                pSel = 3;
            }
            // E.g. choice index 1 is passed as version 1 and index 2 as version 3.
            snmpVersion = pSel;
        } else {
            snmpVersion = pSel;
        }
        try {
            SnmpSession2 session = new SnmpSession2(hostname, port, community, snmpVersion,
                    new SnmpCredential[]{auth}, cmdFile);
            if (appMode == 0) {
                // The session is stored on the dialog only when mode is 0.
                RecordWalkDialog.setSession(dialog, session);
            }
            // v3 parameters are set when mode is not 0, or when the third version choice is
            // selected.
            if (appMode != 0 || intProtoSelec != 0) {
                String securityName = RecordWalkDialog.getPanel(dialog).securityNameField.getText();
                String authProtocol = String.valueOf(RecordWalkDialog.getPanel(dialog).authProtocolBox.getSelectedItem());
                String authPassword = String.valueOf(RecordWalkDialog.getPanel(dialog).authPasswordField.getPassword());
                String privPassword = String.valueOf(RecordWalkDialog.getPanel(dialog).privPasswordField.getPassword());
                String authAlgorithm;
                // When mode is 0, "MD5" maps to "HMAC-MD5" and any other choice to "HMAC-SHA-1";
                // other modes always send "MD5".
                if (appMode != 0) {
                    authAlgorithm = "MD5";
                }
                else if ("MD5".equals(authProtocol)) {
                    authAlgorithm = "HMAC-MD5";
                }
                else {
                    authAlgorithm = "HMAC-SHA-1";
                }
                session.setV3Params(securityName, authAlgorithm, authPassword, privPassword);
            }

            String result;
            // A positive maxVar starts a walk bounded by maxVar and timeout; zero or less starts
            // with true and -1 for both limits.
            if (maxVar > 0) {
                result = session.start(false, maxVar, timeout);
            }
            else {
                result = session.start(true, -1, -1);
            }
            if (appMode == 0) {
                if (tmpDlg != null) {
                    tmpDlg.dispose();
                }
                // A null result counts as success; any other result is shown as the status text.
                if (result == null) {
                    SimMainFrame.setStatusMessage("Recording agent data is finished.");
                }
                else {
                    SimMainFrame.setStatusMessage(result);
                }
            }
            else {
                if (tmpDlg != null) {
                    tmpDlg.dispose();
                }
                SimMainFrame.setStatusMessage(result);
            }
            Thread.sleep(60000);// keep the message shown for a minute
            SimMainFrame.setStatusMessage("");
        } catch (Exception e) {
            if (appMode == 0) {
                if (tmpDlg != null) tmpDlg.dispose();
                SimMainFrame.setStatusMessage("Recording failed: " + e.getMessage());
            }
            AppLogger.error("Record Snmp Walk Error Occurred", e);
        }
    }
}
