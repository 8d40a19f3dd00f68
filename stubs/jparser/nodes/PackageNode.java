/*
 * Stand-in for the jparser library (jparser.nodes.PackageNode), which no registry serves: the
 * package of a source file parsed by JavaParser, with the file's classes.
 */
package jparser.nodes;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;

public class PackageNode
{
    final CompilationUnit unit;

    PackageNode(CompilationUnit unit)
    {
        this.unit = unit;
    }

    public ClassNode[] getClasses()
    {
        return unit.getTypes().stream().filter(t -> t instanceof ClassOrInterfaceDeclaration)
                .map(t -> new ClassNode((ClassOrInterfaceDeclaration) t)).toArray(ClassNode[]::new);
    }
}
