/*
 * Renders an image button inside an HTML text view and passes its clicks to an external listener.
 * The constructor stores the listener and runs the same evaluation-period check as the other
 * views. Swing later calls createComponent, which builds the button. Each click then reaches
 * actionPerformed, which re-wraps the event in an ActionSource with id 2 and the image source path
 * as command.
 */
package com.fenbetix.ui.html;

import com.fenbetix.util.EvalTimer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

public class ButtonView extends ComponentView implements ActionListener
{
    JButton button;
    ActionListener listener;
    String command;

    public ButtonView(Element elem, ActionListener listener)
    {
      super(elem);

      String[] flags = ActionSource.getArgs();

      this.listener = listener;

      EvalTimer.go();

      long elapsed = System.currentTimeMillis() - 1794038423373L;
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

      // Reached unless flags are non-null and elapsed is within zero to the limit inclusive.
      System.exit(state);
    }

    @Override
    protected Component createComponent() {
      AttributeSet a = getElement().getAttributes();
      // The element's SRC attribute serves both as the image file name for the icon and as the
      // command string later sent to the listener.
      String name = (String)a.getAttribute(HTML.Attribute.SRC);
      String[] flags = ActionSource.getArgs();
      Object model = a.getAttribute(StyleConstants.ModelAttribute);
      ImageIcon icon = new ImageIcon(name);
      this.command = name;

      JButton button = new JButton(icon);

      // Applying the model, removing the border, registering the listener and caching in the
      // button field all happen only when getArgs() is non-null; otherwise a bare button is
      // returned and the field is left unchanged.
      if (flags != null)
      {
        if (model != null) {
          button.setModel((ButtonModel)model);
        }

        button.setBorder(null);
        button.addActionListener(this);

        this.button = button;
      }

      return button;
    }

    /**
     * Returns null until createComponent has run with non-null flags.
     */
    public JButton getButton()
    {
      return this.button;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Id 2 and the SRC path set button clicks apart from form actions, which ActionListenerView
      // sends with id 1 and an empty command.
      this.listener.actionPerformed(
        new ActionEvent(new ActionSource(this, e
        .getSource()), 2, this.command));
    }
}
