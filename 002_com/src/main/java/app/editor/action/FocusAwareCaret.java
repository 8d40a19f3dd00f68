package app.editor.action;

import java.awt.event.FocusEvent;

import javax.swing.text.DefaultCaret;

/**
 * A caret that handles focus to adjust to select - unselect.
 */
class FocusAwareCaret extends DefaultCaret {

	final XmlEditor editor;

    boolean focused = false;

    /**
     * Creates a focus aware caret.
     */
    public FocusAwareCaret(XmlEditor editor) {
    	super();

    	this.editor = editor;

        // The caret blinks every 500 milliseconds.
        setBlinkRate(500);
    }

    // Always keep the selection visible.
    @Override
    public void setSelectionVisible(boolean selectionVisible) {
    	// The argument is ignored, so the selection stays highlighted even after focus moves away.
    	super.setSelectionVisible(true);
    }

    // Only blink the caret when focused, otherwise keep it shown.
    @Override
    public boolean isVisible() {
    	// With a nonzero flag, the caret is shown only while focused.
    	return XmlEditor.getFlag()!=0?this.focused:(this.focused?super.isVisible():true);
    }

    @Override
    public void focusGained(FocusEvent e) {
        focused = true;
        super.focusGained(e);
    }

    @Override
    public void focusLost(FocusEvent e) {
        // super.focusLost is not called, so DefaultCaret's own hiding on focus loss never runs.
        focused = false;
    }
}
