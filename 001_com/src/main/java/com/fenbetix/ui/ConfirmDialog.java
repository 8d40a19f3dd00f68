/*
 * Lists those of an agent's data files that exist on disk and reads the first readCommunity value
 * found in each one. The user can then type a replacement for the chosen file. initUi fills
 * communityByFile before building the panel, so the label already shows the first file's value.
 * apply copies the chosen file line by line to a timestamped temporary file, rewriting
 * readCommunity inside the <Instances header. It then moves that copy over the original and
 * restarts the agent through the simulator container panel.
 */
package com.fenbetix.ui;

import com.fenbetix.util.Agent;
import com.fenbetix.util.FileList;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.AppUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;

/**
 * Dialog that shows and changes the readCommunity value inside an agent's data files. The change
 * is applied by apply, which rewrites the selected file and restarts the agent.
 */
class ConfirmDialog extends JDialog {
    /**
     * Holds the absolute paths returned by filterValidFiles when mode is 0; its selection picks
     * the file apply rewrites.
     */
    JComboBox fileSelector;
    JLabel existingCommunityLabel;
    JTextField newCommunityField;
    /**
     * Maps a file path to the community read from it; files without a readCommunity line, or that
     * failed to read, have no entry.
     */
    Properties communityByFile = new Properties();
    Agent agent;

    /**
     * When mode is 0 and none of the files exists, an error box is shown and the dialog is
     * disposed without a UI. When mode is not 0, no UI is built.
     */
    public ConfirmDialog(Frame appFrame, String[] allFiles, Agent agent) {
        super(appFrame);

        this.agent = agent;
        String[] files = filterValidFiles(allFiles);
        if (SimMainFrame.mode == 0) {
            if (files.length == 0) {
                JOptionPane.showMessageDialog(SimMainFrame.getFrame(),
                        "No valid data file", "Error Message",
                        JOptionPane.ERROR_MESSAGE);
                dispose();
            }
            else {
                initUi(files);
            }
        }
    }


    /**
     * When mode is 0, returns the absolute paths of the files that exist, in input order; e.g.
     * {"a.xml", "gone.xml"} run from /work gives {"/work/a.xml"} if only a.xml exists. In other
     * modes a non-empty array is returned unchanged.
     */
    private String[] filterValidFiles(String[] files) {
        int appMode = SimMainFrame.mode;
        FileList list = new FileList();

        for (int i = 0; i < files.length; i++) {
            if (appMode != 0) {
                return files;
            }
            String fileName = files[i];
            File file = new File(fileName);
            if (file.exists()) {
                list.add(file.getAbsolutePath());
            }
        }
        files = list.toArray();
        return files;
    }


    /**
     * Any failure, such as an unreadable file or a failed move, is only logged, so the original
     * file and the running agent are left as they were.
     */
    void apply() {
        int appMode = SimMainFrame.mode;
        final String READ_COMMUNITY = "readCommunity=";
        final String INSTANCES = "<Instances";

        String newCommunity = newCommunityField.getText();
        String dataFileName = fileSelector.getSelectedItem().toString();

        // The copy sits next to the original, named from the original plus "." and the current
        // milliseconds, e.g. "agent.xml.12345".
        String tempFileName = dataFileName + "." + System.currentTimeMillis();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(dataFileName))));
            PrintWriter writer = new PrintWriter(new FileOutputStream(tempFileName));
            String line;
            boolean communityChanged = false;
            boolean instancesPassed = false;
            boolean headerPassed = false;
            do {
                line = reader.readLine();
                if (line == null) break;
                if (appMode != 0) continue;
                // only the header of the <Instances element is touched
                if (!headerPassed) {
                    if (!instancesPassed) {
                        // Rewriting starts on the first line that contains "<Instances", including
                        // that line itself.
                        if (line.indexOf(INSTANCES) >= 0) {
                            instancesPassed = true;
                        }
                    }
                    if (instancesPassed) {
                        // At the line that closes the tag, a readCommunity attribute is written
                        // first if none was seen in the header or on that line. The closing line
                        // itself is still scanned and rewritten below.
                        if (line.indexOf(">") >= 0) {
                            if (!communityChanged && line.indexOf(READ_COMMUNITY) < 0) {
                                writer.println(READ_COMMUNITY + '\"' + newCommunity + '\"');
                            }
                            headerPassed = true;
                        }
                        // Only the first readCommunity on a line is changed. E.g. `
                        // readCommunity="public">` with new value "private" finds the quote after
                        // "=", then the next quote, and yields `  readCommunity="private">`.
                        int communityPos = line.indexOf(READ_COMMUNITY);
                        if (communityPos >= 0) {
                            communityChanged = true;
                            int firstQuotePos = line.indexOf('\"', communityPos + READ_COMMUNITY.length());
                            int secondQuotePos = line.indexOf('\"', firstQuotePos + 1);
                            line = line.substring(0, firstQuotePos) +
                                    '\"' + newCommunity + line.substring(secondQuotePos);
                        }
                    }
                }
                // Every line, whether changed or not, is copied, so the rest of the file is kept.
                writer.println(line);
            } while (appMode == 0);

            // Both streams are closed before the move, so the copy is complete on disk when it
            // replaces the original.
            reader.close();
            writer.close();

            File tempFile = new File(tempFileName);
            File originFile = new File(dataFileName);

            // The temporary file replaces the original; if the move fails, the original stays
            // and an exception is thrown.
            Files.move(tempFile.toPath(), originFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

            // The agent is restarted only after a successful move, so it loads the rewritten file.
            SimMainFrame.getSimulatorContainerPanel().restartDevice(agent, true);
        } catch (Exception ex) {
            AppLogger.error(ex);
        }
    }


    /**
     * When mode is 0, each file is scanned up to its first line with readCommunity=, and the text
     * between the next two quotes is stored, e.g. readCommunity="public" gives "public". Read
     * errors are swallowed, so that file simply gets no entry.
     */
    private void loadCommunities(String[] allFiles) {
        int appMode = SimMainFrame.mode;
        final String READ_COMMUNITY = "readCommunity=";

        for (int i = 0; i < allFiles.length; i++) {
            String fileName = allFiles[i];
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName))));
                String line;
                do {
                    line = reader.readLine();
                    if (line == null) break;
                    int firstQuotePos = line.indexOf(READ_COMMUNITY);
                    if (appMode == 0) {
                        if (firstQuotePos < 0) continue;
                        firstQuotePos = line.indexOf('\"', firstQuotePos + READ_COMMUNITY.length());
                    }
                    int secondQuotePos = line.indexOf('\"', firstQuotePos + 1);
                    communityByFile.setProperty(fileName, line.substring(firstQuotePos + 1, secondQuotePos));
                    if (appMode == 0) break;
                } while (appMode == 0);
                reader.close();
            } catch (Exception ignore) {
            }

            if (appMode != 0) { break; }
        }
    }


    /**
     * loadCommunities must run before createCenterPanel, because the existing-community label is
     * filled from communityByFile.
     */
    private void initUi(String[] allFiles) {
        setTitle("Change Community Strings of Agent's Data Files");
        loadCommunities(allFiles);
        JPanel centerPanel = createCenterPanel(allFiles);
        Container panel = getContentPane();
        panel.setLayout(new BorderLayout());
        panel.add(centerPanel, BorderLayout.CENTER);
        JPanel southPanel = new JPanel();
        JButton okButton = new JButton("Ok");
        okButton.addActionListener(new ApplyAndCloseListener(this));
        southPanel.add(okButton);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new CloseDialogListener(this));
        southPanel.add(cancelButton);
        panel.add(southPanel, BorderLayout.SOUTH);
        JRootPane pane = getRootPane();
        // Makes Enter in the dialog act as the Ok button.
        pane.setDefaultButton(okButton);
    }


    /**
     * Builds a form grid of 6 columns and 27 rows, with labels in column 2 and the combo box,
     * label and text field in column 4 spanning two columns.
     */
    private JPanel createCenterPanel(String[] allFiles) {
        int appMode = SimMainFrame.mode;
        JPanel panel = new JPanel();
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," +
                "FILL:DEFAULT:NONE," +
                "FILL:300DLU:NONE," +
                "FILL:20DLU:NONE," +
                "FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," +
                "CENTER:DEFAULT:NONE");

        CellConstraints cc = new CellConstraints();
        panel.setLayout(layout);

        JComboBox fileSelector = new JComboBox();
        this.fileSelector = fileSelector;
        for (int i = 0; i < allFiles.length; i++) {
            fileSelector.addItem(allFiles[i]);

            // When mode is not 0 only the first file is listed.
            if (appMode != 0) { break; }
        }
        if (appMode == 0 || allFiles.length == 0) {
            fileSelector.addActionListener(new PropertyValueListener(this));
            panel.add(new JLabel("Change community for data file:"), cc.xy(2, 2));
            panel.add(fileSelector, cc.xywh(4, 2, 2, 1));
        }

        panel.add(new JLabel("Existing community:"), cc.xy(2, 4));
        // Shows the community of the first file, or "" when none was read. The array must hold at
        // least one file; the constructor guarantees this when mode is 0.
        String existingCommunity = communityByFile.getProperty(allFiles[0], "");
        JLabel existingCommunityLabel = new JLabel(existingCommunity);
        this.existingCommunityLabel = existingCommunityLabel;
        panel.add(existingCommunityLabel, cc.xywh(4, 4, 2, 1));

        panel.add(new JLabel("New community:"), cc.xy(2, 6));
        JTextField newCommunityField = new JTextField("");
        this.newCommunityField = newCommunityField;
        panel.add(newCommunityField, cc.xywh(4, 6, 2, 1));

        // Passes every column (1–6) and every row (1–27) of the layout to
        // AppUtil.addFillComponents.
        AppUtil.addFillComponents(panel,
                new int[]{1, 2, 3, 4, 5, 6},
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9,
                10, 11, 12, 13, 14, 15, 16, 17, 18,
                19, 20, 21, 22, 23, 24, 25, 26, 27});
        return panel;
    }

    /**
     * Static entry that runs apply on the given dialog.
     */
    static void applyNewCommunity(ConfirmDialog dialog) {
        dialog.apply();
    }
}
