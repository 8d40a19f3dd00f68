/*
 * Implemented by components that report their orientation as an int.
 */
package com.valnedor;

public interface Oriented {
	public int getOrientation();
}
