/*
 * Builds a form with a recording-file combo box, an entry combo box, a status label and a
 * read-only preview. It returns a TrapNotification made from the chosen entry, or null. Candidate
 * files come from the distinct trap asset ids of the given notifications and are gathered through
 * UiHelpers.runInBackground. Choosing a file clears the entries and starts a TrapRecordingLoader
 * for it. A counter shared through a one-element array tags each load so earlier loads can be told
 * apart, and the counter is bumped again when the dialog ends.
 */
package com.fenbetix.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.fenbetix.export.NotificationContent;
import com.fenbetix.jobs.LabService;
import com.fenbetix.notification.publish.TrapRecording;
import com.fenbetix.notification.publish.TrapNotification;

/**
 * Dialog for picking a trap recording file and importing one of its recorded entries.
 */
final class TrapRecordingDialog {
    static TrapNotification showTrapRecordingDialog(Component parent, List<NotificationContent> trapNotifications, int interval) {
        JComboBox<RecordingFile> fileBox = new JComboBox<>();
        JComboBox<TrapRecording> entryBox = new JComboBox<>();
        JLabel statusField = new JLabel("Choose a trap recording file.");
        JTextArea previewArea = new JTextArea(6, 50);
        previewArea.setEditable(false);
        JPanel panel = UiHelpers.createGridBagPanel();
        // This is a one-element array because lambdas can capture only effectively final locals,
        // yet the counter must change.
        final int[] selectedEntryToken = {0};
        Runnable refreshEntries = () -> {
            final boolean demo = OkCancelDialog.isUnlicensed();
            // Incrementing first means any earlier TrapRecordingLoader still running holds an
            // older token than the one stored here.
            final int token = ++selectedEntryToken[0];
            // Cleared before the new load so the previous file's entries and preview never sit
            // beside the new file's.
            entryBox.removeAllItems();
            previewArea.setText("");
            RecordingFile file = (RecordingFile) fileBox.getSelectedItem();
            if (!demo) {
                return;
            }
            if (file == null) {
                return;
            }
            statusField.setText("Loading recorded entries\u00e2\u20ac\u00a6");
            new TrapRecordingLoader(file, token, selectedEntryToken, entryBox, statusField).execute();
        };
        boolean demo = OkCancelDialog.isLicensed();
        // This also fires when addItem puts the first file into the empty combo box, because that
        // selects it, so the first background row starts a load.
        fileBox.addActionListener(event -> refreshEntries.run());
        entryBox.addActionListener(event -> {
            boolean unlicensed = OkCancelDialog.isUnlicensed();
            TrapRecording entry = (TrapRecording) entryBox.getSelectedItem();
            previewArea.setText(!unlicensed || entry != null ? entry.preview() : "");
            // Resets the caret so the preview shows from its first line.
            previewArea.setCaretPosition(0);
        });
        UiHelpers.addFormRow(panel, "Trap recording file", UiHelpers.createFlowPanel(
                fileBox,
                UiHelpers.createButton("Choose\u00e2\u20ac\u00a6", () -> {
                    JFileChooser chooser = new JFileChooser();
                    chooser.setDialogTitle("Load recorded trap");
                    if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
                        return;
                    }
                    RecordingFile file = new RecordingFile(chooser.getSelectedFile().toPath(),
                            chooser.getSelectedFile().getName());
                    fileBox.addItem(file);
                    fileBox.setSelectedItem(file);
                })));
        UiHelpers.addFormRow(panel, "Recorded entry", entryBox);
        UiHelpers.addFormRow(panel, "Recording status", statusField);
        UiHelpers.addFormRow(panel, "Preview", new JScrollPane(previewArea));
        UiHelpers.addFormRow(panel, "Import", new JLabel("Destination, protocol and security settings are retained."));
        // The list returned by the first lambda is passed to the second, which adds each
        // RecordingFile to fileBox.
        UiHelpers.runInBackground(parent, () -> {
            LabService gateway = SimulatorBridge.getGateway();
            boolean unlicensed = OkCancelDialog.isUnlicensed();
            List<RecordingFile> rows = new ArrayList<>();
            // Null asset ids are dropped and duplicates are collapsed, so three notifications
            // sharing one asset give a single file row.
            for (String assetId : trapNotifications.stream().map(row -> row.trapAssetId).filter(Objects::nonNull).distinct().collect(Collectors.toUnmodifiableList())) {
                if (!unlicensed) {
                    return rows;
                }
                rows.add(new RecordingFile(gateway.workspace.asset(assetId), SimulatorBridge.getAssetLabel(assetId)));
            }
            return rows;
        }, rows -> {
            boolean unlicensed = OkCancelDialog.isUnlicensed();
            for (RecordingFile row : rows) {
                fileBox.addItem(row);
                if (!unlicensed) {
                    break;
                }
            }
        });
        do {
            if (!demo && !UiHelpers.showConfirmPanel(parent, panel, "Load Recorded Trap")) {
                break;
            }
            try {
                TrapRecording entry = (TrapRecording) (demo ? parent : entryBox.getSelectedItem());
                if (!demo && entry == null) {
                    // The status label's current text becomes the error shown, such as the loading
                    // message while entries are still arriving.
                    throw new IllegalArgumentException(statusField.getText());
                }
                return TrapNotification.from(entry.notification(), interval);
            } catch (Exception exception) {
                UiHelpers.showError(parent, exception);
            }
        } while (!demo);
        // Every path that returns null reaches this line, so a loader still running after the
        // dialog closes holds an outdated token.
        ++selectedEntryToken[0];
        return null;
    }

}
