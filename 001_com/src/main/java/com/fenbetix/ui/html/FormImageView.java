/*
 * Image view for a form element whose image location comes from the SRC attribute. Clicks are
 * passed on to the page's listener as a new ActionEvent whose source is a FormData pairing this
 * view with the original event source.
 */
package com.fenbetix.ui.html;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.text.Element;
import javax.swing.text.html.HTML;

public class FormImageView extends ElementView
{
    ActionListener listener;
    String actionCommand;

    public FormImageView(Element element, ActionListener listener) {
        super(element);
        this.listener = listener;
    }

    @Override
    public URL getImageURL() {
        String source = (String)this.getElement().getAttributes().getAttribute(HTML.Attribute.SRC);

        if (FormData.flag || source != null) {
            try {
                // A source without "://" is read as a local file path, for example images/ok.gif;
                // anything containing it is parsed as a URL, and a malformed one yields null.
                if (source.indexOf("://") < 0) {
                    return (new File(source)).toURL();
                }

                return new URL(source);
            } catch (MalformedURLException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public void actionPerformed(ActionEvent event) {
        FormData source = new FormData(this, event.getSource());
        // Id 2 equals HtmlPage.IMG_ID, which lets the listener tell image clicks apart from form
        // submits (id 1).
        ActionEvent imageEvent = new ActionEvent(source, 2, this.actionCommand);
        this.listener.actionPerformed(imageEvent);
    }
}
