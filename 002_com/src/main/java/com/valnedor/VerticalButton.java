/*
 * A JButton that can show its label rotated. When vertical, the real text is cleared and the label
 * is painted by a TextIcon, which is combined with any real icon in a CompositeIcon that becomes
 * the button's icon. The text and icon callers supply are kept in verticalButtonText and
 * verticalButtonIcon, so they can be put back when vertical is turned off. The constructors,
 * setText, setIcon and setVertical(true) all go through applyContent.
 */
package com.valnedor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 *
 * A vertical text button.  Renders label text vertically but 
 * otherwise behaves like a standard JButton.
 *
 */
public class VerticalButton extends JButton {

  /**
   * The caller's text and icon as last supplied, kept while the button shows only the rotated
   * icons.
   */
  Icon verticalButtonIcon;
  String verticalButtonText;

  /**
   * Built by applyContent on first need and reused on later updates.
   */
  TextIcon verticalLabel;
  CompositeIcon verticalIcon;

  /**
   * antialias is set through setAntialias and read only in paintComponent.
   */
  boolean vertical = false, antialias;

///////////////////////////////////////////////////////////////////////////
//                                                                       //
//  Constructors                                                         //
//                                                                       //
///////////////////////////////////////////////////////////////////////////

  public VerticalButton() {
    this(null, null);
  }

  public VerticalButton(String text) {
    this(text, (Icon)null);
  }

  public VerticalButton(Icon icon) {
    this(null, icon);
  }

  public VerticalButton(String text, boolean vertical) {
    this(text, null, vertical);
  }

  public VerticalButton(String text, Icon icon) {
    this(text, icon, false);
  }

  public VerticalButton(String text, Icon icon, boolean vertical) {
    super(text, icon);

    this.vertical = vertical;

    // Runs after vertical is assigned, so a vertical button is built with its rotated label from
    // the start.
    applyContent(text, true, icon, true);
  }

  public VerticalButton(Action a) {
    this();

    setAction(a);
  }

  public void setIcon(Icon icon) {
    // updateLabel is false, so the saved text and rotated label are left as they are.
    applyContent(null, false, icon, true);
  }

  public Icon getVerticalButtonIcon() {
    return verticalButtonIcon;
  }

  public void setText(String text) {
    // updateIcon is false, so the saved icon and composite are left as they are.
    applyContent(text, true, null, false);
  }

  public String getVerticalButtonText() {
    return verticalButtonText;
  }

  public boolean isVertical() {
    return vertical;
  }

  public void setVertical(boolean vertical) {
    // Unchanged: rebuilding would take the rotated label for a real icon and show it twice.
    if (this.vertical == vertical) return;
    this.vertical = vertical;

    // Turning vertical off restores the saved text, but only when the button shows none, and
    // restores the saved icon.
    if (!vertical) {
      String current = super.getText();
      if ((current == null) || (current.length() == 0)) super.setText(verticalButtonText);
      super.setIcon(verticalButtonIcon);
      return;
    }

    // Turning vertical on rebuilds both parts from the current text and icon.
    applyContent(null, true, null, true);
  }

  private void applyContent(String text, boolean updateLabel, Icon icon, boolean updateIcon) {
    boolean COMPAT_MODE = GradientPanel.isCompatMode();
    if (!vertical) {
      if (text != null) super.setText(text);
      if (icon != null) super.setIcon(icon);
      return;
    }

    // With no new text, uses the visible text, or the saved text when an earlier vertical pass has
    // already cleared it.
    if (!COMPAT_MODE && text == null && updateLabel) {
      text = super.getText();
      if ((text == null) || (text.length() == 0)) text = verticalButtonText;
    }
    if (updateLabel) {
      verticalButtonText = text;
      if (!COMPAT_MODE && (verticalButtonText == null)) verticalButtonText = super.getText();
      // Null becomes an empty string, so TextIcon never receives a null label.
      if (verticalButtonText == null) verticalButtonText = "";
    }
    if (!COMPAT_MODE && (icon == null)) {
      if (updateIcon) icon = super.getIcon();
    }
    if (updateIcon) verticalButtonIcon = icon;
    if (COMPAT_MODE) {
      super.setIcon(verticalLabel);
      return;
    }
    if (verticalButtonIcon == null) verticalButtonIcon = super.getIcon();

    // swap real text/label properties to verticalText/verticalLabel
    super.setText("");
    if (updateLabel) {
      if (verticalLabel == null) {
        verticalLabel = new TextIcon(this, verticalButtonText, 0);
      } else {
        verticalLabel.setLabel(verticalButtonText);
      }
    }
    // swap real icon properties to verticalButtonIcon/verticalIcon
    if (verticalButtonIcon != null) {
      if (updateIcon) {
        if (verticalIcon == null) {
          // The resolved text picks the composite's last argument: an empty label gives 0, any
          // other gives 1.
          if ((text == null) || (text.length() == 0)) {
            verticalIcon = new CompositeIcon(verticalButtonIcon, verticalLabel, 0);
          } else {
            verticalIcon = new CompositeIcon(verticalButtonIcon, verticalLabel, 1);
          }
        } else if (verticalIcon != verticalButtonIcon) {
          verticalIcon.setImageIcon(verticalButtonIcon);
        }
      }

      // With a real icon the composite is shown; without one, only the rotated label.
      super.setIcon(verticalIcon);
    } else {
      super.setIcon(verticalLabel);
    }
  }

  public void paintComponent(Graphics g) {
    boolean COMPAT_MODE = GradientPanel.isCompatMode();
    // The hint is set before the look and feel paints, so the text and icons drawn by super use
    // it.
    if (!COMPAT_MODE && (antialias)) ((Graphics2D)g).setRenderingHint(
             RenderingHints.KEY_ANTIALIASING,
             RenderingHints.VALUE_ANTIALIAS_ON);

    super.paintComponent(g);
  }

  public void setAntialias(boolean antialias) {
    this.antialias = antialias;
  }

  public ActionListener[] getActionListeners() {
    // Reads the listeners straight from the component's listenerList, including those added
    // through addActionListener.
    return listenerList.getListeners(ActionListener.class);
  }

}
