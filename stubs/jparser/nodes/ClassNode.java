/*
 * Stand-in for the jparser library (jparser.nodes.ClassNode), which no registry serves: a class or
 * interface of a source file parsed by JavaParser.
 */
package jparser.nodes;

import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;

public class ClassNode
{
    final ClassOrInterfaceDeclaration decl;

    ClassNode(ClassOrInterfaceDeclaration decl)
    {
        this.decl = decl;
    }

    public String getShortName()
    {
        return decl.getNameAsString();
    }

    public FieldNode[] getDeclaredFields()
    {
        return decl.getFields().stream().map(FieldNode::new).toArray(FieldNode[]::new);
    }

    /** The methods and the constructors. */
    public MethodNode[] getDeclaredMethods()
    {
        return decl.getMembers().stream().filter(m -> m.isCallableDeclaration())
                .map(m -> new MethodNode(m.asCallableDeclaration())).toArray(MethodNode[]::new);
    }

    public void add(MethodNode method)
    {
        // the comment is set again once the method is in the class, so the printer writes it
        java.util.Optional<com.github.javaparser.ast.comments.Comment> c = method.decl.getComment();
        method.decl.removeComment();
        decl.addMember(method.decl);
        c.ifPresent(method.decl::setComment);
    }

    public void add(FieldNode field)
    {
        decl.addMember(field.decl);
    }
}
