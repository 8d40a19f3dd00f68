/*
 * A panel cell showing an optional icon in a VerticalLabel and an optional read-only, centered
 * text field, stacked by StackLayout. The first set call builds the children, installs the layout
 * and creates a MouseEventDispatcher that is registered with the default toolkit for mouse and key
 * events while the cell is displayable. Later set calls only update existing children. Color
 * changes are passed on to the children. applyRollover and restoreIcon swap the shown icon while
 * keeping the original. compareTo orders cells by their text or by whether they carry an icon.
 */
package com.valnedor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.InputEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IconTextCell extends JPanel 
    implements Colorable
{

    JTextField textField;
    VerticalLabel iconLabel;
    Color textColor;
    Icon icon;
    int rowIndex;
    int columnIndex;

    int style;

    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;

    /**
     * Shared cell with empty, non-null text and no icon, so it has a text field but no icon label.
     */
    public static final IconTextCell EMPTY_ITEM = 
        new IconTextCell("", null);

    /**
     * Builds no children and no dispatcher; the first set call installs them.
     */
    public IconTextCell() {}

    public
    IconTextCell(String text, Icon icon) {
        this(text, icon, HORIZONTAL);
    }

    public
    IconTextCell(String text, Icon icon, int style) {
        setStyle(style);

        set(text, icon);
    }

    /**
     * Any style other than HORIZONTAL gets the taller 150 by 60 size.
     */
    public Dimension getPreferredSize() {
        if (style == HORIZONTAL) {
            return new Dimension(150, 30);
        }
        return new Dimension(150, 60);
    }

    public void setStyle(int style) {
        this.style = style;
    }


    private boolean initialized = false;
    AWTEvent lastEvent;

    public 
    void set(String text, Icon icon) {
        // A null text never creates the text field and a null icon never creates the label, but
        // once created they are reused, and a later null empties them.
        if (text != null) {
            if (textField == null) {
                textField = new JTextField();
            }
        }
        if (icon != null) {
            if (iconLabel == null) {
                iconLabel = new VerticalLabel();
                // A label first created after initialization is inserted at index 0, so it comes
                // before a text field that was already added.
                if (initialized) {
                    iconLabel.setHorizontalAlignment(JLabel.CENTER);
                    add(iconLabel, 0);
                }
            }
        }

        if (textField != null) {
            textField.setText(text);
        }
        if (iconLabel != null) {
            iconLabel.setIcon(icon);
        }
        // The unmodified icon is kept so restoreIcon can undo applyRollover.
        this.icon = icon;
        if (textField != null) {
            // textColor records the field's foreground after each update.
            textColor = textField.getForeground();
        }

        // Layout, children and the global AWT listener are installed only on the first call; a
        // text field first created on a later call is never added to the panel.
        if (!initialized) {
            initialized = true;
            setLayout(new StackLayout(this));
            if (iconLabel != null) {
                iconLabel.setHorizontalAlignment(JLabel.CENTER);
                add(iconLabel);
            }
            if (textField != null) {
                textField.setHorizontalAlignment(JTextField.CENTER);
                textField.setEditable(false);
                textField.setBorder(BorderUtils.createInactiveBorder());
                textField.addFocusListener(new FocusHighlighter(this));
                add(textField);
            }
            // The listener is registered with the default toolkit while the cell is displayable;
            // it is removed when the cell leaves a displayable hierarchy and registered again when
            // it rejoins one.
            dispatcher = new MouseEventDispatcher(this);
            if (isDisplayable()) {
                Toolkit.getDefaultToolkit().
                    addAWTEventListener(
                        dispatcher,
                        AWTEvent.MOUSE_EVENT_MASK |
                            AWTEvent.KEY_EVENT_MASK);
            }
        }
    }

    /**
     * Created by the first set call; it stays null for a cell that has never been set, and then
     * addNotify and removeNotify do nothing with it.
     */
    private MouseEventDispatcher dispatcher;

    public void addNotify() {
        super.addNotify();
        if (dispatcher != null) {
            // Removing before adding leaves a single registration, even if set already registered
            // the listener while the cell was displayable.
            Toolkit.getDefaultToolkit().removeAWTEventListener(dispatcher);
            Toolkit.getDefaultToolkit().
                addAWTEventListener(
                    dispatcher,
                    AWTEvent.MOUSE_EVENT_MASK |
                        AWTEvent.KEY_EVENT_MASK);
        }
    }

    public void removeNotify() {
        if (dispatcher != null) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(dispatcher);
        }
        super.removeNotify();
    }

    final 
    void onEvent(AWTEvent ev, boolean isOverMe) {
    }

    final 
    void onModifierEvent(AWTEvent ev) {
        // When isCompatMode() is false, a repeat of the same event object and an event with no
        // modifiers return early, and lastEvent remembers the last event seen; any event whose
        // modifiers are not exactly SHIFT_MASK returns. The event must be an InputEvent for the
        // cast below.
        boolean compatMode = GradientPanel.isCompatMode();

        if (!compatMode) {
            if (ev == lastEvent) {
                return;
            }
            lastEvent = ev;
        }
        int modifiers = ((InputEvent)ev).getModifiers();
        if (!compatMode) {
            if (modifiers == 0) {
                return;
            }
        }
        
        if (modifiers != InputEvent.SHIFT_MASK) {
            return;
        }
    }

    public
    void setBackground(Color bg) {
        boolean compatMode = GradientPanel.isCompatMode();

        super.setBackground(bg);
        // When isCompatMode() is false, the text field takes the color and select(0,0) collapses
        // any selection, and a cell with no icon label stops here.
        if (!compatMode) {
            if (textField != null) {
                textField.setBackground(bg);
                textField.select(0,0);
            }
        }
        if (!compatMode) {
            if (iconLabel == null) {
                return;
            }
        }
        iconLabel.setBackground(bg);
    }

    public
    void setForeground(Color fg) {
        boolean compatMode = GradientPanel.isNotCompatMode();

        super.setForeground(fg);
        // Same propagation as setBackground, but it runs when isNotCompatMode() is true.
        if (compatMode) {
            if (textField != null) {
                textField.setForeground(fg);
                textField.select(0,0);
            }
        }
        if (compatMode) {
            if (iconLabel == null) {
                return;
            }
        }
        iconLabel.setForeground(fg);
    }

    /**
     * Throws ClassCastException for a non-IconTextCell; a cell without a text field has no text.
     */
    public
    int compareTo(Object o) {
        boolean compatMode = GradientPanel.isNotCompatMode();

        IconTextCell tf = (IconTextCell)o;

        String s1 = textField == null ? null : textField.getText();
        String s2 = tf.textField == null ? null : tf.textField.getText();

        // Texts are compared unless both are missing or empty
        boolean compareText;
        // With isNotCompatMode() true, texts are compared if either one is non-empty; for example,
        // "" against "a" compares the texts and gives a negative result.
        if (compatMode) {
            if ((s1 != null) && (s1.length() != 0)) {
                compareText = true;
            } else {
                compareText = (s2 != null) && (s2.length() != 0);
            }
        } else {
            compareText = s1.length() != 0;
        }
        // Icon case with isNotCompatMode() true: a cell with an icon sorts after one without, and
        // two cells that both have icons, or both lack them, are equal.
        if (!compareText) {
            Icon ic1 = iconLabel.getIcon();
            if (compatMode) {
                if (ic1 != null) {
                    if (tf.iconLabel.getIcon() != null) {
                        return 0;
                    }
                    return 1;
                }
                ic1 = tf.iconLabel.getIcon();
            }
            if (ic1 == null) {
                return 0;
            }
            return -1;
        }
        // Text case with isNotCompatMode() true: a cell without a text field sorts first, two
        // cells without one are equal, and otherwise the texts are compared lexically.
        JTextField field = textField;
        if (compatMode) {
            if (field == null) {
                if (tf.textField == null) {
                    return 0;
                }
                return -1;
            }
            field = tf.textField;
        }
        if (field == null) {
            return 1;
        }
        return s1.compareTo(s2);
    }

    // Invoked by the renderer to apply rollover effects
    void applyRollover() {
        // With isCompatMode() false, the text field turns white on blue, and the method stops if
        // there is no icon label or no icon. The icon must be an ImageIcon, since its Image goes
        // to BorderUtils.getRolloverImage and the result replaces the shown icon while the icon
        // field stays unchanged.
        boolean compatMode = GradientPanel.isCompatMode();

        if (!compatMode) {
            if (textField != null) {
                textField.setBackground(Color.blue);
                textField.setForeground(Color.white);
            }
        }
        if (!compatMode) {
            if (iconLabel == null) {
                return;
            }
        }
        if (!compatMode) {
            if (icon == null) {
                return;
            }
        }
        iconLabel.setIcon(
            BorderUtils.getRolloverImage(((ImageIcon)icon).getImage()));
    }

    // Invoked by the renderer to restore unrolled over effects
    void restoreIcon() {
        // Shows the saved icon again; with isNotCompatMode() true, a cell without an icon label is
        // skipped.
        boolean compatMode = GradientPanel.isNotCompatMode();

        if (compatMode) {
            if (iconLabel == null) {
                return;
            }
        }
        iconLabel.setIcon(icon);
    }

    /**
     * The row and column indices are only stored and returned here.
     */
    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }


    public 
    String toString() {
        // Returns the text field's text; when isCompatMode() is false, a cell without a text field
        // gives an empty string.
        boolean compatMode = GradientPanel.isCompatMode();

        if (!compatMode) {
            if (textField == null) {
                return "";
            }
        }
        return textField.getText();
    }
}
