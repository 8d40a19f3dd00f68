/*
 * Paste command bound to Ctrl+V with mnemonic P; each event calls paste on the HtmlEditor held in
 * the clipboard field.
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

class PasteAction extends AbstractAction {
  /**
   * Despite the name this holds the HtmlEditor that performs the paste.
   */
  private HtmlEditor clipboard = null;

  /**
   * PasteAction
   */
  public PasteAction(HtmlEditor edit) {
    super("Paste");
    this.putValue("MnemonicKey", new Integer(KeyEvent.VK_P));
    this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK, false));
    this.putValue(SMALL_ICON, SwingUtils.getImage("paste.gif"));
    this.putValue(SHORT_DESCRIPTION, "Paste");
    this.clipboard = edit;
  }

  /**
   * actionPerformed
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    clipboard.paste();
  }

}
