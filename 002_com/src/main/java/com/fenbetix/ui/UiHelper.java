/*
 * Public class with no fields or methods, so it adds no behavior.
 */
package com.fenbetix.ui;

public class UiHelper {
}
