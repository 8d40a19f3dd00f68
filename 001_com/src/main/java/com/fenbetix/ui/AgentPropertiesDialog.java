/*
 * Shows an SNMP agent's properties in a dialog whose center pane is a DataTreePanel, built by
 * getCenterPane. The constructor fills that panel from the agent, loading the agent's SNMP config
 * from its file when the agent holds none. On OK, when SimMainFrame.mode is 0, the input is
 * validated, a RecordWalkTask is started on a new thread and a RecodingDialog replaces this
 * dialog. The static getPanel, setSession and getSession methods give other classes in the package
 * access to the private panel and session fields.
 */
package com.fenbetix.ui;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import com.valnedor.BorderUtils;
import com.fenbetix.protocol.snmp.SnmpSession2;
import com.fenbetix.util.Agent;
import com.fenbetix.util.SnmpConfig;
import com.fenbetix.util.SnmpConfigIO;
import com.fenbetix.util.SnmpV3User;
import com.fenbetix.util.SnmpV2Settings;
import com.fenbetix.util.SnmpV3Config;

public class AgentPropertiesDialog extends BaseDialog {
   private DataTreePanel panel;
   private Agent agent;
   private JFrame frame;
   /**
    * This class never assigns it itself; it is written and read only through the static setSession
    * and getSession methods.
    */
   private SnmpSession2 session;

   public AgentPropertiesDialog(JFrame f, String title, boolean modal) {
      this(f, title, modal, (Agent)null);
   }

   /**
    * The frame and agent are stored before populateFields because the prefill reads them. The
    * panel must already exist by the time super(...) returns.
    */
   public AgentPropertiesDialog(JFrame f, String title, boolean modal, Agent agent) {
      super(f, title, modal);
      this.frame = f;
      this.agent = agent;
      this.populateFields();
   }

   /**
    * In mode 0 the IP and port are copied into fields that are then disabled, so they cannot be
    * edited. The config then decides between version 2 and version 3 field filling.
    */
   private void populateFields() {
      int modeInt = SimMainFrame.mode;
      Agent currentAgent = this.agent;
      if (modeInt == 0) {
         if (currentAgent == null) {
            return;
         }

         this.panel.ipField.setText(this.agent.getIPAddress());
         this.panel.ipField.setEnabled(false);
         this.panel.portField.setValue(this.agent.getPort());
         this.panel.portField.setEnabled(false);
         currentAgent = this.agent;
      }

      if (currentAgent == null) {
         return;
      }

      SnmpConfig config = currentAgent.getSnmpConfig();
      SnmpConfig checkedConfig = config;
      if (modeInt == 0) {
         if (checkedConfig == null) {
            // The loaded config is written back with setSnmpConfig. If loading also gives null,
            // the check that follows returns before any field is touched.
            config = SnmpConfigIO.getConfig(this.agent.getConfigFileName());
            this.agent.setSnmpConfig(config);
         }

         checkedConfig = config;
      }

      if (modeInt == 0) {
         if (checkedConfig == null) {
            return;
         }

         checkedConfig = config;
      }

      if (checkedConfig == null) {
         return;
      }

      int version = checkedConfig.getVersion();
      int expected = 2;
      if (modeInt == 0) {
         // A version 2 config is cast to SnmpV2Settings and only its read community is shown. The
         // method then returns, so the v3 block never runs for it.
         if (version == expected) {
            this.panel.readCommunityField.setText(((SnmpV2Settings)config).getReadCommunity());
            this.panel.readCommunityField.setEnabled(false);
            if (modeInt == 0) {
               return;
            }
         }

         // This moves the target to 3, so the next check handles version 3 configs. Any other
         // version fills nothing more.
         expected = 3;
      }

      if (version == expected) {
         SnmpV3Config v3Config = (SnmpV3Config)config;
         this.panel.versionCombo.setSelectedItem("3");
         SnmpV3User[] users = v3Config.getUsers();
         // Only the first user of a v3 config is shown. A null or empty user array leaves the user
         // and password fields at their defaults.
         if (users != null && users.length > 0) {
            if (modeInt == 0) {
               this.panel.userNameField.setText(users[0].getName());
               this.panel.authCombo.setSelectedItem(users[0].getAuth());
               this.panel.authPasswordField.setText(users[0].getAuthPassword());
            }

            this.panel.privPasswordField.setText(users[0].getPrivPassword());
         }
      }

   }

   @Override
   protected JPanel getCenterPane() {
      this.panel = new DataTreePanel(this, this);
      return this.panel;
   }

   @Override
   protected void doCancel() {
      this.setVisible(false);
   }

   @Override
   protected void doOK() {
      // In mode 0 validation must pass first. The walk then runs on its own thread, so the event
      // thread is free to hide this dialog and show the RecodingDialog without waiting for the
      // walk.
      boolean modeInt = SimMainFrame.mode == 0;
      if (!modeInt || this.validateInput()) {
         if (modeInt) {
            Thread t = new Thread(new RecordWalkTask(this));
            t.start();
         }

         this.setVisible(false);
         // The RecodingDialog receives this dialog as well as the frame. It is sized by pack and
         // centred on the frame before it becomes visible.
         JDialog dialog = new RecodingDialog(this, this.frame);
         dialog.pack();
         BorderUtils.centerOnFrame(this.frame, dialog);
         dialog.setVisible(true);
      }
   }

   /**
    * Checks in order a non-blank file name, a non-zero port and a non-blank IP, and stops at the
    * first failure. Outside mode 0 it returns false without checking anything.
    */
   private boolean validateInput() {
      int modeInt = SimMainFrame.mode;
      String file = this.panel.fileField.getText().trim();
      if (modeInt == 0) {
         if (file != null && file.length() != 0) {
            // a zero port fails silently
            if (this.panel.portField.getValue() == 0) {
               return false;
            }

            String ip = this.panel.ipField.getText().trim();
            if (ip != null && ip.length() != 0) {
               return true;
            }

            // Message type 1 is JOptionPane.INFORMATION_MESSAGE.
            JOptionPane.showMessageDialog(this, "IP Address", "Error", 1);
            return false;
         }

         JOptionPane.showMessageDialog(this, "File required", "Message", 1);
      }

      return false;
   }

   static DataTreePanel getPanel(AgentPropertiesDialog dialog) {
      return dialog.panel;
   }

   /**
    * Returns the value it has just stored.
    */
   static SnmpSession2 setSession(AgentPropertiesDialog dialog, SnmpSession2 session) {
      return dialog.session = session;
   }

   static SnmpSession2 getSession(AgentPropertiesDialog dialog) {
      return dialog.session;
   }
}
