package app.editor.action;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.bounce.FormLayout;

/**
 * Dialog asking for the text to find; the search starts at the caret, and Find Next repeats it.
 */
class FindDialog extends JDialog {

	private final XmlEditor editor;
	private final JTextField textField = new JTextField(20);
	private final JCheckBox matchCaseBox = new JCheckBox("Match case");
	private final JCheckBox wrapBox = new JCheckBox("Wrap around", true);

	FindDialog(XmlEditor editor) {
		// Non-modal, so the document can still be edited while the dialog stays open.
		super(editor.getFrame(), "Find", false);
		this.editor = editor;

		JPanel view = new JPanel(new FormLayout(10, 0));
		view.setBorder(new EmptyBorder(10, 10, 0, 10));
		view.add(new JLabel("Find:"), FormLayout.LEFT);
		view.add(textField, FormLayout.RIGHT_FILL);
		view.add(matchCaseBox, FormLayout.FULL);
		view.add(wrapBox, FormLayout.FULL);

		JButton findButton = new JButton("Find");
		findButton.addActionListener(e -> find());
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> setVisible(false));
		getRootPane().setDefaultButton(findButton);

		JPanel buttonView = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		buttonView.setBorder(new EmptyBorder(5, 0, 3, 0));
		buttonView.add(findButton);
		buttonView.add(cancelButton);

		getContentPane().add(view, BorderLayout.NORTH);
		getContentPane().add(buttonView, BorderLayout.SOUTH);
		pack();
		// Hiding instead of disposing keeps the typed text and check boxes for the next init().
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setLocationRelativeTo(editor);
	}

	/**
	 * Selects the last search text and gives it the focus.
	 */
	void init() {
		textField.selectAll();
		textField.requestFocus();
	}

	private void find() {
		String text = textField.getText();
		// An empty field does nothing, and Find Next keeps its previous values.
		if (text.length() == 0) {
			return;
		}
		((FindNextAction) editor.getEditorActionMap().get("findnext")).setValues(text, matchCaseBox.isSelected(), wrapBox.isSelected());
		// Find Next gets the values before the search runs, so it repeats this text even when
		// nothing is found.
		if (editor.search(text, matchCaseBox.isSelected(), wrapBox.isSelected())) {
			// When the text is not found the dialog stays open so the text can be changed.
			setVisible(false);
		}
	}
}
