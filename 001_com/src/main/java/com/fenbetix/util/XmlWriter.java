package com.fenbetix.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Writes an XML file element by element. Attributes set with setAttribute go to the next element
 * printed. A printed element stays open for goDown (its children follow until goUp) or printCdata
 * (its content); otherwise it is written empty. close ends every open element.
 */
public class XmlWriter {
	private final PrintWriter out;
	private final StringBuilder attributes = new StringBuilder();
	private final ArrayList<String> open = new ArrayList<String>();
	/**
	 * The element printed last but not yet written, so goDown or printCdata can still choose its
	 * form.
	 */
	private String pending;
	private String pendingAttributes;

	public XmlWriter(String fileName) throws FileNotFoundException {
		out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8));
	}

	public void startDoc() {
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	}

	/** A null value writes no attribute. */
	public void setAttribute(String name, String value) {
		if (value != null) {
			attributes.append(' ').append(name).append("=\"").append(escape(value)).append('"');
		}
	}

	public void setAttribute(String name, long value) {
		setAttribute(name, String.valueOf(value));
	}

	public void printElement(String name) {
		// Writes any earlier pending element as empty before this one replaces it.
		flush();
		pending = name;
		// Takes the attributes set so far. Later setAttribute calls go to the next element.
		pendingAttributes = attributes.toString();
		attributes.setLength(0);
	}

	public void printEmptyElement(String name) {
		printElement(name);
		flush();
	}

	/** The children of the element printed last follow. */
	public void goDown() {
		out.println(indent() + "<" + pending + pendingAttributes + ">");
		open.add(pending);
		pending = null;
	}

	public void goUp() {
		flush();
		// Each call must match an earlier goDown.
		String name = open.remove(open.size() - 1);
		// Indent is taken after the removal, so the closing tag lines up with its opening tag.
		out.println(indent() + "</" + name + ">");
	}

	/** Writes the element printed last with text as its CDATA content. */
	public void printCdata(String text) {
		out.println(indent() + "<" + pending + pendingAttributes + "><![CDATA["
				+ text.replace("]]>", "]]]]><![CDATA[>") + "]]></" + pending + ">");
		pending = null;
	}

	public void close() throws IOException {
		flush();
		while (!open.isEmpty()) {
			goUp();
		}
		out.close();
		// PrintWriter does not throw on I/O errors; checkError is the only report of them.
		if (out.checkError()) {
			throw new IOException("XML write failed");
		}
	}

	private void flush() {
		if (pending != null) {
			out.println(indent() + "<" + pending + pendingAttributes + "/>");
			pending = null;
		}
	}

	private String indent() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < open.size(); i++) {
			sb.append('\t');
		}
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
