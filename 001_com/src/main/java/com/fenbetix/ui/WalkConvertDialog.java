/*
 * Dialog that converts a NET-SNMP walk file into a file chosen by the user, optionally loading
 * extra MIB files first. getCenterPane lays out three read-only path fields, each with a button.
 * browseFile fills a field from a file chooser and records any multi-selection in mibFiles.
 * validateInputs requires the walk and save paths, and doOK loads the MIBs and then runs
 * WalkFileConverter. The static accessors give the package's listener classes access to private
 * members.
 */
package com.fenbetix.ui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import com.fenbetix.protocol.snmp.MibManager;
import com.fenbetix.protocol.snmp.WalkFileConverter;
import com.fenbetix.util.CommandLineException;
import com.fenbetix.util.SwingUtils;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WalkConvertDialog extends BaseDialog {
	
	private JTextField walkFileField;
	private JTextField saveFileField;
	private JTextField mibField;
	/**
	 * Files from the last multi-selection browse; doOK loads them as MIBs, and null or empty means
	 * none.
	 */
	private File mibFiles[];

	public WalkConvertDialog(JFrame frame, String s, boolean flag) {
		super(frame, s, flag);
	}

	protected JPanel getCenterPane() {		
		JPanel panel = new JPanel();
		// Six columns and seven rows. Labels go in column 2, fields in column 4 (100 dialog units
		// wide) and buttons in column 5, all on rows 2, 4 and 6. The odd rows and columns 1, 3 and
		// 6 stay empty.
		FormLayout formlayout = new FormLayout(
				"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:100DLU:NONE,FILL:20DLU:NONE,FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

		CellConstraints cellconstraints = new CellConstraints();
		panel.setLayout(formlayout);

		panel.add(new JLabel("NET-SNMP Walk File:"), cellconstraints
				.xy(2, 2));
		panel.add(new JLabel("Save To File:"), cellconstraints.xy(2, 4));
		panel.add(new JLabel("MIBs (optional):"), cellconstraints.xy(2, 6));

		walkFileField = new JTextField();
		// The fields are read-only, so their text is set only by code.
		walkFileField.setEditable(false);
		panel.add(walkFileField, cellconstraints.xy(4, 2));

		saveFileField = new JTextField();
		saveFileField.setEditable(false);
		panel.add(saveFileField, cellconstraints.xy(4, 4));

		mibField = new JTextField();
		mibField.setEditable(false);
		panel.add(mibField, cellconstraints.xy(4, 6));

		JButton jbutton = new JButton("...");
		// The zero width lets the FILL column of 20 dialog units set the button width, while the
		// height stays at 20.
		jbutton.setPreferredSize(new Dimension(0, 20));
		JButton jbutton1 = new JButton("...");
		jbutton1.setPreferredSize(new Dimension(0, 20));
		JButton jbutton2 = new JButton("...");
		jbutton2.setPreferredSize(new Dimension(0, 20));

		jbutton.addActionListener(new BrowseWalkListener(this));

		jbutton1.addActionListener(new StopAllListener(this));

		jbutton2.addActionListener(new StartAllListener(this));

		panel.add(jbutton, cellconstraints.xy(5, 2));
		panel.add(jbutton1, cellconstraints.xy(5, 4));
		panel.add(jbutton2, cellconstraints.xy(5, 6));

		SwingUtils.addFillComponents(panel, new int[] { 1, 2, 3, 4, 5, 6},
				new int[] { 1, 2, 3, 4, 5, 6, 7});

		return panel;
	}

	private void browseFile(JTextField jTextField, boolean flag) {
		int j = SimMainFrame.mode;

		JFileChooser jFileChooser = new JFileChooser();
		// Mode 0 selects files only; flag turns on multi-selection.
		jFileChooser.setFileSelectionMode(0);
		jFileChooser.setMultiSelectionEnabled(flag);

		// Show dialog
		int k = jFileChooser.showOpenDialog(null);

		if (j == 0) {
			// Any result other than approve (0), such as cancel, leaves the field unchanged.
			if (k != 0) {
				return;
			}
			// k is reused from here on: 0 now means a single selection and 1 means multiple.
			k = flag ? 1 : 0;
		}
		if (k == 0) {
			// A single selection writes the absolute path and stops without touching mibFiles.
			jTextField.setText(jFileChooser.getSelectedFile().getAbsolutePath());
			if (j == 0)
				return;
		}
		mibFiles = jFileChooser.getSelectedFiles();
		File[] files = mibFiles;
		if (j == 0) {
			if (files == null) {
				return;
			}
			files = mibFiles;
		}
		// Multiple files are shown as names joined by commas, with a trailing comma: "a.mib" and
		// "b.mib" give "a.mib,b.mib,". mibFiles still holds the full files.
		if (files.length > 0) {
			StringBuffer stringbuffer = new StringBuffer();
			for (File file : mibFiles) {
				stringbuffer.append(file.getName()).append(",");
				if (j != 0)
					return;
			}

			jTextField.setText(stringbuffer.toString());
		}
	}

	protected void doOK() {
		int j = SimMainFrame.mode;
		if (j == 0) {
			// validateInputs has already shown the reason, so the method just returns.
			if (!validateInputs()) {
				return;
			}
		}
		String s = walkFileField.getText().trim();
		String s1 = saveFileField.getText().trim();
		try {
			if (j == 0) {
				mibs: {
					// The chosen MIBs are loaded by absolute path before conversion; this step is
					// skipped when none were chosen.
					if (mibFiles != null) {
						int k = mibFiles.length;
						if (j == 0) {
							if (k <= 0) {
								break mibs;
							}
							k = mibFiles.length;
						}
						String as[] = new String[k];
						int i = 0;
						for (File file : mibFiles) {
							as[i++] = file.getAbsolutePath();
							if (j != 0)
								return;
						}
						MibManager.loadMibs(as);
					}
				}
				WalkFileConverter.convert(s, s1);
			}
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
			JOptionPane.showMessageDialog(this, ioexception.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		} catch (CommandLineException commandlineexception) {
			commandlineexception.printStackTrace();
			JOptionPane.showMessageDialog(this, commandlineexception.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Checks the walk path first and then the save path, showing an information message for the
	 * first one that is blank. It returns true only when both are non-blank.
	 */
	private boolean validateInputs() {
		int j = SimMainFrame.mode;
		String s = walkFileField.getText().trim();
		if (j == 0) {
			walkCheck: {
				if (s != null) {
					if (j == 0) {
						if (s.length() == 0) {
							break walkCheck;
						}
						s = saveFileField.getText().trim();
					}
					if (j == 0) {
						if (s != null) {
							int k = s.length();
							if (j != 0) {
								return k != 0;
							}
							if (k != 0) {
								return true;
							}
						}
						JOptionPane.showMessageDialog(this, "Save to file required",
								"Message", 1);
					}
					return false;
				}
			}
			JOptionPane.showMessageDialog(this,"NET-SNMP walk file required",
					"Message", 1);
		}
		return false;
	}

	/**
	 * These package-level static accessors let listener classes such as BrowseWalkListener reach
	 * the private fields and browseFile.
	 */
	static JTextField getWalkField(WalkConvertDialog dialog) {
		return dialog.walkFileField;
	}

	static void browseFor(WalkConvertDialog dialog, JTextField jTextField,
			boolean flag) {
		dialog.browseFile(jTextField, flag);
	}

	static JTextField getSaveField(WalkConvertDialog dialog) {
		return dialog.saveFileField;
	}

	static JTextField getMibField(WalkConvertDialog dialog) {
		return dialog.mibField;
	}
}
