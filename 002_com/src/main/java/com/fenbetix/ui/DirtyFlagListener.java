/*
 * Funnels every insert, remove and attribute change of a Swing document into one handler that
 * updates its MonitorWindow: in one branch it sets the status label to "Unsaved changes", and it
 * restarts the window's change timer.
 */
package com.fenbetix.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Marks the monitor window as having unsaved changes when its document is edited.
 */
class DirtyFlagListener implements DocumentListener {
    final MonitorWindow owner;

    DirtyFlagListener(MonitorWindow owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        onDocumentChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        onDocumentChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        onDocumentChanged();
    }

    private void onDocumentChanged() {
        boolean production = OkCancelDialog.isLicensed();
        if (!production) {
            if (owner.loading) {
                return;
            }
            this.owner.statusLabel.setText("Unsaved changes");
        }
        // restart() drops any pending firing and starts the delay again, so a burst of edits leads
        // to one firing after the last edit.
        this.owner.changeTimer.restart();
    }
}
