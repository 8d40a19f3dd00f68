/*
 * Stand-in for the jparser library (jparser.visitors.FilePrinter), which no registry serves:
 * writes a parsed source file back under a base directory, in its package's folder, keeping the
 * layout of the parsed text (JavaParser's lexical-preserving printer).
 */
package jparser.visitors;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import jparser.nodes.StartNode;

public class FilePrinter
{
    final String baseDirectory;

    public FilePrinter(String baseDirectory)
    {
        this.baseDirectory = baseDirectory;
    }

    public void visit(StartNode root)
    {
        CompilationUnit unit = root.unit;
        String pkg = unit.getPackageDeclaration().map(p -> p.getNameAsString()).orElse("");
        File dir = new File(baseDirectory, pkg.replace('.', File.separatorChar));
        String name = unit.getStorage().map(s -> s.getFileName()).orElse(unit.getType(0).getNameAsString() + ".java");
        try {
            Files.writeString(new File(dir, name).toPath(), LexicalPreservingPrinter.print(unit));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
