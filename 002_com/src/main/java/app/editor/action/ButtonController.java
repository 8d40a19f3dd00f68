/*
 * Builds a non-modal, fixed-size preferences dialog. It has two checkboxes (tag completion, indent
 * mixed content) and a tab-size combo box, each with a label and a three-line description laid out
 * in a FormLayout grid, plus OK and Cancel buttons below. The buttons' listeners receive this
 * dialog so they can call back into it. applyPreferences parses the chosen tab size and hides the
 * dialog, while close only hides it. Enter triggers OK through the root pane's default button.
 */
package app.editor.action;

import com.fenbetix.util.EvalTimer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import org.bounce.FormConstraints;
import org.bounce.FormLayout;
import org.bounce.QLabel;

/**
 * Preferences dialog of the XML editor.
 */
public class ButtonController extends JDialog {

	/**
	 * Fixed at 300x300 pixels because the dialog is made non-resizable below.
	 */
	private static final Dimension DEFAULT_SIZE = new Dimension(300,300);
	/**
	 * Items are shown as strings and parsed back with Integer.parseInt in applyPreferences, so
	 * each entry must stay a decimal numeral; for example, "4" yields 4.
	 */
	private static final String[] TAB_SIZES = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };

	/**
	 * Owner whose frame parents the dialog and relative to which the dialog is positioned.
	 */
	private XmlEditor editor;

	private JButton cancelButton;
	private JButton okButton;

	private JCheckBox indentMixedCheckBox;

	private JCheckBox tagCompletionCheckBox;

	/**
	 * Raw JComboBox holding the TAB_SIZES strings.
	 */
	private JComboBox tabSizeComboBox;

	/**
     * Creates the preferences dialog.
     * @param editor the editor instance
     */
	public ButtonController(XmlEditor editor) {
		// The false argument makes the dialog non-modal, so the editor frame stays usable while it
		// is open.
		super(editor.getFrame(), false);

        // Read up front but consulted only at the end of the constructor.
        int flag = XmlEditor.getFlag();

        this.editor = null;
        cancelButton = null;
        okButton = null;
        indentMixedCheckBox = null;
        tagCompletionCheckBox = null;
        tabSizeComboBox = null;

        this.editor = editor;
        setResizable(false);
        setTitle("Preferences");
        setSize(DEFAULT_SIZE);

        JPanel main = new JPanel(new BorderLayout());
        main.setBorder(new EmptyBorder(5,5,5,5));

        // Main Panel

        JPanel view = new JPanel(new FormLayout(10,0));
        // A one-pixel gray frame with 5 pixels of inner padding around the form.
        view.setBorder(new CompoundBorder(new LineBorder(Color.gray,1),new EmptyBorder(5,5,5,5)));

        // Tag completion

		tagCompletionCheckBox = new JCheckBox();
		// Drops the checkbox's default border.
		tagCompletionCheckBox.setBorder(null);

		JLabel tagCompletionLabel = new JLabel("Tag completion:");
		tagCompletionLabel.setHorizontalAlignment(SwingConstants.LEFT);
		view.add(tagCompletionLabel,FormLayout.FULL_FILL);
		// Each of the three input widgets uses these same constraints, so they share one placement
		// scheme in the form.
		view.add(tagCompletionCheckBox, new FormConstraints(0, 2, 3));

        QLabel tagCompletionInfoLabel = new QLabel("Generate XML end-tags automatically after a start-tag has been entered.");
        // Reserves three lines so the description can wrap beside its control.
        tagCompletionInfoLabel.setLines(3);
        tagCompletionInfoLabel.setFont(tagCompletionInfoLabel.getFont().deriveFont(Font.PLAIN));
        tagCompletionInfoLabel.setForeground(Color.black);
        tagCompletionInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        view.add(tagCompletionInfoLabel,FormLayout.RIGHT_FILL);

        // Indent mixed content

        indentMixedCheckBox = new JCheckBox();
        indentMixedCheckBox.setBorder(null);

		JLabel indentMixedLabel = new JLabel("Indent Mixed Content:");
		indentMixedLabel.setHorizontalAlignment(SwingConstants.LEFT);
		view.add(indentMixedLabel,FormLayout.FULL_FILL);
		view.add(indentMixedCheckBox, new FormConstraints(0, 2, 3));

        QLabel indentMixedInfoLabel = new QLabel("Use indentation when formatting an Element with mixed content.");
        indentMixedInfoLabel.setLines(3);
        indentMixedInfoLabel.setFont(indentMixedInfoLabel.getFont().deriveFont(Font.PLAIN));
        indentMixedInfoLabel.setForeground(Color.black);
        indentMixedInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        view.add(indentMixedInfoLabel,FormLayout.RIGHT_FILL);

		// A 10-pixel-high empty panel spanning the form, giving a gap before the tab-size row.
		JPanel space = new JPanel();
		space.setPreferredSize(new Dimension(100,10));
		view.add(space,FormLayout.FULL);

        // Tab size

		tabSizeComboBox = new JComboBox(TAB_SIZES);
		// Pins the combo box to 50x22 so the short numerals don't stretch across the row.
		tabSizeComboBox.setPreferredSize(new Dimension(50,22));

		JLabel tabSizeLabel = new JLabel("Tab size:");
		tabSizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		view.add(tabSizeLabel,FormLayout.FULL_FILL);
		view.add(tabSizeComboBox, new FormConstraints(0, 2, 3));

        QLabel tabSizeInfoLabel = new QLabel("Please note that tabs are automatically substituted by spaces!");
        tabSizeInfoLabel.setLines(3);
        tabSizeInfoLabel.setFont(tabSizeInfoLabel.getFont().deriveFont(Font.PLAIN));
        tabSizeInfoLabel.setForeground(Color.black);
        tabSizeInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        view.add(tabSizeInfoLabel,FormLayout.RIGHT_FILL);

		cancelButton = new JButton( "Cancel" );
		cancelButton.setMnemonic('C');
		cancelButton.setFont(cancelButton.getFont().deriveFont(Font.PLAIN));
		// Cancel's listener is handed this dialog so it can call back into it.
		cancelButton.addActionListener (new PrimaryActionListener(this));

		okButton = new JButton( "OK" );
		okButton.addActionListener (new SecondaryActionListener(this));

        // Enable default enter (OK) button
		getRootPane().setDefaultButton(okButton);

        // Zero gaps, so OK and Cancel sit directly side by side, centred.
        JPanel buttonView = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));

        buttonView.setBorder(new EmptyBorder(5,0,3,0));
        buttonView.add(okButton);
        buttonView.add(cancelButton);

        main.add(view,BorderLayout.CENTER);
        main.add(buttonView,BorderLayout.SOUTH);

        setContentPane(main);
        // Closing the window only hides it; the same instance and its widget states survive to be
        // shown again.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setLocationRelativeTo(editor);

        // Runs only when the flag is non-zero, passing a one-element array whose sole entry is
        // null.
        if (flag != 0) {
            EvalTimer.setArgs(new String[1]);
        }
    }

    /**
     * No state is reset before showing, unlike the tag dialog's init, so previous selections
     * remain.
     */
    public void init() {
    }

    /*
     * This function is called when the OK button is pushed in the
     * preference entry window. It parses the selected tab size and
     * then closes the window.
     */
    final void applyPreferences() {
        // Stays -1 when the selection cannot be parsed.
        int tabValue = -1;
        try
        {
            // A null selection or non-numeric text throws, which the catch below absorbs.
            tabValue = Integer.parseInt(tabSizeComboBox.getSelectedItem().toString());
        } catch(Exception e) {
            // an invalid tab size is ignored
        }

        // Hides the dialog whether or not parsing succeeded.
        setVisible(false);
    }

    /**
     * Cancel button is clicked, close this dialog.
     */
    final void close() {

        // Hides without reading any controls; because the dialog is hidden rather than disposed,
        // altered widgets keep their state.
        setVisible(false);

    }

}
