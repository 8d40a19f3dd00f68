package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

/**
 * Undoes the editor's last edit. Ctrl+Z triggers it.
 */
class UndoAction extends AbstractAction {
  private XmlEditor editor = null;

  public UndoAction(XmlEditor edit) {
    super("Undo");
    // These string keys equal Action.MNEMONIC_KEY and Action.ACCELERATOR_KEY.
    this.putValue("MnemonicKey", new Integer(KeyEvent.VK_U));
    this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK, false));
    this.putValue(SMALL_ICON, SwingUtils.getImage("undo.gif"));
    this.putValue(SHORT_DESCRIPTION, "Undo");
    this.editor = edit;
  }

  public void actionPerformed(ActionEvent e) {
    // Does nothing when there is no edit to undo.
    editor.undo();
  }

}
