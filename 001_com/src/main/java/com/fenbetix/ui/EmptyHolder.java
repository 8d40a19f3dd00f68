/*
 * A public class with no fields, methods or declared constructors.
 */
package com.fenbetix.ui;

public class EmptyHolder
{
}
