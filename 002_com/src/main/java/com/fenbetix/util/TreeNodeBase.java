package com.fenbetix.util;

import java.io.Serializable;

/**
 * Named node of a first-child/next-sibling tree; the base of the MIB tree nodes.
 */
public class TreeNodeBase implements Serializable {

    Comparable name;
    TreeNodeBase parent;
    TreeNodeBase firstChild;
    TreeNodeBase nextSibling;
    /** Root of the tree the node was made for; nodes without one take it from the node they are appended to. */
    TreeNodeBase mibTree;

    public TreeNodeBase(Comparable name) {
        this.name = name;
    }

    /**
     * The node only records parent (and its tree); it is not added to the parent's children.
     */
    public TreeNodeBase(Comparable name, TreeNodeBase parent) {
        this.name = name;
        this.parent = parent;
        if (parent != null) {
            // mibTree is fixed to the parent's root as it is at construction time.
            mibTree = parent.getRoot();
        }
    }

    protected TreeNodeBase newInstance(Comparable name, TreeNodeBase parent) {
        return new TreeNodeBase(name, parent);
    }

    TreeNodeBase copyNode() {
        // The copy has no parent, children or siblings; newInstance decides its kind.
        return newInstance(name, null);
    }

    public Comparable getName() {
        return name;
    }

    /** The name the node was made with; subclasses may compose getName from it. */
    public Comparable getRawName() {
        return name;
    }

    /** Makes a node of this node's kind named name and appends it as the last child. */
    public TreeNodeBase addChild(Comparable name) {
        TreeNodeBase child = newInstance(name, this);
        appendChild(child, 1);
        return child;
    }

    public void setName(Comparable name) {
        this.name = name;
    }

    public TreeNodeBase getParent() {
        return parent;
    }

    public void setParent(TreeNodeBase parent) {
        this.parent = parent;
    }

    public TreeNodeBase getFirstChild() {
        return firstChild;
    }

    public TreeNodeBase getNextSibling() {
        return nextSibling;
    }

    public TreeNodeBase getRoot() {
        TreeNodeBase n = this;
        while (n.parent != null) {
            n = n.parent;
        }
        return n;
    }

    public boolean isLeaf() {
        return firstChild == null;
    }

    /**
     * Adds child after the last child of this node (mode 1 and 2 as the parser passes them both
     * append) and makes this node its parent.
     */
    public void appendChild(TreeNodeBase child, int mode) {
        // A child still in another node's list must be removed there first: clearing nextSibling
        // cuts off the siblings after it in that list.
        child.parent = this;
        child.nextSibling = null;
        if (child.mibTree == null) {
            // A node that already has a mibTree keeps it, even when appended under another tree.
            child.mibTree = mibTree != null ? mibTree : getRoot();
        }
        if (firstChild == null) {
            firstChild = child;
            return;
        }
        // Appending walks all children, so it is linear in their number.
        TreeNodeBase last = firstChild;
        while (last.nextSibling != null) {
            last = last.nextSibling;
        }
        last.nextSibling = child;
    }

    /** Takes child out of this node's children. */
    public void removeChild(TreeNodeBase child) {
        if (firstChild == child) {
            firstChild = child.nextSibling;
        } else {
            TreeNodeBase c = firstChild;
            while (c != null && c.nextSibling != child) {
                c = c.nextSibling;
            }
            // A node that is not a child of this one is left untouched, parent included.
            if (c == null) {
                return;
            }
            c.nextSibling = child.nextSibling;
        }
        // The removed child keeps its own subtree.
        child.parent = null;
        child.nextSibling = null;
    }

    public int getChildNodeCount() {
        int n = 0;
        for (TreeNodeBase c = firstChild; c != null; c = c.nextSibling) {
            n++;
        }
        return n;
    }

    public TreeNodeBase getChildNode(int index) {
        TreeNodeBase c = firstChild;
        // An index past the last child gives null; a negative index gives the first child.
        for (int i = 0; c != null && i < index; i++) {
            c = c.nextSibling;
        }
        return c;
    }

    /**
     * Depth-first, preorder search of this node and its subtree for the given name.
     */
    public TreeNodeBase search(Comparable name) {
        if (name == null) {
            return null;
        }
        // Matched with equals; with duplicate names the first in preorder is returned.
        if (name.equals(this.name)) {
            return this;
        }
        for (TreeNodeBase c = firstChild; c != null; c = c.nextSibling) {
            TreeNodeBase r = c.search(name);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /**
     * Hands node and then each node of its subtree, depth first, to the visitor.
     */
    public static void traverse(TreeNodeBase node, MibNodeVisitor visitor) {
        if (node == null) {
            return;
        }
        // A parent reaches the visitor before its children; recursion goes as deep as the tree.
        visitor.handleNode(node);
        for (TreeNodeBase c = node.firstChild; c != null; c = c.nextSibling) {
            traverse(c, visitor);
        }
    }
}
