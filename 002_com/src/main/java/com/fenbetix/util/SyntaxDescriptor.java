/*
 * Describes an SMI syntax: type name, optional derived type, BER tag and the raw syntax text. From
 * that text, parseSyntax extracts either enumeration labels into syntaxMap or a parenthesised
 * range or size clause into size. Constructors given non-null text parse it, and setSyntaxString
 * reparses. Each constructor that gets past its null-text return calls EvalTimer.go and ends the
 * process with an error dialog when the current time falls outside a fixed window.
 */
package com.fenbetix.util;

import java.io.Serializable;
import java.util.Hashtable;

public class SyntaxDescriptor
  implements Serializable
{
  String type;
  /**
   * Stays -1 unless a tag constructor or copy assigns it.
   */
  byte tag = -1;
  String syntaxString;
  String size;
  String displayHint;
  /**
   * Maps each enumeration number, the text inside parentheses, to the label text before it; null
   * until a labelled entry is parsed.
   */
  Hashtable syntaxMap;
  String derivedType;
  
  SyntaxDescriptor(String derivedType, String syntaxStr)
  {
    this.syntaxString = syntaxStr;
    this.type = derivedType;
    // Null text skips parsing and the time check below.
    if(syntaxStr == null)
    {
      return;
    }
    parseSyntax(syntaxStr);
    
    EvalTimer.go();
	long cur = System.currentTimeMillis();
	long exp = 1794038423373L;
	// Exits when now is before the fixed instant or more than 120 days after it.
	if (cur - exp > 120*24*3600*1000L || cur - exp < 0)
	{
      javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
	}
  }
  
  SyntaxDescriptor(byte tag, String derivedType)
  {
    this.tag = tag;
    this.type = derivedType;
    
    EvalTimer.go();
	long cur = System.currentTimeMillis();
	long exp = 1794038423373L;
	if (cur - exp > 120*24*3600*1000L || cur - exp < 0)
	{
      javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
	}
  }
  
  SyntaxDescriptor(byte tag, String derivedType, String syntaxStr)
  {
    this.tag = tag;
    this.type = derivedType;
    this.syntaxString = syntaxStr;
    if(syntaxStr == null)
    {
      return;
    }
    parseSyntax(syntaxStr);
    
    EvalTimer.go();
	long cur = System.currentTimeMillis();
	long exp = 1794038423373L;
	if (cur - exp > 120*24*3600*1000L || cur - exp < 0)
	{
	  javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
	}
  }
  
  public SyntaxDescriptor()
  {
    EvalTimer.go();
	long cur = System.currentTimeMillis();
	long exp = 1794038423373L;
	if (cur - exp > 120*24*3600*1000L || cur - exp < 0)
	{
      javax.swing.JOptionPane.showMessageDialog(null, "License expired, please contact sales@vendor.example for more information.", "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
      System.exit(1);
	}
  }
  
  public SyntaxDescriptor copy()
  {
    // Built through the parsing constructor, so the copy reparses syntaxString first; size is then
    // overwritten, and syntaxMap is replaced by a shallow copy only when this one is non-null.
    SyntaxDescriptor newSyntax = new SyntaxDescriptor(this.type, this.syntaxString);
    newSyntax.tag = this.tag;
    newSyntax.displayHint = this.displayHint;
    newSyntax.size = this.size;
    if(this.syntaxMap != null)
    {
      newSyntax.syntaxMap = new Hashtable(this.syntaxMap);
    }
    newSyntax.derivedType = this.derivedType;
    return newSyntax;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public void setType(String s)
  {
    this.type = s;
  }
  
  public void setDerivedType(String s)
  {
    this.derivedType = s;
  }
  
  public String getDerivedType()
  {
    return this.derivedType;
  }
  
  public String getDisplayHint()
  {
    return this.displayHint;
  }
  
  public void setDisplayHint(String s)
  {
    this.displayHint = s;
  }
  
  byte getTag()
  {
    return this.tag;
  }
  
  public String getSyntaxString()
  {
    return this.syntaxString;
  }
  
  public void setSyntaxString(String s)
  {
    this.syntaxString = s;
    // Reparsing adds to any existing syntaxMap and size rather than clearing them, and null leaves
    // the old parsed values in place.
    if(s != null)
    {
      parseSyntax(s);
    }
  }
  
  public String getSize()
  {
    return this.size;
  }
  
  public String toString()
  {
    if(this.type == null)
    {
      return "";
    }
    String syntaxString;
    // Example: derivedType DisplayString, type OCTET STRING and syntax (SIZE (0..255)) give
    // DisplayString (OCTET STRING) (SIZE (0..255)).
    if(this.derivedType != null && !this.derivedType.equalsIgnoreCase(this.type))
    {
      syntaxString = this.derivedType + " (" + this.type + ")";
    }
    else
    {
      syntaxString = this.type;
    }
    if(this.syntaxString != null)
    {
      syntaxString += " " + this.syntaxString;
    }
    return syntaxString;
  }
  
  public String get(String key)
  {
    if(this.syntaxMap == null)
      return null;
    {
      // Hashtable.get would throw on a null key, so null is returned instead.
      if(key == null)
      {
        return null;
      }
      return(String)this.syntaxMap.get(key);
    }
  }
  
  public Hashtable getSyntaxMap()
  {
    return this.syntaxMap;
  }
  
  private void parseSyntax(String str)
  {
    if(str == null)
    {
      return;
    }
    // Comments are removed first so brackets inside them are not parsed.
    str = stripComments(str);
    int bIdx = str.indexOf('{');
    if(bIdx >= 0)
    {
      int eIdx = str.indexOf('}', bIdx);
      if(eIdx > 0)
      {
        // Only the first brace pair is read. For up(1) the key is 1 and the value up; entries
        // without both parentheses are skipped, and a repeated number overwrites the earlier
        // label.
        String[] entries = StringSplitter.parse(str.substring(bIdx + 1, eIdx), ',', true);
        for(int i = 0; i < entries.length; i++)
        {
          int eb = entries[i].indexOf('(');
          if(eb >= 0)
          {
            int ee = entries[i].indexOf(')', eb);
            if(ee > 0)
            {
              String key = entries[i].substring(eb + 1, ee).trim();
              String val = entries[i].substring(0, eb);
              if(this.syntaxMap == null)
              {
                this.syntaxMap = new Hashtable();
              }
              
              this.syntaxMap.put(key, val);
            }
          }
        }
      }
    }
    else
    {
      int bIdx2 = str.indexOf('(');
      if(bIdx2 >= 0)
      {
        int eIdx2 = str.indexOf(')', bIdx2);
        if(eIdx2 > 0)
        {
          
          // With SIZE, the first ')' closes only the inner range, so the end moves past it.
          // Example: (SIZE (0..255)) gives SIZE (0..255), while (0..100) gives 0..100.
          if(str.indexOf("SIZE", bIdx2) >= 0)
          {
            eIdx2++;
          }
          this.size = str.substring(bIdx2 + 1, eIdx2);
        }
      }
    }
  }
  
  private static String stripComments(String txt)
  {
    while(true)
    {
      int p = txt.indexOf("--");
      if(p < 0)
      {
        return txt;
      }
      // Each '--' is cut through the end of its line, keeping the newline; with no newline the
      // rest of the text is dropped.
      int p2 = txt.indexOf('\n', p);
      if(p2 < 0)
      {
        p2 = txt.length();
      }
      String temp = txt.substring(0, p) + txt.substring(p2, txt.length());
      txt = temp;
    }
  }
}
