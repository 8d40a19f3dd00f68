/*
 * Copy command bound to Ctrl+C with mnemonic C; each event calls copy on the HtmlEditor given at
 * construction, so this action does no clipboard work itself.
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

class CopyAction extends AbstractAction {
  /**
   * Despite its name this holds the HtmlEditor that performs the copy, not a system clipboard
   * object.
   */
  private HtmlEditor clipboard = null;

  /**
   * CopyAction
   */
  public CopyAction(HtmlEditor edit) {
    super("Copy");
    this.putValue("MnemonicKey", new Integer(KeyEvent.VK_C));
    this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, false));
    this.putValue(SMALL_ICON, SwingUtils.getImage("copy.gif"));
    this.putValue(SHORT_DESCRIPTION, "Copy");
    this.clipboard = edit;
  }

  /**
   * actionPerformed
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    clipboard.copy();
  }

}
