package com.fenbetix.util;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * The dom4j writer XmlUtils.write saves documents with, laid out by the given format.
 */
class PrettyXmlWriter extends XMLWriter {
	/**
	 * The format's encoding must be one Java supports, or construction throws.
	 */
	PrettyXmlWriter(OutputStream out, OutputFormat format) throws UnsupportedEncodingException {
		super(out, format);
	}
}
