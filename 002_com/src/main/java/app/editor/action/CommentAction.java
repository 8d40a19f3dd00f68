/*
 * Comments out the editor's current selection: the action is labelled "Comment", bound to Ctrl+K,
 * and each event is passed straight to XmlEditor.commentSelectedText.
 */
package app.editor.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.collections.SwingUtils;

class CommentAction extends AbstractAction {
  private XmlEditor editor = null;

  /**
   * CommentAction
   * @param edit XmlEditor
   */
  public CommentAction(XmlEditor edit) {
    super("Comment");
    // The string keys "MnemonicKey" and "AcceleratorKey" are the values of Action.MNEMONIC_KEY and
    // Action.ACCELERATOR_KEY, so Swing buttons and menu items read them as usual.
    this.putValue("MnemonicKey", new Integer(109));
    this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.CTRL_MASK, false));
    this.putValue(SMALL_ICON, SwingUtils.getImage("comment.gif"));
    this.putValue(SHORT_DESCRIPTION, "Comment");
    this.editor = edit;
  }

  /**
   * actionPerformed
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    editor.commentSelectedText();
  }

}
