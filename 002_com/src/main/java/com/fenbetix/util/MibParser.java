/*
 * Parses SMI module text into a tree of MibNode2 nodes under a per-module MibRootNode, pulling in
 * definitions from imported modules found in the directories of files already loaded. The loadMib
 * factories first look up the per-path cache; otherwise a constructor runs loadSourceNamed, which
 * sniffs the charset, builds a MibLexer and calls parseModule. parseModule hands each definition
 * to resolveOidPath, parseTypeDefinition, parseObjectType or parseTrapType, and resolveNodes then
 * grafts placeholders for names that were defined elsewhere, validates the tree and registers the
 * module. The syntax table, the file and module caches, display hints and the non-MIB sets are
 * static and shared by every parser, and unloadMib and unloadAllMibs clear them. Instance tables
 * hold only the tree being built, and the depth field lets a caller stop after the module name or
 * after the IMPORTS clause.
 */
package com.fenbetix.util;

import com.fenbetix.protocol.snmp.NameValuePair;
import com.fenbetix.protocol.snmp.SnmpOID;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * parses SMI modules.
 *
 */
public class MibParser implements Serializable {
	private static final long serialVersionUID = -68497944707546670L;
	/**
	 * Root of this module's tree, returned by getRoot; stays null when parsing stops at
	 * DEPTH_MODULE_NAME or the module is SNMPv2-SMI, and is borrowed from another parser when the
	 * file was already checked.
	 */
	MibNode2 builtinSyntaxes = null;
	/**
	 * Every node this module owns or has copied in, keyed by name; loadImportedNode reads another
	 * parser's table to find the nodes it must copy.
	 */
	Hashtable nodesByName = new Hashtable(371);
	/**
	 * Looked up before nodesByName by findNode; cleared before and after each parse, so it only
	 * speeds lookups within one load.
	 */
	Hashtable nodeCache = new Hashtable();
	// key is module; value is the names imported from that module
	Map importsInfo = Collections.synchronizedMap(new HashMap());
	/**
	 * TrapInfo entries collected from TRAP-TYPE and NOTIFICATION-TYPE definitions.
	 */
	Vector traps = new Vector();
	String mibModuleName;
	/**
	 * Only valid while a source is being parsed; it is not serialized.
	 */
	transient MibLexer lexer;
	/**
	 * Directory of every file loaded or named so far; collectMibFiles lists these to find the file
	 * that defines an imported module.
	 */
	static Set mibDirectories = Collections.synchronizedSet(new HashSet());
	/**
	 * Set to the directory count by collectMibFiles and reset to -1 by releaseStaticMem.
	 */
	static int mibDirectoryCount = -1;
	String currentFile;
	/**
	 * DEPTH_ALL means a full parse; the smaller values make parseModule return early, and only a
	 * DEPTH_ALL parse is registered in the shared caches.
	 */
	int depth = DEPTH_ALL;
	/**
	 * Placeholders for names that could be found neither locally nor through imports; each is
	 * flagged reserved and hangs under builtinSyntaxes until resolveNodes grafts it into the real
	 * tree.
	 */
	Hashtable unresolvedNodes = new Hashtable();
	/**
	 * Built once by initTopNodes from the three TOP_NODES arrays and shared by all parsers;
	 * getOrCreateNode copies paths out of it.
	 */
	static Hashtable topNodeTable = new Hashtable();
	/**
	 * Absolute path to module name, filled by getModuleNameFor from a parse that stops after the
	 * module header.
	 */
	static Hashtable moduleNameCache = new Hashtable();
	/**
	 * Module name to the parser that fully parsed it; loadImportedNode reuses these instead of
	 * parsing a file again.
	 */
	static Hashtable loadedModules = new Hashtable();
	static Hashtable loadedMibsByPath = new Hashtable(); //fileName<->MibParser
	/**
	 * A full parse registers itself here before parsing starts and is removed again on failure, so
	 * a file already being parsed is answered from here instead of being parsed again.
	 */
	static Hashtable checkedMibsByPath = new Hashtable();
	/**
	 * Textual-convention name to its DISPLAY-HINT text, shared across all modules.
	 */
	static Hashtable displayHints = new Hashtable();
	public static final String DELIMITER = "_#919#_";
	public static final String ASSIGN = "::=";
	public static final String COLON = ":";
	public static final int DEPTH_ALL = 1000;
	public static final int DEPTH_MODULE_NAME = 10;
	public static final int DEPTH_IMPORTS = 20;
	/**
	 * Byte order mark character; parseModule strips it from the first token when the reader has
	 * not consumed it.
	 */
	public static final String ZWNBSP = new String("\uFEFF");
	
	/**
	 * Maps the last INDEX component marked IMPLIED to the name of the object that declared it;
	 * created on first use.
	 */
	HashMap indexMap = null;
	/**
	 * Paths that failed to parse or had no module name; loadSourceNamed returns at once for them
	 * on later loads.
	 */
	static Set nonMibFiles = Collections.synchronizedSet(new HashSet());
	/**
	 * Keys of the form "name@module" for imports that could not be loaded, so loadImportedNode
	 * does not search the directories for them again.
	 */
	static Set nonMibModules = Collections.synchronizedSet(new HashSet());
	static Set modulesInfo = Collections.synchronizedSet(new HashSet());
	/**
	 * When true, loadImportedNode also merges the import lists of the parsers it loaded into this
	 * parser's importsInfo.
	 */
	static boolean resolveSyntax = false;
	/**
	 * OID to nodes with generated names such as "internet-4", so a later definition with the same
	 * OID renames that node instead of adding a second one; cleared at the end of resolveNodes.
	 */
	private Hashtable oidNodes = new Hashtable();
	/**
	 * When true, unresolved nodes, unknown types and missing trap numbers throw; otherwise they
	 * are logged and parsing goes on.
	 */
	boolean strictMode = true;
	/**
	 * Makes resolveNodes return at once; getModuleNameFor sets it for its header-only parse.
	 */
	private boolean skipResolve = false;
	/**
	 * Upper-case type name to SyntaxDescriptor, shared by all parsers; the first definition of a
	 * name wins and the built-ins are added by the static initializer.
	 */
	static Hashtable syntaxTable = new Hashtable();
	/**
	 * This module's definitions of names already in syntaxTable; getSyntaxFromMap checks here
	 * first, and resolveNodes clears it.
	 */
	private Hashtable userSyntaxes = new Hashtable();
	/**
	 * Upper-case textual-convention name to the parser that defined it when its base type was not
	 * yet in syntaxTable; getSnmpType uses it to load that base type through the defining module's
	 * imports.
	 */
	static Hashtable syntaxSourceMibs = new Hashtable();

	/**
	 * Load MIB from an input reader.
	 */
	private MibParser(Reader mibReader) throws IOException, MibParseException {
		// Each constructor delegates to the next one and then calls checkLicense, so the check
		// runs once for every level of the chain.
		this(mibReader, true);
		checkLicense();
	}
	
	private MibParser(Reader mibReader, boolean strictMode) throws IOException, MibParseException {
		this(mibReader, strictMode, null);
		checkLicense();
	}

	private MibParser(Reader mibReader, boolean strictMode, String fileName) throws IOException, MibParseException {
		// A fixed label used when no file name is given; loadSourceNamed replaces it when fileName
		// is not null, and loadImportedNode checks for this label.
		currentFile = "MIB loaded from reader";
		this.strictMode = strictMode;
		depth = DEPTH_ALL;
		loadSourceNamed(mibReader, fileName);
		checkLicense();
	}

	private MibParser(String fileName, boolean skipResolve, boolean strictMode) throws IOException, MibParseException {
		this(fileName, DEPTH_ALL, skipResolve, strictMode);
		checkLicense();
	}

	private MibParser(String fileName, int depth) throws IOException, MibParseException {
		this(fileName, depth, false, true);
		checkLicense();
	}
	
	private MibParser(String fileName, int depth, boolean skipResolve, boolean strictMode) throws IOException, MibParseException {
		// The depth and both flags must be set before loadSource, because loadSourceNamed and
		// parseModule read them.
		this.depth = depth;
		this.strictMode = strictMode;
		this.skipResolve = skipResolve;
		loadSource(fileName);
		checkLicense();
	}

	// trial period check: the library only runs within 120 days from a fixed start time
	private static void checkLicense() {
		EvalTimer.go();
		// Milliseconds elapsed since a fixed start instant; the check passes only for 0 <= elapsed
		// <= 10368000000, otherwise it shows an error dialog and ends the JVM with status 1.
		long elapsed = System.currentTimeMillis() - 1794038423373L;
		if (elapsed <= 10368000000L && elapsed >= 0L) {
			return;
		}
		JOptionPane.showMessageDialog(null,
				"License expired, please contact sales@vendor.example for more information.", "Error", 0);
		System.exit(1);
	}
	
	/**
	 * Load a MIB from an input reader.
	 * @return the MibParser that contains MIB data
	 * @exception IOException if a file IO error occurs
	 * @exception MibParseException thrown if parser encounters an error in the mib file
	 */
	public static MibParser loadMib(Reader mibReader) throws IOException, MibParseException {
		MibParser parser = null;
		// Unlike the other overloads, this always builds a new parser and never consults the
		// per-path cache.
		return new MibParser(mibReader);
	}
	
	public static MibParser loadMib(Reader mibReader, boolean strictMode) throws IOException, MibParseException {
		// Passing a null file name makes getMibParser return null, so this path always parses the
		// reader again.
		return loadMib(mibReader, strictMode, null);
	}	

	public static MibParser loadMib(Reader mibReader, boolean strictMode, String fileName) throws IOException, MibParseException {
		// Reuses a parser only when a full parse is registered under the absolute form of
		// fileName.
		MibParser parser = getMibParser(fileName);
		if (parser == null) {
			parser = new MibParser(mibReader, strictMode, fileName);
		}
		return parser;
	}	

	/**
	 * Load a MIB file, reusing an already loaded one.
	 * @return the MibParser that contains MIB data
	 */
	public static MibParser loadMib(String fileName) throws IOException, MibParseException {
		return loadMib(fileName, true);
	}
	
	public static MibParser loadMib(String fileName, boolean strictMode) throws IOException, MibParseException {
		// A cached full parse is returned as it is, even if it was made with a different
		// strictMode.
		MibParser parser = getMibParser(fileName);
		if (parser == null) {
			parser = new MibParser(fileName, false, strictMode);
		}
		return parser;
	}

	/**
	 * Load a MIB file, processing it only up to the given depth.
	 * @return the MibParser that contains MIB data
	 */
	public static MibParser loadMib(String fileName, int depth) throws IOException, MibParseException {
		// Always parses; a depth other than DEPTH_ALL also leaves all caches untouched.
		return new MibParser(fileName, depth);
	}

	public static void unloadMib(String fileName) {
		// Every path-keyed cache uses absolute paths, so the name is normalized before any
		// removal.
		fileName = new File(fileName).getAbsolutePath();
		// The module name is read from the cached parser before that parser is removed, so
		// loadedModules can be cleaned as well.
		MibParser parser = getMibParser(fileName);
		String moduleName = null;
		if (parser != null) {
			moduleName = parser.getMibModuleName();
		}
		if (moduleName != null) {
			loadedModules.remove(moduleName);
		}
		moduleNameCache.remove(fileName);
		loadedMibsByPath.remove(fileName);
		AppLogger.debug("_checkedMibFiles .remove:<" + fileName +">");
		checkedMibsByPath.remove(fileName);
		nonMibFiles.remove(fileName);
		// Removes the ModuleInfo entries recorded for this file, whether added during parsing or
		// after it; syntaxTable and displayHints keep the entries this file contributed.
		for (Iterator iter = modulesInfo.iterator(); iter.hasNext();) {
			ModuleInfo mi = (ModuleInfo) iter.next();
			if (fileName.equals(mi.getFileName())) {
				iter.remove();
			}
		}
	}
	
	public static void unloadAllMibs() {
		// syntaxTable, syntaxSourceMibs, topNodeTable and mibDirectories are left as they are.
		loadedMibsByPath.clear();
		checkedMibsByPath.clear();
		loadedModules.clear();
		moduleNameCache.clear();
		nonMibModules.clear();
		modulesInfo.clear();
		displayHints.clear();
		nonMibFiles.clear();
		releaseStaticMem();
	}

	public static Hashtable getDisplayHints() {
		// Returns the shared live table, not a copy.
		return displayHints;
	}
	
	public static boolean isMibFileLoaded(String fileName) {
		// Relative names are resolved against the working directory, matching how loadSourceNamed
		// keys its caches.
		fileName = new File(fileName).getAbsolutePath();
		return loadedMibsByPath.containsKey(fileName);
	}
	
	public static boolean isMibFileLoaded() {
		return !loadedMibsByPath.isEmpty();
	}
	
	public static MibParser getMibParser(String fileName) {
		// A null name means no cached parser, which makes the reader overloads always parse.
		if (fileName == null) {
			return null;
		}
		fileName = new File(fileName).getAbsolutePath();
		return (MibParser) loadedMibsByPath.get(fileName);
	}
	
	public String getMibModuleName() {
		return mibModuleName;
	}
	
	public MibNode2 getRoot() {
		return builtinSyntaxes;
	}	
	
	public Vector getTraps() {
		return traps;
	}

	private void loadSource(Object mibSource) throws IOException, MibParseException {
		loadSourceNamed(mibSource, null);
	}
	
	private void loadSourceNamed(Object mibSource, String fileName) throws IOException, MibParseException {
		Reader inputReader = null;
		try {
			// The built-in top nodes must exist before any OID path is resolved, because
			// getOrCreateNode copies paths out of topNodeTable.
			initTopNodes();
			if (mibSource instanceof String) {
				File file = new File((String) mibSource);
				file = file.getAbsoluteFile();
				currentFile = file.getAbsolutePath();

				// A file that failed before yields a parser with no module name and no tree.
				if (nonMibFiles.contains(currentFile)) {
					AppLogger.debug("Non-mib file:" + currentFile);
					return;
				}
				// A parser registered as checked, even one still in the middle of parsing, lends
				// its tree root and this load stops.
				MibParser checkedParser = (MibParser) checkedMibsByPath.get(currentFile);
				if (checkedParser != null && checkedParser != null) {
					builtinSyntaxes = checkedParser.builtinSyntaxes;
					return;
				}
				AppLogger.debug("Start loading MIB file:" + file.getAbsolutePath() + ", depth=" + depth);
				// Recording the directory lets imported modules kept next to this file be found.
				if (CommonUtils.getParentFile(file) != null) {
					mibDirectories.add(CommonUtils.getParentFile(file).getAbsolutePath());
				}

				// The first six bytes are read only to pick the charset; the file is then opened
				// again so the reader starts at the first byte.
				byte[] buf = new byte[6];
				FileInputStream fis = new FileInputStream(file);
				fis.read(buf);
				fis.close();
				String enc = getCharset(buf);
				fis = new FileInputStream(file);
				Reader r = new InputStreamReader(fis, enc);
				inputReader = new BufferedReader(r);
				// Java's UTF-16LE and UTF-16BE decoders keep a byte order mark as a character, so
				// one character is read and pushed back unless it is U+FEFF.
				if ("UTF-16LE".equals(enc) || "UTF-16BE".equals(enc)) {
				    char[] tmpbuf = new char[1];
				    inputReader.mark(100);
				    inputReader.read(tmpbuf, 0, 1);
				    if (tmpbuf[0] != '\uFEFF') {
				    	inputReader.reset();
				    }
				}
			} else if (mibSource instanceof Reader) {
				// A named reader is cached like a file; an unnamed one keeps the fixed label as
				// currentFile.
				if (fileName != null) {
					currentFile = fileName;
					if (nonMibFiles.contains(currentFile)) {
						return;
					}
					
					// Unlike the file branch, a reader is only short-circuited when the parser is
					// also in loadedMibsByPath.
					if (checkedMibsByPath.containsKey(currentFile)) {
						MibParser parser = (MibParser) loadedMibsByPath.get(currentFile);
						if (parser != null) {
							builtinSyntaxes = parser.builtinSyntaxes;
							return;
						}
					}
					
					File file = new File(fileName);
					file = file.getAbsoluteFile();
					if (CommonUtils.getParentFile(file) != null) {
						mibDirectories.add(CommonUtils.getParentFile(file).getAbsolutePath());
					}
				}
				inputReader = (Reader) mibSource;
			}
			// Registering before parsing lets a nested load of the same file, reached through
			// imports, stop at the checked-parser lookup.
			if (depth == DEPTH_ALL) {
				if (currentFile != null) {
					AppLogger.debug("Checked MIB file:" + currentFile);
					checkedMibsByPath.put(currentFile, this);
				}
			}
			// A new lexer per load, with nodeCache emptied so that names from an earlier load are
			// not found by findNode.
			lexer = new MibLexer(inputReader);
			nodeCache.clear();
			try {
				parseModule();
			} catch (MibParseException e) {
				// A file that fails to parse is remembered as non-MIB and unregistered before the
				// exception propagates.
				nonMibFiles.add(currentFile);
				checkedMibsByPath.remove(currentFile);
				throw e;
			}
			if (getMibModuleName() == null) {
				if (currentFile != null) {
					nonMibFiles.add(currentFile);
					checkedMibsByPath.remove(currentFile);
					
					throw new MibParseException("No MIB module name", 0);
				}
			}
			// Grafts placeholders, validates the tree and registers the module under its name.
			resolveNodes();
			if (depth == DEPTH_ALL) {
				addToModulesInfo();
			}
			finishLoad();
			nodeCache.clear();

			if (mibModuleName == null) {
				if (currentFile != null) {
					nonMibFiles.add(currentFile);
					checkedMibsByPath.remove(currentFile);
				}
			} else if (depth == DEPTH_ALL) {
				if (currentFile != null) {
					AppLogger.debug("Loaded MIB file:" + currentFile);
					// Only full parses are cached by path, so later loadMib calls for this file
					// return this parser.
					loadedMibsByPath.put(currentFile, this);
				}
			}

		} finally {
			if (inputReader != null) {
				// The reader is closed in every case, including a Reader supplied by the caller.
				inputReader.close();
			}
		}
	}

	/**
	 * Reads six bytes of the buffer: a UTF-8 or UTF-16 byte order mark decides first, then zero
	 * bytes at every odd index (for example 'A',0,'B',0,'C',0) mean UTF-16LE and zero bytes at
	 * every even index mean UTF-16BE; anything else is read as ISO-8859-1.
	 */
	public static String getCharset(byte[] buf) {
		String enc = "ISO-8859-1";
		if (buf[0] == (byte) 0xEF && buf[1] == (byte) 0xBB && buf[2] == (byte) 0xBF) {
			enc = "UTF-8";
		}
		else if (buf[0] == (byte) 0xFF && buf[1] == (byte) 0xFE) {
			enc = "UTF-16LE";
		}
		else if (buf[1] == 0 && buf[3] == 0 && buf[5] == 0) {
			enc = "UTF-16LE";
		}
		else if (buf[0] == (byte) 0xFE && buf[1] == (byte) 0xFF) {
			enc = "UTF-16BE";
		}
		else if (buf[0] == 0 && buf[2] == 0 && buf[4] == 0) {
			enc = "UTF-16BE";
		}
		return enc;
	}
	
	
	private void addToModulesInfo() {
		if (mibModuleName == null) {
			return;
		}
		// A MODULE-IDENTITY clause may already have added an entry with contact details; a plain
		// entry with an empty identity name is added only when no entry for this module exists.
		for (Iterator iter = modulesInfo.iterator(); iter.hasNext();) {
			ModuleInfo mi = (ModuleInfo) iter.next();
			if (mibModuleName.equals(mi.getModuleName())) {
				return;
			}
		}
		
		ModuleInfo mi = new ModuleInfo(currentFile, mibModuleName, "", null, getImportsInfo());
		if (modulesInfo.add(mi)) {
		}
	}

	private void finishLoad() {
		
	}
	public static void releaseStaticMem() {
		// Only the directory counter is reset; the directory set itself is kept.
		mibDirectoryCount = -1;
	}

	private static void initTopNodes() {
		// The table is built once and shared, so later parsers reuse the same top nodes.
		if (!topNodeTable.isEmpty()) {
			return;
		}
		MibNode2 root = new MibNode2("root");
		topNodeTable.put("root", root);
		// The arrays are parallel: entry i names a node, its parent and its last OID arc, and a
		// parent must appear earlier in the arrays (or be "root") to be found; each node's OID and
		// full name are the parent's with "." and the arc or name appended.
		for (int i = 0; i < TOP_NODES_CHILD.length; i++) {
			MibNode2 node = new MibNode2(TOP_NODES_CHILD[i]);
			MibNode2 parent = (MibNode2) topNodeTable.get(TOP_NODES_PARENT[i].toString());
			node.setParent(parent);
			if (parent != null) {
				parent.appendChild(node, 1);
				node.oid = new SnmpOID(parent.oid.toString() + "." + TOP_NODES_OIDS[i]);
				node.fullName = parent.fullName + "." + TOP_NODES_CHILD[i];
				node.setModuleName("SNMPv2-SMI");
				topNodeTable.put(TOP_NODES_CHILD[i], node);
			} else {
				AppLogger.error("error: " + TOP_NODES_CHILD[i]);
			}
		}
	}

	/**
	 * Always throws, adding the lexer's current line to the message.
	 */
	private void throwParseError(String message, int errorCode) throws MibParseException {
		throwParseError(message, true, null, errorCode);
	}

	/**
	 * Always throws; the message is prefixed with the module name, the line is -1 when
	 * addSourceToMessage is false, and callers pass error code 1 for names or types that need
	 * another module and 2 for malformed text.
	 */
	private void throwParseError(String message, boolean addSourceToMessage,
			String importedModuleName, int errorCode) throws MibParseException {
		String src = getMibModuleName();
		if (src == null) {
			src = "";
		} else {
			src = src + ": ";
		}

		int lineNumber = -1;

		if (addSourceToMessage) {
			lineNumber = lexer.lineno();
		}

		String msg = null;
		if (addSourceToMessage) {
			msg = src + message + "; line: " + lineNumber;
		} else {
			msg = src + message;
		}

		MibParseException exception = new MibParseException(msg, lineNumber);
		exception.setImportMibModuleName(importedModuleName);
		exception.setMibModuleName(getMibModuleName());
		exception.setErrorCode(errorCode);
		throw exception;
	}

	/**
	 * Consumes tokens up to and including the first one equal to toToken.
	 */
	private void skipUntil(String toToken) throws IOException {
		while (!nextValue().equals(toToken)) {
		}
	}
	/**
	 * Called after the first ':' of "::=" has been consumed; ':' and '=' are single-character
	 * tokens, so the remaining ":=" arrives as two tokens. Returns true or throws.
	 */
	private boolean expectColonAndEquals() throws IOException, MibParseException {
		if (!nextValue().equals(COLON)) {
			throwParseError("Colon expected", 2);
		}
		if (!nextValue().equals("=")) {
			throwParseError("Equals expected", 2);
		}
		return true;
	}

	/**
	 * Since ':' and '=' are single-character tokens, "DEFINITIONS ::= BEGIN" arrives as five
	 * tokens, and each one is checked in order.
	 */
	private boolean isDefinitionsHeader() throws IOException, MibParseException {
		if (!"DEFINITIONS".equals(nextValue())) {
			return false;
		}
		if (!":".equals(nextValue())) {
			return false;
		}
		if (!":".equals(nextValue())) {
			return false;
		}
		if (!"=".equals(nextValue())) {
			return false;
		}
		if (!"BEGIN".equals(nextValue())) {
			return false;
		}
		return true;
	}
	
	private void parseModule() throws IOException, MibParseException {
		// Characters from '#' to 'z' become word characters so hyphenated names stay one token;
		// the punctuation the grammar relies on is then turned back into single-character tokens.
		lexer.wordChars('#', 'z');
		lexer.ordinaryChar('\"');
		lexer.ordinaryChar(';');
		lexer.ordinaryChar('(');
		lexer.ordinaryChar(')');
		lexer.ordinaryChar('.');
		lexer.ordinaryChar(',');
		lexer.ordinaryChar(':');
		lexer.ordinaryChar('=');

		String moduleName = nextValue();
		if (moduleName == null)
			throwParseError("Expected token not found", 2);
		if (moduleName.equals(ZWNBSP)) {
			moduleName = nextValue();
		} else if (moduleName.startsWith(ZWNBSP)) {
			moduleName = moduleName.substring(ZWNBSP.length());
		}

		// The token after the module name is looked at and pushed back, so a module OID in braces
		// can be skipped before the DEFINITIONS header.
		String nextValue = nextValue();
		lexer.pushBack();
		if (nextValue == null)
			throwParseError("ParseError. No content found. Expect  'DEFINITIONS ::= BEGIN'", 2);
		if (nextValue.equals("{")) {
			readDelimitedText('{', '}');
		}
		if (!isDefinitionsHeader()) {
			throwParseError("ParseError. Expect  'DEFINITIONS ::= BEGIN'", 2);
		}

		// The module name is set only after the header is accepted, so a file without a header
		// counts as non-MIB.
		mibModuleName = moduleName;
		
		// SNMPv2-SMI is not parsed further and builtinSyntaxes stays null; its top nodes come from
		// topNodeTable.
		if ("SNMPv2-SMI".equals(mibModuleName)) {
			return;
		}
		if (depth == DEPTH_MODULE_NAME) {
			return;
		}
		
		builtinSyntaxes = new MibRootNode(mibModuleName);

		String token = moduleName;

		// each definition is looked at as a pair of tokens: the name and the keyword after it
		while (token != null && !token.equals("END")) {
			String prevToken = token;
			// Names gather until each FROM, and the token after FROM is the module; for "IMPORTS
			// a, b FROM M1 c FROM M2;" the result is M1 -> {a, b} and M2 -> {c}, merged with any
			// earlier list for the same module, and the loop ends at ';'.
			if (token.equals("IMPORTS")) {
				HashSet importedFrom = new HashSet();
				do {
					if (token.equals(";")) {
						break;
					}
					token = nextValue();
					if (token == null) {
						break; // unexpected EOF
					}
					if (token.equals(",")) {
						continue;
					}
					if (token.equals("FROM")) {
						token = nextValue();
						HashSet tempImportInfo = (HashSet) importsInfo.get(token);
						if (tempImportInfo != null) {
							importedFrom.addAll(tempImportInfo);
						}
						importsInfo.put(token, importedFrom);
						importedFrom = new HashSet();

					} else {
						importedFrom.add(token);
					}
				} while (true);
				if (depth == DEPTH_IMPORTS) {
					AppLogger.debug("Parsing return after getting imports");
					return;
				}
				
			}
			// Advances one token, so on the next pass the token just read becomes prevToken and
			// each keyword is matched with the name before it.
			token = nextValue();
			if (token == null) {
				continue;
			}
			// nextFullToken joins OBJECT IDENTIFIER into one token; when no ':' follows it is a
			// type use, not an assignment, and scanning just continues.
			if (token.equals("OBJECT IDENTIFIER")) {
				String next = nextValue(); // expected ':'
				if (!next.equals(":")) {
					continue;
				}

				if (!expectColonAndEquals()) {
					continue;
				}
				resolveOidPath(prevToken);
			} else if (token.equals(":")) {
				if (!expectColonAndEquals()) {
					continue;
				}
				parseTypeDefinition(prevToken);
			} else if (token.equals("MODULE-IDENTITY")) {
				// The root node's description is set to the name of the MODULE-IDENTITY
				// definition.
				parseObjectType(token, prevToken, OTHER);
				if (builtinSyntaxes != null) {
					builtinSyntaxes.setDescription(prevToken);
				}
			} else if (token.equals("OBJECT-TYPE")) {
				parseObjectType(token, prevToken, OBJECT_TYPE);
			} else if (token.equals("TRAP-TYPE")) {
				parseTrapType(prevToken);
			} else if (token.equals("OBJECT-IDENTITY")) {
				parseObjectType(token, prevToken, OBJECT_IDENTITY);
			} else if (token.equals("NOTIFICATION-TYPE")) {
				parseObjectType(token, prevToken, NOTIFICATION);
			} else if (token.equals("MODULE-COMPLIANCE")) {
				parseObjectType(token, prevToken, OTHER);
			} else if (token.equals("OBJECT-GROUP")) {
				parseObjectType(token, prevToken, OTHER);
			} else if (token.equals("NOTIFICATION-GROUP")) {
				parseObjectType(token, prevToken, NOTIFICATION_GROUP);
			} else if (token.equals("TEXTUAL-CONVENTION")) {
				skipUntil("END");
			} else if (token.equals("EXPORTS")) {
				//skip until ';'
				skipUntil(";");
			}
		}
	}

	/**
	 * Counts the nodes from node up to the top inclusive; a node with no parent gives 1 and null
	 * gives 0.
	 */
	int depthOf(MibNode2 node) {
		int i = 0;
		while (node != null) {
			i++;
			node = (MibNode2) node.getParent();
		}
		return i;
	}
	
	/**
	 * The node itself is compared too, not only its ancestors.
	 */
	boolean hasAncestorNamed(MibNode2 node, Comparable s) {
		while (node != null) {
			if (node.getName().compareTo(s) == 0) {
				return true;
			}
			node = (MibNode2) node.getParent();
		}
		return false;
	}
	
	private String errorString = null;
	private void resolveNodes() throws MibParseException {
		if (skipResolve) {
			return;
		}
		// Placeholders are grafted in the order NodeComparator gives, each through addOtherSubTree
		// into this module's tree.
		if (unresolvedNodes.size() > 0) {
			Collection unresolvedNodesValues = unresolvedNodes.values();
			ArrayList list = new ArrayList(unresolvedNodesValues);
			Collections.sort(list, new NodeComparator(this));
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				MibNode2 otherNode = (MibNode2) iterator.next();
				String nodeName = (String) otherNode.getName();
				MibNode2 addedNode = addOtherSubTree(otherNode);
				// A failed graft is only logged when the placeholder has no child or no
				// grandchild, since nothing defined in this module hangs below it.
				if (addedNode == null) {
					MibNode2 firstChild = (MibNode2) otherNode.getFirstChild();
					boolean noSnmpMib = false;
					if (firstChild == null) {
						noSnmpMib = true;
					} else {
						MibNode2 child = (MibNode2) firstChild.getFirstChild();
						if (child == null) {
							noSnmpMib = true;
						}
					}

					if (noSnmpMib) {
						AppLogger.info("Node was not defined correctly but it is not in use: " + nodeName);
						continue;
					}
					String moduleName = findImportingModule(nodeName);
					String s = currentFile + " contains unknown MIB node: " + nodeName + " (from module " + moduleName + ").\nThe corresponding MIB needs to be loaded beforehand or it should be in the same directory as the current MIB";
					// In strict mode the error names the module the node is imported from and
					// carries error code 1.
					if (strictMode) {
						throwParseError(s, false, moduleName, 1);
					} else if (otherNode.getParent() != null && otherNode.getParent().getParent() == null) {
						// the missing node hangs directly below the root: report the module of its parent
						String parentModuleName = findImportingModule(otherNode.getParent().getName().toString());
						s = currentFile + " contains unknown MIB node: " + nodeName + " (from module " + parentModuleName + ").\nThe corresponding MIB needs to be loaded beforehand or it should be in the same directory as the current MIB";
						throwParseError(s, false, parentModuleName, 1);
					} else {
						errorString = s;
						AppLogger.error(s);
					}
					continue;
				}
				// For SNMPv2 trap nodes, every TrapInfo whose node has the same name is pointed at
				// the grafted node.
				if (!otherNode.isSnmpV2TrapNode() || traps == null) {
					continue;
				}
				for (int i = 0; i < traps.size(); i++) {
					TrapInfo trapInfo = (TrapInfo) traps.get(i);
					if (trapInfo.mibTreeNode != null && trapInfo.mibTreeNode.getName().equals(addedNode.getName())) {
						trapInfo.setValue(addedNode);
					}
				}
			}
			unresolvedNodes.clear();
		}
		// A trap with any unknown variable OID has its variable names looked up again in the now
		// complete tree.
		if (traps != null) {
			for (int i = 0; i < traps.size(); i++) {
				TrapInfo trapInfo = (TrapInfo) traps.get(i);
				String[] trapVariableOids = trapInfo.getVariableOIDs();
				if (trapVariableOids != null) {
					for (int j = 0; j < trapVariableOids.length; j++) {
						if (trapVariableOids[j] == null) {
							String[] oids = toOidStrings(trapInfo.getVariables());
							if (trapInfo.mibTreeNode != null) {
								trapInfo.mibTreeNode.setObjectsOIDs(oids);
								trapInfo.setValue(trapInfo.mibTreeNode);
							}
						}
					}
				}
			}
		}
		
		// Validation walks the whole tree; a RuntimeException is replaced by the error the visitor
		// recorded, when it recorded one.
		if (builtinSyntaxes != null) {
			ValidationVisitor validationVisitor = new ValidationVisitor(this);
			try {
				MibNode2.traverse(builtinSyntaxes, validationVisitor);
			} catch (RuntimeException e) {
				if (validationVisitor.error != null) {
					throw validationVisitor.error;
				}
				throw e;
			}
		}
		
		AppLogger.info("MIB module " + getMibModuleName() + " has been added");
		// A fully parsed module is registered under its name before oidNodes and userSyntaxes are
		// cleared, since they are only needed while parsing.
		if (depth == DEPTH_ALL) {
			loadedModules.put(getMibModuleName(), this);
		}
		oidNodes.clear();
		userSyntaxes.clear();
	}
	
	public static void setResolveSyntax(boolean b) {
		// Static, so the setting applies to every parser created afterwards.
		resolveSyntax = b;		
	}

	/**
	 * Called after "Name ::=" has been consumed; handles textual conventions, plain type
	 * assignments and SEQUENCE row types.
	 */
	private void parseTypeDefinition(String prevToken) throws IOException, MibParseException {
		MibNode newNode = null;
		boolean isSeqOf = false;

		String token = nextValue();
		if (token.equals("OCTET")) {
			String next = nextValue();
			if (!next.equals("STRING")) {
				throwParseError("Expect STRING", 2);
			}
			token = "OCTET STRING";
		} else if (token.equals("SEQUENCE")) {
			isSeqOf = true;
		} else if (token.equals("TEXTUAL-CONVENTION")) {
			newNode = new MibNode();
			newNode._name = prevToken;

			int prevLineNo = -1;

			SyntaxDescriptor syntaxDesc = null;
			String displayHint = null;

			token = nextValue();
			do {
				// only the first token of a line starts a clause
				if (lexer.lineno() != prevLineNo) {
					prevLineNo = lexer.lineno();
					if (token.equals("DESCRIPTION")) {
						String desc = readDelimitedText('\"', '\"');
						newNode._description = desc;
					} else if (token.equals("SYNTAX")) {
						String syntax1 = nextValue();
						if (syntax1.equals("OCTET")) {
							String next = nextValue();
							if (!next.equals("STRING")) {
								throwParseError("Expect STRING", 2);
							}
							syntax1 = "OCTET STRING";
						}

						newNode._type = syntax1;
						String delimiter = nextValue();
						lexer.pushBack();
						syntaxDesc = null;
						// The enumeration in braces or the range in parentheses is kept as raw
						// text, delimiters included.
						if (delimiter.equals("{")) {
							String enums = readDelimitedText('{', '}');
							if (enums != null) {
								syntaxDesc = new SyntaxDescriptor(syntax1, enums);
							}
						} else if (delimiter.equals("(")) {
							String enums = readDelimitedText('(', ')');
							if (enums != null) {
								syntaxDesc = new SyntaxDescriptor(syntax1, enums);
							}
						}

						if (syntaxDesc == null) {
							syntaxDesc = new SyntaxDescriptor(syntax1, null);
						}
						newNode._syntax = syntaxDesc;
						String name = newNode._name.toUpperCase();
						String type = newNode._type.toUpperCase();
						if (newNode._syntax != null) {
							newNode._syntax.setDisplayHint(displayHint);
						}
						// The first definition of a name goes into the shared table; a
						// redefinition stays in this module's userSyntaxes, which getSyntaxFromMap
						// prefers.
						if (!syntaxTable.containsKey(name)) {
							syntaxTable.put(name, newNode._syntax);
						} else {
							userSyntaxes.put(name, newNode._syntax);
						}
						// When the base type is not yet known, this parser is recorded as the
						// source so getSnmpType can load that type through this module's imports;
						// for example "FooIndex" based on an unknown "BarType" maps FOOINDEX to
						// this parser.
						if (!syntaxTable.containsKey(type)) {
							syntaxSourceMibs.put(name, this);
						}
						return;
					} else if (token.equals("DISPLAY-HINT")) {
						// The hint is stripped of its quotes and trimmed, and is also stored in
						// the shared displayHints under the name as written.
						String displayHint1 = readDelimitedText('\"', '\"').replace('\"', ' ').trim();
						displayHint = displayHint1;
						displayHints.put(prevToken, displayHint1);
					}
				} else {
					prevLineNo = lexer.lineno();
				}
				token = nextValue();
			} while (token != null);
			// The input ended before any SYNTAX clause.
			AppLogger.warn("This MIB is not well-formed. " + getMibModuleName());
			return;
		}

		// Plain assignments such as "Foo ::= INTEGER (0..255)" store type INTEGER under FOO with
		// the raw constraint text, e.g. "(0..255)".
		if (!isSeqOf) {
			newNode = new MibNode();
			newNode._name = prevToken;
			newNode._type = token;

			token = nextValue();
			lexer.pushBack();
			SyntaxDescriptor syntaxDesc = null;
			if (token.equals("(")) {
				String sub = readDelimitedText('(', ')');
				if (sub != null) {
					syntaxDesc = new SyntaxDescriptor(newNode._type, sub);
				}
			} else if (token.equals("{")) {
				String enums = readDelimitedText('{', '}');
				if (enums != null) {
					syntaxDesc = new SyntaxDescriptor(newNode._type, enums);
				}
			}
			if (syntaxDesc == null) {
				syntaxDesc = new SyntaxDescriptor(newNode._type, null);
			}
			newNode._syntax = syntaxDesc;
			String typeName = newNode._name.toUpperCase();
			if (!syntaxTable.containsKey(typeName)) {
				syntaxTable.put(typeName, newNode._syntax);
			} else {
				userSyntaxes.put(typeName, newNode._syntax);
			}
			return;
		}
	}

	/**
	 * Case-insensitive; this module's own redefinition wins over the shared table, and a null name
	 * gives null.
	 */
	public SyntaxDescriptor getSyntaxFromMap(String name) {
		if (name == null) {
			return null;
		}
		name = name.toUpperCase();
		SyntaxDescriptor sd = (SyntaxDescriptor) userSyntaxes.get(name);
		if (sd != null) {
			return sd;
		}
		return (SyntaxDescriptor) syntaxTable.get(name);
	}

	/**
	 * Follows the type chain through the shared table alone: the first descriptor is copied and
	 * each base type fills in what it lacks. The history set stops cycles and the walk ends when a
	 * type names itself; for example, if FOO has tag -1 and its base OCTET STRING has tag 1, the
	 * result takes tag 1.
	 */
	public static SyntaxDescriptor getResolvedSyntax(String name) {
		if (name == null) {
			return null;
		}
		SyntaxDescriptor sd = null;
		HashSet history = new HashSet();

		String currentType = name;
		while (currentType != null) {
			String typeKey = currentType.trim().toUpperCase();
			if (typeKey.length() == 0 || !history.add(typeKey)) {
				break;
			}

			SyntaxDescriptor current = (SyntaxDescriptor) syntaxTable.get(typeKey);
			if (current == null) {
				break;
			}
			if (sd == null) {
				sd = current.copy();
			} else {
				mergeSyntax(sd, current);
			}
			String nextType = current.getType();
			if (nextType == null || nextType.equalsIgnoreCase(currentType)) {
				break;
			}
			currentType = nextType;
		}
		return sd;
	}

	/**
	 * Like getResolvedSyntax, but it merges into the caller's descriptor and looks up each link
	 * through getSyntaxFromMap, so this module's redefinitions are used first.
	 */
	void resolveSyntaxChain(SyntaxDescriptor descriptor, String type) {
		if (descriptor == null || type == null) {
			return;
		}

		HashSet history = new HashSet();
		String currentType = type;
		while (currentType != null) {
			String typeKey = currentType.trim().toUpperCase();
			if (typeKey.length() == 0 || !history.add(typeKey)) {
				break;
			}

			SyntaxDescriptor current = getSyntaxFromMap(typeKey);
			if (current == null) {
				break;
			}

			mergeSyntax(descriptor, current);

			String nextType = current.getType();
			if (nextType == null || nextType.equalsIgnoreCase(currentType)) {
				break;
			}
			currentType = nextType;
		}
	}

	// fills in what target lacks from source
	private static void mergeSyntax(SyntaxDescriptor target, SyntaxDescriptor source) {
		if (target == null || source == null) {
			return;
		}
		if (target.tag < 0 && source.tag >= 0) {
			target.tag = source.tag;
		}
		if (target.displayHint == null) {
			target.displayHint = source.displayHint;
		}
		if (target.syntaxString == null) {
			target.syntaxString = source.syntaxString;
		}
		if (target.derivedType == null) {
			target.derivedType = source.derivedType;
		}
		if (target.syntaxMap == null && source.syntaxMap != null) {
			target.syntaxMap = new Hashtable(source.syntaxMap);
		}
	}

	/**
	 * Checks the cache, the non-MIB set and the loaded parsers, then falls back to a parse that
	 * stops right after the module header; any exception from it gives null, and that result is
	 * not cached.
	 */
	private String getModuleNameFor(String mibFileName) {
		String moduleName = null;
		moduleName = (String) moduleNameCache.get(mibFileName);
		if (moduleName != null) {
			return moduleName;
		}

		if (nonMibFiles.contains(mibFileName)) {
			return null;
		}

		MibParser parser = getMibParser(mibFileName);
		if (parser != null) {
			return parser.getMibModuleName();
		}

		try {
			parser = new MibParser(mibFileName, DEPTH_MODULE_NAME, true, strictMode);
		} catch (Exception ex) {
			return null;
		}
		
		moduleName = parser.getMibModuleName();
		AppLogger.debug("retrieve Mib Module Name. fileName:" + mibFileName);
		if (moduleName != null) {
			moduleNameCache.put(mibFileName, moduleName);
		}
		return moduleName;
	}
	/**
	 * Case-insensitive; the first module whose import list contains the name is returned, and
	 * HashMap order decides when several modules list it.
	 */
	private String findImportingModule(String node) {
		for (Iterator iter = importsInfo.entrySet().iterator(); iter.hasNext();) {
			Map.Entry importEntry = (Map.Entry) iter.next();
			String mod = (String) importEntry.getKey();
			HashSet vals = (HashSet) importEntry.getValue();
			for (Iterator iterator = vals.iterator(); iterator.hasNext();) {
				String val = (String) iterator.next();
				if (val.equalsIgnoreCase(node)) {
					return mod;
				}
			}
		}
		return null;
	}

	public static Set getModulesInfo() {
		return modulesInfo;
	}
	public Map getImportsInfo() {
		return importsInfo;
	}

	/**
	 * Lists the files of every recorded directory, with an entry that is a file added as itself,
	 * so loadImportedNode can look at each candidate's module name.
	 */
	static HashSet collectMibFiles() {
		mibDirectoryCount = mibDirectories.size();

		HashSet mibFiles = new HashSet();
		for (Iterator iter = mibDirectories.iterator(); iter.hasNext();) {
			String path = (String) iter.next();
			File dir = new File(path);
			if (dir.isDirectory()) {
				mibFiles.addAll(Arrays.asList(FileLister.getFileNames(path, true)));
			} else if (dir.isFile()) {
				mibFiles.add(dir.getAbsolutePath());
			}

		}
		return mibFiles;
	}
	private MibNode2 loadImportedNode(String name) {
		// Only names listed in this module's IMPORTS can be loaded.
		String moduleName = findImportingModule(name);
		if (moduleName == null) {
			return null;
		}
		// An earlier failure for this name and module is not retried.
		if (nonMibModules.contains(name + "@" + moduleName)) {
			AppLogger.debug("Non-mib:" + moduleName);
			return null;
		}
		String mibFile = null;
		HashSet allFiles = null;
		// Each candidate's module name may need a header-only parse; the first file whose module
		// name matches wins, in HashSet order.
		allFiles = collectMibFiles();
		for (Iterator iter = allFiles.iterator(); iter.hasNext();) {
			String candidate = (String) iter.next();
			String modName = getModuleNameFor(candidate);
			if (candidate.equals(currentFile)) {
				continue;
			}
			if (nonMibFiles.contains(modName)) {
				continue;
			}
			if (moduleName.equals(modName)) {
				mibFile = candidate;
				break;
			}
		}

		// For an unnamed reader currentFile still holds the constructor's label and a file does
		// not need to be found; otherwise finding no other file for the module means no node.
		if (currentFile != "MIB loaded from reader") {
			if (mibFile == null || mibFile.equals(currentFile)) {
			    return null;
			}
		}
		ArrayList loadedParsers = new ArrayList();
		HashSet imports = (HashSet) importsInfo.get(moduleName);
		if (imports != null) {
			// A module already fully parsed is reused; otherwise its file is parsed fully, which
			// also registers it in the caches, and a failure is remembered under "name@module".
			MibParser parser = (MibParser) loadedModules.get(moduleName);
			if (parser == null && mibFile != null) {
				try {
					AppLogger.debug("Module " + moduleName + " not found yet. To parse:" + mibFile + "; _mibFile:" + currentFile);
					parser = new MibParser(mibFile, false, strictMode);
				} catch (Exception e) {
					AppLogger.error(e);
					nonMibModules.add(name + "@" + moduleName);
					return null;
				}
			}
			if (parser == null) {
				nonMibModules.add(name + "@" + moduleName);
				return null;
			}
			
			// Every name this module imports from that module and does not yet have is copied in
			// with its subtree; for nodes that isTableColumnNode reports, the copy starts two
			// levels up so the enclosing structure comes along.
			for (Iterator iter = imports.iterator(); iter.hasNext();) {
				String object = null;
				object = (String) iter.next();
				if (!nodesByName.containsKey(object)) {
					MibNode2 importedNode = (MibNode2) parser.nodesByName.get(object);
					if (importedNode != null) {
						if (importedNode.isTableColumnNode()) {
							addOtherSubTree((MibNode2)importedNode.getParent().getParent());
						} else {
							addOtherSubTree(importedNode);
						}
						loadedParsers.add(parser);
					}
				}
			}
			
			if (parser != null && parser.getMibModuleName() != null) {
				AppLogger.debug("Add MIB module:" + parser.getMibModuleName());
				loadedModules.put(parser.getMibModuleName(), parser);
			}
		}
		// Extends this module's import lists with those of each parser used above, so their own
		// imports can be resolved from here later.
		if (resolveSyntax) {
			for (int i = 0; i < loadedParsers.size(); i++) {
				for (Iterator iter = ((MibParser) loadedParsers.get(i)).importsInfo.entrySet().iterator(); iter.hasNext();) {
					Map.Entry importEntry = (Map.Entry) iter.next();
					Object key = importEntry.getKey();
					HashSet vals = (HashSet) importEntry.getValue();
					HashSet currentVals = (HashSet) importsInfo.get(key);
					if (currentVals != null) {
						for (Iterator iterator = vals.iterator(); iterator.hasNext();) {
							Object val = iterator.next();
							currentVals.add(val);
						}
					} else {
						currentVals = vals;
					}
					importsInfo.put(key, currentVals);
				}
			}
		}
		
		MibNode2 importedNode = (MibNode2) nodesByName.get(name);
		// In strict mode a name that is neither a node nor a known syntax is retried recursively,
		// but only while ImportChecker gets another directory to search from the user.
		if (strictMode) {
			if (importedNode == null) {
				if (syntaxTable.get(name.toUpperCase()) == null) {
					if (!ImportChecker.askForSearchPath(name, mibDirectories)) {
						return null;
					}
					return loadImportedNode(name);
				}
			}
		}
		return importedNode;
	}

	/**
	 * Copies the path to node, then recurses into the first child and the next sibling, so the
	 * call copies node, its whole subtree and also every following sibling with theirs. Returns
	 * the copy of node, or null as soon as any part fails to attach.
	 */
	public MibNode2 addOtherSubTree(MibNode2 node) {
		String moduleName = node.getModuleName();
		MibNode2 newNode = createNodePath(node, moduleName);
		if (newNode == null) {
			return null;
		}
		newNode.setModuleName(moduleName);
		MibNode2 child = (MibNode2) node.getFirstChild();
		if (child != null) {
			if (addOtherSubTree(child) == null) {
				return null;
			}
		}
		MibNode2 nextChild = (MibNode2) node.getNextSibling();
		if (nextChild != null) {
			if (addOtherSubTree(nextChild) == null) {
				return null;
			}
		}
		return newNode;
	}    

	/**
	 * Looks in this order: nodes of this module, a built-in top node (its path is copied into this
	 * tree), the imports, an existing placeholder, and finally a new placeholder under the module
	 * root flagged reserved.
	 */
	private MibNode2 getOrCreateNode(String nodeName) throws MibParseException {
		MibNode2 node = findNode(nodeName);
		if (node == null) {
			MibNode2 currentNode = (MibNode2) topNodeTable.get(nodeName);
			if (currentNode == null) {
				node = loadImportedNode(nodeName);
				if (node == null) {
					node = (MibNode2) unresolvedNodes.get(nodeName);
					if (node != null) {
						return node;
					}
					node = new MibNode2(nodeName, builtinSyntaxes);
					node.reserved = true;
					unresolvedNodes.put(nodeName, node);
					return node;
				} else {
					return node;
				}
			} else {
				node = createNodePath(currentNode, currentNode.getModuleName());
			}
		}
		return node;
	}

	public static void addMibDirectory(String path) {
		// A path that does not exist is ignored; an existing one is stored in absolute form.
		final File dir = new File(path);
		if (dir.exists()) {
			mibDirectories.add(dir.getAbsolutePath());
		}
	}

	private boolean isDifferentBranch(MibNode2 node1, MibNode2 parent) {
		if ((node1 == null && parent != null) || (node1 != null && parent == null)) {
			return true;
		}

		MibNode2 grandParent1 = (MibNode2) node1.getParent();
		MibNode2 grandParent2 = (MibNode2) parent.getParent();
		if (grandParent1 == null && grandParent2 == null) {
			return false;
		}

		if (grandParent1 != null && grandParent1.getOID().getLength() <= 4) {
			return false;
		}

		if (grandParent2 == null && grandParent1 != null
				|| grandParent1 == null && grandParent2 != null
				|| !grandParent1.getName().equals(grandParent2.getName())) {
			return true;
		}

		return isDifferentBranch(grandParent1, grandParent2);
	}

	/**
	 * Copies the path from node up towards the root into this module's tree,
	 * until it meets a node already present or reaches iso/ccitt.
	 */
	private MibNode2 createNodePath(final MibNode2 node, String moduleName) {
		if (builtinSyntaxes == null) {
			return null;
		}
		if (node.getParent() != null) {
			MibNode2 parent = (MibNode2) node.getParent();
			MibNode2 tempNode = (MibNode2) nodesByName.get(parent.getName());
		}
		// The walk goes from node towards the root of its own tree, cloning each node, until it
		// meets a node of the same name already placed here under the same parent.
		MibNode2 root = (MibNode2) node.getRoot();
		Comparable nodeName = node.getName();
		MibNode2 tempNode = node;
		MibNode2 child = null;
		MibNode2 effectiveparent = null;

		while (tempNode != null && tempNode != root) {
			MibNode2 mibNode = (MibNode2) nodesByName.get(tempNode.getName());

			if (mibNode != null) {
				MibNode2 parent = (MibNode2) mibNode.getParent();
				effectiveparent = (MibNode2) tempNode.getParent();
				// A matching node with no parent cannot receive the copied path.
				if (parent == null) {
					return null;
				}
				SnmpOID oid = parent.getOID();
				boolean isNullOid = true;
				if (oid != null && oid.getLength() != 0) {
					isNullOid = false;
				}

				// the existing node sits at the same place: attach the copied path below it
				if (("iso".equals(mibNode.getName()) && isNullOid) || effectiveparent == null
						|| parent.getName().equals(effectiveparent.getName())) {
					// The parent chains must also agree; then the cloned chain is hung under the
					// existing node and the OIDs below are rebuilt.
					if (effectiveparent == null || !isDifferentBranch(parent, effectiveparent)) {
						if (child != null) {
							mibNode.appendChild(child, 2);
							adjustChildOids(mibNode);
						}
						// The result is looked up by the original name, so it may be a node that
						// already existed here.
						return (MibNode2) nodesByName.get(nodeName);
					}
				}
			}
			// clone node
			MibNode2 newNode = new MibNode2(tempNode.getName(), builtinSyntaxes);
			MibNode2.shallowCopy(tempNode, newNode);

			// Copies of built-in top nodes keep SNMPv2-SMI as their module.
			if (topNodeTable.containsKey(tempNode.getName())) {
				newNode.setModuleName("SNMPv2-SMI");
			} else if (moduleName != null) {
				newNode.setModuleName(moduleName);
			}
			// Each clone is registered in this module right away, so later walks stop at it.
			nodesByName.put(newNode.getName(), newNode);
			nodeCache.put(newNode.getName(), newNode);
			if (child != null) {
				newNode.appendChild(child, 1);
				adjustOid(newNode, child);
			}
			tempNode = (MibNode2) tempNode.getParent();
			child = newNode;
		}
		// When the walk reaches the root without meeting a placed node, the chain is attached only
		// if it starts at iso or ccitt.
		MibNode2 last = child;

		Comparable name = last.getName();
		if (name.compareTo("iso") == 0) {
			builtinSyntaxes.appendChild(last, 1);
			return (MibNode2) nodesByName.get(nodeName);
			
		}
		if (name.compareTo("ccitt") == 0) {
			builtinSyntaxes.appendChild(last, 1);
			return (MibNode2) nodesByName.get(nodeName);
		}
		return null;
	}
	
	/**
	 * The child's OID is rebuilt from the new parent only when it has fewer arcs than the
	 * parent's, keeping the child's last arc; for example, a parent 1.3.6.1.4.1.9 and a child OID
	 * "5" give 1.3.6.1.4.1.9.5.
	 */
	private static void adjustOid(MibNode2 newNode, MibNode2 child) {

		if (child.oid.getLength() < newNode.oid.getLength()) {
			SnmpOID newOID = new SnmpOID(newNode.oid);
			SnmpOID oid = child.oid;
			long lastval = oid.get(oid.getLength() - 1);
			newOID.append(new long[]{lastval});
			child.oid = newOID;
			child.fullName = newNode.fullName + "." + child.getName();
		}
	}

    /**
     * Applies the same rule as adjustOid to every node below node, going depth-first through first
     * children and siblings.
     */
    private static void adjustChildOids(MibNode2 node) {
        MibNode2 mibNode = (MibNode2) node.firstChild;
        while (mibNode != null) {
            if (mibNode.oid.getLength() < node.oid.getLength()) {
                SnmpOID newOID = new SnmpOID(node.oid);
                SnmpOID oid = mibNode.oid;
                long lastval = oid.get(oid.getLength() - 1);
                newOID.append(new long[]{lastval});
                mibNode.oid = newOID;
                mibNode.fullName = node.fullName + "." + mibNode.getName();
            }
            adjustChildOids(mibNode);
            mibNode = (MibNode2) mibNode.nextSibling;
        }
    }

	/**
	 * Parses the "{ ... }" value after the clauses to create the node, then sets the description
	 * and this module's name on it or on its placeholder.
	 */
	private void setNodeDescription(String nodeName, String description) throws IOException, MibParseException {
		resolveOidPath(nodeName);
		MibNode2 node = findNode(nodeName);
		if (node == null) {
			node = (MibNode2) unresolvedNodes.get(nodeName);
		}
		if (node != null) {
			node.setDescription(description);
			node.setModuleName(getMibModuleName());
		}
	}

	/**
	 * Reads an OID value "{ parent n ... }" and creates the nodes of its path.
	 * @return the node named nodeName, or null
	 */
	private MibNode2 resolveOidPath(String nodeName) throws IOException, MibParseException {
		// The opening brace is consumed without being checked.
		nextValue(); // '{'
		String firstComponent = nextValue();
		String second = nextValue();
		// A value with a single component, such as "{ 1 }", creates no node.
		if ("}".equals(second)) {
			return null;
		}
		String next = nextValue();
		// For "{ iso(1) org(3) 6 }" the first number in parentheses is dropped; the tokens become
		// iso, org, 3, 6.
		if (second.equals("(")) {
			nextValue();
			second = nextValue();
			next = nextValue();
		}
		Vector components = new Vector();
		components.add(firstComponent);
		components.add(second);
		String token = next;
		boolean afterParenthesis = false;
		while (!token.equals("}")) {
			if (token.equals("(") || token.equals(")")) {
				afterParenthesis = true;
			} else {
				// A name that directly follows a number, not after a parenthesis, is joined to it,
				// rebuilding a digit-led name the number parsing split; "802" and "dot3" become
				// "802dot3".
				if (!StringUtil.isDigit(token) && !afterParenthesis) {
					String last = (String) components.get(components.size() - 1);
					if (StringUtil.isDigit(last)) {
						components.remove(components.size() - 1);
						token = last + token;
					}
				}
				components.add(token);
				afterParenthesis = false;
			}
			token = nextValue();
		}
		// iso is a built-in top node.
		if (nodeName.equals("iso") && firstComponent.equals("1")) {
			return null;
		}
		String rootName = (String) components.get(0);
		// A purely numeric path must start at 1; the known top arcs get names, so "{ 1 3 6 1 4 1 9
		// }" becomes iso, org 3, dod 6, internet 1, 4, 1, 9.
		if (StringUtil.isDigit(rootName)) {
			// a purely numeric path: name the well-known top nodes
			if (!rootName.equals("1")) {
				return null;
			}
			rootName = "iso";
			int size = components.size();
			Vector namedComponents = new Vector();
			namedComponents.add("iso");
			for (int i = 1; i < size; i++) {
				String component = (String) components.get(i);
				if (i != size - 1) {
					if (i == 1 && component.equals("3")) {
						namedComponents.add("org");
					} else if (i == 2 && component.equals("6")) {
						namedComponents.add("dod");
					} else if (i == 3 && component.equals("1")) {
						namedComponents.add("internet");
					} else if (i == 4 && component.equals("2")) {
						namedComponents.add("mgmt");
					}
				}
				namedComponents.add(component);
			}
			components.clear();
			components = namedComponents;
		}
		// The first component may come from this module, the top nodes or the imports, or may be a
		// new placeholder.
		MibNode2 parentNode = getOrCreateNode(rootName);
		if (parentNode != null) {
			String childName = rootName;
			int size = components.size();
			String pendingName = null;
			for (int i = 1; i < size; i++) {
				boolean generatedName = false;
				String component = (String) components.get(i);
				// A name is held until the number that follows it; each number creates or finds
				// one node.
				if (!StringUtil.isDigit(component)) {
					pendingName = component;
				} else {
					if (i == size - 1) {
						childName = nodeName;
					} else if (pendingName != null) {
						childName = pendingName;
					} else {
						// unnamed intermediate node
						generatedName = true;
						// An unnamed arc is named after its parent, so in the example above 4
						// becomes "internet-4", 1 becomes "internet-4-1", and 9, being last, takes
						// nodeName.
						childName = childName + "-" + component;
					}
					MibNode2 node = findNode(childName);
					if (node != null && parentNode != null) {
						MibNode2 parent = (MibNode2) node.getParent();
						// A node with the same name counts only if its parent has the current
						// parent's name.
						if (parent != null && !parentNode.getName().equals(parent.getName())) {
							node = null;
						}
					}
					if (node == null) {
						boolean reused = false;
						SnmpOID oid = new SnmpOID(parentNode.oid + "." + component);
						if (!generatedName) {
							// A named node takes over a generated node at the same OID by renaming
							// it.
							MibNode2 oidNode = (MibNode2) oidNodes.get(oid);
							if (oidNode != null) {
								oidNode.setName(childName);
								node = oidNode;
								reused = true;
							}
						}
						if (!reused) {
							node = new MibNode2(childName);
							parentNode.appendChild(node, 1);
							node.oid = oid;
							node.fullName = parentNode.fullName + "." + childName;
						}
						if (generatedName) {
							oidNodes.put(oid, node);
						}
						// Nodes below a placeholder stay unresolved; any other node is registered,
						// and a placeholder of the same name hands over its children and is
						// dropped.
						if (!isImportedNode(node)) {
							nodeCache.put(childName, node);
							nodesByName.put(childName, node);
							MibNode2 unresolved = (MibNode2) unresolvedNodes.get(childName);
							if (unresolved != null) {
								int childNodeCount = unresolved.getChildNodeCount();
								for (int j = 0; j < childNodeCount; j++) {
									MibNode2 childNode = (MibNode2) unresolved.getChildNode(j);
									addOtherSubTree(childNode);
									unresolvedNodes.remove(childNode.getName());
								}
								unresolvedNodes.remove(childName);
							}
						} else {
							unresolvedNodes.put(childName, node);
						}
					}
					parentNode = node;
					pendingName = null;
				}
			}
			// The placeholder is returned when the node ended up below one.
			MibNode2 node = findNode(nodeName);
			if (node == null) {
				node = (MibNode2) unresolvedNodes.get(nodeName);
			}
			return node;
		}
		throwParseError("Error in mib node : " + firstComponent + " not found", 2);
		return null;
	}

	private MibNode2 findNode(String name) {
		MibNode2 node = (MibNode2) nodeCache.get(name);
		if (node != null) {
			return node;
		}
		return (MibNode2) nodesByName.get(name);
	}

	/**
	 * Reads the clauses after the keyword up to "::=", then resolves the OID value into a node and
	 * stores the clause values on it; the first token that follows the keyword being MACRO means
	 * the macro definition itself, which is skipped.
	 */
	private void parseObjectType(String objectType, String nodeName, byte smiType) throws IOException, MibParseException {
		SyntaxDescriptor syntax = null;
		String access = null;
		String description = null;
		String status = null;
		String defVal = null;
		String[] indices = null;
		String[] objectVars = null;
		String units = null;
		String augments = null;
		String syntaxName = null;
		String syntaxString = null;
		boolean sequenceOf = false;
		boolean firstToken = true;
		boolean moduleIdentity = "MODULE-IDENTITY".equals(objectType);

		ArrayList contactInfos = null;
		
		String token = objectType;
		while (token != null) {
			String prevToken = token;
			// In a MODULE-IDENTITY each token followed by a quoted string becomes a name-value
			// pair, so its DESCRIPTION goes there too and description stays null.
			if (moduleIdentity) {
				if (token != objectType) {
					if (contactInfos == null) {
						contactInfos = new ArrayList();
					}
					String contactInfo1 = readDelimitedTextOpt('\"','\"', false);
					if (contactInfo1 != null) {
						if (contactInfo1.startsWith("\"") && contactInfo1.endsWith("\"")) {
							contactInfo1 = contactInfo1.substring(1, contactInfo1.length() - 1);
						}
						contactInfos.add(new NameValuePair(prevToken, contactInfo1));
					}
				}
			} else {
				if (token.equals("DESCRIPTION")) {
					// The description keeps its comments and stops at a "::=" met at the start of
					// a line; only the first one is used, with its enclosing quotes removed.
					String desc = readDelimitedTextEnd('\"', '\"', true, "::=");
					if (description == null) {
						description = desc;
						if (description != null) {
							if (description.startsWith("\"") && description.endsWith("\"")) {
								description = description.substring(1, description.length() - 1);
							}
						}
					}
				} else if (token.equals("ACCESS") || token.equals("MAX-ACCESS")) {
					access = nextValue();
				} else if (token.equals("STATUS")) {
					status = nextValue();
				} else if (token.equals("SYNTAX")) {
					syntaxName = null;
					String syntaxName1 = nextValue();
					String nextToken = nextValue();
					// "SEQUENCE OF FooEntry" marks a table node; the syntax name becomes "SEQUENCE
					// OF FooEntry".
					if (syntaxName1.equals("SEQUENCE OF")) {
						sequenceOf = true;
						syntaxName1 = syntaxName1 + " " + nextToken;
					}
					lexer.pushBack();
					syntaxName = syntaxName1;
					// A known type is copied so changes to the constraint text and derived type do
					// not touch the shared descriptor.
					SyntaxDescriptor sd1 = getSyntaxFromMap(syntaxName1);
					if (sd1 != null) {
						syntax = sd1.copy();
						syntax.setDerivedType(syntaxName1);
					}
					if (nextToken.equals("{")) {
						syntaxString = readDelimitedText('{', '}');
					} else if (nextToken.equals("(")) {
						syntaxString = readDelimitedText('(', ')');
					}
					if (syntax == null) {
						syntax = new SyntaxDescriptor(syntaxName1, syntaxString);
					} else if (syntaxString != null) {
						syntax.setSyntaxString(syntaxString);
					}
					if (syntax != null) {
						syntax.setDerivedType(syntaxName1);
					}
				} else if (token.equals("INDEX")) {
					String index = readDelimitedText('{', '}');
					// The first and last characters are the braces; the rest is split on commas.
					index = index.substring(1, index.length() - 1);
					indices = StringSplitter.parse(index, ',', true);
					String anIndex = indices[indices.length - 1];
					// IMPLIED is removed from the last index name and recorded in indexMap.
					if (anIndex.indexOf("IMPLIED") >= 0) {
						indices[indices.length - 1] = StringUtil.remove(anIndex, "IMPLIED").trim();
						if (indexMap == null) {
							indexMap = new HashMap();
						}
						indexMap.put(indices[indices.length - 1], nodeName);
					}
				} else if (token.equals("AUGMENTS")) {
					augments = readDelimitedText('{', '}');
					augments = augments.substring(1, augments.length() - 1).trim();
					// An augmented row not yet known is loaded from the imports.
					findNodeFor(new String[] {augments});
				} else if (token.equals("OBJECTS")) {
					String objects = readDelimitedText('{', '}');
					objects = objects.substring(1, objects.length() - 1);
					objectVars = StringSplitter.parse(objects, ',', true);
				} else if (token.equals("UNITS")) {
					String token1 = nextValue();
					if (token1.startsWith("\"")) {
						token1 = token1.substring(1, token1.length() - 1);
					}
					units = token1.trim();
				} else if (token.equals("DEFVAL")) {
					String token1 = nextValue();
					// A quoted default loses its quotes; a braced one keeps only the text inside
					// the braces.
					if (token1.startsWith("\"")) {
						token1 = token1.substring(1, token1.length() - 1);
					} else if (token1.equals("{")) {
						lexer.pushBack();
						String token2 = readDelimitedText('{', '}');
						token2 = token2.substring(1, token2.length() - 1);
						token1 = token2;
					}
					defVal = token1.trim();
				}
			}

			token = nextValue();
			if (firstToken) {
				if (token.equals("MACRO")) {
					skipUntil("END");
					return;
				}
			}
			firstToken = false;
			if (token == null) {
				return;
			}
			
			// "::=" ends the clauses.
			if (token.equals(COLON)) {
				if (!expectColonAndEquals()) {
					continue;
				}
				break;
			}
		}
		
		if (moduleIdentity) {
			setNodeDescription(nodeName, description);
			if (contactInfos != null) {
				// Added during the parse, so addToModulesInfo later finds this module and adds no
				// second entry.
				ModuleInfo mi = new ModuleInfo(currentFile, mibModuleName, nodeName, contactInfos, getImportsInfo());
				if (modulesInfo.add(mi)) {
				}
			}
			return;
		}
		if (nodeName.equals(ASSIGN)) {
			return;
		}
		// zeroDotZero gets no node.
		if (nodeName.equals("zeroDotZero")) {
			return;
		}
		// Create a placeholder for the mib node and load
		// referenced symbols as needed
		MibNode2 currentNode = resolveOidPath(nodeName);

		if (currentNode != null) {
			MibNode2 parent = (MibNode2) currentNode.getParent();
			currentNode.setNodeType(smiType);
			currentNode.setDescription(description);
			currentNode.setAccess(access);
			currentNode.setDefVal(defVal);
			currentNode.setUnits(units);
			currentNode.setStatus(status);
			if (syntaxName != null) {
				boolean isEntryStatus = syntaxName.equals("EntryStatus");
				// A RowStatus or EntryStatus column stores its OID on its grandparent, and whether
				// it is EntryStatus.
				if (syntaxName.equals("RowStatus") || isEntryStatus) {
					MibNode2 grandParent = (MibNode2) parent.getParent();
					if (grandParent != null) {
						grandParent.setRowStatusOID(currentNode.getOID());
						grandParent.setEntryStatus(isEntryStatus);
					}
				}
			}
			currentNode.setSyntax(syntax);
			currentNode.setTableNode(sequenceOf);
			currentNode.setAugments(augments);
			currentNode.setIndice(indices);
			// Index names not yet known are loaded from the imports.
			findNodeFor(indices);
			currentNode.setObjects(objectVars);

			// A notification stores its objects' OIDs and is also recorded as a trap.
			if (currentNode.getNodeType() == NOTIFICATION) {
				if (objectVars != null) {
					String[] oids = toOidStrings(objectVars);
					currentNode.setObjectsOIDs(oids);
				}
				TrapInfo trapInfo = new TrapInfo(currentNode);
				traps.add(trapInfo);

			}

		}
	}
	    
	/**
	 * True when the node or an ancestor up to the module root is a reserved placeholder.
	 */
	private boolean isImportedNode(MibNode2 node) {
		boolean isImportedNode = false;
		while (node != null && node != builtinSyntaxes) {
			if (node.reserved) {
				isImportedNode = true;
				break;
			}
			node = (MibNode2) node.getParent();
		}
		return isImportedNode;
	}
	/**
	 * Loads the imported definitions of names not yet known.
	 * @param names Oid Names
	 * @return the first node so loaded, or null
	 */
	MibNode2 findNodeFor(String[] names) {
		// Names already known are skipped, and a null array gives null.
		if (names == null) {
			return null;
		}
		for (int i = 0; i < names.length; i++) {
			MibNode2 node = (MibNode2) nodesByName.get(names[i]);
			if (node == null) {
				node = loadImportedNode(names[i]);
				if (node != null) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * The result has the input's length; a name not found in the module tree leaves null at its
	 * index.
	 */
	private String[] toOidStrings(String[] variables) {
		String[] oids = new String[variables.length];
		for (int i = 0; i < variables.length; i++) {
			MibNode2 node1 = (MibNode2) builtinSyntaxes.search(variables[i]);
			if (node1 == null) {
				continue;
			}
			oids[i] = node1.getOID().toString();
		}
		return oids;
	}

	/**
	 * Reads an SMIv1 trap: each keyword is followed by its value, and the "::=" is followed by the
	 * trap number.
	 */
	private void parseTrapType(String nodeName) throws IOException, MibParseException {
		TrapInfo trap = new TrapInfo();

		String token = nextValue();
		if (token.equals("MACRO")) {
			skipUntil("END");
			return;
		}
		trap.setName(nodeName);
		while (token != null) {
			String val;
			if (token.equals("VARIABLES")) {
				String vars = readDelimitedText('{', '}');
				if (vars == null) {
					throwParseError("Error in mib node : " + nodeName + ". Something is wrong with trap VARIABLES.", 2);
				}
				val = vars.substring(1, vars.length() - 1);
				trap.variables = StringSplitter.parse(val, ',', true);
				if (trap.variables != null) {
					trap.variableOIDs = new String[trap.variables.length];
					for (int i = 0; i < trap.variables.length; i++) {
						int dotIndex = trap.variables[i].indexOf(".");
						// A qualified name such as "M.x" keeps only the part after the first dot.
						if (dotIndex > 0) {
							trap.variables[i] = trap.variables[i].substring(dotIndex + 1);
						}
						MibNode2 node = getOrCreateNode(trap.variables[i]);
						if (node != null) {
							trap.variableOIDs[i] = node.getOID().toString();
						}
					}
				}
			} else {
				val = nextValue();
				if (token.equals("ENTERPRISE")) {
					trap.enterprise = val;
					if (val.equals("snmp")) {
						// The enterprise "snmp" has a fixed OID; "{ name }" keeps only the name.
						trap.enterpriseOID = ".1.3.6.1.2.1.11";
					} else {
						if (val.equals("{")) {
							trap.enterprise = nextValue();
							nextValue();
						}
						MibNode2 node = getOrCreateNode(trap.enterprise);
						if (node != null) {
							trap.enterpriseOID = node.getOID().toString();
						}
					}
				} else if (token.equals("DESCRIPTION")) {
					trap.description = val;
				}
			}
			// The value just read becomes the next token, so the loop checks each token in turn
			// for a keyword or the start of "::=".
			token = val;
			if (":".equals(val) && expectColonAndEquals()) {
				break;
			}
		}
		String trapNumberString = nextValue();
		// The trap number must be all digits; in non-strict mode a trap without one is still
		// added.
		if (trapNumberString != null && StringUtil.isDigit(trapNumberString)) {
			trap.setTrapNumber(Integer.parseInt(trapNumberString));
		} else {
			AppLogger.error("Trap number is missing for trap: " + nodeName);
			if (strictMode) {
				throwParseError("Error in mib node : " + nodeName + ". Trap number not found", 2);
			}
		}
		traps.add(trap);
	}

	private String nextValue() throws IOException {
		return nextFullToken();
	}

	/**
	 * Joins the two-word keywords OBJECT IDENTIFIER, OCTET STRING and SEQUENCE OF into single
	 * tokens, pushing back the second token when it does not belong.
	 */
	private String nextFullToken() throws IOException {
		String token = readToken();
		if (token == null) {
			return null;
		}
		if (token.equals("OBJECT")) {
			String nextToken = readToken();
			if (nextToken.startsWith("IDENTIFIER")) {
				// OBJECT IDENTIFIER from SMIv2
				return new String(token + " " + nextToken);
			} else {
				lexer.pushBack();
			}
		}
		if (token.equals("OCTET")) {
			String nextToken = readToken();
			if (nextToken.startsWith("STRING")) {
				// OCTET STRING
				return new String(token + " " + nextToken);
			}
		}
		// added for SEQUENCE OF
		if (token.equals("SEQUENCE")) {
			String nextToken = readToken();
			if (nextToken.equals("OF")) {
				// SEQUENCE OF special case
				return new String(token + " " + nextToken);
			} else {
				lexer.pushBack();
			}
		}
		return token;
	}

	/**
	 * Returns a quoted string whole, quotes included, a number as its integer text, a word as is,
	 * and any other character alone; "--" comments are skipped up to the end of the line.
	 */
	private String readToken() throws IOException {
		while (true) {
			String res = readDelimitedText('\"', '\"');
			if (res != null) {
				return res;
			}

			if (lexer.nextToken() == StreamTokenizer.TT_EOF) {
				return null;
			}
			if (lexer.ttype != '-') {
				if (lexer.ttype == StreamTokenizer.TT_WORD) {
					return lexer.sval;
				}
				if (lexer.ttype == StreamTokenizer.TT_NUMBER) {
					return Integer.toString((int) lexer.nval);
				}
				return (new Character((char) lexer.ttype)).toString();
			}

			int startLineNo = lexer.lineno();
			lexer.nextToken();
			// A second dash may be read as a negative number when digits follow, e.g. "--1" gives
			// -1, so a number of zero or less also starts a comment.
			if (lexer.ttype == '-'
					|| (lexer.ttype == StreamTokenizer.TT_NUMBER && lexer.nval <= 0.0)) {
				// '--' is a comment that ends at the end of the line
				while (lexer.nextToken() != StreamTokenizer.TT_EOF) {
					if (lexer.lineno() > startLineNo) {
						break;
					}
				}
			}
			// The token that ended the comment, or the one after a single dash, is pushed back for
			// the next pass.
			lexer.pushBack();
		}
	}

	private String readDelimitedText(char openDelim, char closeDelim) throws IOException {
		return readDelimitedTextOpt(openDelim,closeDelim,false);
	}
	private String readDelimitedTextOpt(char openDelim, char closeDelim, boolean includeComment) throws IOException {
		return readDelimitedTextEnd(openDelim, closeDelim, includeComment, null);
	}
	
	/**
	 * Returns null and pushes back when the next token is not openDelim; otherwise it returns the
	 * text with both delimiters, e.g. "{ a, b }", which is why callers strip the first and last
	 * character.
	 */
	private String readDelimitedTextEnd(char openDelim, char closeDelim, boolean includeComment, String end) throws IOException {
		int res = lexer.nextToken();
		if (lexer.ttype != openDelim) {
			lexer.pushBack();
			return null;
		}

		int nBrackets = 1;
		StringBuffer text = new StringBuffer();
		text.append(openDelim);

		int prevLineNo = lexer.lineno();

		// read the delimited text with spaces, tabs, dots, dashes and digits as plain text
		lexer.wordChars(' ', ' '); 
		lexer.wordChars('\t', '\t');
		lexer.wordChars('.', '.');
		lexer.wordChars('-','-');
		lexer.ordinaryChars('0', '9');
		lexer.dontParseNumbers();
		if (openDelim != '(') {
			lexer.wordChars('(', '(');
			lexer.wordChars(')', ')');
		}
		lexer.wordChars(',', ',');

		//allow splitting delimited text into lines
		StringBuffer oneline = new StringBuffer();

		do {
			int ttype = lexer.nextToken();
			if (ttype == StreamTokenizer.TT_EOF) {
				break;
			}

			// When the line number advances, the buffered line is added with a newline, its "--"
			// comment removed unless includeComment is set.
			while (prevLineNo < lexer.lineno()) {
				prevLineNo++;
				int startComment = oneline.indexOf("--");
				if (startComment >= 0 && !includeComment) {
					oneline = oneline.delete(startComment,
							oneline.length());
				}

				if (oneline.length() > 0) {
					text.append(oneline).append('\n');
				}
				oneline.setLength(0);
			}
			
			if (lexer.ttype == StreamTokenizer.TT_WORD) {
				oneline.append(lexer.sval);
			} else if (lexer.ttype == StreamTokenizer.TT_NUMBER) {
				oneline.append(Integer.toString((int) lexer.nval));
			} else {
				oneline.append(new Character((char) lexer.ttype).toString());
			}

			// Closing is checked before opening, so with quotes as both delimiters the next quote
			// ends the text.
			if (lexer.ttype == closeDelim) {
				if (--nBrackets == 0) {
					if (oneline.length() > 0) {
						int startComment = oneline.indexOf("--");
						if (startComment >= 0 && !includeComment) {
							oneline = oneline.delete(startComment,
									oneline.length());
						}

						if (oneline.length() > 0) {
							text.append(oneline);
						}
					}
					break;
				}
			} else if (lexer.ttype == openDelim) {
				nBrackets++;
			}
			// stop in front of the end marker if the line so far is its first character
			if(end != null && end.length() > 0) {
				if(oneline.length() == 1) {
					if(oneline.charAt(0) == end.charAt(0)) {
						char[] next = lexer.peek(end.length()-1);
						boolean match = true;
						for(int i=0;i<next.length;i++) {
							if(next[i] != end.charAt(i+1)) {
								match = false;
								break;
							}
						}
						if(match) {
							lexer.pushBack();
							break;
						}
					}
				}
			}
		} while (true);

		//reset to default mode
		lexer.parseNumbers();
		lexer.whitespaceChars(0, ' ');
		lexer.ordinaryChar('.');
		lexer.ordinaryChar('(');
		lexer.ordinaryChar(')');
		lexer.ordinaryChar(',');

		return text.toString();
	}

	/**
	 * Follows the syntax chain until a descriptor with a tag of 0 or more; if the chain ends at an
	 * unknown name, it loads that name through the defining module's imports (or this module's)
	 * and tries again. A final all-digit type is parsed as the tag; otherwise strict mode throws
	 * with code 1 and non-strict mode returns -1.
	 */
	byte getSnmpType(String type, String node, String from) throws MibParseException {
		String originalType = type;
		type = type.toUpperCase();
		do {
			SyntaxDescriptor sd = getSyntaxFromMap(type);
			if (sd == null) {
				break;
			}
			if (sd.getTag() >= 0) {
				return sd.getTag();
			}
			type = sd.getType().toUpperCase();
		} while (true);

		boolean isDigit = StringUtil.isDigit(type);
		if (!isDigit) {
			MibParser parser = (MibParser) syntaxSourceMibs.get(originalType.toUpperCase());
			AppLogger.debug("Type:" + originalType + "; parser is null? " + (parser == null));
			if (parser != null) {
				parser.loadImportedNode(type);
			} else {
				loadImportedNode(type);
			}
			do {
				SyntaxDescriptor sd = getSyntaxFromMap(type);
				if (sd == null) {
					break;
				}
				if (sd.getTag() >= 0) {
					return sd.getTag();
				}
				type = sd.getType().toUpperCase();
			} while (true);
			isDigit = StringUtil.isDigit(type);
		}

		if (!isDigit) {
			String fromModule = findImportingModule(type);
			String error = "Unknown SNMP data type: " + node + " (of node " + from + ").";
			error = error + "\nThe corresponding MIB need to be placed in the same directory or loaded beforehand.";

			AppLogger.error(error);
			if (strictMode) {
				throwParseError(error, false, fromModule, 1);
			} else {
			    return -1;
			}
		}
		return (byte) Integer.parseInt(type);
	}

	// constants
	public static final byte OBJECT_TYPE = 1;
	public static final byte OBJECT_IDENTITY = 2;
	public static final byte NOTIFICATION = 3;
	public static final byte NOTIFICATION_GROUP = 4;
	public static final byte OTHER = 15;

	/**
	 * Parallel to TOP_NODES_PARENT and TOP_NODES_OIDS: entry i is a built-in node whose parent and
	 * last arc are at the same index, e.g. enterprises under private with arc 1.
	 */
	public static final String[] TOP_NODES_CHILD =
			new String[]{
					"ccitt",
					"iso",
					"org",
					"dod",
					"internet",
					"directory",
					"mgmt",
					"experimental",
					"private",
					"snmpV2",
					"enterprises",
					"mib-2",
					"snmpDomains",
					"snmpProxys",
					"snmpModules",
					"system",
					"interfaces",
					"at",
					"ip",
					"icmp",
					"tcp",
					"udp",
					"egp",
					"transmission",
					"snmp"
			};

	public static final String[] TOP_NODES_PARENT =
			new String[]{
					"root",
					"root",
					"iso",
					"org",
					"dod",
					"internet",
					"internet",
					"internet",
					"internet",
					"internet",
					"private",
					"mgmt",
					"snmpV2",
					"snmpV2",
					"snmpV2",
					"mib-2",
					"mib-2",
					"mib-2",
					"mib-2",
					"mib-2",
					"mib-2",
					"mib-2",
					"mib-2",
					"mib-2",
					"mib-2"
			};

	public static final String[] TOP_NODES_OIDS =
			new String[]{
					"0",
					"1",
					"3",
					"6",
					"1",
					"1",
					"2",
					"3",
					"4",
					"6",
					"1",
					"1",
					"1",
					"2",
					"3",
					"1",
					"2",
					"3",
					"4",
					"5",
					"6",
					"7",
					"8",
					"10",
					"11"
			};

	static {
		// Fills the shared syntax table once, before any parser exists.
		initBuiltinSyntaxes();
	}

	private static void initBuiltinSyntaxes() {
		// Keys are upper-case because every lookup upper-cases the name; ROWSTATUS also carries
		// its enumeration text.
		syntaxTable.put("INTEGER", new SyntaxDescriptor((byte) 2, "INTEGER"));
		syntaxTable.put("INTEGER32", new SyntaxDescriptor((byte) 2, "INTEGER32"));
		syntaxTable.put("ROWSTATUS", new SyntaxDescriptor((byte) 2, "ROWSTATUS", "INTEGER {active(1), notInService(2), notReady(3), createAndGo(4), createAndWait(5), destroy(6) }"));
		syntaxTable.put("UNSIGNED32", new SyntaxDescriptor((byte) 3, "UNSIGNED32"));
		syntaxTable.put("GAUGE", new SyntaxDescriptor((byte) 4, "GAUGE"));
		syntaxTable.put("GAUGE32", new SyntaxDescriptor((byte) 4, "GAUGE32"));
		syntaxTable.put("COUNTER", new SyntaxDescriptor((byte) 5, "COUNTER"));
		syntaxTable.put("COUNTER32", new SyntaxDescriptor((byte) 5, "COUNTER32"));
		syntaxTable.put("COUNTER64", new SyntaxDescriptor((byte) 6, "COUNTER64"));
		syntaxTable.put("TIMETICKS", new SyntaxDescriptor((byte) 7, "TIMETICKS"));
		syntaxTable.put("TIMESTAMP", new SyntaxDescriptor((byte) 7, "TIMESTAMP"));
		syntaxTable.put("OPAQUE", new SyntaxDescriptor((byte) 10, "OPAQUE"));
		syntaxTable.put("OBJECT IDENTIFIER", new SyntaxDescriptor((byte) 0, "OBJECT IDENTIFIER"));
		syntaxTable.put("OCTET STRING", new SyntaxDescriptor((byte) 1, "OCTET STRING"));
		syntaxTable.put("DISPLAYSTRING", new SyntaxDescriptor((byte) 1, "DISPLAYSTRING"));
		syntaxTable.put("PHYSADDRESS", new SyntaxDescriptor((byte) 1, "PHYSADDRESS"));
		syntaxTable.put("IPADDRESS", new SyntaxDescriptor((byte) 8, "IPADDRESS"));
		syntaxTable.put("NETWORKADDRESS", new SyntaxDescriptor((byte) 8, "NETWORKADDRESS"));
		syntaxTable.put("BITS", new SyntaxDescriptor((byte) 9, "BITS"));
		syntaxTable.put("TESTANDINCR", new SyntaxDescriptor((byte) 2, "TESTANDINCR"));
		syntaxTable.put("SNMPADMINSTRING", new SyntaxDescriptor((byte) 1, "SNMPADMINSTRING"));
	}
  
	/**
	 * The last message about an unresolved node logged in non-strict mode, or null.
	 */
	public String getErrorString() {
		return errorString;
	}
}
