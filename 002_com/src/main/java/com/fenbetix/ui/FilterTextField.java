/*
 * A text field that shows a filter prompt, turns its text black on focus and grey when focus
 * leaves, putting the prompt back if nothing was typed. Each constructor runs the shared setup,
 * then a check against the current clock that either returns normally or shows an error dialog and
 * ends the process. The field is its own key and focus listener: keyReleased keeps filterText in
 * step with the trimmed text, and the focus handlers read filterText to decide whether the prompt
 * is cleared or restored.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.Document;

import com.fenbetix.util.EvalTimer;

public class FilterTextField
        extends JTextField
        implements KeyListener,
        FocusListener {
    /**
     * Trimmed text as of the last key release; it starts empty, so the prompt set by
     * setupFilterField never counts as user input.
     */
    private String filterText;

    public FilterTextField() {
        this.filterText = "";
        this.setupFilterField();
        boolean isLicensed = OkCancelDialog.isLicensed();
        EvalTimer.go();
        // dif is the milliseconds elapsed since a fixed starting instant, and status compares it
        // with a fixed period length, giving -1, 0 or 1.
        long dif = System.currentTimeMillis() - 1794038423373L;
        // quit once the evaluation period has passed or the clock lies before its start
        int status = dif < 10368000000L ? -1 : dif == 10368000000L ? 0 : 1;
        if (!isLicensed) {
            // When unlicensed, the constructor returns only if 0 <= dif <= period: status <= 0
            // rules out dif beyond the period, and recomputing status as the sign of dif rules out
            // a clock before the start, e.g. dif = -5 gives -1 at both steps and reaches the
            // dialog.
            if (status <= 0) {
                status = dif < 0L ? -1 : dif == 0L ? 0 : 1;
                if (status >= 0) {
                    return;
                }
            }
            // Message type 0 is JOptionPane.ERROR_MESSAGE; the dialog blocks until dismissed, then
            // the process exits with status 1.
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }

    /**
     * Same check as the no-argument constructor but keyed on isUnlicensed; the text passed to
     * super is overwritten by the prompt in setupFilterField.
     */
    public FilterTextField(String text) {
        super(text);
        boolean isUnlicensed = OkCancelDialog.isUnlicensed();
        this.filterText = "";
        this.setupFilterField();
        EvalTimer.go();
        long dif = System.currentTimeMillis() - 1794038423373L;
        // quit once the evaluation period has passed or the clock lies before its start
        int status = dif < 10368000000L ? -1 : dif == 10368000000L ? 0 : 1;
        if (isUnlicensed) {
            if (status <= 0) {
                status = dif < 0L ? -1 : dif == 0L ? 0 : 1;
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }

    public FilterTextField(int columns) {
        super(columns);
        this.filterText = "";
        boolean isLicensed = OkCancelDialog.isLicensed();
        this.setupFilterField();
        EvalTimer.go();
        long dif = System.currentTimeMillis() - 1794038423373L;
        // quit once the evaluation period has passed or the clock lies before its start
        int status = dif < 10368000000L ? -1 : dif == 10368000000L ? 0 : 1;
        if (!isLicensed) {
            if (status <= 0) {
                status = dif < 0L ? -1 : dif == 0L ? 0 : 1;
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }

    public FilterTextField(String text, int columns) {
        super(text, columns);
        boolean isUnlicensed = OkCancelDialog.isUnlicensed();
        this.filterText = "";
        this.setupFilterField();
        EvalTimer.go();
        long dif = System.currentTimeMillis() - 1794038423373L;
        // quit once the evaluation period has passed or the clock lies before its start
        int status = dif < 10368000000L ? -1 : dif == 10368000000L ? 0 : 1;
        if (isUnlicensed) {
            if (status <= 0) {
                status = dif < 0L ? -1 : dif == 0L ? 0 : 1;
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }

    /**
     * The supplied Document also receives the prompt, replacing the initial text.
     */
    public FilterTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
        this.filterText = "";
        this.setupFilterField();
        boolean isLicensed = OkCancelDialog.isLicensed();
        EvalTimer.go();
        long dif = System.currentTimeMillis() - 1794038423373L;
        // quit once the evaluation period has passed or the clock lies before its start
        int status = dif < 10368000000L ? -1 : dif == 10368000000L ? 0 : 1;
        if (!isLicensed) {
            if (status <= 0) {
                status = dif < 0L ? -1 : dif == 0L ? 0 : 1;
                if (status >= 0) {
                    return;
                }
            }
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", 0);
            status = 1;
        }
        System.exit(status);
    }

    /**
     * Registering this object as both listeners ties the focus handlers to filterText; the border
     * is a one-pixel grey line.
     */
    private void setupFilterField() {
        this.setText(" Filter by IP or Device Name");
        this.addKeyListener(this);
        this.addFocusListener(this);
        this.setBorder(BorderFactory.createLineBorder(Color.gray));
    }

    @Override
    public void keyTyped(KeyEvent p_keyEvent) {
    }

    @Override
    public void keyPressed(KeyEvent p_keyEvent) {
    }

    /**
     * Text changed only through setText is not seen here until the next key release.
     */
    @Override
    public void keyReleased(KeyEvent p_keyEvent) {
        this.filterText = this.getText().trim();
    }

    @Override
    public void focusGained(FocusEvent p_event) {
        boolean isUnlicensed = OkCancelDialog.isUnlicensed();
        // A non-empty typed filter returns early, leaving text and colour unchanged; an empty one
        // has the prompt cleared before the text turns black.
        if (isUnlicensed) {
            if (this.filterText != null && this.filterText.length() != 0) {
                return;
            }
            this.setText("");
        }
        this.setForeground(Color.black);
    }

    @Override
    public void focusLost(FocusEvent p_event) {
        boolean isLicensed = OkCancelDialog.isLicensed();
        // Typing only spaces trims to empty, so that text is replaced by the prompt and greyed; a
        // real filter returns early and keeps its colour.
        if (!isLicensed) {
            if (this.filterText != null && this.filterText.length() != 0) {
                return;
            }
            this.setText(" Filter by IP or Device Name");
        }
        this.setForeground(Color.gray);
    }
}
