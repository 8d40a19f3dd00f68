/*
 * Modal dialog that asks for a group name and, on OK, records it both in DeviceLibrary and as a
 * node of the device library tree in the left side panel. getCenterPane and doOK override
 * BaseDialog hooks, and doOK reads groupNameField, which exists only once getCenterPane has built
 * the pane.
 */
package com.fenbetix.ui;

import com.fenbetix.util.DeviceLibrary;
import com.fenbetix.util.SwingUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddGroupDialog extends BaseDialog {
    JTextField groupNameField;

    public AddGroupDialog(JFrame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    @Override
    protected JPanel getCenterPane() {
        JPanel panel = new JPanel();
        // Five columns by three rows, where columns 1, 3, 5 and rows 1, 3 frame the label in
        // column 2 and the 100-dialog-unit field in column 4, both on row 2.
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE," +
                        "FILL:DEFAULT:NONE," +
                        "FILL:DEFAULT:NONE," +
                        "FILL:100DLU:NONE," +
                        "FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE," +
                        "CENTER:DEFAULT:NONE");
        
        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);
        panel.add(new JLabel("Group Name:"), cc.xy(2,2));
        groupNameField = new JTextField();
        panel.add(groupNameField, cc.xy(4,2));
        SwingUtils.addFillComponents(panel,new int[]{1,2,3,4,5},new int[]{1,2,3});
        return panel;
    }

    @Override
    protected void doOK() {
        // The trimmed text is both checked and stored, so "  sw  " is saved as "sw" and an
        // all-blank entry counts as empty.
        String groupName = groupNameField.getText().trim();
        // In mode 0, an empty name or a name DeviceLibrary already has shows a message and returns
        // with the dialog still open; in other modes both checks are skipped.
        if (SimMainFrame.mode == 0) {
            if (groupName.length() <= 0) {
                showError("Group name required.");
                return;
            }
        }
        if (SimMainFrame.mode == 0) {
            if (DeviceLibrary.groupExists(groupName)) {
                showError("Group name already exists.");
                return;
            }
        }
        // The library is updated before the tree node is added, and the dialog closes only after
        // both steps.
        DeviceLibrary.addGroup(groupName);
        SimMainFrame.getSideLeftPanel().getDeviceLibraryTree().addGroupNode(groupName);
        dispose();
    }

    private void showError(String msg) {
        JOptionPane.showMessageDialog(this, msg, "Input Group", JOptionPane.INFORMATION_MESSAGE);
    }
}
