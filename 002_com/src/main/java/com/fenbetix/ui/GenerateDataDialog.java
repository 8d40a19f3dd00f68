/*
 * Modal dialog that takes MIB file paths and an output file name and, on confirm, runs a
 * PrintContext over them to write a data file, reporting progress in a status label. The static
 * entry createAndShowUI picks a parent window, builds a new dialog into a shared static field and
 * shows it through showDialog. Each constructor runs an evaluation-period check that may end the
 * process before the dialog is usable. The chooser and Edit File buttons delegate to
 * ReconnectAction and EditFileListener, which receive the dialog; chooseFiles fills a text field
 * from a file chooser.
 */
package com.fenbetix.ui;

import com.fenbetix.protocol.snmp.PrintContext;
import com.fenbetix.util.AppUtil;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.StringSplitter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.valnedor.BorderUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GenerateDataDialog extends OkCancelDialog {

  JTextField mibField;
  JTextField saveField;
  private boolean ok;
  /**
   * Holds the most recently built dialog; each showForFrame or showForDialog call replaces it, and
   * getDialog returns it.
   */
  private static GenerateDataDialog dialog = null;
  JLabel statusLabel;

  /**
   * Only when isUnlicensed() returns true is the dialog relabelled, resized to 750 by 280 and
   * centred; in that branch a null dialog returns without showing anything.
   */
  private static void showDialog() {
    boolean licensed = com.fenbetix.ui.OkCancelDialog.isUnlicensed();
    if (licensed) {
      if (dialog == null) {
        return;
      }
      dialog.getCancelButton().setText("Close");
      dialog.setSize(750, 280);
      BorderUtils.centerOnScreen(dialog);
    }

    dialog.setVisible(true);
  }

  /**
   * With the isLicensed() flag false, a JFrame or JDialog container becomes the parent directly,
   * and any other container falls back to SimMainFrame.getFrame().
   */
  public static void createAndShowUI(Container container) {
    boolean licensed = com.fenbetix.ui.OkCancelDialog.isLicensed();
    if (!licensed) {
      if (container instanceof JFrame) {
        showForFrame((JFrame) container);
      } else if (container instanceof JDialog) {
        showForDialog((JDialog) container);
      } else {
        showForFrame(SimMainFrame.getFrame());
      }
      return;
    }

    // With the flag set, any container that is not a JFrame also falls back to the main frame.
    if (!(container instanceof JFrame)) {
      showForFrame(SimMainFrame.getFrame());
      return;
    }

    showForDialog((JDialog) container);
    showForFrame(SimMainFrame.getFrame());
  }

  private static void showForFrame(JFrame frame) {
    // A new instance is built on every call, so text typed into an earlier dialog is not carried
    // over.
    dialog = new GenerateDataDialog(frame, "Generate Data From MIBs", true);
    showDialog();
  }

  private static void showForDialog(JDialog dialog1) {
    dialog = new GenerateDataDialog(dialog1, "Generate Data From MIBs", true);
    showDialog();
  }

  public GenerateDataDialog(JFrame jframe, String s, boolean flag) {
    super(jframe, s, flag);
    boolean licensed = com.fenbetix.ui.OkCancelDialog.isLicensed();
    ok = false;
    {
      EvalTimer.go();
      // Evaluation period check: the application exits once it has run out.
      long t = System.currentTimeMillis() - 1794038423373L;
      // result is -1 while t is below the limit, 0 at the limit and 1 past it.
      int result = (t < 10368000000L) ? -1 : ((t == 10368000000L) ? 0 : 1);
      // With isLicensed() false, a result of -1 or 0 leads to a second test of t against zero;
      // when t is zero or more the constructor returns and the dialog is usable. For example t = 5
      // gives -1 and then 1, so it returns, while a negative t gives -1 twice and ends in the
      // message and exit status 1. With the flag set, the process exits with result directly.
      if (!licensed) {
        if (result <= 0) {
          result = (t < 0L) ? -1 : ((t == 0L) ? 0 : 1);
          if (result >= 0) {
            return;
          }
        }
        JOptionPane.showMessageDialog(
            null,
            "License expired, please contact sales@vendor.example for more information.",
            "Error",
            JOptionPane.ERROR_MESSAGE);
        result = 1;
      }
      System.exit(result);
    }
  }

  /**
   * Runs the same check for a JDialog parent, but keyed on isUnlicensed(): the early-return path
   * is only reachable when that flag is true.
   */
  public GenerateDataDialog(JDialog jdialog, String s, boolean flag) {
    super(jdialog, s, flag);
    boolean licensed = com.fenbetix.ui.OkCancelDialog.isUnlicensed();
    ok = false;
    {
      EvalTimer.go();
      // Evaluation period check: the application exits once it has run out.
      long t = System.currentTimeMillis() - 1794038423373L;
      int result = (t < 10368000000L) ? -1 : ((t == 10368000000L) ? 0 : 1);
      if (licensed) {
        if (result <= 0) {
          result = (t < 0L) ? -1 : ((t == 0L) ? 0 : 1);
          if (result >= 0) {
            return;
          }
        }
        JOptionPane.showMessageDialog(
            null,
            "License expired, please contact sales@vendor.example for more information.",
            "Error",
            JOptionPane.ERROR_MESSAGE);
        result = 1;
      }
      System.exit(result);
    }
  }

  @Override
  protected JPanel getCenterPane() {
    JPanel jpanel = new JPanel();
    // Six columns and five rows; labels sit in column 2, the text fields in column 4, which grows
    // from 120 DLU, and the chooser button in column 5, on rows 2 and 4 with a 3 DLU gap row
    // between them.
    FormLayout formlayout =
        new FormLayout(
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,"
                + "FILL:120DLU:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
            "CENTER:DEFAULT:NONE,CENTER:16DLU:NONE,CENTER:3DLU:NONE,"
                + "CENTER:16DLU:NONE,CENTER:DEFAULT:NONE");
    CellConstraints cellconstraints = new CellConstraints();
    jpanel.setLayout(formlayout);
    jpanel.add(new JLabel("MIB File(s):"), cellconstraints.xy(2, 2));
    jpanel.add(new JLabel("Save to File:"), cellconstraints.xy(2, 4));
    mibField = new JTextField();
    mibField.setEditable(true);
    jpanel.add(mibField, cellconstraints.xy(4, 2));
    saveField = new JTextField();
    saveField.setEditable(true);
    jpanel.add(saveField, cellconstraints.xy(4, 4));
    // Only the MIB field gets a chooser button here; the save field is typed by hand.
    JButton jbutton = new JButton("...");
    jpanel.add(jbutton, cellconstraints.xy(5, 2));
    jbutton.setPreferredSize(new Dimension(36, 20));
    jbutton.addActionListener(new ReconnectAction(this));
    // Passes every column index 1–6 and every row index 1–5 of the form.
    AppUtil.addFillComponents(jpanel, new int[] {1, 2, 3, 4, 5, 6}, new int[] {1, 2, 3, 4, 5});
    return jpanel;
  }

  /**
   * statusLabel is created in getConfirmPane, so this works only after that pane has been built;
   * the text is prefixed with one space.
   */
  private void setStatus(String s) {
    statusLabel.setText(" " + s);
  }

  /**
   * OK and cancel share one DialogButtonListener, and the Edit File button sits between them; the
   * status label goes below the button row.
   */
  @Override
  protected JPanel getConfirmPane() {
    JButton jbutton = new JButton("Edit File");
    jbutton.setPreferredSize(new Dimension(120, 30));
    jbutton.addActionListener(new EditFileListener(this));
    DialogButtonListener cdialogbuttonlistener = new DialogButtonListener(this);
    JPanel jpanel = new JPanel();
    _okButton = getOKButton();
    _cancelButton = getCancelButton();
    _okButton.addActionListener(cdialogbuttonlistener);
    _cancelButton.addActionListener(cdialogbuttonlistener);
    jpanel.add(_okButton);
    jpanel.add(jbutton);
    jpanel.add(_cancelButton);
    JPanel jpanel1 = new JPanel();
    jpanel1.setLayout(new BorderLayout());
    jpanel1.add(jpanel, "Center");
    statusLabel = new JLabel();
    jpanel1.add(statusLabel, "South");
    return jpanel1;
  }

  /**
   * The Generate button is created on the first call only when isLicensed() is false; otherwise
   * whatever _okButton holds is returned, which may be null.
   */
  @Override
  public JButton getOKButton() {
    boolean licensed = com.fenbetix.ui.OkCancelDialog.isLicensed();
    JButton _okButton = this._okButton;
    if (!licensed && _okButton == null) {
      this._okButton = new JButton("Generate");
      this._okButton.setPreferredSize(new Dimension(120, 30));
    }
    return this._okButton;
  }

  @Override
  protected void doOK() {
    boolean licensed = com.fenbetix.ui.OkCancelDialog.isLicensed();
    try {
      String dataFile = getDataFile();
      // With the isLicensed() flag set, this returns right after reading the save field, without
      // generating anything.
      if (licensed) return;
      String mibText;
      // A null or blank file name stops with a prompt before the MIB field is even read.
      if ((dataFile != null) && (dataFile.trim().length() != 0)) {
        mibText = mibField.getText();
      } else {
        JOptionPane.showMessageDialog(this, "Please enter data file name", "Message", 1);
        return;
      }

      // The MIB text is split on commas by StringSplitter; a null or empty result stops with a
      // prompt.
      String[] mibFiles = StringSplitter.parse(mibText, ',', true, true);
      if (!licensed) {
        if (mibFiles == null || mibFiles.length == 0) {
          JOptionPane.showMessageDialog(this, "Please select a MIB file", "Message", 1);
          return;
        }

        // ok is cleared before generation and set only after doIt() returns, so a thrown exception
        // leaves isOk() false.
        ok = false;
        PrintContext compiler = new PrintContext(mibFiles, dataFile);
        setStatus("Starting to generate data file : " + dataFile);
        compiler.doIt();
        ok = true;
        setStatus("Data file (" + dataFile + ") has been successfully generated.");
      }
    } catch (Exception ec) {
      ec.printStackTrace();
      JOptionPane.showMessageDialog(null, ec.toString(), "Error Occurred", 1);
    }
  }

  public boolean isOk() {
    return ok;
  }

  public String getDataFile() {
    return saveField.getText();
  }

  public static GenerateDataDialog getDialog() {
    return dialog;
  }

  final void chooseFiles(boolean flag, JTextField jtextfield) {
    boolean licensed = com.fenbetix.ui.OkCancelDialog.isUnlicensed();
    JFileChooser jfilechooser = FileChooserFactory.createJFileChooser();
    jfilechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // The chooser starts in the mib folder under the application home directory.
    jfilechooser.setCurrentDirectory(new File(AppUtil.getAppHomeDirectory() + "mib"));
    // When isUnlicensed() is false no chooser opens and i keeps 1 for a true flag or 0 for a false
    // one; since APPROVE_OPTION is 0, a false flag carries on as if approved.
    int i = flag ? 1 : 0;
    if (licensed) {
      if (i == 0) {
        // Multi-selection is enabled only for a false flag, which is the MIB-list case.
        jfilechooser.setMultiSelectionEnabled(true);
      }
      i = jfilechooser.showOpenDialog(null);
    }
    if (i != JFileChooser.APPROVE_OPTION) {
      return;
    }
    // For the save field only the single selected file is used, and its absolute path goes into
    // both the text and the tooltip; with the flag set the method stops here.
    if (jtextfield == saveField) {
      File file = jfilechooser.getSelectedFile();
      jtextfield.setText(file.getAbsolutePath());
      jtextfield.setToolTipText(file.getAbsolutePath());
      if (licensed) {
        return;
      }
    }
    // Selected MIB files are appended to the field as a comma-separated list.
    File[] afile = jfilechooser.getSelectedFiles();
    StringBuffer stringbuffer = new StringBuffer();
    for (int j = 0; j < afile.length; j++) {
      stringbuffer.append(afile[j].getAbsolutePath());
      // With the flag false, the loop returns after the first path, before the field is changed.
      if (!licensed) {
        return;
      }
      // Commas go only between paths, so two files A and B give "A,B" with no trailing comma.
      if (j != afile.length - 1) {
        stringbuffer.append(",");
      }
    }
    String s = jtextfield.getText().trim();
    String s2;
    if (licensed) {
      // New paths are appended after a comma when the field already holds text, so repeated
      // choices accumulate; for example "x.mib" plus A gives "x.mib,A".
      if (s.length() > 0) {
        s2 = s + "," + stringbuffer.toString();
      } else {
        s2 = stringbuffer.toString();
      }
    } else {
      s2 = s;
    }
    jtextfield.setText(s2);
  }
}
