/*
 * Picks the view for each HTML element. An IMG element or an element with type "image" gets
 * FormImageView, other inputs get InputView with the kit's listener and header parameters, and
 * CONTENT elements get ContentView. Everything else falls back to the standard HTMLFactory. When
 * that factory builds the FORM view, the view is stored in the kit's formView so that HtmlPage can
 * find the form's fields.
 */
package com.fenbetix.ui.html;

import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class HtmlViewFactory extends HTMLEditorKit.HTMLFactory
{
    final HtmlEditorKit kit;

    public HtmlViewFactory(HtmlEditorKit kit) {
        this.kit = kit;
    }

    @Override
    public View create(Element element) {
        boolean flag = FormData.flag;
        String type = null;
        AttributeSet attributes = element.getAttributes();
        Enumeration names = attributes.getAttributeNames();

        // Takes the value of the first attribute that prints as "type", e.g. <input type=image>
        // gives "image"; elements without one leave type null.
        while(names.hasMoreElements()) {
            Object key = names.nextElement();
            String name = key.toString();
            if (!flag) {
                if (!name.equals("type")) {
                    continue;
                }

                name = attributes.getAttribute(key).toString();
            }

            type = name;
            break;
        }

        Object tagAttribute = attributes.getAttribute(StyleConstants.NameAttribute);
        boolean isForm = false;

        if (flag || tagAttribute instanceof HTML.Tag) {
            HTML.Tag tag = (HTML.Tag)tagAttribute;
            // This is checked before INPUT, so <input type=image> gets FormImageView rather than
            // InputView.
            if (tag == HTML.Tag.IMG || "image".equals(type)) {
                return new FormImageView(element, this.kit.listener);
            }

            HTML.Tag formTag = HTML.Tag.INPUT;
            if (!flag) {
                if (tag == HTML.Tag.INPUT) {
                    return new InputView(element, this.kit.listener, this.kit.parameters);
                }

                if (tag == HTML.Tag.CONTENT) {
                    return new ContentView(element);
                }

                formTag = HTML.Tag.FORM;
            }

            isForm = tag == formTag;
        }

        // A FORM element still gets the stock view and only a reference to it is kept; a later
        // form replaces the earlier one in the kit.
        View view = super.create(element);
        if (isForm) {
            this.kit.formView = view;
        }

        return view;
    }
}
