/*
 * Redo command on Ctrl+Y with mnemonic R; each event calls XmlEditor.redo, which decides whether
 * there is anything to redo.
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

class RedoAction extends AbstractAction {
  private XmlEditor editor = null;

  /**
   * RedoAction
   * @param edit XmlEditor
   */
  public RedoAction(XmlEditor edit) {
    super("Redo");
    this.putValue("MnemonicKey", new Integer(KeyEvent.VK_R));
    // Same key string as Action.ACCELERATOR_KEY, so this works like the constant used in the other
    // actions.
    this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK, false));
    this.putValue(SMALL_ICON, SwingUtils.getImage("redo.gif"));
    this.putValue(SHORT_DESCRIPTION, "Redo");
    this.editor = edit;
  }

  /**
   * actionPerformed
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    editor.redo();
  }

}
