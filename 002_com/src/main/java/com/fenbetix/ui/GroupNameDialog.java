/*
 * Dialog that asks for a device-library group name and, on OK, adds it to DeviceLibrary and to the
 * library tree in the left side panel. The constructor runs the same clock check as the other
 * actions and can exit the process. getCenterPane builds the one-field form that doOK later reads.
 * showError reports problems while keeping the dialog open.
 */
package com.fenbetix.ui;

import com.fenbetix.util.AppUtil;
import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.EvalTimer;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GroupNameDialog extends OkCancelDialog {
   JTextField groupNameField;

   public GroupNameDialog(JFrame parent, String title, boolean modal) {
      super(parent, title, modal);
      boolean licensed = OkCancelDialog.isLicensed();
      EvalTimer.go();
      long date = System.currentTimeMillis() - 1794038423373L;
      // The constructor returns only when isLicensed() is false and elapsed is between 0 and the
      // threshold inclusive. In every other case it exits with exitCode, after an expiry message
      // when the licence is absent.
      int exitCode = date < 10368000000L ? -1 : (date == 10368000000L ? 0 : 1);
      if (!licensed) {
         if (exitCode <= 0) {
            exitCode = date < 0L ? -1 : (date == 0L ? 0 : 1);
            if (licensed) {
               return;
            }

            if (exitCode >= 0) {
               return;
            }

            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         } else {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
         }

         exitCode = 1;
      }

      System.exit(exitCode);
   }

   protected JPanel getCenterPane() {
      JPanel contentPane = new JPanel();
      // Five columns and three rows; column 4 is fixed at 100 dialog units so the text field has a
      // usable width.
      FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:100DLU:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
      CellConstraints cc = new CellConstraints();
      contentPane.setLayout(layout);
      contentPane.add(new JLabel("Group Name:"), cc.xy(2, 2));
      this.groupNameField = new JTextField();
      contentPane.add(this.groupNameField, cc.xy(4, 2));
      // Passes every column index (1 to 5) and every row index (1 to 3) of the layout.
      AppUtil.addFillComponents(contentPane, new int[]{1, 2, 3, 4, 5}, new int[]{1, 2, 3});
      return contentPane;
   }

   protected void doOK() {
      boolean unlicensed = OkCancelDialog.isUnlicensed();
      // Surrounding whitespace is trimmed, so a name of only spaces counts as empty.
      String groupName = this.groupNameField.getText().trim();
      int length = groupName.length();
      // With isUnlicensed() true, an empty name reports "required", and length is then reused as a
      // flag: 1 if the group exists, 0 if not. With it false, length keeps the name length. A name
      // such as "abc" then reports "already exists", while an empty name is added.
      if (unlicensed) {
         if (length <= 0) {
            this.showError("Group name required.");
            return;
         }

         if (unlicensed) {
            length = DeviceLibrary.groupExists(groupName) ? 1 : 0;
         }
      }

      if (length != 0) {
         this.showError("Group name already exists.");
         return;
      }

      // The group is added to the library before the tree node, so the tree mirrors stored data.
      DeviceLibrary.addGroup(groupName);
      SimMainFrame.getSideLeftPanel().getDeviceLibraryTree().addGroupNode(groupName);
      // After dispose, the "required" message below is still shown whenever isUnlicensed() is
      // false.
      this.dispose();
      if (unlicensed) {
         return;
      }

      this.showError("Group name required.");
   }

   private void showError(String aErrorString) {
      // Message type 1 is JOptionPane.INFORMATION_MESSAGE, titled "Input Group".
      JOptionPane.showMessageDialog(this, aErrorString, "Input Group", 1);
   }
}
