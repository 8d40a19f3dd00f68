/*
 * Text field that shows the hint "Filter by IP or Device Name" while the user has entered nothing.
 * It clears the hint on focus and restores it in gray on blur. Each key release stores the trimmed
 * entry in lastText, and the focus handlers use that value to decide whether the field holds the
 * hint or real input.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class FilterTextField extends JTextField implements KeyListener,
		FocusListener {

	/**
	 * Trimmed text as of the last key release; empty means only the hint is present. Text set
	 * through setText is not reflected here.
	 */
	private String lastText;

	public FilterTextField() {
		lastText = "";
		initPlaceholder();
	}

	public FilterTextField(String s) {
		super(s);
		lastText = "";
		initPlaceholder();
	}

	public FilterTextField(int i) {
		super(i);
		lastText = "";
		initPlaceholder();
	}

	public FilterTextField(String s, int i) {
		super(s, i);
		lastText = "";
		initPlaceholder();
	}

	public FilterTextField(Document document, String s, int i) {
		super(document, s, i);
		lastText = "";
		initPlaceholder();
	}

	/**
	 * Every constructor calls this, so any initial text passed in is replaced by the hint.
	 */
	private void initPlaceholder() {
		setText("Filter by IP or Device Name");
		addKeyListener(this);
		addFocusListener(this);
		setBorder(BorderFactory.createLineBorder(Color.gray));
	}

	public void keyTyped(KeyEvent keyevent) {
	
	}

	public void keyPressed(KeyEvent keyevent) {

	}

	public void keyReleased(KeyEvent keyevent) {
		lastText = getText().trim();
	}

	public void focusGained(FocusEvent focusevent) {
		int j = SimMainFrame.mode;
		if (j == 0) {
			// Typed input is kept and its color left as is; only an empty entry swaps the hint
			// out.
			if (lastText != null) {
				if (lastText.length() != 0) {
					return;
				}
				setText("");
			} else {
				setText("");
			}
		}
		setForeground(Color.black);
	}

	public void focusLost(FocusEvent focusevent) {
		int j = SimMainFrame.mode;
		if (j == 0) {
			if (lastText != null) {
				// A non-empty entry stays and keeps its color; only an empty entry gets the hint
				// back.
				if (lastText.length() != 0) {
					return;
				}
				setText("Filter by IP or Device Name");
			} else {
				setText("Filter by IP or Device Name");
			}
		}
		setForeground(Color.gray);
	}
}
