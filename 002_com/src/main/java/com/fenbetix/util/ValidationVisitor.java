package com.fenbetix.util;

/**
 * Runs over a tree just parsed by a MibParser: gives each table the index, AUGMENTS and IMPLIED
 * details of its entry, and each OBJECT-TYPE its SNMP syntax code. A type that cannot be resolved
 * in strict mode is kept in error and ends the walk with a RuntimeException.
 */
class ValidationVisitor implements MibNodeVisitor {

    private final MibParser parser;
    MibParseException error;

    ValidationVisitor(MibParser parser) {
        this.parser = parser;
    }

    public void handleNode(TreeNodeBase treeNode) {
        // Every node of the tree must be a MibNode2, or the cast throws.
        MibNode2 node = (MibNode2) treeNode;
        if (node.isTableNode()) {
            // A table's first child is taken as its entry.
            MibNode2 entry = (MibNode2) node.getFirstChild();
            if (entry == null) {
                return;
            }
            String[] indice = entry.getIndice();
            node.setTableIndice(indice);
            node.setAugmentsTable(entry.getAugments());
            if (indice != null && parser.indexMap != null) {
                // Implied when indexMap maps the entry's last index column to this entry's name.
                node.setImplied(entry.getName().equals(parser.indexMap.get(indice[indice.length - 1])));
            }
            return;
        }
        SyntaxDescriptor syntax = node.getSyntax();
        // Only OBJECT-TYPE nodes that are not table entries get a syntax code.
        if (syntax == null || node.getNodeType() != MibParser.OBJECT_TYPE || node.isTableEntryNode()) {
            return;
        }
        try {
            node.setRealSyntaxType(parser.getSnmpType(syntax.getType(), syntax.getType(), node.getName().toString()));
        } catch (MibParseException e) {
            error = e;
            // The RuntimeException ends TreeNodeBase.traverse; the caller finds the original
            // exception in error.
            throw new RuntimeException(e.getMessage());
        }
        // after getSnmpType, which loads an imported type when needed
        if (MibParser.resolveSyntax) {
            parser.resolveSyntaxChain(syntax, syntax.getType());
        }
    }
}
