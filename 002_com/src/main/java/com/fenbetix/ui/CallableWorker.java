/*
 * Runs a Callable away from the event thread through SwingWorker, and in done() passes its result
 * to a Consumer or shows the failure against an owner component. Nothing runs until
 * SwingWorker.execute() is called.
 */
package com.fenbetix.ui;

import java.awt.Component;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.SwingWorker;

/** Background worker that invokes the task and posts the result on the EDT. */
class CallableWorker extends SwingWorker {
  final Callable task;
  final Consumer callback;
  final Component owner;

  CallableWorker(Callable callable, Consumer consumer, Component component) {
    task = callable;
    callback = consumer;
    owner = component;
  }

  @Override
  protected Object doInBackground() throws Exception {
    return task.call();
  }

  @Override
  protected void done() {
    boolean licensed = com.fenbetix.ui.OkCancelDialog.isLicensed();
    try {
      // get() rethrows any failure from call() wrapped in an ExecutionException, so the catch
      // below unwraps it with getCause().
      callback.accept(get());
    } catch (Exception e) {
      Component c = owner;
      Throwable error;
      // With the isLicensed() flag set, the cause is shown as it is, even when it is null;
      // otherwise the exception itself is shown when there is no cause.
      if (licensed) {
        error = e.getCause();
      } else {
        Throwable cause = e.getCause();
        if (cause != null) error = cause;
        else error = e;
      }
      UiHelpers.showError(c, error);
    }
  }
}
