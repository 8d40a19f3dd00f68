/*
 * Builds a read-only JEditorPane for an HTML page given as a string, file or stream, and lets
 * callers edit the page text while keeping what the user typed into its form. Text before the
 * <html> tag is read as key=value lines into parameters, and these reach the HtmlEditorKit
 * together with a FormListener; the <title> contents become the title. Each text edit snapshots
 * the form values with getFormData, reloads the pane through setHtmlText, then pushes the values
 * back with restoreFormData. Form values are found by walking the element tree under the form view
 * that HtmlViewFactory stores in the kit.
 */
package com.fenbetix.ui.html;

import com.fenbetix.util.StringParser;
import com.fenbetix.util.StringUtil;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JToggleButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

public class HtmlPage
{
    /**
     * Action event ids; FormImageView sends image clicks with id 2, IMG_ID.
     */
    public static final int FORM_SUBMIT_ID = 1;
    public static final int IMG_ID = 2;
    ActionListener submitListener;
    ActionListener actionHandler;
    JEditorPane editorPane;
    HtmlEditorKit editorKit;
    String title;
    /**
     * Key=value pairs from the text before <html>; the kit's view factory hands them to each
     * InputView it creates.
     */
    Hashtable parameters;

    /**
     * All three constructors set up the same state; parseHtml must run last because it builds the
     * kit from the FormListener and the parameters table.
     */
    public HtmlPage(String html, ActionListener handler) {
        this.parameters = new Hashtable();
        this.submitListener = new FormListener(this);
        this.actionHandler = handler;
        this.parseHtml(html);
    }

    /**
     * If the file cannot be read, getFileText returns null and parseHtml throws a
     * NullPointerException at its first indexOf.
     */
    public HtmlPage(File file, ActionListener handler) {
        this.parameters = new Hashtable();
        this.submitListener = new FormListener(this);
        this.actionHandler = handler;
        this.parseHtml(getFileText(file));
    }

    public HtmlPage(InputStream stream, ActionListener handler) {
        this.parameters = new Hashtable();
        this.submitListener = new FormListener(this);
        this.actionHandler = handler;
        this.parseHtml(readStream(stream));
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Example: for "title=Setup\n<html><title>Setup</title>..." the text "title=Setup\n" goes to
     * parseHeader, html is cut to start at <html>, and title becomes "Setup".
     */
    private void parseHtml(String html) {
        boolean flag = FormData.flag;
        // The tag search is case-sensitive: <HTML> or <TITLE> is not found, so no header is split
        // off and title stays null.
        int htmlStart = html.indexOf("<html>");
        int titleStart = htmlStart;
        if (!flag) {
            // text before <html> holds key=value parameters
            if (htmlStart > 0) {
                this.parseHeader(html.substring(0, htmlStart));
                html = html.substring(htmlStart);
            }

            titleStart = html.indexOf("<title>");
        }

        if (flag || titleStart >= 0) {
            int titleEnd = titleStart;
            if (!flag) {
                titleEnd = html.indexOf("</title>", titleStart);
            }

            // titleEnd > 0 skips a missing </title>; the title text starts right after the 7
            // characters of "<title>".
            if (titleEnd > 0) {
                this.title = html.substring(titleStart + "<title>".length(), titleEnd);
            }
        }

        HtmlEditorKit kit = new HtmlEditorKit(this.submitListener, this.parameters);
        this.editorKit = kit;
        JEditorPane pane = new JEditorPane();
        this.editorPane = pane;
        // Registering the kit before setContentType makes the pane use HtmlEditorKit, not the
        // stock HTML kit, so its view factory builds the form views.
        pane.setEditorKitForContentType("text/html", kit);
        pane.setContentType("text/html");
        this.setHtmlText(html);
        pane.setEditable(false);
    }

    /**
     * Only lines whose '=' is neither the first nor the last character are kept, and key and value
     * are trimmed, so " a = b " stores a -> b while "=x" and "a=" are dropped. A later duplicate
     * key overwrites an earlier one.
     */
    private void parseHeader(String header) {
        boolean flag = FormData.flag;
        header = header.trim();
        if (!flag && header.length() == 0) {
            return;
        }

        String[] lines = StringParser.parse(header, '\n');
        int i = 0;

        while(i < lines.length) {
            String line = lines[i];
            int separator = line.indexOf("=");
            if (!flag) {
                if (separator > 0 && separator < line.length() - 1) {
                    String key = line.substring(0, separator).trim();
                    String value = line.substring(separator + 1).trim();
                    this.parameters.put(key, value);
                }

                ++i;
            }

            if (flag) {
                break;
            }
        }
    }

    /**
     * Gives null when the file cannot be opened or read.
     */
    public static String getFileText(File file) {
        try {
            return readStream(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The whole stream is read first and then decoded with the platform default charset.
     */
    private static String readStream(InputStream stream) {
        boolean flag = FormData.flag;
        // The bytes are gathered whole before decoding, so a multi-byte character split across two
        // 16384-byte reads still decodes intact.
        ByteArrayOutputStream text = new ByteArrayOutputStream();

        try {
            BufferedInputStream input = new BufferedInputStream(stream);
            byte[] bytes = new byte[16384];
            int read;

            // read returns -1 only at end of stream; a 0-byte read simply loops again.
            while((read = input.read(bytes, 0, bytes.length)) >= 0 || flag) {
                int i = 0;
                while(i < read) {
                    text.write(bytes[i]);
                    ++i;
                    if (flag) {
                        i = 0;
                    }
                }

                if (flag) {
                    break;
                }
            }

            input.close();
        } catch (IOException e) {
            return null;
        }

        return text.toString();
    }

    public JEditorPane getEditorPane() {
        return this.editorPane;
    }

    /**
     * Pads to two hex digits so that each colour channel fills its slot, e.g. 5 -> "05" and 238 ->
     * "ee"; the channel values passed in are 0..255.
     */
    private static String toHex2(int value) {
        String hex = Integer.toHexString(value);
        if (hex.length() == 1) {
            hex = "0" + hex;
        }

        return hex;
    }

    /**
     * Read once in the static block to learn the default button background of the current look and
     * feel.
     */
    private static JButton probeButton = new JButton();
    private static Color backgroundColor;
    private static String bgColorAttribute;

    public void setHtmlText(String html) {
        // the CLR placeholder becomes the default button background color
        html = StringUtil.replaceString(html, "CLR", bgColorAttribute);
        // setText rebuilds the document and its form components, so typed values are lost unless
        // the caller restores them, as removeString and replaceString do.
        this.editorPane.setText(html);
    }

    public void setHtmlText(File file) {
        this.setHtmlText(getFileText(file));
    }

    /**
     * Cuts from the first start marker through the first end marker after it, both markers
     * included. If either marker is missing, the text is unchanged but is still reloaded and the
     * form values restored. This method works on editorPane.getText(), whereas replaceString uses
     * getHtmlText.
     */
    public void removeString(String start, String end) {
        String text = this.editorPane.getText();
        // Captured before the reload so that restoreFormData can put the values into the newly
        // built components.
        Properties formData = this.getFormData();
        int startIndex = text.indexOf(start);
        int endIndex = text.indexOf(end, startIndex + start.length());
        if (!FormData.flag) {
            if (startIndex >= 0 && endIndex > startIndex) {
                text = text.substring(0, startIndex) + text.substring(endIndex + end.length());
            }

            this.setHtmlText(text);
            this.restoreFormData(formData);
        }
    }

    public void replaceString(String target, String replacement) {
        this.replaceString(target, replacement, false);
    }

    /**
     * Serialises the kit's current document through the kit's writer; any failure yields an empty
     * string.
     */
    public String getHtmlText() {
        try {
            Document document = this.editorKit.getDocument();
            StringWriter writer = new StringWriter();
            this.editorKit.write(writer, document, 0, document.getLength());
            writer.close();
            return writer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only the first occurrence is replaced. With append true the replacement goes after the
     * target and the target is kept, e.g. target "END" and replacement "x" give "ENDx", so the
     * same target can be used again.
     */
    public void replaceString(String target, String replacement, boolean append) {
        String text = this.getHtmlText();
        Properties formData = this.getFormData();
        int index = text.indexOf(target);
        if (!FormData.flag) {
            if (index >= 0) {
                if (append) {
                    replacement = target + replacement;
                }

                text = text.substring(0, index) + replacement + text.substring(index + target.length());
            }

            this.setHtmlText(text);
            this.restoreFormData(formData);
        }
    }

    /**
     * If the stream fails to read, readStream returns null and string concatenation inserts the
     * text "null" where the target was found.
     */
    public void replaceString(String target, InputStream stream, boolean append) {
        this.replaceString(target, readStream(stream), append);
    }

    public void replaceString(String target, File file, boolean append) {
        this.replaceString(target, getFileText(file), append);
    }

    /**
     * The first child of the kit's form view element is the root that is scanned for form fields.
     */
    Element getFormRoot() {
        return this.editorKit.getFormView().getElement().getElement(0);
    }

    public void restoreFormData(Properties properties) {
        this.restoreFormElement(this.getFormRoot(), properties);
    }

    /**
     * Depth-first walk in which only leaf elements (no children) are treated as form fields. Each
     * leaf's saved value is looked up under its name attribute.
     */
    private void restoreFormElement(Element element, Properties properties) {
        boolean flag = FormData.flag;
        int count = element.getElementCount();
        int i = 0;

        while(i < count) {
            this.restoreFormElement(element.getElement(i), properties);
            ++i;
            if (flag) {
                return;
            }
        }

        if (count == 0) {
            element.getName();
            String savedValue = null;
            String name = null;
            String elementValue = null;
            AttributeSet attributes = element.getAttributes();
            Enumeration names = attributes.getAttributeNames();
            String type = null;
            Object model = attributes.getAttribute(StyleConstants.ModelAttribute);
            boolean isCombo = model instanceof DefaultComboBoxModel;
            String lookup;

            while(true) {
                if (!names.hasMoreElements()) {
                    lookup = name;
                    break;
                }

                Object key = names.nextElement();
                String attributeName = key.toString();
                if (flag) {
                    lookup = attributeName;
                    break;
                }

                // Both StyleConstants.NameAttribute and HTML.Attribute.NAME print as "name". The
                // first one holds the tag, whose text is "input" (or "select" for a combo), so
                // those values are skipped and only the field's own name is kept.
                if (attributeName.equals("name")) {
                    String attributeValue = attributes.getAttribute(key).toString();
                    if (!attributeValue.equals("input") && (!isCombo || !attributeValue.equalsIgnoreCase("select"))) {
                        name = attributeValue;
                    }
                } else if (attributeName.equals("type")) {
                    type = attributes.getAttribute(key).toString();
                } else if (attributeName.equals("value")) {
                    elementValue = attributes.getAttribute(key).toString();
                }
            }

            if (!flag) {
                // lookup holds the field name; a field with no name attribute gets no saved value.
                if (lookup != null) {
                    savedValue = (String)properties.get(name);
                }
            } else {
                savedValue = lookup;
            }

            boolean isDocument = isCombo;
            if (!flag) {
                // A combo takes the saved value as its selected item. Text fields and areas, whose
                // model is a Document, get their whole text replaced.
                if (isCombo) {
                    if (savedValue != null) {
                        ((DefaultComboBoxModel)model).setSelectedItem(savedValue);
                    }

                    isDocument = false;
                } else {
                    isDocument = model instanceof Document;
                }
            }

            if (isDocument) {
                Document document = (Document)model;
                if (document != null) {
                    try {
                        // A field missing from the saved properties keeps its current text.
                        if (savedValue != null) {
                            document.remove(0, document.getLength());
                            document.insertString(0, savedValue, (AttributeSet)null);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            if (!flag && type == null) {
                return;
            }

            // For radio buttons and check boxes, the model is selected only when the saved value
            // equals this element's value attribute; for example, a saved "red" selects the radio
            // with value="red". A value that does not match never clears the model here.
            boolean isToggle = type.equals("radio");
            if (!flag) {
                if (!isToggle && !type.equals("checkbox")) {
                    return;
                }

                isToggle = model instanceof JToggleButton.ToggleButtonModel;
            }

            if (!isToggle) {
                return;
            }

            JToggleButton.ToggleButtonModel toggleModel = (JToggleButton.ToggleButtonModel)model;
            if (!flag && savedValue == null) {
                return;
            }

            if (savedValue.equals(elementValue)) {
                toggleModel.setSelected(true);
            }
        }
    }

    public Properties getFormData() {
        return getFormData(this.getFormRoot());
    }

    /**
     * Collects values from the parent of the view's element, so a view for one field yields the
     * values of all its sibling fields; a view with no parent element gives null.
     */
    public static Properties getFormData(View view) {
        Element parent = view.getElement().getParentElement();
        if (FormData.flag || parent != null) {
            return getFormData(parent);
        } else {
            return null;
        }
    }

    public static Properties getFormData(Element element) {
        Properties properties = new Properties();
        collectFormElement(element, properties);
        return properties;
    }

    /**
     * Walks the tree the same way restoreFormElement does and takes each leaf's value from the
     * combo's selected item, a Document's full text, or the value attribute, in that order.
     */
    private static void collectFormElement(Element element, Properties properties) {
        boolean flag = FormData.flag;
        int count = element.getElementCount();
        int i = 0;

        while(i < count) {
            collectFormElement(element.getElement(i), properties);
            ++i;
            if (flag) {
                return;
            }
        }

        if (count == 0) {
            element.getName();
            String name = null;
            String value = null;
            AttributeSet attributes = element.getAttributes();
            Enumeration names = attributes.getAttributeNames();
            String type = null;
            Object model = attributes.getAttribute(StyleConstants.ModelAttribute);
            boolean isCombo = model instanceof DefaultComboBoxModel;
            boolean matched;

            while(true) {
                if (!names.hasMoreElements()) {
                    matched = isCombo;
                    break;
                }

                Object key = names.nextElement();
                String attributeName = key.toString();
                if (flag) {
                    matched = attributeName.equals("name");
                    break;
                }

                if (attributeName.equals("name")) {
                    String attributeValue = attributes.getAttribute(key).toString();
                    if (!attributeValue.equals("input") && (!isCombo || !attributeValue.equalsIgnoreCase("select"))) {
                        name = attributeValue;
                    }
                } else if (attributeName.equals("type")) {
                    type = attributes.getAttribute(key).toString();
                } else if (attributeName.equals("value")) {
                    value = attributes.getAttribute(key).toString();
                }
            }

            boolean isDocument = matched;
            if (!flag) {
                if (isCombo) {
                    // The combo's selected item overrides any value attribute.
                    value = ((DefaultComboBoxModel)model).getSelectedItem().toString();
                    isDocument = false;
                } else {
                    isDocument = model instanceof Document;
                }
            }

            if (isDocument) {
                Document document = (Document)model;
                if (flag || document != null) {
                    try {
                        value = document.getText(0, document.getLength());
                    } catch (Exception e) {
                    }
                }
            }

            if (!flag) {
                // unselected radio buttons and check boxes contribute no value
                if (type != null && (type.equals("radio") || type.equals("checkbox"))
                        && model instanceof JToggleButton.ToggleButtonModel
                        && !((JToggleButton.ToggleButtonModel)model).isSelected()) {
                    value = null;
                }

                if (name == null) {
                    return;
                }

                // Null values are omitted, and a later field with the same name overwrites an
                // earlier one. Radio buttons that share a name therefore leave only the selected
                // one's value, and a check box without a value attribute is neither saved nor
                // restored.
                if (value != null) {
                    properties.put(name, value);
                }
            }
        }
    }

    static {
        backgroundColor = probeButton.getBackground();
        // e.g. RGB (238, 238, 238) gives "bgcolor=#eeeeee", which setHtmlText puts in place of
        // CLR.
        bgColorAttribute = "bgcolor=#" + toHex2(backgroundColor.getRed()) + toHex2(backgroundColor.getGreen()) + toHex2(backgroundColor.getBlue());
    }
}
