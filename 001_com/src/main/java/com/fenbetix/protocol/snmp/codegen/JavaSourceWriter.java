/*
 * Builds Java source text line by line and either writes it as a new file named after the class in
 * _directory or, in merge mode, adds only new fields and methods to an existing file of that
 * class. The constructor writes the package line and tells every registered listener the file
 * name. startClass optionally parses an existing file and records its declared fields and methods.
 * The print methods then add indented lines to _content, openMethod/closeMethod capture one
 * method's text into _methodBuf, and close writes or merges. The static _toMerge flag and the
 * listener list are shared by all writers.
 */
package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.util.FileList;
import com.fenbetix.util.AppLogger;
import com.fenbetix.util.FileUtil;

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

/*
 * To auto generate java codes.
 **/
public
class JavaSourceWriter
{
    protected String _className;
    protected String _baseDirectory;
    protected String _directory;
    protected String _indent = "    "; // 4 spaces
    /**
     * Grows by one _indent at each openBrace and shrinks at each closeBrace; every println line
     * starts with it.
     */
    protected String _currentIndents = "";
    /**
     * Holds text from print() until the next println(String) puts it on the line and empties it.
     */
    protected String _currentLine = "";
    protected FileList _content = new FileList();
    protected boolean _javaBracingStyle = false; // false means that opening braces in a new line.
    /**
     * Set from _toMerge only in startClass, and only when the class is found in an existing file;
     * otherwise it stays false and close writes a fresh file.
     */
    protected boolean _isMerge;
    protected static boolean _toMerge = true;
    protected StartNode _newSrcTree;
    protected ClassNode _classNode;
    /**
     * Fields and methods not found in the existing class, queued here until close adds them to
     * _classNode.
     */
    protected ArrayList _newNodes = new ArrayList();
    /**
     * Membership is tested with nodes built by NodeFactory from generated text, so detecting a
     * duplicate depends on how those nodes compare for equality.
     */
    protected HashSet _fieldSet = new HashSet();
    protected HashSet _methodSet = new HashSet();
    protected boolean _isInMethod = false;
    protected StringBuffer _methodBuf = new StringBuffer();
    
    static ArrayList listeners = new ArrayList();
	
    public
    JavaSourceWriter(String baseDirectory, String directory,
        String packageLine, String className)
    {
    	// Saves AgentGenerator.stopRequested before writing the package line and puts it back
    	// afterwards when AppLogger.verbose is set.
    	boolean bStop = AgentGenerator.stopRequested; 
        _className = className;
        _baseDirectory = baseDirectory;
        _directory   = directory;
        writePackageLine(packageLine);
        // Each listener receives the class name plus ".java", for example "Foo.java".
        notifyListeners(this);
        if(AppLogger.verbose) {
        	AgentGenerator.stopRequested = bStop;
        }
    }
    
    public static void
    removeAllListeners()
    {
      listeners.clear();
    }

    public static void
    addListener(FileChangeListener fcl)
    {
      listeners.add(fcl);
    }
    
    private static void
    notifyListeners(JavaSourceWriter jsw)
    {
    	boolean bStop = AgentGenerator.stopRequested; 
        for(int i=0; i<listeners.size(); i++)
        {
          FileChangeListener fcl = (FileChangeListener)listeners.get(i);
          fcl.update(jsw._className+".java");
          if(bStop) break;
        }
    }
    
    public void startClass(String className) {
    	boolean bStop = AgentGenerator.stopRequested; 
    	String filename = FileUtil.getFullPath(_directory, className+".java");

    	File f = new File(filename);
    	// With no existing file, nothing is parsed and merge mode stays off.
    	if(!f.isFile())
    		return;
    	
		SableAdaptor parser = null;
		try {
			parser = new SableAdaptor();
			AppLogger.debug("Parsing " + filename + "...");
			parser.compile(filename);
		} catch (Exception e) {
			AppLogger.error(e);
		}
    	_newSrcTree = parser.getRoot();
    	
		PackageNode[] packages = _newSrcTree.getPackages();
		for(int i = 0; i < packages.length; i++) {
			ClassNode[] classes = packages[i].getClasses();
			if(bStop) break;
			for(int j = 0; j < classes.length; j++) {
				// The break leaves only the inner loop, so a class with the same short name in a
				// later package replaces an earlier match.
				boolean found = classes[j].getShortName().equals(className);
				if(found) {
					 _classNode = classes[j];
					 break;
				}
			}
		}
		if(!bStop) {
			if(_classNode == null) {
				AppLogger.debug("class node is null");
				return;
			}
			_isMerge = _toMerge;
		}
		
		// Records the existing declarations so later printMemberVar and closeMethod calls can skip
		// anything already present.
		FieldNode[] fields = _classNode.getDeclaredFields();
		for(int i=0; i<fields.length; i++) {
			FieldNode fn = fields[i];
			if(bStop) break;
			_fieldSet.add(fn);
		}
		MethodNode[] methods = _classNode.getDeclaredMethods();
		for(int i=0; i<methods.length; i++) {
			MethodNode mn = methods[i];
			_methodSet.add(mn);
			if(bStop) break;
		}
    }
    
    public void setBracingStyle(boolean javaBracingStyle) {
        _javaBracingStyle = javaBracingStyle;
    }
    
    /**
    Sets the indent space count.
    */
    public void setIndent(int indentSpaceCount) {
    	boolean bStop = AgentGenerator.stopRequested; 
        // Builds a string of that many spaces, for example 3 gives "   "; zero or a negative count
        // gives an empty indent.
        String indent = "";
        for(int i = 0; i < indentSpaceCount; i++) {
            indent += " ";
			if(bStop) return;
        }
        _indent = indent;
    }
    
    public
    void clear()
    {
      	_content.clear();
        // Resets the indent to one level, not to zero, so later lines start indented once.
        _currentIndents = _indent;
    }

    public void printMemberVar(String declaration) {
        printMemberVar(declaration, null);
    }

    public void printMemberVar(String declaration, String desc) {
    	boolean bStop = AgentGenerator.stopRequested; 
    	// With a description, "int x" and "count" print "int x; // count"; without one,
    	// printCompleteLine prints "int x;".
    	if(bStop || (desc != null && desc.length() != 0)) {
    		println(declaration + "; // " + desc);
    	}
    	else {
    		printCompleteLine(declaration);
    	}
    	// The declaration is parsed into a field node and queued only when the existing class does
    	// not already declare it.
    	FieldNode fn = NodeFactory.createField(declaration);
    	boolean isExist = _fieldSet.contains(fn);
    	if(bStop || isExist)
    		return;
    	_newNodes.add(fn);
    }

    public
    void openMethod()
    {
    	boolean bStop = AgentGenerator.stopRequested; 
    	if(!bStop) {
    		if(!_isMerge)
    			return;
    		// Capture of method text happens only in merge mode; otherwise the method text goes
    		// only into _content.
    		_methodBuf.delete(0, _methodBuf.length());
    	}
    	_isInMethod = true;
    }
    
    public
    void closeMethod()
    {
    	boolean bStop = AgentGenerator.stopRequested; 
    	if(!bStop) {
    		if(!_isMerge)
    			return;
    		_isInMethod = false;
    	}
    	// The captured text is parsed into a method node and queued only if the existing class
    	// lacks it.
    	String code = _methodBuf.toString().trim();
		MethodNode mn = NodeFactory.createMethod(code);
        if(!bStop) {
        	// if the old method doesn't contain this method
        	if(!_methodSet.contains(mn)) {
        		_newNodes.add(mn);
        	}            	
        }
        _methodBuf.delete(0, _methodBuf.length());
    }
    
    public
    void close()
    {
    	boolean bStop = AgentGenerator.stopRequested; 
    	// In write mode the whole _content is written to the file; in merge mode _content is not
    	// written and only the queued nodes change the parsed tree.
    	boolean isWrite = !_isMerge;
    	if(!bStop && isWrite) {
    		try {
				// FileWriter replaces any file already at this path.
				FileWriter fos = new FileWriter(FileUtil.getFullPath(_directory, _className+".java"));
				PrintWriter pw = new PrintWriter(fos);
				String[] strs = _content.toArray();
				for(int i=0; i<strs.length; i++) {
					pw.println(strs[i]);
					if(bStop) break;
				}
				pw.close();
			} catch (Exception e) {
				return;
			}
    	}
    	else if(!isWrite) {
    		// Merge the new nodes into the existing source file
    		if(bStop || _newNodes.size() > 0) {
    			if(_newSrcTree != null) {
    				// rewrite the file.
    				for(int i=0; i<_newNodes.size(); i++) {
    					Object node = _newNodes.get(i);
    					if(bStop) return;
    					if(node == null) {
    						continue;
    					}
    					if(bStop || node instanceof MethodNode) {
							if(bStop || _classNode != null)
								_classNode.add((MethodNode)node);
    					}
						if(bStop || node instanceof FieldNode) {
							if(bStop || _classNode != null)
								_classNode.add((FieldNode)node);
						}
    				}
    				// The whole parsed tree, now including the added nodes, is printed back out
    				// relative to _baseDirectory.
    				FilePrinter fp = new FilePrinter(_baseDirectory);
    				fp.visit(_newSrcTree);
    				// Clearing the queue and the tree stops a second close from adding or printing
    				// the same nodes again.
    				_newNodes.clear();
    				_newSrcTree = null;
    			}
    		}
    	}
    }
    
    /**
    Prints the String and newLine on the current line.
    */
    public
    void println(String str)
    {
        // The line is the current indent, then any text from print(), then str; for example indent
        // "    ", pending "int " and str "x;" give "    int x;".
        String line = _currentIndents + _currentLine + str;
        _content.add(line);
        _currentLine = "";
        boolean bStop = AgentGenerator.stopRequested; 
        if(bStop || _isInMethod) {
        	_methodBuf.append(line).append("\n");
        }
    }
    
    /**
    Prints the String on the current line.
    */
    public
    void print(String str)
    {
        _currentLine += str;
    }
    
    /**
    Prints an empty newLine on the current line.
    */
    public
    void println()
    {
        // Adds a line made of the indent alone; unlike println(String) it leaves any text from
        // print() pending.
        _content.add(_currentIndents);
        boolean bStop = AgentGenerator.stopRequested; 
        if(bStop || _isInMethod) {
        	_methodBuf.append("\n");
        }
    }
    
    /**
    To add ";".
    */
    public void printCompleteLine(String str) {
        println(str+";");
    }
    
    public void writePackageLine(String packageLine) {
    	boolean bStop = AgentGenerator.stopRequested; 
        if(bStop || packageLine != null) {
	        if(packageLine.length() > 0) {
	            println("package " + packageLine + ";");
	        }
		}
    }

    public void printReturn(String rtn) {
        println("return " + rtn + ";");
    }

    public void printMethodInvocation(String class1, String mName, String parameter) {
        println(class1 + "." + mName + "(\"" + parameter + "\");");
    }

    public void printAssignment(String varName, String sValue) {
        println(varName + " = " + sValue + " ;");
    }
    
    public
    void openBrace()
    {
    	boolean bStop = AgentGenerator.stopRequested; 
    	if(!bStop) {
    		if(_javaBracingStyle) {
	            // Java brace style appends " {" to the last line, so "void f()" becomes "void f()
	            // {"; _content must already hold a line or the index is -1.
	            int count = _content.size();
	            int lastNewLine = count - 1;
	            String line = _content.get(lastNewLine);
	            _content.set(lastNewLine, line + " {");
	            if(_isInMethod) {
	            	_methodBuf.append("{\n");
	            }
    		}
    		else {
    			println("{");
    		}
    	}
    	else {
    		println("{");
    	}
        // Indentation grows after the brace is written, so the brace itself stays at the outer
        // level.
        _currentIndents += _indent;
    }

    public
    void closeBrace()
    {
        // Removes one _indent length before printing, so "}" lines up with its "{"; calls must
        // pair with openBrace and the indent width must not change between them.
        _currentIndents = _currentIndents.substring(0,
            _currentIndents.length() - _indent.length());
        println("}");
    }
    
    public void printImport(String str) {
        println("import " + str + ";");
    }
    
    public void printImportJavaIoAndUtil() {
        println("import java.io.*;");
        println("import java.util.*;");
    }
    
    public void printTry() {
        println("try");
        openBrace();
    }
    
    public void printCatch(String exceptionType, String exception) {
        // Closes the block opened by printTry, then prints a catch block whose exception variable
        // is always named e, with the given statement as its body.
        closeBrace();
        println("catch(" + exceptionType + " e)");
        openBrace();
        println(exception);
        closeBrace();
    }
    
    public void printCatch(String exceptionType, String catchMSG, String printStackTrace) {
        closeBrace();
        println("catch(" + exceptionType + " e)");
        openBrace();
        println(catchMSG);
        println(printStackTrace);
        closeBrace();
    }

    public void printOnNextLine(String line) {
        // Adds one more indent level than the current one, for a statement continued from the line
        // above.
        println(_indent + line);
    }

    public void printComment(String comment) {
        println("// " + comment);
    }

    /**
    Prints the comments in Javadoc format, each line in an array of strings is a line
    of comment line.
    */
    public void printJavadocComment(String[] lines) {
    	boolean bStop = AgentGenerator.stopRequested; 
        println("/**");
        for(int i = 0; i < lines.length; i++) {
            println(" * " + lines[i]);
			if(bStop) return;
        }
        println(" */");
    }
    
    /**
    Prints a single comment line in Javadoc format.
    */
    public void printJavadocComment(String line) {
        println("/**");
        println(" * " + line);
        println(" */");
    }

    public void printMain() {
        println("public static void main(String[] args)");
    }
    
    /**
     * Set to merge with existing source file if it exists.
     * @param isMerge
     */
    public static void setMerge(boolean isMerge)
    {
    	// Only writers whose startClass runs after this call see the new value, since each copies
    	// it into _isMerge there.
    	_toMerge = isMerge;
    }

    public static boolean isMerge()
    {
    	return _toMerge;
    }
}
