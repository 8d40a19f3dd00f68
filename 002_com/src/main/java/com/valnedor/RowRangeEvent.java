package com.valnedor;

import java.util.EventObject;

/**
 * The RowRangeEvent encapsulates key and mouse events
 * on a range of rows.
 */
public class RowRangeEvent extends EventObject {

  /**
   * modifiers starts at -1 and no constructor sets it, so getModifiers returns -1 unless a package
   * class assigns it.
   */
  int type, modifiers = -1, firstIndex, lastIndex;

//
// type values
//

  public static final int KEY_UP_EVENT           = 0,
                          KEY_DOWN_EVENT         = 1,
                          MOUSE_CLICK_EVENT      = 2,
                          MOUSE_DOUBLE_CLICK_EVENT = 3;

///////////////////////////////////////////////////////////////////////////
//                                                                       //
//  Constructor                                                          //
//                                                                       //
///////////////////////////////////////////////////////////////////////////

  public RowRangeEvent(Object source, int type, int firstIndex, int lastIndex) {
    super(source);

    this.type = type;
    this.firstIndex = firstIndex;
    this.lastIndex = lastIndex;
  }

///////////////////////////////////////////////////////////////////////////
//                                                                       //
//  Privates properties                                                  //
//                                                                       //
///////////////////////////////////////////////////////////////////////////

  static final String[] typeNames = new String[ ] {
    "key up event", "key down event", "mouse click event", "mouse double click event"};

///////////////////////////////////////////////////////////////////////////
//                                                                       //
//  Public  methods                                                      //
//                                                                       //
///////////////////////////////////////////////////////////////////////////

  /**
   * Get an internally defined constant representing
   * key up, key down, mouse click or mouse double click.
   */
  public int getType() {
    return type;
  }

  /**
   * Get a string representing
   * key up, key down, mouse click or mouse double click.
   */
  public String getTypeString() {
    // type indexes typeNames directly, so only the four type constants are valid; any other value
    // throws ArrayIndexOutOfBoundsException here and in toString.
    return typeNames[type];
  }

  /**
   * Get the keyboard modifier value.
   */
  public int getModifiers() {
    return modifiers;
  }

  /**
   * Get the row range beginning with this row.
   *
   * @returns integer index of first row in row range
   * @see #getLastIndex
   */
  public int getFirstIndex() {
    // firstIndex and lastIndex are stored as given; nothing checks that firstIndex is not greater
    // than lastIndex.
    return firstIndex;
  }

  /**
   * Get the row range ending with this row.
   *
   * @returns integer index of last row in row range
   * @see #getFirstIndex
   */
  public int getLastIndex() {
    return lastIndex;
  }

//
// String representation of this row range event
//
  public String toString() {
    // Example: "mouse click event, firstIndex=2, lastIndex=5".
    return getTypeString() + ", " + "firstIndex=" + firstIndex + ", " + "lastIndex=" + lastIndex;
  }
}
