/*
 * An HTML editor kit that carries an action listener and an attribute map for the views it
 * creates, and remembers the last document it made. getViewFactory hands Swing a KitViewFactory
 * built around this kit. createDefaultDocument caches its result so getDocument can return it
 * later. The constructor saves its arguments and runs the evaluation-period check.
 */
package com.fenbetix.ui.html;

import com.fenbetix.util.EvalTimer;

import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.text.Document;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

public class CustomHTMLEditorKit extends HTMLEditorKit
{
  ActionListener listener;
  View formView;
  Document defaultDocument;
  Hashtable attributeMap;

  public CustomHTMLEditorKit(ActionListener listener, Hashtable attributeMap)
  {
  this.listener = listener;
  this.attributeMap = attributeMap;

  EvalTimer.go();

  String[] flags = ActionSource.getArgs();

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

  // The kit is usable only when this line is skipped, which requires non-null flags and elapsed
  // between zero and the limit inclusive.
  System.exit(state);
  }

  @Override
  public String getContentType() {
    return "text/html";
  }

  @Override
  public ViewFactory getViewFactory() {
    // A new factory is built on every call, each reading its settings from this kit.
    return new KitViewFactory(this);
  }

  public View getFormView()
  {
    return this.formView;
  }

  public Document getDocument()
  {
    return this.defaultDocument;
  }

  @Override
  public Document createDefaultDocument()
  {
    // Each call replaces the cached document, so getDocument returns the most recent one, and null
    // before the first call.
    this.defaultDocument = super.createDefaultDocument();

    return this.defaultDocument;
  }

  static InputStream loadResource(String s)
  {
    // Resolved relative to the package of HTMLEditorKit, not this class; a missing resource yields
    // null.
    return HTMLEditorKit.class.getResourceAsStream(s);
  }
}
