package com.fenbetix.util;

import java.util.Map;

/**
 * Callback interface a parser drives in document order: startDocument, then element, text, cdata
 * and comment events, then endDocument.
 */
public interface XmlContentHandler 
{
	/**
	 * Called when start parsing.
	 * @throws Exception if any errors occur.
	 */
	public void startDocument() throws Exception;
	
	/**
	 * Called when end parsing.
	 * @throws Exception if any errors occur.
	 */
	public void endDocument() throws Exception;
	
	/**
	 * Called when encounter a xml element.
	 * @param elementName name of element.
	 * @param attributes the attributes of element, is a Map of String name to String value
	 * @throws Exception if any errors occur.
	 */
	public void startElement(String elementName, Map attributes) throws Exception;
	
	/**
	 * Called when encounter a xml element end tag.
	 * @param elementNAme name of element
	 * @throws Exception if any errors occur.
	 */
	public void endElement(String elementNAme) throws Exception;
	
	/**
	 * Called when encounter a text string.
	 * @param s the contents of the text.
	 * @throws Exception if any errors occur.
	 */
	public void text(String s) throws Exception;
	
	/**
	 * Called when encounter cdata
	 * @param cdata  the contents of cdata.
	 * @throws Exception if any errors occur.
	 */
	public void cdata(String cdata) throws Exception;
	
	/**
	 * Called when encounter a comment string.
	 * @param comment
	 */
	public void comment(String comment) throws Exception;
	
}
