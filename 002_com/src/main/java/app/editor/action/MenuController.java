/*
 * Builds a small non-modal dialog with a "Name:" field and OK/Cancel buttons for wrapping the
 * selected editor text in a tag. insertTag passes a non-empty name to editor.tagSelectedText and
 * hides the dialog, and close only hides it. init clears the field and focuses it, so calling it
 * before each showing starts from an empty name. The field's key listener receives the dialog, so
 * typing can reach its methods.
 */
package app.editor.action;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.bounce.FormLayout;

/**
 * Dialog asking for the name of a tag to put around the selected text.
 */
public class MenuController extends JDialog {

	/**
	 * 200x100 pixels, and fixed because resizing is disabled.
	 */
	private static final Dimension DEFAULT_SIZE = new Dimension(200,100);

	private XmlEditor editor;

	private JButton cancelButton;
	private JButton okButton;

	private JTextField nameField;

	/**
     * Creates the tag dialog.
     * @param editor the editor instance
     */
	public MenuController(XmlEditor editor) {
		// Non-modal, so the editor stays usable while the dialog is open.
		super(editor.getFrame(), false);

        this.editor = null;
        cancelButton = null;
        okButton = null;
        nameField = null;

        this.editor = editor;
        setResizable(false);
        setTitle("Tag");
        setSize(DEFAULT_SIZE);

        JPanel main = new JPanel(new BorderLayout());
        main.setBorder(new EmptyBorder(10,5,5,5));

        // Main Panel

        JPanel view = new JPanel(new FormLayout(10,0));
        view.setBorder(new EmptyBorder(0,5,0,5));

		nameField = new JTextField();
		// The listener is handed this dialog, letting key presses in the field drive it.
		nameField.addKeyListener(new TagNameKeyListener(this));

		view.add(new JLabel("Name:"), FormLayout.LEFT);
		view.add( nameField, FormLayout.RIGHT_FILL);

		cancelButton = new JButton( "Cancel" );
		cancelButton.setMnemonic('C');
		cancelButton.setFont(cancelButton.getFont().deriveFont(Font.PLAIN));
		// Cancel's listener also gets this dialog to call back into.
		cancelButton.addActionListener (new FirstMenuActionListener(this));

		okButton = new JButton( "OK" );
		okButton.addActionListener (new SecondMenuActionListener(this));

        // Enable default enter (OK) button
		getRootPane().setDefaultButton(okButton);

        JPanel buttonView = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));

        buttonView.setBorder(new EmptyBorder(5,0,3,0));
        buttonView.add(okButton);
        buttonView.add(cancelButton);

        // Placed at NORTH so the name row keeps its preferred height at the top.
        main.add(view,BorderLayout.NORTH);
        main.add(buttonView,BorderLayout.SOUTH);

        setContentPane(main);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setLocationRelativeTo(editor);
    }

    /**
     * Insert tag.
     */
    final void insertTag() {

        int flag = XmlEditor.getAltFlag();
    	String name = nameField.getText();

    	// The early return happens only when the flag is non-zero and the text is null.
    	if(flag != 0 && name == null) {
    		return;
    	}

    	// An empty name inserts nothing and leaves the dialog open; for example, "b" calls
    	// tagSelectedText("b") and then hides the dialog.
    	if(name.length() > 0) {
    		editor.tagSelectedText(name);
    		setVisible(false);
    	}
    }

    /**
     * Cancel button is clicked, close this dialog.
     */
    final void close() {

        setVisible(false);

    }

    /**
     * Clears the name field and gives it the focus.
     */
    public void init() {

    	// Clears the previous name so each showing starts empty.
    	nameField.setText("");
        nameField.requestFocus();

    }

}
