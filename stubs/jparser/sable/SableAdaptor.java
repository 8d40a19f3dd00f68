/*
 * Stand-in for the jparser library (jparser.sable.SableAdaptor), which no registry serves: parses
 * a Java source file with JavaParser, keeping its layout for printing it back.
 */
package jparser.sable;

import com.github.javaparser.ParseResult;
import com.github.javaparser.ParseProblemException;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;

import java.io.File;

import jparser.nodes.StartNode;

public class SableAdaptor
{
    StartNode root;

    public void compile(String fileName) throws Exception
    {
        ParseResult<CompilationUnit> r = new com.github.javaparser.JavaParser().parse(new File(fileName));
        if (!r.isSuccessful())
            throw new ParseProblemException(r.getProblems());
        root = new StartNode(LexicalPreservingPrinter.setup(r.getResult().get()));
    }

    public StartNode getRoot()
    {
        return root;
    }
}
