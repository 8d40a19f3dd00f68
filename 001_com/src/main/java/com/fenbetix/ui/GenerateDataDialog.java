/*
 * Runs a modal dialog in which the user picks MIB files and a target data file, then generates
 * that data file with MibTemplateWriter. The live instance is kept in the static dialog field:
 * createAndShowUI picks a JFrame or JDialog owner, builds a new dialog and shows it through
 * showDialog. Each chooser fills a read-only text field. The MIB field lists the chosen names
 * while selectedFiles keeps the File objects; the save field shows a name and keeps the full path
 * in its tooltip. doOK joins these back together and reports missing input in a message box.
 */
package com.fenbetix.ui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.fenbetix.protocol.snmp.AppPaths;
import com.fenbetix.protocol.snmp.MibTemplateWriter;
import com.fenbetix.util.FileList;
import com.fenbetix.util.SwingUtils;
import com.minerix.SwingUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GenerateDataDialog extends BaseDialog {
    private JTextField mibField;
    private JTextField saveToField;
    private boolean ok = false;
    private ArrayList<File> selectedFiles = new ArrayList<File>();
    /**
     * Replaced on each createAndShowUI call and returned by getDialog; it is null until the first
     * call.
     */
    private static GenerateDataDialog dialog;

    private static void showDialog() {
        int m = SimMainFrame.mode;
        GenerateDataDialog tmp = dialog;
        if (m == 0) {
            if (tmp == null) {
                return;
            }
            // Each showing resets the size to 350 by 180 pixels and centers the dialog on screen.
            dialog.setSize(350, 180);
            SwingUtil.centerOnScreen(dialog);
            tmp = dialog;
        }
        tmp.setVisible(true);
    }

    public static void createAndShowUI(Container winStyleContainer) {
        int m = SimMainFrame.mode;
        Container c;
        // With SimMainFrame.mode at 0, a JFrame owns the dialog directly and a JDialog owns it
        // next. Any other container, including null, falls back to the main frame.
        boolean isJFrame = winStyleContainer instanceof JFrame;
        checkDialog: {
            if (m == 0) {
                if (isJFrame) {
                    showInFrame((JFrame) winStyleContainer);
                    if (m == 0) {
                        return;
                    }
                }
                c = winStyleContainer;
                if (m != 0) {
                    break checkDialog;
                }
                // isJFrame is reused here to hold whether the container is a JDialog.
                isJFrame = c instanceof JDialog;
            }
            if (!isJFrame) {
                showInFrame(SimMainFrame.getFrame());
                return;
            }
            c = winStyleContainer;
        }
        showInDialog((JDialog) c);
        if (m == 0) {
            return;
        }
        showInFrame(SimMainFrame.getFrame());
    }

    private static void showInFrame(JFrame frame) {
        dialog = new GenerateDataDialog(frame,
            "Generate Data From MIBs", true);
        showDialog();
    }

    private static void showInDialog(JDialog owner) {
        dialog = new GenerateDataDialog(owner,
            "Generate Data From MIBs", true);
        showDialog();
    }

    public GenerateDataDialog(JFrame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public GenerateDataDialog(JDialog owner, String title,
        boolean modal) {
        super(owner, title, modal);
    }

    @Override
    protected JPanel getCenterPane() {
        JPanel centerPanel = new JPanel();

        // Six columns and five rows. Labels go in column 2, the 120 DLU wide fields in column 4
        // and the browse buttons in column 5, on rows 2 and 4 with a 3 DLU gap row between them.
        // The outer rows and columns stay empty.
        FormLayout layout = new FormLayout(
            "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:120DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
            "CENTER:DEFAULT:NONE,CENTER:16DLU:NONE,CENTER:3DLU:NONE,CENTER:16DLU:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        centerPanel.setLayout(layout);

        JLabel label = new JLabel("MIB File(s):");
        centerPanel.add(label, cc.xy(2, 2));

        label = new JLabel("Save To:");
        centerPanel.add(label, cc.xy(2, 4));

        mibField = new JTextField();
        mibField.setEditable(false);
        centerPanel.add(mibField, cc.xy(4, 2));

        saveToField = new JTextField();
        saveToField.setEditable(false);
        centerPanel.add(saveToField, cc.xy(4, 4));

        JButton selectButton = new JButton("...");
        centerPanel.add(selectButton, cc.xy(5, 2));
        selectButton.setPreferredSize(new Dimension(36, 20));
        selectButton.addActionListener(new ImportSingleListener(this));

        selectButton = new JButton("...");
        selectButton.setPreferredSize(new Dimension(36, 20));
        selectButton.addActionListener(new ImportMultiListener(this));
        centerPanel.add(selectButton, cc.xy(5, 4));

        SwingUtils.addFillComponents(centerPanel, new int[] { 1, 2, 3, 4, 5, 6 },
            new int[] { 1, 2, 3, 4, 5 });

        return centerPanel;
    }

    @Override
    protected void doOK() {
        int m = SimMainFrame.mode;
        try {
            FileList fl = new FileList();

            String dataFile = getDataFile();
            ArrayList names = new ArrayList();
            // Names are split on commas with no trimming, matching how chooseFiles joins them. A
            // field holding "a.mib,b.mib" gives the list [a.mib, b.mib].
            names.addAll(Arrays.asList(mibField.getText().split(",")));

            // Only files whose names are still listed in the MIB field are used
            Iterator it = selectedFiles.iterator();
            boolean b;
            while (true) {
                if (it.hasNext()) {
                    File f = (File) it.next();

                    // A selected file whose name is not in the list is skipped. An empty selection
                    // leaves the list empty, so the warning below is shown.
                    b = names.contains(f.getName());
                    if (m != 0) {
                        break;
                    }
                    if (b) {
                        fl.add(f.getAbsolutePath());
                    }

                    if (m == 0) {
                        continue;
                    }
                }
                b = fl.size() != 0;
                break;
            }
            if (b) {
                String dataFileT = dataFile;
                if (m == 0) {
                    // A save target is needed as well; a null path means no file was chosen in the
                    // Save To chooser.
                    if (dataFileT == null) {
                        JOptionPane.showMessageDialog(this,
                            "Please select valid MIB file and data file",
                            "Message", 1);

                        return;
                    }

                    dataFileT = dataFile.trim();
                }
                // A path that is blank after trimming falls through to the same warning as an
                // empty MIB list.
                if (dataFileT.length() != 0) {
                    String[] mibFiles = fl.toArray();
                    // Generation runs on the calling thread, between the two status messages, and
                    // the dialog is disposed only after doIt returns.
                    ok = true;

                    MibTemplateWriter writer = new MibTemplateWriter(mibFiles,
                        dataFile);
                    SimMainFrame.setStatusMessage("Starting to generate data file : "
                        + dataFile);
                    writer.doIt();
                    SimMainFrame.setStatusMessage("Data file (" + dataFile
                        + ") has been successfully generated.");

                    dispose();
                    return;
                }
            }
            JOptionPane
                .showMessageDialog(this,
                    "Please select valid MIB file and data file",
                    "Message", 1);
        } catch (Exception e) {
            // Any failure, including one from the writer, is printed and shown in a message box
            // with no parent, and the dialog stays open.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString(), "Error Occurred", 1);
        }
    }

    public boolean isOk() {
        return ok;
    }

    public String getDataFile() {
        // The chosen save path lives in the tooltip because the field text shows only the file
        // name. It is null until a save file is chosen.
        return saveToField.getToolTipText();
    }

    public static GenerateDataDialog getDialog() {
        return dialog;
    }

    /**
     * Opens a file chooser in the application home directory and fills the given field. For the
     * save field it stores one file's name and path and returns. For any other field it replaces
     * selectedFiles with the chosen files and writes their names joined by commas, so picking
     * a.mib and b.mib gives "a.mib,b.mib". Multiple selection is turned on only when singleSelect
     * is false.
     */
    private void chooseFiles(boolean singleSelect, JTextField field) {
        boolean isSave = field == saveToField;
        File f;
        File[] files;
        StringBuffer buf;
        int k;
        int m = SimMainFrame.mode;

        JFileChooser chooser = new JFileChooser(AppPaths.getAppHomeDirectory());
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        boolean b = !singleSelect;
        if (m == 0) {
            if (b) {
                chooser.setMultiSelectionEnabled(true);
            }
            // Nothing changes when the chooser is cancelled or closed.
            b = JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(null);
        }
        boolean b2 = b;
        if (b2) {
            if (isSave) {
                f = chooser.getSelectedFile();
                field.setText(f.getName());
                field.setToolTipText(f.getAbsolutePath());
                if (m == 0) {
                    return;
                }
            }

            // Earlier choices are dropped so that selectedFiles and the field text describe the
            // same selection.
            selectedFiles.clear();
            files = chooser.getSelectedFiles();
            buf = new StringBuffer();

            int i = 0;
            while (i < files.length) {
                buf.append(files[i].getName());
                if (m == 0) {
                    k = i;
                    if (m != 0) {
                        return;
                    }
                    // A comma goes after every name but the last.
                    if (k != files.length - 1) {
                        buf.append(",");
                    }

                    i++;
                }
                if (m != 0) {
                    break;
                }
            }
            field.setText(buf.toString());
            selectedFiles.addAll(Arrays.asList(files));
        }
    }

    /**
     * Static accessors that let other classes in the package reach this dialog's private fields
     * and chooser.
     */
    static JTextField getMibField(GenerateDataDialog target) {
        return target.mibField;
    }

    static void chooseFilesFor(GenerateDataDialog target, boolean singleSelect,
        JTextField field) {
        target.chooseFiles(singleSelect, field);
    }

    static JTextField getSaveToField(GenerateDataDialog target) {
        return target.saveToField;
    }
}
