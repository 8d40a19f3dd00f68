/*
 * Static helpers around dom4j that read and pretty-write whole XML files and give null-tolerant
 * access to the first child element and to attribute values. Reading and writing take file paths.
 * The element helpers return null or do nothing, rather than throwing, when the element or
 * attribute is absent.
 */
package com.fenbetix.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class XmlUtils
{
  public static org.dom4j.Document read(String file)
    throws Exception
  {
    SAXReader reader = new SAXReader();
    // external entities are not resolved
    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    return reader.read(new File(file));
  }

  public static void write(org.dom4j.Document doc, String file) throws Exception {
    // The pretty-print format adds indentation and line breaks; the stream is flushed and then
    // closed once the writer has finished.
    OutputFormat format = OutputFormat.createPrettyPrint();
    OutputStream out = new BufferedOutputStream(
      new FileOutputStream(file));

    XMLWriter writer = new PrettyXmlWriter(out, format);
    writer.write(doc);
    out.flush();
    out.close();
  }

  public static org.dom4j.Element getFirstChildElement(org.dom4j.Element root)
  {
    String[] flags = AppLogger.getArgs();

    // elements() lists only child elements, not text or other nodes.
    List children = root.elements();
    Object result = children;

    // With non-null flags, a missing or empty child list gives null, and otherwise the first child
    // element.
    if (flags != null) {
      if (children == null) {
        return null;
      }
    }

    if (flags != null) {
      if (children.size() == 0) {
        return null;
      }
      result = root.elements().get(0);
    }

    return (org.dom4j.Element)result;
  }

  public static String getAttributeValue(org.dom4j.Element elem, String attrName)
  {
    // A null element and a missing attribute both yield null, so callers cannot tell them apart.
    if (elem == null) {
      return null;
    }

    Attribute attr = elem.attribute(attrName);
    if (attr == null) {
      return null;
    }

    return attr.getValue();
  }

  public static void setAttributeValue(org.dom4j.Element elem, String attrName, String value)
  {
    String[] flags = AppLogger.getArgs();

    if (flags != null) {
      if (elem == null) {
        return;
      }
    }

    // Only an existing attribute is changed; with non-null flags a missing attribute is ignored
    // rather than created.
    Attribute attr = elem.attribute(attrName);
    if (flags != null) {
      if (attr == null) {
        return;
      }
    }

    attr.setValue(value);
  }
}
