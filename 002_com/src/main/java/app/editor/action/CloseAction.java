/*
 * Closes the editor from a menu or toolbar button labelled "Close" with a close icon and mnemonic
 * C, by forwarding each action event to the XmlEditor's close method.
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

import com.collections.SwingUtils;

class CloseAction extends AbstractAction {
  /**
   * Editor given to the constructor; actionPerformed calls it with no null check, so a null editor
   * fails on the first event.
   */
  private XmlEditor editor = null;

  /**
   * CloseAction
   * @param edit XmlEditor
   */
  public CloseAction(XmlEditor edit) {
    super("Close");
    this.putValue("MnemonicKey", new Integer(KeyEvent.VK_C));
    this.putValue(SMALL_ICON, SwingUtils.getImage("close.gif"));
    this.putValue(SHORT_DESCRIPTION, "Close");
    this.editor = edit;
  }

  /**
   * actionPerformed
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    editor.close();
  }

}
