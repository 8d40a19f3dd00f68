package com.fenbetix.util;

/**
 * Callback given one TreeNodeBase to act on; the name some callers give MibNodeVisitor.
 */
public interface NodeHandler extends MibNodeVisitor {

	public void handleNode(TreeNodeBase node);
}
