package com.fenbetix.util;

import java.util.Comparator;

/**
 * Orders the unresolved nodes of a MibParser: a node comes after another whose name it lies
 * under, before one lying under its own name, otherwise the shallower first.
 */
class NodeComparator implements Comparator {

    private final MibParser parser;

    NodeComparator(MibParser parser) {
        this.parser = parser;
    }

    public int compare(Object o1, Object o2) {
        MibNode2 node1 = (MibNode2) o1;
        MibNode2 node2 = (MibNode2) o2;
        if (parser.hasAncestorNamed(node1, node2.getName())) {
            return 1;
        }
        if (parser.hasAncestorNamed(node2, node1.getName())) {
            return -1;
        }
        return parser.depthOf(node1) - parser.depthOf(node2);
    }
}
