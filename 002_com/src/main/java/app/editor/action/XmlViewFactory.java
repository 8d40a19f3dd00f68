package app.editor.action;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Creates the highlighting view of an XML document with the styles of its kit.
 */
class XmlViewFactory implements ViewFactory {
	private final EditorKit kit;

	XmlViewFactory(EditorKit kit) {
		this.kit = kit;
	}

	/**
	 * Every element gets an XmlView that shares the kit's styles.
	 */
	public View create(Element elem) {
		return new XmlView(kit.styles, elem);
	}
}
