package app.editor.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXParseException;

import com.valnedor.StatusBar;
import com.valnedor.StatusFrame;

/**
 * The XML editor on files the test writes (needs a display for its frame, which is never shown).
 */
public class XmlEditorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StatusFrame frame;
	private XmlEditor editor;

	@Before
	public void setUp() {
		// The frame is never shown. Its status bar holds only the status label, so getPane(0) is
		// that label.
		frame = new StatusFrame();
		frame.addStatusBar(new StatusBar(new JComponent[] { StatusBar.INDICATOR_STATUS }, false));
		editor = new XmlEditor(frame);
	}

	@Test(timeout = 20000)
	public void editFindFormatSaveAndReopen() throws Exception {
		File file = folder.newFile("router.xml");
		Files.write(file.toPath(), ("<?xml version=\"1.0\"?>\n<SnmpSimulatorData><Instances><Instance oid=\"1.3.6.1.2.1.1.5.0\""
				+ " valueType=\"OctetString\"><Value><![CDATA[router]]></Value></Instance></Instances></SnmpSimulatorData>").getBytes());

		editor.open(file.getPath());
		assertFalse(editor.isChanged());
		// The upper-case text must still find the lower-case value. replaceSelection then relies
		// on the match being selected.
		assertTrue(editor.search("ROUTER", false, true));
		editor.getEditor().replaceSelection("core");
		assertTrue(editor.isChanged());
		editor.format();
		editor.save();
		assertFalse(editor.isChanged());
		editor.close();

		editor.open(file.getPath());
		String text = editor.getEditor().getText();
		assertTrue(text, text.startsWith("<?xml"));
		// Formatting indents each level by four spaces.
		assertTrue(text, text.contains("\n    <Instances>\n        <Instance"));
		assertTrue(text, text.contains("<![CDATA[core]]>"));
	}

	@Test(timeout = 20000)
	public void reloadShowsTheLineOfTheCaret() throws Exception {
		File file = folder.newFile("agent.xml");
		Files.write(file.toPath(), "<a>\n<b/>\n</a>\n".getBytes());
		JLabel line = new JLabel();
		editor.setLineNumberPane(line);
		editor.open(file.getPath());
		editor.gotoLine(2);
		// The pane shows the line and column of the caret.
		assertEquals("Ln 2, Col 1", line.getText());

		// Reload reads the file again off the event thread, as the test thread is.
		new ReloadTask((ReloadAction) editor.getEditorActionMap().get("reload")).run();
		assertEquals(0, editor.getCaretPosition());
		assertEquals("Ln 1, Col 1", line.getText());
	}

	@Test(timeout = 20000)
	public void validateReportsTheLineOfTheError() throws Exception {
		File file = folder.newFile("traps.xml");
		String malformed = "<Traps>\n  <Trap time=\"200\">\n  </Trip>\n</Traps>\n";
		Files.write(file.toPath(), malformed.getBytes());
		editor.open(file.getPath());

		editor.getEditorActionMap().get("validate").actionPerformed(new ActionEvent(editor, 0, "validate"));
		String status = ((JLabel) frame.getStatusBar().getPane(0)).getText();
		assertTrue(status, status.contains("Line 3"));
		Element root = editor.getEditor().getDocument().getDefaultRootElement();
		// Element index 2 is the third line, where the mistyped closing tag stands.
		assertEquals(2, root.getElementIndex(editor.getCaretPosition()));

		// Editing makes the document changed, so save tries to write it.
		editor.getEditor().replaceSelection(" ");
		try {
			editor.save();
			fail("a malformed document was saved");
		} catch (SAXParseException e) {
			// A failed save leaves the file on disk exactly as it was.
			assertEquals(malformed, new String(Files.readAllBytes(file.toPath())));
		}
	}

	@Test(timeout = 20000)
	public void closeKeepsTheEditsWhenTheirSaveFails() throws Exception {
		File file = folder.newFile("agent.xml");
		Files.write(file.toPath(), "<a/>\n".getBytes());
		editor.open(file.getPath());
		// The root element is left unclosed, so the save that close offers fails.
		editor.getEditor().setText("<a>");

		// Yes to saving the changes, then OK to the error of the malformed document.
		Thread user = new Thread(() -> {
			try {
				click("Yes");
				click("OK");
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		user.start();
		// close runs on the event thread and waits in modal dialogs there. The helper thread
		// answers them from outside, and invokeAndWait returns only after close has finished.
		SwingUtilities.invokeAndWait(editor::close);
		user.join();
		assertEquals("<a>", editor.getEditor().getText());
		assertEquals(file, editor.getCurrentFile());
	}

	/**
	 * Polls until a showing dialog holds the button. It clicks on the event thread and then waits
	 * for the dialog to go, so the next call cannot find the same dialog. Only the test timeout
	 * ends a search that never succeeds.
	 */
	private static void click(String text) throws InterruptedException {
		while (true) {
			for (Window w : Window.getWindows()) {
				AbstractButton b = w instanceof JDialog && w.isShowing() ? button(w, text) : null;
				if (b != null) {
					SwingUtilities.invokeLater(b::doClick);
					while (w.isShowing()) {
						Thread.sleep(50);
					}
					return;
				}
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Searches nested containers depth first and returns the first button with that text.
	 */
	private static AbstractButton button(Container in, String text) {
		for (Component c : in.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			AbstractButton found = c instanceof Container ? button((Container) c, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
