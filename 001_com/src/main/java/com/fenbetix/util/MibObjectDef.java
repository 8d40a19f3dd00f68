/*
 * Holds the name, type, syntax and description of one definition, with a toString that shows all
 * of them except the description.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class MibObjectDef implements Serializable
{

	protected String _name;
	protected String _type;
	protected SyntaxType _syntax;
	protected String _description;

	public String toString()
	{
		return new StringBuffer().append("syntax=").append(_syntax).append(
				"; name=")
				.append(_name).append("; type=").append(_type).toString();
	}

}
