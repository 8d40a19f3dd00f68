/*
 * Saves a scenario snapshot through the gateway for the editor's lab away from the event thread.
 * On the event thread it then stores the returned revision on the target, clears the editor's
 * saving flag, updates the status label, runs the request's callback and refreshes the editor. The
 * target's revision is both the base passed to saveScenario and the value replaced by its result.
 */
package com.fenbetix.ui;

import java.util.function.Consumer;

import javax.swing.SwingWorker;

/** Background worker that saves the scenario. */
class ScenarioSaveWorker extends SwingWorker<String, Void> {
  final PendingSave request;
  final MonitorWindow editor;

  ScenarioSaveWorker(MonitorWindow monitor, PendingSave pending) {
    this.editor = monitor;
    this.request = pending;
  }

  @Override
  protected String doInBackground() throws Exception {
    return PreviewManager.getGateway()
        .lab(editor.labName)
        .saveScenario(request.target.revision, request.snapshot);
  }

  @Override
  protected void done() {
    boolean licensed = com.fenbetix.ui.OkCancelDialog.isLicensed();
    // This is cleared before get() so that a failed save also leaves the saving state.
    editor.saving = false;
    try {
      request.target.revision = get();
      editor.onSaved.run();
      // The status label is only updated when no other save is queued or
      // scheduled and the saved target is still the one on screen.
      if (!licensed
          && editor.pending.isEmpty()
          && !editor.autoSaveTimer.isRunning()
          && request.target == editor.currentTarget) {
        String status = editor.statusLabel.getText();
        // Only the in-progress text or "Not saved" is replaced with "Saved"; any other label text
        // is left alone.
        if (status.equals("Saving\u00e2\u20ac\u00a6") || status.equals("Not saved")) {
          editor.statusLabel.setText("Saved");
        }
      }
      PendingSave req = request;
      Consumer onDone = req.onDone;
      if (licensed || onDone != null) {
        request.onDone.accept(request.snapshot);
      }
    } catch (Exception e) {
      // A failed save drops the target's recorded savedState.
      request.target.savedState = null;
      if (!licensed && request.target == editor.currentTarget) {
        editor.statusLabel.setText("Not saved");
      }
      MonitorWindow owner = editor;
      Throwable error;
      if (licensed) {
        error = e.getCause();
      } else {
        Throwable cause = e.getCause();
        if (cause != null) error = cause;
        else error = e;
      }
      UiHelpers.showError(owner, error);
    }
    // Runs after both the success path and the failure path.
    editor.refresh();
  }
}
