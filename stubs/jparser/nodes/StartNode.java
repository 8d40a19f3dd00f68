/*
 * Stand-in for the jparser library (jparser.nodes.StartNode), which no registry serves: the root
 * of a source file parsed by JavaParser.
 */
package jparser.nodes;

import com.github.javaparser.ast.CompilationUnit;

public class StartNode
{
    public final CompilationUnit unit;

    public StartNode(CompilationUnit unit)
    {
        this.unit = unit;
    }

    public PackageNode[] getPackages()
    {
        return new PackageNode[] { new PackageNode(unit) };
    }
}
