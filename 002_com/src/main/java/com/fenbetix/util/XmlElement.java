/*
 * Represents one parsed XML element with its name, attribute map, ordered child content and parent
 * link. The parent is transient, so it is null after deserialization. Every construction also
 * starts the evaluation timer and runs a time-window check.
 */
package com.fenbetix.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class XmlElement implements Serializable
{
    String nodeName;

    Map attributes;

    private ArrayList content = new ArrayList();
    private transient XmlElement parent;

    // 这个构造方法保存了xml文件中的一个元素的名称以及属性；当前时间不在固定的时间范围内时提示许可证过期并退出
    public XmlElement(String nodeName, Map attributes)
    {
        this.nodeName = nodeName;

        // The caller's map is stored as given, so later changes to it show through getAttributes
        // and getValue.
        this.attributes = attributes;

        EvalTimer.go();

        long elapsed = System.currentTimeMillis() - 1794038423373L;
        // Fails when the clock is before the fixed start point or more than 10368000000 ms past
        // it. It then shows an error dialog and ends the JVM.
        if (elapsed > 10368000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.",
                    "Error", 0);
            System.exit(1);
        }
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public String getValue(String key)
    {
        // Throws ClassCastException if the stored value is not a String.
        return (String) attributes.get(key);
    }

    public Map getAttributes()
    {
        return attributes;
    }

    public List getContent()
    {
        return content;
    }

    public XmlElement getParent()
    {
        return parent;
    }

    public void setParent(XmlElement parent)
    {
        this.parent = parent;
    }

    public void addContent(Object obj)
    {
        // Does not set the child's parent; callers call setParent separately.
        content.add(obj);
    }

    public boolean removeContent(Object obj)
    {
        return content.remove(obj);
    }

    public String toString()
    {
        return nodeName;
    }
}
