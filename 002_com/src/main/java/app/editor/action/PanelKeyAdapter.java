/*
 * Stores a panel and editor, but overrides no KeyAdapter method, so every key event is ignored.
 */
package app.editor.action;

import java.awt.event.KeyAdapter;

class PanelKeyAdapter extends KeyAdapter {

		final XmlEditor editor;
		final CrosshairPanel panel;

		PanelKeyAdapter(CrosshairPanel panel,XmlEditor editor){
        	this.panel = panel;
        	this.editor = editor;
        }
    }
