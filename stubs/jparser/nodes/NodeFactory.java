/*
 * Stand-in for the jparser library (jparser.nodes.NodeFactory), which no registry serves: only the
 * members the code generator's source writers call. Parsing is done by JavaParser
 * (com.github.javaparser:javaparser-core).
 */
package jparser.nodes;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ParserConfiguration;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;

public class NodeFactory
{
    static final JavaParser PARSER = new JavaParser(new ParserConfiguration().setLanguageLevel(ParserConfiguration.LanguageLevel.RAW));

    /** A field from its declaration, with or without the closing ';'; null if it is no field. */
    public static FieldNode createField(String code)
    {
        BodyDeclaration d = parse(code.trim().endsWith(";") ? code : code + ";");
        return d instanceof FieldDeclaration ? new FieldNode((FieldDeclaration) d) : null;
    }

    /** A method or constructor from its source text; null if it is neither. */
    public static MethodNode createMethod(String code)
    {
        BodyDeclaration d = parse(code);
        return d instanceof CallableDeclaration ? new MethodNode((CallableDeclaration) d) : null;
    }

    static BodyDeclaration parse(String code)
    {
        ParseResult<BodyDeclaration<?>> r = PARSER.parseBodyDeclaration(code);
        return r.isSuccessful() ? r.getResult().orElse(null) : null;
    }
}
