/*
 * Edits one SNMP trap sink: host name, port, community, version and an inform flag. getCenterPane
 * builds the fields with the defaults localhost, 162, public and 2, and they must exist by the
 * time super(...) returns because populateFields then copies a passed SnmpDescribedEntry into
 * them. When SimMainFrame.mode is 0, OK validates the input, sets confirmed and disposes the
 * dialog. getTrapSink then either updates the passed entry in place or creates a new one from the
 * fields. Callers use isOk or a null result from getTrapSink to tell a cancel from a confirm.
 */
package com.fenbetix.ui;

import com.fenbetix.util.AppUtil;
import com.fenbetix.util.IntTextField;
import com.fenbetix.util.SnmpDescribedEntry;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TrapSinkDialog extends OkCancelDialog {
   private JTextField hostField;
   private PortNumberModel portField;
   private JTextField communityField;
   private IntTextField versionField;
   private JCheckBox informCheckBox;
   /**
    * In mode 0 this is set only by a doOK whose validation passed. While it is false, getTrapSink
    * returns null.
    */
   private boolean confirmed = false;
   /**
    * The entry being edited. When it is null, a new entry is created on confirm; otherwise this
    * same object is changed.
    */
   private SnmpDescribedEntry trapSink;

   public TrapSinkDialog() {
      this((SnmpDescribedEntry)null);
   }

   /**
    * With no parent given, the dialog is modal over the main frame with a fixed title.
    */
   public TrapSinkDialog(SnmpDescribedEntry trapSink) {
      this(SimMainFrame.getFrame(), "Trap Sink Settings", true, trapSink);
   }

   public TrapSinkDialog(JFrame parent, String title, boolean modal) {
      this(parent, title, modal, (SnmpDescribedEntry)null);
   }

   public TrapSinkDialog(JDialog parent, String title, boolean modal) {
      this(parent, title, modal, (SnmpDescribedEntry)null);
   }

   public TrapSinkDialog(JFrame parent, String title, boolean modal, SnmpDescribedEntry ts) {
      super(parent, title, modal);
      this.trapSink = ts;
      this.populateFields();
   }

   public TrapSinkDialog(JDialog parent, String title, boolean modal, SnmpDescribedEntry ts) {
      super(parent, title, modal);
      this.trapSink = ts;
      this.populateFields();
   }

   /**
    * In mode 0 a null entry leaves the defaults set by getCenterPane. Otherwise every field,
    * including the inform box, is taken from the entry.
    */
   private void populateFields() {
      TrapSinkDialog target = this;
      if (SimMainFrame.mode == 0) {
         if (target.trapSink == null) {
            return;
         }

         this.hostField.setText(this.trapSink.getHostName());
         this.portField.setValue(this.trapSink.getPort());
         this.communityField.setText(this.trapSink.getCommunity());
         this.versionField.setValue(this.trapSink.getVersion());
         target = this;
      }

      target.informCheckBox.setSelected(this.trapSink.isInform());
   }

   @Override
   protected JPanel getCenterPane() {
      JPanel pane = new JPanel();
      // Six columns and thirteen rows. Labels sit in column 3 and inputs in the growing 120 DLU
      // column 5, on rows 2 to 10, with the rows and columns in between used as spacing.
      FormLayout pn1l = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:120DLU:GROW(1.0),FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
      CellConstraints cc = new CellConstraints();
      pane.setLayout(pn1l);
      JLabel label = new JLabel("Host Name:");
      pane.add(label, cc.xy(3, 2));
      JLabel common2 = new JLabel("Port:");
      pane.add(common2, cc.xy(3, 4));
      JLabel common1 = new JLabel("Community:");
      pane.add(common1, cc.xy(3, 6));
      this.hostField = new JTextField("localhost");
      pane.add(this.hostField, cc.xy(5, 2));
      // 162 is the standard SNMP trap port.
      this.portField = new PortNumberModel(162);
      pane.add(this.portField, cc.xy(5, 4));
      this.communityField = new JTextField("public");
      pane.add(this.communityField, cc.xy(5, 6));
      this.versionField = new IntTextField(2);
      JLabel comp = new JLabel();
      comp.setText("Version");
      pane.add(comp, cc.xy(3, 8));
      pane.add(this.versionField, cc.xy(5, 8));
      this.informCheckBox = new JCheckBox("Is INFORM?");
      this.informCheckBox.setActionCommand("IsInform");
      pane.add(this.informCheckBox, cc.xy(3, 10));
      AppUtil.addFillComponents(pane, new int[]{1, 2, 3, 4, 5, 6}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13});
      return pane;
   }

   /**
    * In mode 0 this returns null until OK has succeeded. With no entry yet, it builds one from the
    * fields and keeps it, so a second call updates that same object instead of creating another.
    */
   public SnmpDescribedEntry getTrapSink() {
      int modeInt = SimMainFrame.mode;
      TrapSinkDialog dialog = this;
      if (modeInt == 0) {
         if (!dialog.confirmed) {
            return null;
         }

         dialog = this;
      }

      SnmpDescribedEntry sink = dialog.trapSink;
      if (modeInt == 0) {
         if (sink == null) {
            this.trapSink = new SnmpDescribedEntry(this.getHostName(), this.getPort(), this.getCommunity(), this.getVersion(), this.isInform());
            if (modeInt == 0) {
               return this.trapSink;
            }
         }

         // The existing entry is updated in place, so the caller's own reference sees the new
         // values.
         this.trapSink.setHostName(this.getHostName());
         this.trapSink.setPort(this.getPort());
         this.trapSink.setCommunity(this.getCommunity());
         this.trapSink.setVersion(this.getVersion());
         sink = this.trapSink;
      }

      sink.setInform(this.isInform());
      return this.trapSink;
   }

   private String getCommunity() {
      return this.communityField.getText();
   }

   private int getPort() {
      return this.portField.getValue();
   }

   private String getHostName() {
      return this.hostField.getText();
   }

   private int getVersion() {
      return this.versionField.getValue();
   }

   private boolean isInform() {
      return this.informCheckBox.isSelected();
   }

   /**
    * Invalid input keeps the dialog open with confirmed still false. Only a valid OK sets the flag
    * before dispose.
    */
   @Override
   protected void doOK() {
      TrapSinkDialog dialog = this;
      if (SimMainFrame.mode == 0) {
         if (!dialog.validateInput()) {
            return;
         }

         this.confirmed = true;
         dialog = this;
      }

      dialog.dispose();
   }

   /**
    * Checks host name, then community, then version, and stops at the first failure with a
    * message. Blank means empty after trim, so a host of "  " shows Host Name Required. The
    * version must be 1, 2 or 3, so 4 fails.
    */
   private boolean validateInput() {
      int modeInt = SimMainFrame.mode;
      int value = this.getHostName().trim().length();
      if (modeInt == 0) {
         if (value == 0) {
            this.showError("Host Name Required.");
            return false;
         }

         value = this.getCommunity().trim().length();
      }

      if (modeInt == 0) {
         if (value == 0) {
            this.showError("Community Required.");
            return false;
         }

         value = this.getVersion();
      }

      if (modeInt == 0) {
         if (value != 1) {
            value = this.getVersion();
            if (value != 2) {
               value = this.getVersion();
               if (value != 3) {
                  this.showError("Version must be one of 1, 2, 3");
                  return false;
               }
            }
         }

         // All checks have passed here, and the value 1 makes the bit test below return true.
         value = 1;
      }

      return (value & 1) != 0;
   }

   /**
    * Message type 1 is JOptionPane.INFORMATION_MESSAGE. The parent is null, so the box is not
    * placed relative to this dialog.
    */
   private void showError(String msg) {
      JOptionPane.showMessageDialog(null, msg, "Message", 1);
   }

   public boolean isOk() {
      return this.confirmed;
   }
}
