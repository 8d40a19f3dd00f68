/*
 * Collects the settings for recording SNMP traps into a file and starts the recording on a
 * separate thread. The form asks for a port and a target file. Behind the "Is SNMPv3" check box it
 * also asks for a USM user, engine ID, auth algorithm and auth and priv passwords; these are
 * hidden at start and shown or hidden through setV3Enabled. OK validates the file, starts a
 * TrapRecorderTask and turns Cancel into a Stop Recording button; Cancel then stops any recorder
 * stored through setRecorder and closes the dialog.
 */
package com.fenbetix.ui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.fenbetix.protocol.snmp.TrapRecorder;
import com.fenbetix.util.IntTextField;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.SnmpConfigIO;
import com.fenbetix.util.SwingUtils;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class TrapRecordDialog extends BaseDialog {
    private JCheckBox snmpV3Box;
    private JLabel engineIdLabel;
    private JLabel usmUserLabel;
    private JLabel authAlgLabel;
    private JLabel authPassLabel;
    private JLabel privPassLabel;
    private IntTextField portField;
    private JTextField usmUserField;
    private JTextField engineIdField;
    private JComboBox authAlgCombo;
    private JPasswordField authPassField;
    private JPasswordField privPassField;
    private JTextField trapFileField;
    private TrapRecorder recorder;
    /**
     * Tracks whether the SNMPv3 fields are shown; it starts false to match the hidden state set by
     * initialize.
     */
    private boolean v3Enabled;

    /**
     * Set once OK has started recording, and read through isOk.
     */
    private boolean confirmed = false;

    public TrapRecordDialog(JFrame owner, String title, boolean modal) {
        super(owner, title, modal);
        // initialize uses snmpV3Box, so it must run after the center pane is built. The component
        // fields have no initializers, so values getCenterPane assigns while super runs are not
        // reset afterwards.
        initialize();
    }

    @Override
    protected JPanel getCenterPane() {
        int n = SimMainFrame.mode;
        JPanel jPanel = new JPanel();

        // Six columns and seventeen rows. Labels sit in column 2 and inputs in column 4 on even
        // rows 2 to 16, leaving odd rows as gaps. Most inputs span columns 4 and 5, while the file
        // field keeps column 4 alone so the browse button can take column 5.
        FormLayout formLayout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:100DLU:NONE,FILL:20DLU:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

        CellConstraints cellConstraints = new CellConstraints();
        jPanel.setLayout(formLayout);

        JLabel jLabel = new JLabel("Port Number:");
        jPanel.add(jLabel, cellConstraints.xy(2, 2));

        this.snmpV3Box = new JCheckBox("Is SNMPv3");
        jPanel.add(this.snmpV3Box, cellConstraints.xy(2, 6));

        this.usmUserLabel = new JLabel("USM User:");
        jPanel.add(this.usmUserLabel, cellConstraints.xy(2, 8));

        this.engineIdLabel = new JLabel("SNMP Engine ID:");
        jPanel.add(this.engineIdLabel, cellConstraints.xy(2, 10));

        this.authAlgLabel = new JLabel("Auth Algorithm:");
        jPanel.add(this.authAlgLabel, cellConstraints.xy(2, 12));

        this.authPassLabel = new JLabel("Auth Password:");
        jPanel.add(this.authPassLabel, cellConstraints.xy(2, 14));

        // 162 is the standard SNMP trap port, used as the default value.
        this.portField = new IntTextField(162);
        jPanel.add(this.portField, cellConstraints.xywh(4, 2, 2, 1));

        this.usmUserField = new JTextField();
        jPanel.add(this.usmUserField, cellConstraints.xywh(4, 8, 2, 1));

        // Uses a plain text field so a hexadecimal engine ID can be entered.
        this.engineIdField = new JTextField();
        jPanel.add(this.engineIdField, cellConstraints.xywh(4, 10, 2, 1));

        this.authAlgCombo = new JComboBox(SnmpConfigIO.SNMP_AUTHS);
        jPanel.add(this.authAlgCombo, cellConstraints.xywh(4, 12, 2, 1));

        this.authPassField = new JPasswordField();
        jPanel.add(this.authPassField, cellConstraints.xywh(4, 14, 2, 1));

        jLabel = new JLabel("Save To File:");
        jPanel.add(jLabel, cellConstraints.xy(2, 4));

        this.trapFileField = new JTextField();
        jPanel.add(this.trapFileField, cellConstraints.xy(4, 4));

        this.privPassLabel = new JLabel("Priv Password:");
        jPanel.add(this.privPassLabel, cellConstraints.xy(2, 16));

        this.privPassField = new JPasswordField();
        jPanel.add(this.privPassField, cellConstraints.xywh(4, 16, 2, 1));

        JButton button = new JButton("...");
        button.setPreferredSize(new Dimension(40, 20));
        button.addActionListener(new ActionDelegateListener(this));
        jPanel.add(button, cellConstraints.xy(5, 4));
        SwingUtils.addFillComponents(jPanel, new int[]{1, 2, 3, 4, 5, 6}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17});
        if (n != 0) {
            AppLogger.verbose = !com.fenbetix.util.AppLogger.verbose;
        }
        return jPanel;
    }

    private void browseTrapFile() {
        JFileChooser jFileChooser = new JFileChooser();
        // Mode 0 is FILES_ONLY and a return of 0 is APPROVE_OPTION, so a cancelled chooser leaves
        // the field as it was.
        jFileChooser.setFileSelectionMode(0);
        int n = jFileChooser.showOpenDialog(null);
        if (n == 0) {
            File file = jFileChooser.getSelectedFile();
            String string = file.getAbsolutePath();
            // The full path goes straight into the editable file field, which validateInput and
            // getTrapFile read.
            this.trapFileField.setText(string);
        }
    }

    public String getTrapFile() {
        return this.trapFileField.getText();
    }

    private void initialize() {
        this.snmpV3Box.addChangeListener(new CheckBoxChangeListener(this));
        this.setFieldsVisible(false);
    }

    private void setV3Enabled(boolean enabled) {
        TrapRecordDialog trapRecordDialog;
        if (SimMainFrame.mode == 0) {
            // Returning early when the state is unchanged avoids hiding or showing the fields and
            // packing again. Change listeners on a check box are notified on rollover and press as
            // well as on selection.
            if (this.v3Enabled == enabled) {
                return;
            }
            this.v3Enabled = enabled;
            trapRecordDialog = this;
        } else {
            trapRecordDialog = this;
        }
        trapRecordDialog.setFieldsVisible(enabled);
    }

    private void setFieldsVisible(boolean visible) {
        this.usmUserLabel.setVisible(visible);
        this.usmUserField.setVisible(visible);
        this.engineIdLabel.setVisible(visible);
        this.engineIdField.setVisible(visible);
        this.authAlgLabel.setVisible(visible);
        this.authAlgCombo.setVisible(visible);
        this.authPassLabel.setVisible(visible);
        this.authPassField.setVisible(visible);
        this.privPassLabel.setVisible(visible);
        this.privPassField.setVisible(visible);
        // pack resizes the dialog to fit, so hiding the fields shrinks it and showing them grows
        // it.
        this.pack();
    }

    @Override
    protected void doOK() {
        TrapRecordDialog trapRecordDialog;
        if (SimMainFrame.mode == 0) {
            if (!this.validateInput()) {
                return;
            }
            // Recording runs on its own thread so the Swing event thread stays free to handle Stop
            // Recording.
            Thread thread = new Thread(new TrapRecorderTask(this));
            thread.start();
            // OK is hidden once recording starts, and Cancel is widened to 120 by 25 to fit the
            // Stop Recording label.
            this._okButton.setVisible(false);
            this._cancelButton.setText("Stop Recording");
            this._cancelButton.setPreferredSize(new Dimension(120, 25));
            trapRecordDialog = this;
        } else {
            trapRecordDialog = this;
        }
        // confirmed is set only after validation has passed and the recording thread has started.
        trapRecordDialog.confirmed = true;
    }

    public boolean isOk() {
        return this.confirmed;
    }

    @Override
    protected void doCancel() {
        TrapRecordDialog trapRecordDialog;
        if (SimMainFrame.mode == 0) {
            // recorder stays null until it is stored through setRecorder; without one, Cancel only
            // closes the dialog.
            if (this.recorder != null) {
                this.recorder.stop();
            }
            trapRecordDialog = this;
        } else {
            trapRecordDialog = this;
        }
        trapRecordDialog.dispose();
    }

    private boolean validateInput() {
        int n = SimMainFrame.mode;
        // The path is trimmed, so a field holding only spaces counts as empty and brings up the
        // File required message.
        String string = this.trapFileField.getText().trim();
        if (n == 0) {
            if (string != null) {
                int length = string.length();
                if (n != 0) {
                    return length != 0;
                }
                if (length != 0) {
                    return true;
                }
            }
            JOptionPane.showMessageDialog(this, "File required", "Message", 1);
        }
        return false;
    }

    /**
     * Static accessors giving other classes in the package access to this dialog's private
     * members.
     */
    static void browseTrapFile(TrapRecordDialog dialog) {
        dialog.browseTrapFile();
    }

    static JCheckBox getSnmpV3Box(TrapRecordDialog dialog) {
        return dialog.snmpV3Box;
    }

    static void setV3Enabled(TrapRecordDialog dialog, boolean enabled) {
        dialog.setV3Enabled(enabled);
    }

    static IntTextField getPortField(TrapRecordDialog dialog) {
        return dialog.portField;
    }

    static JTextField getTrapFileField(TrapRecordDialog dialog) {
        return dialog.trapFileField;
    }

    /**
     * Stores the recorder that doCancel stops, and returns it so a caller can store and keep it in
     * one expression.
     */
    static TrapRecorder setRecorder(TrapRecordDialog dialog, TrapRecorder recorder) {
        dialog.recorder = recorder;
        return recorder;
    }

    static JTextField getUsmUserField(TrapRecordDialog dialog) {
        return dialog.usmUserField;
    }

    static JTextField getEngineIdField(TrapRecordDialog dialog) {
        return dialog.engineIdField;
    }

    static JComboBox getAuthAlgCombo(TrapRecordDialog dialog) {
        return dialog.authAlgCombo;
    }

    static JPasswordField getAuthPassField(TrapRecordDialog dialog) {
        return dialog.authPassField;
    }

    static JPasswordField getPrivPassField(TrapRecordDialog dialog) {
        return dialog.privPassField;
    }
}
