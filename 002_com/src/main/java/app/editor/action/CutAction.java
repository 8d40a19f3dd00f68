/*
 * Cut command bound to Ctrl+X; each event is forwarded to the HtmlEditor's cut method, which does
 * the removal and the clipboard transfer.
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

class CutAction extends AbstractAction {
  private HtmlEditor clipboard = null;

  /**
   * CutAction
   */
  public CutAction(HtmlEditor edit) {
    super("Cut");
    // Mnemonic given as a raw key code instead of a KeyEvent constant; changing it changes the
    // underlined letter in menus.
    this.putValue("MnemonicKey", new Integer(116));
    this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK, false));
    this.putValue(SMALL_ICON, SwingUtils.getImage("cut.gif"));
    this.putValue(SHORT_DESCRIPTION, "Cut");
    this.clipboard = edit;
  }

  /**
   * actionPerformed
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    clipboard.cut();
  }

}
