package com.fenbetix.util;

import java.io.Serializable;
import java.util.Map;

/**
 * The class represents XML node
 */
public class XmlNode implements Serializable
{
    /**
     * Both fields are kept as passed, with no copy and no null check.
     */
    String nodeName;
    Map attributes;

    /**
     * constructs a new Xml node object
     * @param name node name
     * @param attributes node attributes
     */
    public XmlNode(String name, Map attributes)
    {
        this.nodeName = name;
        this.attributes = attributes;
    }

    /**
     * Gets the node name
     * @return node name
     */
    public String getNodeName()
    {
        return nodeName;
    }

    /**
     * Gets value for a node attribute
     * @param attrName attribute name
     * @return attribute value or null if attribute is not found
     */
    public String getValue(String attrName)
    {
        // A null attributes map makes this throw. A value that is not a String makes the cast
        // fail.
        return (String)attributes.get(attrName);
    }

    /**
     * Gets XML node attributes
     * @return node attributes
     */
    public Map getAttributes()
    {
        return attributes;
    }
    
    /**
     * Returns only the node name, so the attributes are not part of the text.
     */
    public String toString() {
        return nodeName;
    }
    
}
