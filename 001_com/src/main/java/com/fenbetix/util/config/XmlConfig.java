package com.fenbetix.util.config;

import com.fenbetix.util.AppLogger;
import com.fenbetix.util.XmlContentHandler;
import com.fenbetix.util.XmlNode;
import com.fenbetix.util.XmlParser;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Flat model of an XML document. Elements are indexed by name with their attributes only, and
 * allElements keeps document order for print. Text, CDATA and nesting are not kept.
 */
public class XmlConfig implements XmlContentHandler
{
  /**
   * Maps an element name to an ArrayList of XmlNode in document order.
   */
  Hashtable elementsByName = new Hashtable();
  /**
   * Holds XmlNode objects and "<!--...-->" comment strings in the order they were read or added.
   */
  ArrayList allElements = new ArrayList();

  String fileName;

  /**
   * Construct a new object that represents the contents f the XML document.
   * @param fileName the file name of the XML document
   * @throws Exception errors that occurred when the XML document was parsed
   */
  public XmlConfig(String fileName) throws Exception
  {
    XmlParser.parse(this, fileName);
    // Set only after a successful parse. Stream- and reader-built configs keep a null fileName, so
    // save() returns false for them.
    this.fileName = fileName;
  }

  /**
   * Construct a new object that represents the contents f the XML document.
   * @param inputStream input stream from an XML document
   * @throws Exception errors that occurred when the XML document was parsed
   */
  public XmlConfig(InputStream inputStream) throws Exception
  {
    XmlParser.parse(this,
        new BufferedReader(new InputStreamReader(inputStream)));
  }

  /**
   * Construct a new object that represents the contents f the XML document.
   * @param reader a reader that objects to an XML document
   * @throws Exception errors that occurred when the XML document was parsed
   */
  public XmlConfig(Reader reader) throws Exception
  {
    XmlParser.parse(this, reader);
  }

  /**
   * Return an XML element object with the give name. The name should represent
   * unique element instance. If there are many XML elements with the same name,
   * use getElementsByName() method.
   * @return an XML element object with the give name, null if there are no
   *    such XML element
   * @see #getElementsByName(String)
   */
  public XmlNode getElementByName(String name)
  {
    ArrayList alObjects = (ArrayList)elementsByName.get(name);
    // Returns the first element with that name in document order.
    return alObjects == null ? null : (XmlNode)alObjects.get(0);
  }

  /**
   * Return XML element objects with the give name. The name may represent many
   * elements.
   * @return the XML element objects with the give name, an empty array if there
   *    are no such XML element
   */
  public XmlNode[] getElementsByName(String name)
  {
    ArrayList alObjects = (ArrayList)elementsByName.get(name);
    if (alObjects == null) return new XmlNode[0];
    // A fresh array, so changing it leaves the index alone; the nodes themselves are shared.
    XmlNode[] nodes = new XmlNode[alObjects.size()];
    for (int i = 0; i < alObjects.size(); i++)
      nodes[i] = (XmlNode)alObjects.get(i);
    return nodes;
  }

  public void addElement(String name, Map attributes)
  {
    // Appended at the end, so print writes it just before the closing root tag.
    startElement(name, attributes);
  }

  public boolean removeElement(String name, Map attributes)
  {
    ArrayList alObjects = (ArrayList)elementsByName.get(name);
    boolean b1 = removeMatching(alObjects, name, attributes);
    boolean b2 = removeMatching(allElements, name, attributes);
    // Non-short-circuit &, so both lists are always searched; the result is true only if the node
    // was removed from both.
    return b1 & b2;
  }

  /**
   * Matches the first node with this name whose attributes include every given entry with an equal
   * value; extra attributes on the node are ignored. For example, {id=a} matches x id="a" on="1"
   * but not x id="b". An empty map matches the first node with the name.
   */
  private boolean removeMatching(ArrayList al, String name, Map attributes)
  {
    if (al == null) return false;
    XmlNode matchingNode = null;
    boolean result = false;
    next:
    for (int i = 0; i < al.size(); i++)
    {
      Object obj = al.get(i);
      if (obj instanceof XmlNode)
      {
        XmlNode n = (XmlNode)obj;
        if (!n.getNodeName().equals(name)) continue;
        // check attributes
        boolean b = true;
        for (Iterator it = attributes.entrySet().iterator(); it.hasNext();)
        {
          Map.Entry entry = (Map.Entry)it.next();
          String attribute1 = (String)n.getAttributes().get((String)entry.getKey());
          if (attribute1 == null)
          {
            result = false;
            // Moves on to the next candidate node.
            continue next;
          }
          if (!attribute1.equals(entry.getValue()))
          {
            result = false;
            continue next;
          }
        }
        result = b;
        matchingNode = n;
        break;
      }
    }

    if (result)
    {
      al.remove(matchingNode);
      return true;
    }
    else
    {
      return false;
    }
  }

  public Map getAttributes(String elementName)
  {
    XmlNode node = getElementByName(elementName);
    return node == null ? null : node.getAttributes();
  }

  public String getAttributeValue(String elementName, String attributeName)
  {
    XmlNode node = getElementByName(elementName);
    return getAttributeValue(node, attributeName);
  }

  public String getAttributeValue(XmlNode node, String attributeName)
  {
    if (node == null) return null;
    Map attributes = node.getAttributes();
    Object value = attributes.get(attributeName);
    return (String)value;
  }

  public boolean setAttributeValue(String elementName, String attributeName,
                                String value)
  {
    XmlNode node = getElementByName(elementName);
    return setAttributeValue(node, attributeName, value);
  }

  public boolean setAttributeValue(XmlNode node, String attributeName,
                                String value)
  {
    if (node == null) return false;
    Map attributes = node.getAttributes();
    // Changes the node's own attribute map, which every holder and print see. True only means the
    // element exists.
    attributes.put(attributeName, value);
    return true;
  }

  public void startDocument()
  {
  }

  public void startElement(String name, Map attributes)
  {
    ArrayList alObjects = (ArrayList)elementsByName.get(name);
    if (alObjects == null)
    {
      alObjects = new ArrayList();
      elementsByName.put(name, alObjects);
    }
    XmlNode node = new XmlNode(name, attributes);
    alObjects.add(node);
    allElements.add(node);
  }

  public void endElement(String name)
  {
  }

  public void text(String chars)
  {
  }

  public void cdata(String chars)
  {
  }

  public void comment(String chars) {
    // Kept as a literal string so print reproduces the comment in place.
    allElements.add("<!--"+chars+"-->");
  }

  public void endDocument()
  {
  }

  /**
   * Get output stream to save the XML document. This is used by save() method.
   * The default implementation creates an OutputStream to the file whose name
   * was given in the constructor.
   * @see #save()
   */
  public OutputStream getOutputStream()
  {
    // Null when there is no file name or the file cannot be opened.
    if (fileName != null)
    {
      try
      {
        return new BufferedOutputStream(new FileOutputStream(fileName));
      }
      catch (Exception e)
      {
      }
    }
    return null;
  }

  public boolean save() throws IOException
  {
    if (fileName == null) return false;
    return save(getOutputStream());
  }

  /**
   * Write the XML document to the given output stream.
   */
  public boolean save(OutputStream out)
  {
    PrintStream ps = new PrintStream(out);
    print(ps);
    // Closing also closes out. Always returns true, since PrintStream does not throw on write
    // errors.
    ps.close();
    return true;
  }

  /**
   * Needs at least one XmlNode. The first node becomes a bare root tag without its attributes, and
   * every later node is printed as a self-closing child.
   */
  public void print(PrintStream out)
  {
    out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

    int first = 0;
    // Comments that come before the root are printed ahead of it.
    while (!(allElements.get(first) instanceof XmlNode))
      out.print(allElements.get(first++)+"\n");
    XmlNode node = (XmlNode)allElements.get(first);
    out.print("<"+node.getNodeName()+">"+"\n");



    for (int i = first + 1; i < allElements.size(); i++)
    {
      Object obj = allElements.get(i);
      if (obj instanceof XmlNode)
      {
        XmlNode n = (XmlNode)obj;
        Map attributes = n.getAttributes();
        if (attributes.size() == 0)
        {
          out.print("<"+n.getNodeName()+"/>"+"\n");
        }
        else
        {
          out.print("<"+n.getNodeName()+"\n");
          for (Iterator it = attributes.entrySet().iterator(); it.hasNext();)
          {
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            Object value = entry.getValue();
            String svalue = value == null ? "" : value.toString();
            // One attribute per line with its value escaped; a null value is written as "".
            out.print("\t"+key+"=\""+escapeAttribute(svalue)+"\""+"\n");
          }
          out.print("/>\n");
        }
      }
      else if (obj instanceof String)
      {
        out.print(obj+"\n");
      }
    }
    out.print("</"+node.getNodeName()+">"+"\n");
  }

  /**
   * Each character is handled once, so an existing "&amp;" becomes "&amp;amp;".
   */
  private static String escapeAttribute(String s)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '&') sb.append("&amp;");
      else if (c == '<') sb.append("&lt;");
      else if (c == '>') sb.append("&gt;");
      else if (c == '"') sb.append("&quot;");
      else sb.append(c);
    }
    return sb.toString();
  }

  /**
   * main() method is mainly for testing XML file.
   */
  public static void main(String[] args)
  {
    try
    {
      // Expects a file path in args[0]. It adds a sample element and prints to stdout without
      // saving.
      XmlConfig config = new XmlConfig(args[0]);
      Hashtable attributes = new Hashtable();
      attributes.put("1", "a");
      attributes.put("2", "b");
      attributes.put("3", "c");
      config.addElement("trapdNew", attributes);
      config.print(System.out);
    }
    catch (Exception e)
    {
       AppLogger.error(e);
    }
  }

}
