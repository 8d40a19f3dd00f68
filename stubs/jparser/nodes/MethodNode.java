/*
 * Stand-in for the jparser library (jparser.nodes.MethodNode), which no registry serves: a method
 * or constructor parsed by JavaParser; two are equal when name and parameter types match.
 */
package jparser.nodes;

import com.github.javaparser.ast.body.CallableDeclaration;

public class MethodNode
{
    final CallableDeclaration decl;

    MethodNode(CallableDeclaration decl)
    {
        this.decl = decl;
    }

    String key()
    {
        StringBuilder b = new StringBuilder(decl.getNameAsString()).append('(');
        decl.getParameters().forEach(p -> b.append(((com.github.javaparser.ast.body.Parameter) p).getType().asString()).append(','));
        return b.toString();
    }

    public boolean equals(Object o)
    {
        return o instanceof MethodNode && key().equals(((MethodNode) o).key());
    }

    public int hashCode()
    {
        return key().hashCode();
    }
}
