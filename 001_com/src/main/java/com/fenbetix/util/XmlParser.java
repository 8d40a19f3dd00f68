package com.fenbetix.util;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Drives an XmlContentHandler over an XML document with the JDK's SAX parser. Attributes come as
 * a modifiable Map of name to value in document order. The CDATA sections between two tags come
 * joined through one cdata call, other non-blank character data through text. An exception
 * thrown by the handler ends the parse and is thrown from parse.
 */
public final class XmlParser {
	private XmlParser() {
	}

	public static void parse(XmlContentHandler handler, String fileName) throws Exception {
		// A file URI gives the parser a base, so relative references in the document resolve
		// against the file.
		parse(handler, new InputSource(new File(fileName).toURI().toString()));
	}

	public static void parse(XmlContentHandler handler, InputStream in) throws Exception {
		parse(handler, new InputSource(in));
	}

	public static void parse(XmlContentHandler handler, Reader reader) throws Exception {
		parse(handler, new InputSource(reader));
	}

	private static void parse(final XmlContentHandler handler, InputSource source) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Stops the parser from reading an external DTD named in a DOCTYPE. Without it, parsing
		// would fetch that file or URL and fail if it is absent.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser parser = factory.newSAXParser();
		DefaultHandler2 adapter = new DefaultHandler2() {
			private final StringBuilder chars = new StringBuilder();
			private final StringBuilder cdata = new StringBuilder();
			private boolean inCdata;
			private boolean sawCdata;

			// Reports any CDATA before the plain text, even when the text came first in the
			// document.
			private void flushText() throws SAXException {
				String s = chars.toString();
				chars.setLength(0);
				try {
					if (sawCdata) {
						sawCdata = false;
						String c = cdata.toString();
						cdata.setLength(0);
						handler.cdata(c);
					}
					// Whitespace-only runs are dropped. Non-blank text is passed untrimmed.
					if (s.trim().length() > 0) {
						handler.text(s);
					}
				} catch (Exception e) {
					// A handler exception is carried in a SAXException to leave the SAX callback,
					// then unwrapped in parse.
					throw new SAXException(e);
				}
			}

			public void startDocument() throws SAXException {
				try {
					handler.startDocument();
				} catch (Exception e) {
					throw new SAXException(e);
				}
			}

			public void endDocument() throws SAXException {
				try {
					handler.endDocument();
				} catch (Exception e) {
					throw new SAXException(e);
				}
			}

			public void startElement(String uri, String localName, String qName, Attributes atts)
					throws SAXException {
				flushText();
				Map map = new LinkedHashMap();
				for (int i = 0; i < atts.getLength(); i++) {
					// Keys are qualified names as written, prefix included.
					map.put(atts.getQName(i), atts.getValue(i));
				}
				try {
					handler.startElement(qName, map);
				} catch (Exception e) {
					throw new SAXException(e);
				}
			}

			public void endElement(String uri, String localName, String qName) throws SAXException {
				flushText();
				try {
					handler.endElement(qName);
				} catch (Exception e) {
					throw new SAXException(e);
				}
			}

			// The parser may split one text run over several calls, so chunks are buffered until
			// the next tag or comment.
			public void characters(char[] ch, int start, int length) {
				(inCdata ? cdata : chars).append(ch, start, length);
			}

			public void startCDATA() {
				inCdata = true;
				sawCdata = true;
			}

			public void endCDATA() {
				inCdata = false;
			}

			public void comment(char[] ch, int start, int length) throws SAXException {
				// Text before a comment is reported first, so the handler sees the document order.
				flushText();
				try {
					handler.comment(new String(ch, start, length));
				} catch (Exception e) {
					throw new SAXException(e);
				}
			}
		};
		// Without this lexical handler, CDATA arrives as plain characters and comments are never
		// reported.
		parser.setProperty("http://xml.org/sax/properties/lexical-handler", adapter);
		try {
			parser.parse(source, adapter);
		} catch (SAXException e) {
			// Throws the handler's own exception if there is one, otherwise the parse error.
			throw e.getException() != null ? e.getException() : e;
		}
	}
}
