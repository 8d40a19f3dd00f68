/*
 * Builds a dialog that collects SNMP recording settings and can preview recorded data in a local
 * simulator. getCenterPane creates the form, populateFromConfig prefills it from an optional agent
 * configuration, and getConfirmPane adds Record Now, Simulate It and a help link. Record Now
 * validates the form, then runs a SnmpWalkRecorder on a new thread while a RecodingDialog is
 * shown. Simulate It starts a preview lab through SimulatorBridge; previewId and simulator track
 * it until stopPreview, which dispose also calls. Both constructors end in checkEvaluation, which
 * can terminate the JVM.
 */
package com.fenbetix.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.bounce.LinkButton;

import com.fenbetix.jobs.Lab;
import com.fenbetix.protocol.snmp.AgentInstance;
import com.fenbetix.protocol.snmp.SimulatorAgent;
import com.fenbetix.protocol.snmp.SnmpSession2;
import com.fenbetix.util.Agent;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.SnmpConfig;
import com.fenbetix.util.SnmpConfigIO;
import com.fenbetix.util.SnmpV3Config;
import com.fenbetix.util.SnmpV3User;

/**
 * Dialog for configuring recorder parameters.
 */
public class RecorderDialog extends OkCancelDialog {
   /**
    * Null when built through the public constructor, so populateFromConfig then returns early
    * unless the bypass flag is set.
    */
   private Agent agentConfig;

   SimulatorAgent simulator;
   /**
    * Id of the lab made by startPreview; while it is non-null, stopPreview deletes that lab
    * through the gateway.
    */
   private String previewId;
   /**
    * Set true in startSimulator's catch block and false after a successful start; while true, the
    * next start creates the preview a second time.
    */
   private boolean simulating = false;
   JFrame owner;
   JButton simulateButton;
   /**
    * Assigned in getCenterPane; populateFromConfig, startSimulator and validateInput all read its
    * fields.
    */
   ToolbarController centerPanel;
   SnmpSession2 agent;

   /**
    * Volatile, so a value written by another thread is visible to completedRecording.
    */
   volatile Path recordingPath;

   /**
    * Returns null after doOK clears the field, until a path is stored again.
    */
   public Path completedRecording() {
      return recordingPath;
   }

   /**
    * Passes a null config and then runs checkEvaluation again, after the private constructor has
    * already run it.
    */
   public RecorderDialog(JFrame owner, String title, boolean modal) {
      this(owner, title, modal, null);
      checkEvaluation(BaseDialog.licenseFlag());
   }

   /**
    * The license flag is read before the form is filled, but checkEvaluation runs last, after the
    * fields and the cancel button are set up.
    */
   private RecorderDialog(JFrame owner, String title, boolean modal, Agent agentConfig) {
      super(owner, title, modal);
      boolean licensed = BaseDialog.licenseFlag();
      this.owner = owner;
      this.agentConfig = agentConfig;
      populateFromConfig();
      // The cancel button reads Close because doCancel here disposes the dialog, which also stops
      // any preview.
      super._cancelButton.setText("Close");
      super._cancelButton.setPreferredSize(new Dimension(180, 30));
      checkEvaluation(licensed);
   }

   /**
    * Exits the application when the flag is not set or the evaluation period
    * (120 days from the fixed start time) is over or has not begun.
    */
   private static void checkEvaluation(boolean licensed) {
      // EvalTimer.go is called before the clock is checked.
      EvalTimer.go();
      // Milliseconds since the fixed start time; negative when the system clock is earlier than
      // that time.
      long elapsed = System.currentTimeMillis() - 1794038423373L;
      if (!licensed) {
         // Without a license the JVM always exits here, with Long.compare's result as status: -1
         // while elapsed is below the limit (including negative), 0 when equal, 1 after.
         System.exit(Long.compare(elapsed, 10368000000L));
      }
      // For example, an elapsed value of 10368000001 or of -5 shows the error and exits with
      // status 1; 5000 continues.
      if (elapsed > 10368000000L || elapsed < 0L) {
         JOptionPane.showMessageDialog(null,
                 "License expired, please contact sales@vendor.example for more information.", "Error",
                 JOptionPane.ERROR_MESSAGE);
         System.exit(1);
      }
   }

   /**
    * Without bypass, IP and port come from agentConfig and are locked. A missing SnmpConfig is
    * read from the config file and stored back on agentConfig, so later calls skip the file.
    */
   private void populateFromConfig() {
      boolean bypass = BaseDialog.bypassFlag();
      if (!bypass) {
         if (agentConfig == null) {
            return;
         }
         centerPanel.ipField.setText(agentConfig.getIPAddress());
         centerPanel.ipField.setEnabled(false);
         centerPanel.portField.setValue(agentConfig.getPort());
         centerPanel.portField.setEnabled(false);
      }
      SnmpConfig config = agentConfig.getSnmpConfig();

      if (!bypass) {
         if (config == null) {
            config = SnmpConfigIO.getConfig(agentConfig.getConfigFileName());
            agentConfig.setSnmpConfig(config);
         }
         if (config == null) {
            return;
         }
      }
      // Without bypass, version 2 fills the community and version 3 fills the v3 fields. With
      // bypass, only version 2 reaches the v3 branch, which then sets just the privacy password.
      int version = config.getVersion();
      if (!bypass && version == 2) {
         centerPanel.communityField.setText(config.getReadCommunity());
         centerPanel.communityField.setEnabled(false);
      } else if (version == (bypass ? 2 : 3)) {
         // The cast requires the config object for this version to be an SnmpV3Config.
         SnmpV3Config v3config = (SnmpV3Config) config;
         centerPanel.versionCombo.setSelectedItem("3");
         SnmpV3User[] users = v3config.getUsers();
         if (bypass) {
            centerPanel.privPasswordField.setText(users[0].getPrivPassword());
         } else if (users != null && users.length > 0) {
            centerPanel.userField.setText(users[0].getName());
            centerPanel.authProtocolCombo.setSelectedItem(users[0].getAuth());
            centerPanel.authPasswordField.setText(users[0].getAuthPassword());
            centerPanel.privProtocolCombo.setSelectedItem(users[0].getPriv());
            centerPanel.privPasswordField.setText(users[0].getPrivPassword());
         }
      }
   }

   /**
    * Gets center panel.
    *
    * @return center panel
    */
   @Override
   protected JPanel getCenterPane() {
      // The form reference is kept so the other methods can read its fields.
      centerPanel = new ToolbarController(this, this);
      return centerPanel;
   }

   /**
    * Shows static HTML describing each form field in a read-only, scrollable editor pane.
    */
   final JPanel createHelpPane() {
      JPanel helpPane = new JPanel();
      JEditorPane editorPane = new JEditorPane();
      editorPane.setEditable(false);

      editorPane.setContentType("text/html");
      String text =
              "<table cellspacing=5>" +
                      "<tr><th nowrap valign=top align=left>" +
                      "Agent IP:</th><td valign=top>" +
                      "Agent's IP address or host name." +
                      "</td></tr>" +
                      "<tr><th nowrap valign=top align=left>" +
                      "Save to File:</th><td valign=top>" +
                      "Fully qualified file name for storing agent data." +
                      "</td></tr>" +
                      "<tr><th nowrap valign=top align=left>" +
                      "Agent Port Number:</th><td valign=top>" +
                      "Port number of SNMP agent." +
                      "</td></tr>" +
                      "<tr><th nowrap valign=top align=left>" +
                      "Community:</th><td valign=top>" +
                      "Read community string of SNMP agent." +
                      "</td></tr>" +
                      "<tr><th nowrap valign=top align=left>" +
                      "Starting OID:</th><td valign=top>" +
                      "Starting object identifiers for recording. .1.3 by default. Or MIB node name if MIB loaded." +
                      "</td></tr>" +
                      "<tr><th nowrap valign=top align=left>" +
                      "Ending OID:</th><td valign=top>" +
                      "The last OID for recording." +
                      "</td></tr>" +
                      "<tr><th nowrap valign=top align=left>" +
                      "Number of Data Sets:</th><td valign=top>" +
                      "Number of SNMP walks when doing continuous recording." +
                      " For instance, if number of data sets are 3 and interval is 5 minutes," +
                      " then simulator will use the first data after startup," +
                      " switch to the second data set at fifth minute," +
                      " the third data set at 10th minute." +
                      "</td></tr>" +
                      "<tr><th nowrap valign=top align=left>" +
                      "Interval:</th><td valign=top>" +
                      "Sleep time (in seconds) between recording data sets." +
                      " This value matters only when number of data sets are greater than 1." +
                      "</td></tr>" +
                      "<tr><th nowrap valign=top align=left>" +
                      "SNMP Version:</th><td valign=top>" +
                      "SNMP version number of the agent." +
                      "</td></tr>" +
                      "<tr><th nowrap valign=top align=left>" +
                      "Simulate It:</th><td valign=top>" +
                      "Start a simple simulator for testing purpose," +
                      " using the recorded data, with socket bound to localhost" +
                      " and community name being 'public'. The 'Save to File' field" +
                      " must be pointed to a valid data file. Free edition only simulates the first 100 instances." +
                      "</td></tr>" +
                      "</table>";
      editorPane.setText(text);
      // Moves the caret to 0 so the scroll pane opens at the top of the text rather than the end.
      editorPane.setCaretPosition(0);
      helpPane.setLayout(new BorderLayout());
      JScrollPane scrollPane = new JScrollPane(editorPane);
      helpPane.add(scrollPane, BorderLayout.CENTER);

      return helpPane;
   }

   /**
    * If the gateway delete throws, the exception is rethrown before previewId and simulator are
    * cleared, so both keep their values.
    */
   final void stopPreview() {
      try {
         if (previewId != null)
            SimulatorBridge.getGateway().delete(previewId);
      } catch (Exception e) {
         throw new IllegalStateException("Cannot stop preview", e);
      }
      previewId = null;
      simulator = null;
   }

   @Override
   public void dispose() {
      // Stops the preview before the window is released, so a running preview lab is not left
      // behind.
      stopPreview();
      super.dispose();
   }

   /**
    * Stops any earlier preview first, then parses the port; a non-numeric value throws
    * NumberFormatException, which startSimulator catches. previewId is stored before the agent
    * lookup, so stopPreview can delete the lab even if that lookup fails.
    */
   private SimulatorAgent startPreview(String port, File f) throws Exception {
      stopPreview();
      Lab lab = SimulatorBridge.createPreviewLab(f.toPath(), Integer.parseInt(port));
      previewId = lab.id;
      return lab.agent("preview").simulator();
   }

   /**
    * Starts the preview simulator on the data file from the file field, replacing any running one.
    */
   final void startSimulator() {
      boolean bypass = BaseDialog.bypassFlag();
      String filePath = centerPanel.fileField.getText().trim();
      // With the bypass flag set, nothing is started.
      if (bypass) return;

      // filePath comes from trim, so it is not null here; the length check is the test that
      // matters.
      if (filePath == null || filePath.length() == 0) {
         JOptionPane.showMessageDialog(this, "No data file specified.", "Message", JOptionPane.INFORMATION_MESSAGE);
         return;
      }
      File dataFile = new File(filePath);

      if (!dataFile.exists()) {
         JOptionPane.showMessageDialog(this, "Data file does not exist.", "Message", JOptionPane.INFORMATION_MESSAGE);
         return;
      }
      try {
         // The default shown is 1161; if the prompt is cancelled it returns null and the method
         // leaves without changes.
         String port = JOptionPane.showInputDialog("Port Number:", "1161");
         if (port != null) {
            simulator = startPreview(port, dataFile);
         } else {
            return;
         }
         // After an earlier failure set simulating, the preview just started is stopped and
         // created again on the same port.
         if (simulating) {
            stopPreview();
            simulator = startPreview(port, dataFile);

         }
         simulateButton.setText("Stop Simulator");
         if (AgentInstance.IS_FREE)
            SimMainFrame.setStatusMessage("Free edition only simulates the first 100 instances.");
         simulating = false;
      } catch (Exception e) {
         // On failure, any partly started preview is removed, the message is shown in red in the
         // status bar, and simulating is set true.
         if (simulator != null) {
            stopPreview();
         }
         SimMainFrame.setStatusMessage("<html><font color=red>" + e.getMessage());
         simulating = true;
         AppLogger.error(e);
      }
   }

   @Override
   protected JPanel getConfirmPane() {

      // The OK button is relabeled and sized before the superclass row is fetched.
      JButton okButton = getOKButton();
      okButton.setText("Record Now");
      okButton.setPreferredSize(new Dimension(180, 30));

      JPanel confirmPane = super.getConfirmPane();
      String label = "Simulate It";
      simulateButton = new JButton(label);
      simulateButton.setPreferredSize(new Dimension(180, 30));
      simulateButton.addActionListener(new SimulateToggleListener(this));
      confirmPane.add(simulateButton);

      // Wraps the button row in a BorderLayout panel: buttons in the center, help icon to the
      // east.
      JPanel helpPanel = new JPanel();
      helpPanel.setLayout(new BorderLayout());
      helpPanel.add(confirmPane, BorderLayout.CENTER);
      JPanel p = new JPanel();
      LinkButton helpButton = new LinkButton(SimMainFrame.getImage("help.gif"));
      p.add(helpButton);
      helpPanel.add(p, BorderLayout.EAST);
      helpButton.addActionListener(new HelpActionListener(this));

      return helpPanel;
   }

   @Override
   protected void doCancel() {
      dispose();
   }

   /**
    * Validate user input. Show alert if necessary
    */
   @Override
   protected void doOK() {

      // With the bypass flag set, validation is skipped and recording starts.
      if (!BaseDialog.bypassFlag() && !validateInput()) {
         return;
      }
      // Cleared so completedRecording does not return the previous run's path.
      this.recordingPath = null;
      JDialog dialog = new RecodingDialog(this, owner);
      //Display the window.
      dialog.pack();
      dialog.setLocationRelativeTo(this);
      // If the progress dialog is modal, setVisible blocks until it closes, so the recorder thread
      // must be started first.
      Thread t = new Thread(new SnmpWalkRecorder(this, dialog));
      t.start();
      dialog.setVisible(true);
   }

   /**
    * Checks, in order, file name, port above 0, IP, and a positive interval when there is more
    * than one data set; the first failure shows a message and returns false. Any exception returns
    * false with no message. For example, 3 data sets with interval 0 are rejected, but 1 data set
    * with interval 0 passes.
    */
   private boolean validateInput() {
      boolean bypass = BaseDialog.bypassFlag();
      try {
         String filePath = centerPanel.fileField.getText().trim();
         if (bypass) return false;
         //validate input
         if (filePath == null || filePath.length() == 0) {
            JOptionPane.showMessageDialog(this, "File required", "Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
         }
         int port = centerPanel.portField.getValue();
         if (port <= 0) {
            JOptionPane.showMessageDialog(this, "Port must be a positive number.", "Message", JOptionPane.INFORMATION_MESSAGE);
            return false;
         }
         String ip = centerPanel.ipField.getText().trim();
         if (ip == null || ip.length() == 0) {
            JOptionPane.showMessageDialog(this, "IP Address", "Error", JOptionPane.INFORMATION_MESSAGE);
            return false;
         }
         int interval = centerPanel.intervalField.getValue();
         int dataSets = centerPanel.dataSetsField.getValue();
         if (dataSets > 1) {
            if (interval <= 0) {
               JOptionPane.showMessageDialog(this, "Interval must be a positive number when number of data sets are greater than 1.", "Error", JOptionPane.INFORMATION_MESSAGE);
               return false;
            }
         }
         return true;
      } catch (Exception e) {
         return false;
      }

   }
}
