/*
 * Wraps a form view so that each action it handles is also passed to an external listener, with
 * the event source wrapped in an ActionSource that pairs this view with the original source. The
 * constructor stores the listener, calls EvalTimer.go() and then runs the evaluation-period check
 * before the view can be used.
 */
package com.fenbetix.ui.html;

import com.fenbetix.util.EvalTimer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.text.Element;

class ActionListenerView extends BaseFormView
{
  ActionListener listener;

  ActionListenerView(Element elem, ActionListener l, Hashtable attributeMap)
  {
    super(elem, attributeMap);

    String[] flags = ActionSource.getArgs();

    this.listener = l;

    EvalTimer.go();

    long elapsed = System.currentTimeMillis() - 1794038423373L;
    // state is -1, 0 or 1 as elapsed is below, equal to or above the limit; an elapsed value of 0,
    // for example, gives -1 and goes on to the start check.
    int state = elapsed < 10368000000L ? -1 : elapsed == 10368000000L ? 0 : 1;

    // evaluation period check: exits when the period is over or the clock is before its start
    if (flags != null) {
      if (state <= 0) {
        state = elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1;

        if (flags != null) {
          if (state >= 0)
            return;
          JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

          state = 1;
        }
      }
      else
      {
        JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);

        state = 1;
      }
    }

    // The constructor completes only when getArgs() returned non-null and elapsed lies between
    // zero and the limit inclusive; every other path reaches this exit, with code 1 after the
    // error dialog.
    System.exit(state);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The base handling runs first, then the listener receives an event with id 1 and an empty
    // command string.
    super.actionPerformed(e);
    this.listener.actionPerformed(
      new ActionEvent(new ActionSource(this, e.getSource()), 1, ""));
  }
}
