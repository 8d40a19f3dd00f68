/*
 * Tree node wrapping a MibNode, with the node's OID as tooltip, a leaf icon for leaves and a
 * three-item popup. The first two items use listener classes that call the static expandSubtree
 * and jumpToXmlNode bridges; the third uses RunActionListener. Jumping searches the shared XML
 * editor for the OID text. The properties view builds an HTML table of the MIB fields and shows it
 * in a modeless JDialog centred on the main frame.
 */
package com.fenbetix.ui;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import com.minerix.SwingUtil;
import com.fenbetix.util.MibNode;

import text.editor.swing.pane.EditorPane;

class OidTreeNode extends NamedImageTreeNode {
   private MibNode node;

   public OidTreeNode(Object name, MibNode node) {
      super(name);
      this.node = node;
      // The MibNode must be non-null because its OID is read straight away. The tooltip is fixed
      // at construction.
      this._tooltip = this.node.getOID().toString();
      this._popup = new JPopupMenu();
      Object imageName = null;
      JMenuItem item = new JMenuItem(SimMainFrame.getString("Expand subtree"));
      item.addActionListener(new ExpandSubtreeAction(this));
      this._popup.add(item);
      item = new JMenuItem(SimMainFrame.getString("Jump to corresponding node in current data XML"));
      item.addActionListener(new JumpToXmlNodeAction(this));
      this._popup.add(item);
      item = new JMenuItem(SimMainFrame.getString("Properties"));
      item.addActionListener(new RunActionListener(this));
      this._popup.add(item);
   }

   @Override
   public Icon getIcon() {
      // Only leaves get an icon; other nodes return null.
      return this.isLeaf() ? SimMainFrame.getImage("leaf.gif") : null;
   }

   private void expand() {
   }

   /**
    * The caret position is saved and the search starts from offset 0, so an OID that appears
    * before the caret is still found. On a miss the caret goes back to where it was.
    */
   private void showCorrespondingXmlNode() {
      EditorPane editor = XmlEditorController.getEditor();
      int caretIndex = editor.getCaretPosition();
      editor.setCaretPosition(0);
      boolean found = editor.search(this.node.getOID().toString(), false, true);
      if (SimMainFrame.mode == 0) {
         if (!found) {
            editor.setCaretPosition(caretIndex);
            JOptionPane.showMessageDialog(null, "The corresponding node not found in data xml file", "Not found", 1);
         }

         // In mode 0, focus returns to the editor whether or not the OID was found.
         editor.requestFocus();
      }

   }

   private void showPropertiesDialog() {
      showPropertiesWindow(this.node, SimMainFrame.getFrame());
   }

   private static void showPropertiesWindow(MibNode oidTreeNode, Frame frame) {
      JDialog oidTreeNodeInfoDialog = new JDialog(frame);
      String text = buildDetailHtml(oidTreeNode);
      JEditorPane editorPane = new JEditorPane("text/html", text);
      editorPane.setCaretPosition(0);
      editorPane.setEditable(false);
      oidTreeNodeInfoDialog.getContentPane().add(new JScrollPane(editorPane));
      // The size is fixed before getCenter is called, so centring uses the final 400x300 size.
      oidTreeNodeInfoDialog.setSize(400, 300);
      frame.getSize();
      oidTreeNodeInfoDialog.setLocation(SwingUtil.getCenter(frame, oidTreeNodeInfoDialog.getSize()));
      oidTreeNodeInfoDialog.setVisible(true);
   }

   /**
    * Builds seven rows in a fixed order. Passing true on every other row gives alternating grey
    * and white stripes, starting with grey for Name.
    */
   private static String buildDetailHtml(MibNode oidTreeNode) {
      StringBuffer html = new StringBuffer();
      html.append("<html><body bgcolor=\"white\">");
      html.append("<table border=\"0\" align=\"center\" width=\"100%\">");
      appendRow(html, "Name", oidTreeNode.getName(), true);
      appendRow(html, "Full Name", oidTreeNode.getFullName());
      appendRow(html, "OID", oidTreeNode.getOID(), true);
      appendRow(html, "Syntax", oidTreeNode.getSyntax());
      appendRow(html, "Access", oidTreeNode.getAccess(), true);
      appendRow(html, "Status", oidTreeNode.getStatus());
      appendRow(html, "Description", oidTreeNode.getDescription(), true);
      html.append("</table>");
      html.append("</body></html>");
      return html.toString();
   }

   private static void appendRow(StringBuffer oidTreeNode, String prefix, Object suffix) {
      appendRow(oidTreeNode, prefix, suffix, false);
   }

   private static void appendRow(StringBuffer stringBuffer, String oidTreeNodeInfoDialog, Object editorPane, boolean textToType) {
      // A null value becomes an empty cell instead of the text "null" that string concatenation
      // would produce.
      if (editorPane == null) {
         editorPane = "";
      }

      // Striped calls write the grey row. In mode 0 the method returns here, so exactly one row is
      // written per call.
      if (textToType) {
         stringBuffer.append("<tr bgcolor=\"eeeeee\"><td><b>" + oidTreeNodeInfoDialog + "</b></td><td>" + editorPane + "</tr>");
         if (SimMainFrame.mode == 0) {
            return;
         }
      }

      stringBuffer.append("<tr bgcolor=\"ffffff\"><td><b>" + oidTreeNodeInfoDialog + "</b></td><td>" + editorPane + "</tr>");
   }

   /**
    * These package-level bridges let the listener classes reach this node's private methods.
    */
   static void expandSubtree(OidTreeNode treeNode) {
      treeNode.expand();
   }

   static void jumpToXmlNode(OidTreeNode treeNode) {
      treeNode.showCorrespondingXmlNode();
   }

   static void showPropertiesFor(OidTreeNode treeNode) {
      treeNode.showPropertiesDialog();
   }
}
