/*
 * Transparent panel showing a wait cursor; key and mouse events go to PanelKeyAdapter and
 * PanelMouseListener, each given this panel and the editor.
 */
package app.editor.action;

import java.awt.Cursor;

import javax.swing.JPanel;

class CrosshairPanel extends JPanel {

		final XmlEditor editor;

		public CrosshairPanel(XmlEditor editor){
        	this.editor = editor;
            setOpaque(false);
            addKeyListener(new PanelKeyAdapter(this,editor));
            addMouseListener(new PanelMouseListener(this,editor));
            super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }
