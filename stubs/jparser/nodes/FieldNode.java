/*
 * Stand-in for the jparser library (jparser.nodes.FieldNode), which no registry serves: a field
 * declaration parsed by JavaParser; two fields are equal when they declare the same names.
 */
package jparser.nodes;

import com.github.javaparser.ast.body.FieldDeclaration;

public class FieldNode
{
    final FieldDeclaration decl;

    FieldNode(FieldDeclaration decl)
    {
        this.decl = decl;
    }

    String key()
    {
        StringBuilder b = new StringBuilder();
        decl.getVariables().forEach(v -> b.append(v.getNameAsString()).append(','));
        return b.toString();
    }

    public boolean equals(Object o)
    {
        return o instanceof FieldNode && key().equals(((FieldNode) o).key());
    }

    public int hashCode()
    {
        return key().hashCode();
    }
}
