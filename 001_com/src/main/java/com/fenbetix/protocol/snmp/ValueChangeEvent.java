package com.fenbetix.protocol.snmp;

import java.util.EventObject;

/**
 * Event carrying a property name with its old and new values, plus a propagation ID that can be
 * set after construction; the source goes to EventObject.
 */
class ValueChangeEvent extends EventObject
{
  private String propertyName;
  private Object newValue;
  private Object oldValue;
  /**
   * Stays null until setPropagationId is called.
   */
  private Object propagationId;

  /**
   * Takes oldValue before newValue, so callers must pass them in that order.
   */
  public ValueChangeEvent(Object source, String propertyName, Object oldValue,
                          Object newValue)
  {
    super(source);
    this.propertyName = propertyName;
    this.newValue = newValue;
    this.oldValue = oldValue;
  }

  public String getPropertyName()
  {
    return propertyName;
  }

  public Object getNewValue()
  {
    return newValue;
  }

  public Object getOldValue()
  {
    return oldValue;
  }

  public void setPropagationId(Object propagationId)
  {
    this.propagationId = propagationId;
  }

  public Object getPropagationId()
  {
    return propagationId;
  }
}
