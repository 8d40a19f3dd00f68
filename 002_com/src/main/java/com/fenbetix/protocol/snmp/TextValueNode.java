/*
 * An XML element that holds a text value set and read through its accessors, beside a ValueList
 * field that starts null.
 */
package com.fenbetix.protocol.snmp;

import java.util.Map;

class TextValueNode extends com.fenbetix.util.XmlElement {
  String text;
  ValueList values = null;

  public TextValueNode(String name, Map attributes) {
    super(name, attributes);
  }

  public String getText() {
    return this.text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public ValueList getValues() {
    return this.values;
  }
}
