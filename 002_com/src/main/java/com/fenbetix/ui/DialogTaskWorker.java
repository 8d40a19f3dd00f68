/*
 * Saves agent edits off the event thread, then on the event thread clears a shared busy flag and
 * re-enables the dialog. On success it closes the dialog and runs the success callback; on failure
 * it shows the underlying error.
 */
package com.fenbetix.ui;

import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

class DialogTaskWorker extends SwingWorker<Void, Void> {
    final String title;
    final SessionDraft workItem;
    final boolean[] doneFlag;
    final AgentDialog dialog;
    final Runnable onSuccess;

    DialogTaskWorker(String title, SessionDraft work, boolean[] done, AgentDialog dialogIn, Runnable onSuccess) {
        this.title = title;
        this.workItem = work;
        this.doneFlag = done;
        this.dialog = dialogIn;
        this.onSuccess = onSuccess;
    }

    @Override
    protected Void doInBackground() throws Exception {
        AgentPropertiesEditor.saveAgentEdits(SimulatorBridge.getGateway(), this.title, this.workItem);
        return null;
    }

    @Override
    protected void done() {
        // The one-element array is shared with the creator and is cleared before get(), so it
        // resets on success and on failure alike.
        this.doneFlag[0] = false;
        this.dialog.setEnabled(true);
        this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        try {
            get();
            this.dialog.dispose();
            this.onSuccess.run();
        } catch (Exception exc) {
            // get() wraps a background failure in an exception whose cause is the real error, so
            // the cause is shown when present.
            UiHelpers.showError(this.dialog, exc.getCause() == null ? exc : exc.getCause());
        }
    }
}
