package app.editor.action;

import java.awt.event.MouseAdapter;

/**
 * Holds the panel and editor but overrides no MouseAdapter method, so the busy panel swallows
 * every mouse event.
 */
class PanelMouseListener extends MouseAdapter {

		final XmlEditor editor;
		final CrosshairPanel panel;

		/**
		 * The fields are stored, but no event reaches them because no handler is overridden.
		 */
		PanelMouseListener(CrosshairPanel panel,XmlEditor editor){
        	this.panel = panel;
        	this.editor = editor;
        }
    }
