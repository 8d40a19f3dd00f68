/*
 * Serializable holder for a MIB node's name, type, description and parsed syntax; toString reports
 * all but the description.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class MibNode implements Serializable
{
  protected String _name;
  protected String _type;
  protected SyntaxDescriptor _syntax;
  protected String _description;

  public String toString()
  {
    return "syntax="+_syntax + "; name="+_name + "; type="+_type;
  }
}
