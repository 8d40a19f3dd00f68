/*
 * XmlNode built from a tag name and attribute map, adding a settable text string and a
 * package-visible value queue that starts null.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.XmlNode;

import java.util.Map;

class XmlElement extends XmlNode
{
    String text;
    ValueQueue values = null;

    public XmlElement(String tagName, Map attributes)
    {
        super(tagName, attributes);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public ValueQueue getValues()
    {
        return values;
    }
}
