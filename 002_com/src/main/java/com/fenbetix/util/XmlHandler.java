/*
 * Callback contract for XML parsing. Document start and end events surround element start and end
 * events, and text, CDATA and comment contents arrive as strings. Every callback may throw any
 * Exception.
 */
package com.fenbetix.util;

import java.util.Map;

public interface XmlHandler extends XmlContentHandler {
    public abstract void startElement(String name, Map attrs) throws Exception;

    public abstract void endElement(String name) throws Exception;

    public abstract void startDocument() throws Exception;

    public abstract void endDocument() throws Exception;

    public abstract void text(String data) throws Exception;

    public abstract void cdata(String data) throws Exception;

    public abstract void comment(String data) throws Exception;
}
