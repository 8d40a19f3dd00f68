package com.fenbetix.util;

/**
 * Callback given one MibBrowserNode to act on.
 */
public interface NodeHandler {

	public void handleNode(MibBrowserNode node);
}
