package app.cyvobex;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Opens a document. Ask for the file and load it on a thread.
 */
class OpenAction extends AbstractAction {

	/**
	 * The parent app.cyvobex.XmlEditor.
	 */
	private XmlEditor editor = null;

	/**
	 * The file being opened.
	 */
	private File file;

	/**
	 * Creates an instance of OpenAction.
	 */
	public OpenAction(XmlEditor editor) {
		super("Open");
		
		this.putValue(MNEMONIC_KEY, new Integer('O'));
		this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke('O', InputEvent.CTRL_MASK, false));
		this.putValue(SHORT_DESCRIPTION, "Open");
		this.putValue(SMALL_ICON, IconLoader.getImage("open.gif"));
		
		this.editor = editor;
	}

	/**
	 * @see javax.swing.Action#actionPerformed(ActionEvent)
	 */
	@Override
	public synchronized void actionPerformed(ActionEvent ev) {
		// The FileDialog is modal, so setVisible blocks until the user picks a file or cancels.
		FileDialog chooser = new FileDialog(editor.getFrame(), "Open File", FileDialog.LOAD);
		
		chooser.setVisible(true);

		String sFile = chooser.getFile();

		// getFile() returns null when the dialog is cancelled.
		if (sFile == null) {
			return;
		}
		
		file = new File(chooser.getDirectory() + File.separator + sFile);
		
		try {
			// A name that does not exist is ignored without a message. An existing file is loaded
			// off the event thread.
			if (file.exists()) {
				ScriptLocator loadThread = new ScriptLocator(this);
				(new Thread(loadThread)).start();
			}
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}

	/**
	 * Gets the file for this action.
	 */
	static File getFile(OpenAction action) {
		// These static accessors give package code the chosen file and the editor.
		return action.file;
	}

	/**
	 * Gets the editor for this action.
	 */
	static XmlEditor getEditor(OpenAction action) {
		return action.editor;
	}
}
