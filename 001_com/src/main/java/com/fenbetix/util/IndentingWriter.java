package com.fenbetix.util;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A PrintWriter that supports indenting. Each time a line is written the
 * current indentation level times the current indentation string will prefix
 * the text.
 * <p>
 * Example: <br><dd>
 * <code><pre class="code">
 * PrintStream ps = System.out;
 * IndentingWriter out = new IndentingWriter(new OutputStreamWriter(ps));
 * for (int i=0, n=10; i&lt;n; i++)
 * {
 *   out.println("MyItem" + i);
 *   out.indent();
 * }
 * for (int i=0, n=10; i&lt;n; i++)
 * {
 *   out.outdent();
 *   out.println("/MyItem" + i);
 * }
 * </pre></code></dd><p>
 */
public class IndentingWriter  extends PrintWriter
{
	private int indentLevel = 0;
	/**
	 * True once the indent for the current line has been written; println clears it so the next
	 * print indents again.
	 */
	private boolean atLineStart = false;
	private String indentString = "  ";
	
	/**
	 * Constructor that takes a Writer and sets the indent level to 0.
	 * @param writer A writer.
	 */
	public IndentingWriter(Writer writer)
	{
		// Starts at indent level 0.
		this(writer, 0);
	}

	/**
	 * Constructor that takes a a Writer and an indent level.
	 * @param writer A writer.
	 * @param indentLevel The inital indent level.
	 */
	public IndentingWriter(Writer writer, int indentLevel)
	{
		super(writer);
		setIndent(indentLevel);
	}

	/**
	 * Print method.
	 * @param b A boolean value.
	 */
	public void print(boolean b) 
	{
		writeIndent();
		super.print(b);
	}
	
	/**
	 * Print method.
	 * @param c A character value.
	 */
	public void print(char c) 
	{
		writeIndent();
		super.print(c);
	}
	
	/**
	 * Print method.
	 * @param s A character array.
	 */
	public void print(char[] s) 
	{
		writeIndent();
		super.print(s);
	}
	
	/**
	 * Print method.
	 * @param d A double value.
	 */
	public void print(double d) 
	{
		writeIndent();
		super.print(d);
	}
	
	/**
	 * Print method.
	 * @param f A float value.
	 */
	public void print(float f) 
	{
		writeIndent();
		super.print(f);
	}
	
	/**
	 * Print method.
	 * @param i An int value.
	 */
	public void print(int i) 
	{
		writeIndent();
		super.print(i);
	}
	
	/**
	 * Print method.
	 * @param l A long value.
	 */
	public void print(long l) 
	{
		writeIndent();
		super.print(l);
	}
	
	/**
	 * Print method.
	 * @param o A Object value.
	 */
	public void print(Object o) 
	{
		writeIndent();
		super.print(o);
	}
	
	/**
	 * Print method.
	 * @param s A String value.
	 */
	public void print(String s) 
	{
		writeIndent();
		super.print(s);
	}
	
	/**
	 * Prints a new line character.
	 */
	public void println()
	{
		// Must be reset before the newline so the next print on the new line writes the indent.
		atLineStart = false;
		super.println();
	}
	
	/**
	 * Writes the indent at most once per line, so several prints on one line are indented only at
	 * the start.
	 */
	private void writeIndent()
	{
		if (atLineStart)
			return;
		
		// Write indent level times indent string.	
		atLineStart = true;
		// A negative level, reached by extra outdent calls, writes no indent.
		for (int i = 0; i < indentLevel; i++)
			super.print(indentString);
	}
	
	/**
	 * Indent one level.
	 */
	public void indent()
	{
		indentLevel++;
	}
	
	/**
	 * Outdent one level.
	 */
	public void outdent()
	{
		// Not bounded below; going below zero gives no indent until the level is raised again.
		indentLevel--;
	}
	
	/**
	 * Get current indent level.
	 * @return Indent level.
	 */
	public int getIndent()
	{
		return indentLevel;
	}
	
	/**
	 * Set the current indent level.
	 * @param val The new indent level.
	 */
	public void setIndent(int val)
	{
		indentLevel = val;
	}
	
	/**
	 * Get the current indent string.
	 * @return Indent string.
	 */
	public String getIndentString()
	{
		return indentString;
	}
	
	/**
	 * Set the current indent string
	 * @param val The new indent string.
	 */
	public void setIndentString(String val)
	{
		indentString = val;
	}
}
