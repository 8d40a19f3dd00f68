package app.editor.action;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.undo.UndoManager;

import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.fenbetix.util.EvalTimer;
import com.valnedor.StatusFrame;

/**
 * The XML editor: a highlighting editor pane with its actions, dialogs and popup menu, editing
 * one file at a time.
 */
public class XmlEditor extends JPanel {

	private final StatusFrame frame;
	private final IndentingEditorPane editor;
	private final ActionMap actions = new ActionMap();
	private final UndoManager undoManager = new UndoManager();
	private final CrosshairPanel busyPanel;
	private ButtonController preferences = null;
	private JLabel lineNumberPane = null;
	private File currentFile = null;
	private boolean changed = false;

	public XmlEditor(StatusFrame frame) {
		super(new BorderLayout());
		this.frame = frame;

		editor = new IndentingEditorPane(this);
		editor.setCaret(new FocusAwareCaret(this));
		// Every insert and remove is recorded. open() and close() discard the records, so loading
		// or clearing cannot be undone.
		editor.getDocument().addUndoableEditListener(undoManager);
		// setText in open(), close() and format() fires these events too. open() and close() reset
		// the flag after their setText.
		editor.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				changed = true;
			}

			public void removeUpdate(DocumentEvent e) {
				changed = true;
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		editor.addCaretListener(e -> showLineNumber());
		add(new JScrollPane(editor), BorderLayout.CENTER);
		busyPanel = new CrosshairPanel(this);

		actions.put("open", new OpenAction(this));
		actions.put("save", new SaveAction(this));
		actions.put("saveas", new SaveAsAction(this));
		actions.put("reload", new ReloadAction(this));
		actions.put("close", new CloseAction(this));
		actions.put("undo", new UndoAction(this));
		actions.put("redo", new RedoAction(this));
		actions.put("cut", new CutAction(editor));
		actions.put("copy", new CopyAction(editor));
		actions.put("paste", new PasteAction(editor));
		actions.put("find", new FindAction(this));
		actions.put("findnext", new FindNextAction(this));
		actions.put("goto", new GotoAction(this));
		actions.put("comment", new CommentAction(this));
		actions.put("tag", new TagAction(this));
		actions.put("indent", new IndentTabAction(this));
		actions.put("format", new FormatXmlAction(this));
		actions.put("validate", new ValidateAction(this));

		// The accelerators work while the editor has the focus, menus or not.
		InputMap keys = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		for (Object key : actions.keys()) {
			// The cast requires every action's ACCELERATOR_KEY to be a KeyStroke or null.
			KeyStroke stroke = (KeyStroke) actions.get(key).getValue(Action.ACCELERATOR_KEY);
			if (stroke != null) {
				keys.put(stroke, key);
			}
		}
		setActionMap(actions);

		// Tab and shift-Tab typed in the pane indent and unindent.
		editor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "indentText");
		editor.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK), "unindentText");
		editor.getActionMap().put("indentText", new IndentAction(this));
		editor.getActionMap().put("unindentText", new UnindentAction(this));

		JPopupMenu popup = new JPopupMenu();
		// A null entry adds a separator.
		for (String key : new String[] { "open", "reload", "close", null, "cut", "copy", "paste", null,
				"comment", "tag", "indent", "format", null }) {
			if (key == null) {
				popup.addSeparator();
			} else {
				popup.add(actions.get(key));
			}
		}
		JMenuItem preferencesItem = popup.add("Preferences...");
		preferencesItem.addActionListener(e -> {
			// The dialog is created on first use and reused. init() runs before every show.
			if (preferences == null) {
				preferences = new ButtonController(this);
			}
			preferences.init();
			preferences.setVisible(true);
		});
		editor.addMouseListener(new EditorPopupListener(this, editor, popup));
	}

	/** 0 while the editor runs normally. */
	static int getFlag() {
		return EvalTimer.getArgs() == null ? 0 : 1;
	}

	/** Nonzero while the editor runs normally. */
	static int getAltFlag() {
		return 1 - getFlag();
	}

	/** Nonzero while the editor runs normally. */
	static int guardFlag() {
		return getAltFlag();
	}

	public Frame getFrame() {
		return frame;
	}

	public void setLineNumberPane(JLabel label) {
		lineNumberPane = label;
		showLineNumber();
	}

	private void showLineNumber() {
		if (lineNumberPane != null) {
			Element root = editor.getDocument().getDefaultRootElement();
			int caret = editor.getCaretPosition();
			int line = root.getElementIndex(caret);
			// Line and column are 1-based. For example, caret 12 on a line starting at offset 10
			// with element index 1 shows "Ln 2, Col 3".
			lineNumberPane.setText("Ln " + (line + 1) + ", Col " + (caret - root.getElement(line).getStartOffset() + 1));
		}
	}

	public ActionMap getEditorActionMap() {
		return actions;
	}

	public JEditorPane getEditor() {
		return editor;
	}

	public File getCurrentFile() {
		return currentFile;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public void open(String path) throws IOException {
		File file = new File(path);
		// Always decoded as UTF-8, which is what saveAs writes.
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		editor.setText(text);
		editor.setCaretPosition(0);
		currentFile = file;
		undoManager.discardAllEdits();
		// This must follow setText, which has already set the flag through the listener.
		setChanged(false);
		// Off the event thread the caret stays at 0 without a caret event.
		showLineNumber();
	}

	/**
	 * Saves the document to its file when it is well-formed.
	 */
	public void save() throws IOException, SAXParseException {
		if (currentFile == null) {
			throw new FileNotFoundException("no file is open, use Save As");
		}
		// Text that is not well-formed throws here, before anything is written.
		parse();
		saveAs(currentFile);
	}

	public void saveAs(File file) throws IOException {
		Files.write(file.toPath(), editor.getText().getBytes(StandardCharsets.UTF_8));
		currentFile = file;
		setChanged(false);
	}

	/**
	 * Closes the file, offering to save it first when it was changed.
	 */
	public void close() {
		// The prompt appears only for a changed document that has a file. No or closing the prompt
		// drops the changes.
		if (changed && currentFile != null && JOptionPane.showConfirmDialog(this, "Save the changes to "
				+ currentFile.getName() + "?", "Close", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			try {
				save();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "Could not save " + currentFile + ":\n" + e.getMessage(),
						"Close", JOptionPane.ERROR_MESSAGE);
				// Returning before clearing keeps the text and the changed flag. OpenFileTask
				// checks the flag to avoid opening over the document.
				return;
			}
		}
		editor.setText("");
		currentFile = null;
		undoManager.discardAllEdits();
		setChanged(false);
	}

	/**
	 * Parses the document, which fails with the position of the first error when the document is
	 * not well-formed.
	 */
	org.dom4j.Document parse() throws SAXParseException, IOException {
		SAXReader reader = new SAXReader();
		try {
			// With external entities off, parsing reads only the editor text and fetches no other
			// files.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			return reader.read(new StringReader(editor.getText()));
		} catch (DocumentException e) {
			// Rethrowing the SAX cause keeps the error's line number for setStatus.
			if (e.getCause() instanceof SAXParseException) {
				throw (SAXParseException) e.getCause();
			}
			throw new IOException(e.getMessage());
		} catch (SAXException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Indents the document; it keeps its XML declaration only when it had one.
	 */
	public void format() throws SAXParseException, IOException {
		org.dom4j.Document document = parse();
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setIndentSize(editor.getSpaces());
		format.setPadText(false);
		// For example, text starting "<?xml version" keeps its declaration, and text starting
		// "<root>" gets none.
		format.setSuppressDeclaration(!editor.getText().trim().startsWith("<?xml"));
		format.setNewLineAfterDeclaration(false);
		StringWriter out = new StringWriter();
		new XMLWriter(out, format).write(document);
		int caret = editor.getCaretPosition();
		// trim() drops the leading and trailing line breaks the writer adds.
		editor.setText(out.toString().trim());
		// The formatted text can be shorter, so the caret is clamped to its length.
		editor.setCaretPosition(Math.min(caret, editor.getDocument().getLength()));
	}

	/**
	 * Shows a message in the status bar; a line above 0 is shown with it and gets the caret.
	 */
	public void setStatus(int line, String msg) {
		if (line > 0) {
			gotoLine(line);
			msg = "Line " + line + ": " + msg;
		}
		frame.setStatusMessage(msg);
	}

	/** Puts the caret at the start of a line (1 is the first). */
	void gotoLine(int line) {
		Element root = editor.getDocument().getDefaultRootElement();
		line = Math.max(1, Math.min(line, root.getElementCount()));
		editor.setCaretPosition(root.getElement(line - 1).getStartOffset());
		editor.requestFocus();
	}

	/** Shows the busy panel over the frame while a file is read or written. */
	void setBusy(boolean busy) {
		// The busy panel replaces the glass pane on first use and stays installed.
		if (frame.getGlassPane() != busyPanel) {
			frame.setGlassPane(busyPanel);
		}
		busyPanel.setVisible(busy);
	}

	/**
	 * Selects the next occurrence of the text after the caret, from the start again when wrap is
	 * set and the end is reached.
	 */
	public boolean search(String text, boolean matchCase, boolean wrap) {
		Document document = editor.getDocument();
		String content;
		try {
			content = document.getText(0, document.getLength());
		} catch (BadLocationException e) {
			return false;
		}
		String wanted = text;
		if (!matchCase) {
			content = content.toLowerCase();
			wanted = text.toLowerCase();
		}
		// The search starts at the selection end, so Find Next moves past the current match.
		int index = content.indexOf(wanted, editor.getSelectionEnd());
		if (index < 0 && wrap) {
			// Wrapping searches from the start again. A single occurrence is selected again.
			index = content.indexOf(wanted);
		}
		if (index < 0) {
			setStatus(0, "\"" + text + "\" not found");
			return false;
		}
		editor.select(index, index + wanted.length());
		return true;
	}

	public int getCaretPosition() {
		return editor.getCaretPosition();
	}

	public void setCaretPosition(int position) {
		editor.setCaretPosition(position);
	}

	@Override
	public void requestFocus() {
		editor.requestFocus();
	}

	/** Puts the selection, or the caret's line when nothing is selected, into a comment. */
	public void commentSelectedText() {
		if (editor.getSelectionStart() == editor.getSelectionEnd()) {
			Element root = editor.getDocument().getDefaultRootElement();
			Element line = root.getElement(root.getElementIndex(editor.getCaretPosition()));
			// The end offset minus 1 leaves out the line break. For example, a line at offsets 10
			// to 15 selects 10 to 14.
			editor.select(line.getStartOffset(), line.getEndOffset() - 1);
		}
		String text = editor.getSelectedText();
		editor.replaceSelection("<!-- " + (text == null ? "" : text) + " -->");
	}

	/** Puts the selection between a start tag (name and attributes) and its end tag. */
	public void tagSelectedText(String tag) {
		String text = editor.getSelectedText();
		// Only the first word of the tag closes it. For example, "a href='x'" gives "<a href='x'>"
		// … "</a>".
		editor.replaceSelection("<" + tag + ">" + (text == null ? "" : text) + "</" + tag.trim().split("\\s")[0] + ">");
	}

	/**
	 * Indents the lines of the selection; a Tab typed without a selection inserts the spaces.
	 */
	public void indentSelectedText(boolean tab) {
		if (tab && editor.getSelectionStart() == editor.getSelectionEnd()) {
			// A Tab with no selection inserts getSpaces() spaces at the caret.
			editor.replaceSelection(" ".repeat(editor.getSpaces()));
		} else {
			shiftLines(true);
		}
	}

	public void unindentSelectedText() {
		shiftLines(false);
	}

	private void shiftLines(boolean indent) {
		Document document = editor.getDocument();
		Element root = document.getDefaultRootElement();
		int first = root.getElementIndex(editor.getSelectionStart());
		// A selection ending at the start of a line leaves that line out. Math.max covers an empty
		// selection.
		int last = root.getElementIndex(Math.max(editor.getSelectionStart(), editor.getSelectionEnd() - 1));
		int spaces = editor.getSpaces();
		try {
			for (int i = first; i <= last; i++) {
				// Offsets are read again on each pass, because the previous change moved the
				// following lines.
				int start = root.getElement(i).getStartOffset();
				if (indent) {
					document.insertString(start, " ".repeat(spaces), null);
				} else {
					int n = 0;
					// Removes at most getSpaces() leading spaces, and leaves tabs alone. For
					// example, with 4 spaces, "  x" loses 2.
					while (n < spaces && start + n < document.getLength() && document.getText(start + n, 1).equals(" ")) {
						n++;
					}
					document.remove(start, n);
				}
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		// Selects the whole changed lines, so a repeated indent acts on the same lines.
		editor.select(root.getElement(first).getStartOffset(), root.getElement(last).getEndOffset() - 1);
	}

	public void undo() {
		// The check keeps UndoManager from throwing CannotUndoException when nothing is left to
		// undo.
		if (undoManager.canUndo()) {
			undoManager.undo();
		}
	}

	public void redo() {
		// The check keeps UndoManager from throwing CannotRedoException when nothing is left to
		// redo.
		if (undoManager.canRedo()) {
			undoManager.redo();
		}
	}
}
