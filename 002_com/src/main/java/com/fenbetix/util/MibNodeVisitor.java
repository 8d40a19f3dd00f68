package com.fenbetix.util;

/**
 * It has one method, so a lambda can implement it.
 */
public interface MibNodeVisitor
{
    /**
     * Performs some operation on the <code>node</code>. The type of operation depends on the implementation of the
     * interface.
     *
     * @param node Node to visit.
     */
    public void handleNode( TreeNodeBase node );
}
