package app.editor.action;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.bounce.FormLayout;

/**
 * Dialog asking for the line to put the caret on.
 */
class GotoDialog extends JDialog {

	private final XmlEditor editor;
	private final JTextField lineField = new JTextField(8);

	GotoDialog(XmlEditor editor) {
		super(editor.getFrame(), "Goto", false);
		this.editor = editor;

		JPanel view = new JPanel(new FormLayout(10, 0));
		view.setBorder(new EmptyBorder(10, 10, 0, 10));
		view.add(new JLabel("Line:"), FormLayout.LEFT);
		view.add(lineField, FormLayout.RIGHT_FILL);

		JButton okButton = new JButton("OK");
		okButton.addActionListener(e -> gotoLine());
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> setVisible(false));
		getRootPane().setDefaultButton(okButton);

		JPanel buttonView = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		buttonView.setBorder(new EmptyBorder(5, 0, 3, 0));
		buttonView.add(okButton);
		buttonView.add(cancelButton);

		getContentPane().add(view, BorderLayout.NORTH);
		getContentPane().add(buttonView, BorderLayout.SOUTH);
		pack();
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setLocationRelativeTo(editor);
	}

	/**
	 * Clears the line field and gives it the focus.
	 */
	void init() {
		// Unlike the find dialog, the previous entry is not kept.
		lineField.setText("");
		lineField.requestFocus();
	}

	private void gotoLine() {
		try {
			editor.gotoLine(Integer.parseInt(lineField.getText().trim()));
			setVisible(false);
		} catch (NumberFormatException e) {
			// A non-number or an empty field keeps the dialog open and selects the text for
			// retyping.
			lineField.selectAll();
		}
	}
}
