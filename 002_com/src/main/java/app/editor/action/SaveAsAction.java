package app.editor.action;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.bounce.DefaultFileFilter;

import com.collections.SwingUtils;

/**
 * Ask for the document name to be saved.
 */
class SaveAsAction extends AbstractAction {

	/**
	 * The file selector.
	 */
	private static JFileChooser fileChooser = null;

	/**
	 * The editor that triggered this action.
	 */
	private XmlEditor editor = null;

	/**
	 * Create an instance of SaveAsAction.
	 */
	public SaveAsAction(XmlEditor editor) {
		super("Save As...");
		
		this.putValue(MNEMONIC_KEY, new Integer('A'));
		this.putValue(SMALL_ICON, SwingUtils.getImage("saveas.gif"));
		this.putValue(SHORT_DESCRIPTION, "Save Document As...");

		this.editor = editor;
	}

	/**
	 * Gets the file chooser.
	 */
	private static JFileChooser getChooser(File currentFile) {
		// The chooser is static, so every SaveAsAction shares it and its last directory. It is
		// created on first use with an XML filter.
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setFileFilter(new DefaultFileFilter("xml", "XML Document"));
		}

		if (currentFile != null) {
			fileChooser.setSelectedFile(currentFile);
		}

		return fileChooser;
	}

	/**
	 * @see javax.swing.Action#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ev) {
		// The default file name is the editor's current file; without one the chooser keeps its
		// previous selection.
		JFileChooser chooser = getChooser(editor.getCurrentFile());

		if (chooser.showDialog(editor, "Save") == JFileChooser.APPROVE_OPTION) {
			try {
				File selFile = chooser.getSelectedFile();
				boolean doit = true;

				if (selFile.exists()) {
					int n = JOptionPane.showConfirmDialog(editor, "The document \"" + selFile.getName() + "\" already exists.\n Do you want to replace the existing document?", "Confirmation", JOptionPane.YES_NO_OPTION);

					// Only YES (0) saves; choosing No or closing the dialog leaves the existing
					// file untouched.
					if (n != 0) {
						doit = false;
					}
				}

				if (doit) {
					editor.saveAs(selFile);
				}
			} catch (IOException e) {
				// Message type 0 is JOptionPane.ERROR_MESSAGE.
				JOptionPane.showMessageDialog(editor, "Could not save the document to: " + chooser.getSelectedFile() + "\n" + e.getMessage(), "Document Error", 0);
			}
		}
	}
}
