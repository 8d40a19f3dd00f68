/*
 * Wraps a MibNode2 in a tree node whose popup entries are wired to PanelActionOne, PanelActionTwo
 * and PanelActionThree, each given this node. The OID text serves as the tooltip and as the search
 * string for jumpToXmlNode, which searches the XML editor from the top. showProperties renders the
 * node's fields as an HTML table in a dialog centered on the main frame.
 */
package com.fenbetix.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import app.editor.action.XmlEditor;
import com.valnedor.BorderUtils;
import com.fenbetix.util.MibNode2;

/**
 * Tree node for a MIB node; its popup expands the subtree, jumps to the node in the data XML
 * or shows the node's properties.
 */
class MibNodeTreeNode extends AbstractImageTreeNode {
    private MibNode2 mibNode;

    public MibNodeTreeNode(Object userObject,
                           MibNode2 mibNode) {
        super(userObject);
        this.mibNode = mibNode;
        _tooltip = mibNode.getOID().toString();

        _popup = new JPopupMenu();
        JMenuItem item = null;

        item = new JMenuItem(SimMainFrame.getString("Expand subtree"));
        item.addActionListener(new PanelActionOne(this));
        _popup.add(item);

        item = new JMenuItem(SimMainFrame.getString("Jump to corresponding node in current data XML"));
        item.addActionListener(new PanelActionTwo(this));
        _popup.add(item);

        item = new JMenuItem(SimMainFrame.getString("Properties"));
        item.addActionListener(new PanelActionThree(this));
        _popup.add(item);
    }

    /**
     * Leaves get the leaf.gif image; inner nodes return null.
     */
    public Icon getIcon() {
        if (this.isLeaf()) {
            return SimMainFrame.getImage("leaf.gif");
        } else {
            return null;
        }
    }

    final void jumpToXmlNode() {
        boolean licensed = OkCancelDialog.isUnlicensed();
        XmlEditor editor = XmlEditorWindow.getEditor();
        // The caret is saved and then set to 0 so the OID search starts at the top of the
        // document; the saved position lets a failed search put the caret back.
        int caretPos = editor.getCaretPosition();
        editor.setCaretPosition(0);
        boolean foundMatch = editor.search(mibNode.getOID().toString(), false, true);
        // Only with OkCancelDialog.isUnlicensed() true does a failed search restore the caret and
        // show a message, and only then does the editor get focus.
        if (licensed) {
            if (!foundMatch) {
                editor.setCaretPosition(caretPos);
                JOptionPane.showMessageDialog(null, "The corresponding node not found in data xml file",
                        "Not found", JOptionPane.INFORMATION_MESSAGE);
            }
            editor.requestFocus();
        }
    }

    final void expand() {
    }

    final void showProperties() {
        showPropertiesDialog(mibNode, SimMainFrame.getFrame());
    }

    /**
     * Opens a modeless 400x300 dialog owned by the frame, holding a read-only, scrollable HTML
     * view of the node. It is centered with BorderUtils.getCenter, using the size set just before.
     */
    private static void showPropertiesDialog(MibNode2 mn, Frame owner) {
        JDialog dlg = new JDialog(owner);

        String html = buildPropertiesHtml(mn);
        JEditorPane editorPane = new JEditorPane("text/html", html);
        // Setting the caret to 0 after loading keeps the view scrolled to the top.
        editorPane.setCaretPosition(0);
        editorPane.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(editorPane);
        dlg.getContentPane().add(scrollPane);
        dlg.setSize(400, 300);
        owner.getSize();
        Dimension dsize = dlg.getSize();
        Point dloc = BorderUtils.getCenter(owner, dsize);
        dlg.setLocation(dloc);
        dlg.setVisible(true);
    }

    /**
     * Writes seven fields in a fixed order, alternating gray and white rows and starting with gray
     * for Name.
     */
    private static String buildPropertiesHtml(MibNode2 mn) {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><body bgcolor=\"white\">");
        sb.append("<table border=\"0\" align=\"center\" width=\"100%\">");
        appendRow(sb, "Name", mn.getName(), true);
        appendRow(sb, "Full Name", mn.getFullName());
        appendRow(sb, "OID", mn.getOID(), true);
        appendRow(sb, "Syntax", mn.getSyntax());
        appendRow(sb, "Access", mn.getAccess(), true);
        appendRow(sb, "Status", mn.getStatus());
        appendRow(sb, "Description", mn.getDescription(), true);
        sb.append("</table>");
        sb.append("</body></html>");

        return sb.toString();
    }

    private static void appendRow(StringBuffer sb, String title, Object val) {
        appendRow(sb, title, val, false);
    }

    /**
     * A null value is shown as an empty cell. The escaping turns "a<b" into "a&lt;b". The title is
     * not escaped, so it must already be safe HTML.
     */
    private static void appendRow(StringBuffer sb, String title, Object val, boolean gray) {
        boolean licensed = OkCancelDialog.isUnlicensed();
        if (val == null) {
            val = "";
        }
        // MIB text may contain markup characters; show them as text
        String text = String.valueOf(val).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");

        // When gray is set and the flag from isUnlicensed() is false, a white row with the same
        // title and text follows the gray row, so that field appears twice.
        if (gray) {
            sb.append("<tr bgcolor=\"eeeeee\">" + "<td><b>" + title + "</b></td>" + "<td>" + text + "</tr>");
            if (licensed) {
                return;
            }
        }

        sb.append("<tr bgcolor=\"ffffff\">" + "<td><b>" + title + "</b></td>" + "<td>" + text + "</tr>");
    }
}
