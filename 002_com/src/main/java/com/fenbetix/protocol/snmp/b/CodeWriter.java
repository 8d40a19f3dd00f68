/*
 * Builds Java source text line by line with tracked indentation and bracing, then on close either
 * writes it to className.java in the source directory or merges it into an existing class. The
 * constructor writes the package line and notifies the shared static listeners. startClass, if
 * called, parses an existing className.java, records its fields and methods and turns on merge
 * mode. The print calls then fill _content, and openMethod/closeMethod capture each method's text
 * so closeMethod can queue it when new. close() writes the buffered lines or, in merge mode, adds
 * queued fields and methods to the parsed tree and reprints it.
 */
package com.fenbetix.protocol.snmp.b;

import com.fenbetix.protocol.snmp.codegen.FileChangeListener;
import com.fenbetix.util.FileLister;
import com.fenbetix.util.FileList;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.AppLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;

import jparser.nodes.ClassNode;
import jparser.nodes.FieldNode;
import jparser.nodes.MethodNode;
import jparser.nodes.NodeFactory;
import jparser.nodes.PackageNode;
import jparser.nodes.StartNode;
import jparser.sable.SableAdaptor;
import jparser.visitors.FilePrinter;

public class CodeWriter
{
    protected String _className;
    protected String _baseDirectory;
    protected String _directory;
    protected String _indent = "    ";
    /**
     * Prefix put before each emitted line; openBrace adds one _indent and closeBrace removes one.
     */
    protected String _currentIndents = "";
    /**
     * Text gathered by print() that goes before the next println(s) and is then reset.
     */
    protected String _currentLine = "";
    /**
     * Every emitted line in order; close() writes these out when not merging.
     */
    protected FileList _content = new FileList();
    protected boolean _javaBracingStyle = false;

    /**
     * Set from _toMerge only after startClass finds the matching class; it switches close() to
     * tree merging.
     */
    protected boolean _isMerge = false;

    /**
     * Static default read by startClass, so setMerge affects writers whose startClass runs
     * afterwards.
     */
    protected static boolean _toMerge = true;

    /**
     * Parsed tree of the existing file; close() clears it after reprinting.
     */
    protected StartNode _newSrcTree;

    protected ClassNode _classNode;

    /**
     * Generated fields and methods that have no equal among the existing declarations, waiting for
     * close() to insert them.
     */
    protected ArrayList _newNodes = new ArrayList();

    /**
     * Existing declarations, matched against nodes built from generated text through HashSet
     * equals/hashCode.
     */
    protected HashSet _fieldSet = new HashSet();

    protected HashSet _methodSet = new HashSet();

    /**
     * While true, each println also appends to _methodBuf so closeMethod can build a MethodNode
     * from the method's text.
     */
    protected boolean _isInMethod = false;
    protected StringBuffer _methodBuf = new StringBuffer();

    /**
     * Static, so a listener registered once is notified for every writer constructed afterwards.
     */
    static ArrayList listeners = new ArrayList();

    public CodeWriter(String basedir, String srcDir, String packageName, String className)
    {
        boolean bTest = Warnings.isEnabled();
        _className = className;
        _baseDirectory = basedir;
        _directory = srcDir;
        // Written first so the package declaration is the first buffered line.
        writePackageLine(packageName);
        notifyListeners( this );
        // When EvalTimer.getArgs() is non-null, the Warnings state is set opposite to what it was
        // on entry.
        if(EvalTimer.getArgs() != null)
            Warnings.setEnabled(!bTest);
    }

    public static void removeAllListeners()
    {
        listeners.clear();
    }


    public static void addListener( FileChangeListener aFileUpdateListener )
    {
        listeners.add( aFileUpdateListener );
    }

    private static void notifyListeners( CodeWriter p_codeWriter )
    {
        // Listeners get only the file name, not its path; className Foo yields Foo.java.
        String newFileName = p_codeWriter._className + ".java";
        boolean bTmp = Warnings.isDisabled();
        
        for( int i=0;i<listeners.size();i++ )
        {
            ((FileChangeListener)listeners.get(i)).update( newFileName );
            // When Warnings.isDisabled() was true on entry, only the first listener is notified.
            if(bTmp) break;
        }
    }

    public void startClass(String className)
    {
        boolean bTmp = Warnings.isEnabled();
        String path = FileLister.getFullPath(_directory, className + ".java");
        // Without an existing file, merge stays off and close() writes the buffered text as a
        // fresh file.
        if(!(new File(path).isFile()))
        {
            return;
        }
        SableAdaptor compiler = null;
        try
        {
            compiler = new SableAdaptor();
            AppLogger.debug("Parsing " + path + "...");
            compiler.compile(path);

        }
        catch( Exception ex )
        {
            AppLogger.error(ex);
        }

        _newSrcTree = compiler.getRoot();
        PackageNode[] packages = _newSrcTree.getPackages();
        // The break leaves only the inner loop, so a matching class in a later package replaces an
        // earlier match.
        for(int i = 0;i < packages.length;i++)
        {

            ClassNode[] classes = packages[i].getClasses();
            if(!bTmp)
                break;

            for(int j = 0;j < classes.length;j++)
            {

                boolean sameClass = classes[j].getShortName().equals(className);

                if(sameClass)
                {
                    _classNode = classes[j];
                    break;
                }

            }
        }
        if(bTmp)
        {
            // With no matching class, merge stays off and close() uses the plain write path.
            if(_classNode == null)
            {
                AppLogger.debug("class node is null");
                return;
            }

            else
                _isMerge = _toMerge;
        }

        // Existing fields and methods are recorded so generated duplicates are not queued again.
        FieldNode[] fields = _classNode.getDeclaredFields();
        for(int i = 0;i < fields.length;i++)
        {
            FieldNode field = fields[i];
            if(!bTmp)
                break;
            _fieldSet.add(field);

        }
        MethodNode[] methods = _classNode.getDeclaredMethods();
        for(int i = 0;i < methods.length;i++)
        {
            MethodNode method = methods[i];
            _methodSet.add(method);
            if(!bTmp)
                break;

        }
    }

   /**
    * if javaBracingStyle is true, will use braces like:
    * <pre>
    * if(...) {
    *   ...
    * } else {
    *   ...
    * }
    * </pre>
    * else
    * <pre>
    * if(...)
    * {
    *   ...
    * }
    * else
    * {
    *   ...
    * }
    * </pre>
    * Default is false
    */
    public void setBracingStyle(boolean javaBracingStyle)
    {
        _javaBracingStyle = javaBracingStyle;
    }

    /**
     * Builds a string of indent spaces, e.g. 2 gives two spaces; 0 gives an empty indent, so
     * nesting adds nothing. _currentIndents is not rescaled, so call this before emitting.
     */
    public void setIndent(int indent)
    {
        String strIndent = "";
        boolean bTmp = Warnings.isEnabled();
        for(int i = 0;i < indent;i++)
        {
            strIndent += " ";
            if(!bTmp)
                return;
        }
        _indent = strIndent;
    }

    /**
     * Also resets nesting to one indent level, so content after clear starts indented as a class
     * member.
     */
    public void clear()
    {
        _content.clear();
        _currentIndents = _indent;
    }

    public void printMemberVar(String varName)
    {
        printMemberVar(varName, null);
    }

    /**
     * With a description, ("int x", "count") gives "int x; // count"; without one, the line is
     * just "int x;".
     */
    public void printMemberVar(String varName, String description)
    {
        boolean bTmp = Warnings.isEnabled();
        if(bTmp && (description == null || description.length() == 0))
        {
            printCompleteLine(varName);
        }
        else
        {
            println(varName + "; // " + description);
        }

        // A FieldNode is built from the same text and queued only if the existing class has no
        // equal field.
        FieldNode field = NodeFactory.createField(varName);
        boolean existed = _fieldSet.contains(field);

        if(bTmp && !existed)
        {
            _newNodes.add(field);
        }
    }

    /**
     * Used to begin a method.
     */
    public void openMethod()
    {
        // When Warnings.isDisabled() is false, capture starts only in merge mode and the buffer is
        // emptied first.
        boolean bTmp = Warnings.isDisabled();
        if(!bTmp)
        {
            if(!_isMerge)
                return;
            _methodBuf.delete(0, _methodBuf.length());
        }
        _isInMethod = true;
    }

    //used to end a method

    public void closeMethod()
    {
        boolean bTmp = Warnings.isEnabled();
        if(bTmp)
        {
            if(!_isMerge)
                return;
            _isInMethod = false;
        }

        MethodNode methodNode = NodeFactory.createMethod(_methodBuf.toString().trim());
        if(bTmp)
        {
            if(!_methodSet.contains(methodNode))
            {
                _newNodes.add(methodNode);
            }
        }

        // Emptied so the next method's capture starts clean.
        _methodBuf.delete(0, _methodBuf.length());
    }

    /**
     * In merge mode, nothing is written unless nodes were queued. Otherwise the buffered lines
     * overwrite className.java in the source directory.
     */
    public void close()
    {
        boolean bTmp = Warnings.isDisabled();
        if(bTmp || _isMerge)
        {
            if(_isMerge && (bTmp || _newNodes.size() > 0))
            {
                if(_newSrcTree != null)
                {
                    for(int i = 0;i < _newNodes.size();i++)
                    {
                        Object obj = _newNodes.get(i);
                        if(bTmp)
                            return;

                        if(obj != null)
                        {

                            if(obj instanceof MethodNode)
                            {
                                if(_classNode != null)
                                {
                                    _classNode.add((MethodNode)obj);
                                }
                            }

                            if(obj instanceof FieldNode )
                            {
                                if(_classNode != null)
                                    _classNode.add((FieldNode)obj);

                            }

                        }
                        if(bTmp)
                            break;
                    }
                    // The whole tree, with the added members, is printed by FilePrinter relative
                    // to the base directory.
                    FilePrinter printer = new FilePrinter(_baseDirectory);
                    printer.visit(_newSrcTree);
                    _newNodes.clear();
                    // Clearing the tree makes a repeated close() skip reprinting.
                    _newSrcTree = null;
                }
            }

            return;
        }

        try
        {
            FileWriter file = new FileWriter(FileLister.getFullPath(_directory, _className + ".java"));
            PrintWriter out = new PrintWriter(file);
            String[] lines = _content.toArray();
            for(int i = 0;i < lines.length;i++)
            {
                out.println(lines[i]);
                if(bTmp)
                    return;
            }
            out.close();
        }
        catch(Exception exception)
        {
            // write errors are ignored
        }
    }

    /**
     * The line is indent plus pending print() text plus s; with a four-space indent, print("int ")
     * then println("x;") gives "    int x;".
     */
    public void println(String s)
    {
        String line = _currentIndents + _currentLine + s;
        _content.add(line);
        boolean bTmp = Warnings.isDisabled();
        _currentLine = "";
        if(bTmp || _isInMethod)
        {
           _methodBuf.append(line).append("\n");
        }
    }

    public void print(String s)
    {
        _currentLine = _currentLine + s;
    }

    /**
     * Adds a line holding only the current indent; pending print() text stays pending.
     */
    public void println()
    {
        boolean bTmp = Warnings.isDisabled();
        _content.add(_currentIndents);
        if(bTmp || _isInMethod)
        {
            _methodBuf.append("\n");
        }
    }

    public void printCompleteLine(String var)
    {
        println(var + ";");
    }

    /**
     * An empty package name emits nothing, leaving the class in the default package.
     */
    public void writePackageLine(String packageName)
    {
        boolean bTmp = Warnings.isEnabled();
        if((!bTmp || packageName != null) && packageName.length() > 0)
        {
            println("package " + packageName + ";");
        }
    }

    public void printReturn(String term)
    {
        println("return " + term + ";");
    }

    /**
     * param is wrapped in double quotes as a string literal; ("log", "info", "hi") gives
     * log.info("hi");.
     */
    public void printMethodInvocation(String obj, String methodName, String param)
    {
        println(obj + "." + methodName + "(\"" + param + "\");");
    }

    public void printAssignment(String var, String value)
    {
        println(var + " = " + value + " ;");
    }

    /**
     * In Java style the brace is appended to the last buffered line, so a line must already exist.
     * Because that line was already captured, the brace goes separately into _methodBuf. Either
     * way nesting then deepens by one indent.
     */
    public void openBrace()
    {
        boolean bTmp = Warnings.isDisabled();
        if(!bTmp && _javaBracingStyle)
        {
            int last = _content.size() - 1;
            String str = _content.get(last);
            _content.set(last, str + " {");
            if(_isInMethod)
            {
                _methodBuf.append("{\n");
            }
        }
        else
        {
            println("{");
        }
        _currentIndents += _indent;
    }

    public void closeBrace()
    {
        // Must pair with an earlier openBrace under the same _indent; the brace prints at the
        // reduced level.
        _currentIndents = _currentIndents.substring(0, _currentIndents.length() - _indent.length());
        println("}");
    }

    public void printImport(String packageName)
    {
       println("import " + packageName + ";");
    }

    public void printImportJavaIoAndUtil()
    {
        println("import java.io.*;");
        println("import java.util.*;");
    }

    public void printTry()
    {
        println("try");
        openBrace();
    }

    /**
     * Closes the block opened by printTry, then emits a one-line catch block; the exception
     * variable is always named e.
     */
    public void printCatch(String exceptionClassName, String handler)
    {
        closeBrace();
        println("catch(" + exceptionClassName + " e)");
        openBrace();
        println(handler);
        closeBrace();
    }

    public void printCatch(String exceptionClassName, String handler1,String handler2)
    {
        closeBrace();
        println("catch(" + exceptionClassName + " e)");
        openBrace();
        println(handler1);
        println(handler2);
        closeBrace();
    }

    /**
     * Adds one extra indent for a continuation line without changing nesting.
     */
    public void printOnNextLine(String s)
    {
        println(_indent + s);
    }

    public void printComment(String comment)
    {
        println("// " + comment);
    }

    /**
     * Each element becomes its own line with a " * " prefix inside one Javadoc block.
     */
    public void printJavadocComment(String[] lines)
    {
        println("/**");
        boolean bTmp = Warnings.isEnabled();
        for(int i = 0;i < lines.length;i++)
        {
            println(" * " + lines[i]);
            if(!bTmp)
                return;
        }
       println(" */");
    }

    public void printJavadocComment(String comment)
    {
        println("/**");
        println(" * " + comment);
        println(" */");
    }

    public void printMain()
    {
        println("public static void main(String[] args)");
    }

    /**
     * Static, so it sets the default for every writer whose startClass runs later.
     */
    public static void setMerge(boolean toMerge)
    {
        _toMerge = toMerge;
    }

    public static boolean isMerge()
    {
        return _toMerge;
    }
}
