/*
 * Reads trap recordings from a file in the background, then fills a combo box and a count label on
 * the event thread. Results from stale requests are dropped.
 */
package com.fenbetix.ui;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

import com.fenbetix.notification.publish.TrapRecording;

class TrapRecordingLoader extends SwingWorker<List<TrapRecording>, Void> {
    final RecordingFile owner;
    /**
     * The number this load was started with; requestIdRef is a shared one-element array holding
     * the latest number.
     */
    final int requestId;
    final int[] requestIdRef;
    final JComboBox combo;
    final JLabel countLabel;

    TrapRecordingLoader(RecordingFile file, int id, int[] refId, JComboBox thisCombo, JLabel thisCount) {
        this.owner = file;
        this.requestId = id;
        this.requestIdRef = refId;
        this.combo = thisCombo;
        this.countLabel = thisCount;
    }

    @Override
    protected List<TrapRecording> doInBackground() throws Exception {
        return TrapRecording.read(owner.path);
    }

    @Override
    protected void done() {
        try {
            // If loads 1 and 2 were started, requestIdRef[0] is 2, so load 1 returns here without
            // touching the combo or the label.
            if (this.requestId != this.requestIdRef[0]) {
                return;
            }

            List recordings = this.get();

            // Items are appended after whatever the combo already holds.
            for (Object recording : recordings) {
                this.combo.addItem(recording);
            }

            this.countLabel.setText(recordings.size() + " recorded notification(s).");
        } catch (Exception exc) {
            Throwable cause = exc.getCause() == null ? exc : exc.getCause();
            // Shows the unwrapped cause's message, or fixed text when that message is null.
            this.countLabel.setText(cause.getMessage() == null ? "Cannot read trap recording" : cause.getMessage());
        }
    }
}
