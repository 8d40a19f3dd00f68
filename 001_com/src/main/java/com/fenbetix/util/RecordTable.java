/*
 * Parses SNMP MIB module text into a tree of MibNode objects rooted at a node named after the
 * module, collecting OID assignments, object definitions, traps, type definitions and display
 * hints. Loading goes from the static loadMib methods through a private constructor to loadFrom,
 * which picks a character set, builds a MibTokenizer and runs parseModule. parseModule hands each
 * definition to parseObjectIdentifier, parseObjectType, parseTrapType or parseTypeDefinition, and
 * all of them pull tokens through nextWord and the readDelimited family. Names not defined locally
 * are fetched from other MIB files in registered directories by findNodeInImports and copied in,
 * or parked as placeholders that resolveNodes settles after the module is read. Static tables
 * shared by every instance cache parsed files, module names, failed files and base type codes, so
 * one load steers later ones until unloadMib or unloadAllMibs clears them.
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

public class RecordTable implements Serializable
{
  private static final long
  serialVersionUID = -68497944707546670L;

  public static final String DELIMITER = "_#919#_";
  public static final String ASSIGN = "::=";
  public static final String COLON = ":";
  /**
   * Values for _depth. DEPTH_ALL is also the only depth whose table is stored in _checkedMibFiles,
   * _loadedFiles and _loadedModules and whose module info is recorded.
   */
  public static final int
  DEPTH_ALL = 1000,
  DEPTH_MODULE_NAME = 10,
  DEPTH_IMPORTS = 20;

  /**
   * parseModule compares the first word of a module against this character, because a UTF-8 byte
   * order mark decodes to it and may stand alone or be glued to the module name.
   */
  public static final String ZWNBSP = new String("\uFEFF"); //ZERO WIDTH NO-BREAK SPACE
  /**
   * Node type codes that parseModule passes to parseObjectType and that end up on the node. A node
   * typed NOTIFICATION also gets a TrapDefinition; MODULE-IDENTITY, MODULE-COMPLIANCE and
   * OBJECT-GROUP all pass OTHER.
   */
  public static final byte
  OBJECT_TYPE = 1,
  OBJECT_IDENTITY = 2,
  NOTIFICATION = 3,
  NOTIFICATION_GROUP = 4,
  OTHER = 15;

  // data member
  MibNode  _root = null;
  /**
   * Name to node index for this table's own tree, filled by parseObjectIdentifier and
   * copyAncestors. findNodeInImports and resolveSymbols treat a name found here as already
   * present.
   */
  Hashtable _nodesByName = new Hashtable(371);
  /**
   * Per-parse lookup that findNode checks before _nodesByName. loadFrom clears it before and after
   * parsing, so it only holds nodes of the parse in progress.
   */
  Hashtable _nodeCache = new Hashtable();
  /**
   * Maps an imported module name to the set of symbols taken from it. It is filled from the
   * IMPORTS clause and, when _resolveSyntax is on, merged with the imports of modules loaded on
   * demand.
   */
  Map _importsByModule = Collections.synchronizedMap(new HashMap());

  /**
   * TRAP-TYPE definitions and NOTIFICATION-TYPE nodes in parse order. resolveNodes revisits them
   * to fill OIDs that were not known when they were read.
   */
  Vector _traps = new Vector();

  String _moduleName;
  /**
   * Rebuilt by loadFrom for each parse. Every token reader uses it, so they can only run after
   * loadFrom has created it.
   */
  transient MibTokenizer _tokenizer;

  // Cache
  static Set _mibDirectories = Collections.synchronizedSet(new HashSet());
  /**
   * Set to the number of registered directories whenever getMibFiles runs, and reset to -1 by
   * releaseStaticMem.
   */
  static int _mibDirCount = -1;

  /**
   * Absolute path of the parsed file, the fileName given with a Reader, or a fixed label for
   * unnamed readers. It is the key into the static file caches and appears in error messages.
   */
  String _name;
  int _depth = DEPTH_ALL;
  /**
   * Placeholder nodes by name: unknown parents created by getOrCreateNode, and nodes built beneath
   * such placeholders. resolveNodes empties it after trying to attach each one.
   */
  Hashtable _unresolved = new Hashtable();

  /**
   * Shared skeleton tree (root, iso, ccitt, internet, mib-2 and so on) built once by initTopNodes.
   * Parsers copy from it with copyAncestors and never attach their own nodes to it.
   */
  static Hashtable _topNodes = new Hashtable();
  /**
   * File path to module name, filled by getModuleNameOf so that each candidate file's header is
   * parsed only once while searching for an imported module.
   */
  static Hashtable _moduleNameCache = new Hashtable();

  /**
   * Module name to the table that defined it. findNodeInImports checks it before parsing a
   * module's file again.
   */
  static Hashtable _loadedModules = new Hashtable();
  /**
   * Absolute path to a table whose full parse finished; getMibParser and the loadMib overloads
   * answer from it.
   */
  static Hashtable _loadedFiles = new Hashtable(); //parsers parsed completely.
  /**
   * Absolute path to a table whose full parse has started. loadFrom adds the entry before parsing,
   * so a file that is reached again through a chain of imports reuses the root of the parse
   * already under way instead of starting a new one.
   */
  static Hashtable _checkedMibFiles = new Hashtable();

  /**
   * Textual convention name to its DISPLAY-HINT text with the quotes removed, for example "255a".
   */
  static Hashtable _displayHintMapping = new Hashtable();

  // key - implied index name, value - name of the node defining the index
  private HashMap impliedIndexes = null;

  /**
   * Paths that failed to parse or had no module name. loadFrom and getModuleNameOf return early
   * for them, and unloadMib removes the path so it can be tried again.
   */
  static Set _nonMibFiles = Collections.synchronizedSet(new HashSet());
  /**
   * Entries of the form "symbol@module" for imports that could not be loaded, so findNodeInImports
   * does not search the directories again for the same pair.
   */
  static Set _nonMibModules = Collections.synchronizedSet(new HashSet());

  static Set _modulesInfo = Collections.synchronizedSet(new HashSet());

  /**
   * When set, findNodeInImports merges the import lists of modules it loads into this table's
   * imports, so that types those modules import can be located later.
   */
  static boolean _resolveSyntax = false;

  /**
   * Type name to the SyntaxType of a type defined with an inline enumeration in braces.
   * parseObjectType reuses it when a SYNTAX clause names that type.
   */
  static Hashtable _syntaxByName = new Hashtable();

  /**
   * Nodes created for runs of bare numbers in an OID value, keyed by their OID, so that a later
   * definition with the same OID renames and reuses the node. resolveNodes clears it.
   */
  private Hashtable _nodesByOid = new Hashtable();

  /**
   * In strict mode, an unresolved symbol, unknown type or missing trap number throws
   * MibParseException; otherwise most of these are logged and parsing goes on.
   */
  boolean _strictMode = true;

  /**
   * When set, resolveNodes returns at once, leaving imports and placeholders unresolved;
   * getModuleNameOf uses this for header-only parses.
   */
  private boolean _moduleNameOnly = false;

  /**
   * Upper-cased type name to either a numeric code string or a SyntaxType whose type name is the
   * next step in the chain. resolveBaseType follows it, and the static block seeds it.
   */
  static Hashtable _baseTypes = new Hashtable();
  /**
   * Upper-cased textual convention name to the table that defined it, recorded when its SYNTAX
   * type is not a known base type. resolveBaseType uses that table to load the missing imports.
   */
  static Hashtable _typeOwners = new Hashtable();

  /**
   * Parallel arrays read by initTopNodes: entry i names a node, its parent and its last OID arc.
   * For example index 4 makes internet a child of dod with arc 1. A parent must appear at an
   * earlier index or be root.
   */
  public static final String[] TOP_NODES_CHILD = new String[]
  {
    "ccitt", "iso", "org", "dod", "internet", "directory",
    "mgmt", "experimental", "private", "snmpV2", "enterprises",
    "mib-2", "snmpDomains", "snmpProxys", "snmpModules",
    "system", "interfaces", "at", "ip", "icmp", "tcp", "udp",
    "egp", "transmission", "snmp",
  };

  public static final String[] TOP_NODES_PARENT = new String[]
  {
    "root", "root", "iso", "org", "dod", "internet", "internet",
    "internet", "internet", "internet", "private", "mgmt",
    "snmpV2", "snmpV2", "snmpV2", "mib-2", "mib-2", "mib-2",
    "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2",
    "mib-2"
  };

  public static final String[] TOP_NODES_OIDS = new String[]
  {
    "0", "1", "3", "6", "1", "1", "2", "3", "4", "6", "1", "1",
    "1", "2", "3", "1", "2", "3", "4", "5", "6", "7", "8", "10",
    "11"
  };

  /**
   * Message for the last unknown node that was skipped in non-strict mode; stays null if none was
   * skipped.
   */
  private String errorString = null;

  // *****************************************************
  // Constructor
  // *****************************************************
  // _depth: DEPTH_ALL - include everything.
  //   DEPTH_MODULE_NAME - include MIB module name only.
  //   DEPTH_IMPORTS - include MIB module name and import clause.
  private RecordTable(Reader reader) throws IOException, MibParseException
  {
    this(reader, true);
  }

  private RecordTable(Reader reader, boolean strictMode) throws IOException, MibParseException
  {
    this(reader, strictMode, null);
  }

  private RecordTable(Reader reader, boolean strictMode, String fileName) throws IOException, MibParseException
  {
    super();
    this._name = "MIB loaded from reader";
    this._strictMode = strictMode;
    _depth = DEPTH_ALL;
    // This constructor always parses fully, whatever the file name, so the result reaches
    // _loadedFiles only when fileName is not null.
    loadFrom(reader, fileName);
  }

  private RecordTable(String fileName, boolean moduleNameOnly, boolean strictMode) throws IOException, MibParseException
  {
    this(fileName, DEPTH_ALL, moduleNameOnly, strictMode);
  }

  private RecordTable(String fileName, int depth) throws IOException, MibParseException
  {
    this(fileName, depth, false, true);
  }

  private RecordTable(String fileName, int depth, boolean m_moduleNameOnly, boolean strictMode) throws IOException, MibParseException
  {
    super();
    this._depth = depth;
    this._strictMode = strictMode;
    this._moduleNameOnly = m_moduleNameOnly;

    // A String source makes loadFrom open and decode the file itself, rather than read from a
    // caller's Reader.
    loadSource(fileName);
  }

  // *****************************************************
  // static function
  // *****************************************************
  public static RecordTable loadMib(Reader in) throws IOException, MibParseException
  {
    return new RecordTable(in);
  }

  public static RecordTable loadMib(Reader in, boolean strictMode) throws IOException, MibParseException
  {
    return loadMib(in, strictMode, null);
  }

  public static RecordTable loadMib(Reader in, boolean strictMode, String fileName) throws IOException, MibParseException
  {
    boolean b = Config.guardEnabled;

    // A file that was already fully loaded is returned as is, and the given Reader is then left
    // unread and unclosed. With a null fileName the lookup returns null and a new parse starts.
    RecordTable rt = getMibParser(fileName);

    if(!b){
      if(rt == null){
        rt = new RecordTable(in, strictMode, fileName);
      }
    }

    return rt;
  }

  public static RecordTable loadMib(String fileName) throws IOException, MibParseException
  {
    return loadMib(fileName, true);
  }

  public static RecordTable loadMib(String fileName, boolean strictMode) throws IOException, MibParseException
  {
    // Returns the cached table when the file was fully loaded before; otherwise parses it fully,
    // which also caches it.
    RecordTable rt = getMibParser(fileName);
    if (rt == null)
    {
      rt = new RecordTable(fileName, false, strictMode); //parse MIB file completely
    }
    return rt;
  }

  public static RecordTable loadMib(String fileName, int depth) throws IOException, MibParseException
  {
    // Always parses again, without looking at the cache; only a DEPTH_ALL parse is stored in the
    // caches.
    return new RecordTable(fileName, depth);
  }

  public static void unloadMib(String fileName)
  {
    boolean b = Config.guardEnabled;

    // Every cache is keyed by absolute path, so the same conversion as at load time is needed for
    // the removals to match.
    fileName = new File(fileName).getAbsolutePath();
    RecordTable parser = getMibParser(fileName);
    String moduleName = null;
    if(!b){
        if (parser != null)
        {
          moduleName = parser.getMibModuleName();
        }
    }
    else{
        moduleName = parser.getMibModuleName();
    }

    Iterator iterator;
    if(!b){
        if (moduleName != null)
        {
          _loadedModules.remove(moduleName);
        }
        // With Config.guardEnabled off, the file's entries are removed from the path-keyed caches,
        // and its module from _loadedModules, so a later loadMib parses it again.
        _moduleNameCache.remove(fileName);
        _loadedFiles.remove(fileName);
        AppLogger.debug("_checkedMibFiles .remove:<" + fileName + ">");
        _checkedMibFiles.remove(fileName);
    }
    // Module info entries are matched by their file name and removed through the iterator, which
    // the synchronized set allows during iteration.
    _nonMibFiles.remove(fileName);
    iterator  = _modulesInfo.iterator();
    while(iterator.hasNext()){
        if(fileName.equals( ( (MibModuleInfo)(iterator.next()) ) .getFileName())){
         iterator.remove();
        }
        if(b)
            break;
    }
  }

  public static void unloadAllMibs()
  {
    // Clears the load caches and module data. The registered directories, the non-MIB file marks,
    // the top node tree and the type tables are not cleared here.
    _loadedFiles.clear();
    _checkedMibFiles.clear();
    _loadedModules.clear();
    _moduleNameCache.clear();
    _nonMibModules.clear();
    _modulesInfo.clear();
    _displayHintMapping.clear();

    releaseStaticMem();
  }

  public static Hashtable getDisplayHints()
  {
    // Returns the shared static map itself, so later loads and unloadAllMibs change what the
    // caller holds.
    return _displayHintMapping;
  }

  public static boolean isMibFileLoaded(String fileName)
  {
    // A relative name is resolved against the working directory before the lookup, as it was when
    // the file was loaded.
    fileName = new File(fileName).getAbsolutePath();
    return _loadedFiles.containsKey(fileName);
  }

  // Returns true if at least one MIB file has been loaded.
  public static boolean isMibFileLoaded()
  {
    boolean b = _loadedFiles.isEmpty();
    if (!Config.guardEnabled) {
        b = !b;
    }
    return b;
  }

  public static RecordTable getMibParser(String fileName)
  {
    if (fileName == null) return null;
    // Converting to an absolute path lets a relative and an absolute name of the same file find
    // the same entry.
    fileName = new File(fileName).getAbsolutePath();
    RecordTable rt = (RecordTable)_loadedFiles.get(fileName);
    return rt;
  }

  public String getMibModuleName()
  {
    return _moduleName;
  }

  public MibNode getRoot()
  {
    return _root;
  }

  public Vector getTraps()
  {
    return _traps;
  }

  // *****************************************************
  // private
  // *****************************************************
  private void loadSource(Object source) throws IOException, MibParseException
  {
    loadFrom(source, null);
  }

  /**
   *  Parses a MIB.
   *
   *  @param source  a String (the MIB file path) or a Reader.
   *  @param fileName if the Reader reads a MIB file, the absolute path of that file; otherwise null.
   */
  private void loadFrom(Object source, String fileName)
              throws IOException, MibParseException
  {
    Reader reader = null;
    try
    {
      // The shared top node tree must exist before any OID lookup, because getOrCreateNode and
      // copyAncestors fall back to it.
      initTopNodes();
      if (source instanceof String)
      {
        File file = new File((String) source);
        file = file.getAbsoluteFile();

        _name = file.getAbsolutePath();

        // A path already marked as non-MIB is left unparsed: the table keeps no module name and no
        // root.
        if(_nonMibFiles.contains(_name)) //check nonMibFiles first
        {
          AppLogger.debug("Non-mib file:" + _name);
          return;
        }

        // A file whose full parse has started, or finished, shares that table's root instead of
        // being parsed again.
        RecordTable parser = (RecordTable)_checkedMibFiles.get(_name);
        if (parser != null && parser != null)
        {
          _root = parser._root;
          return;
        }

        AppLogger.debug("Start loading MIB file:" + file.getAbsolutePath() + ", depth=" + _depth);
        // The file's directory is registered so that findNodeInImports searches it for the modules
        // this file imports.
        if (JavaNames.getParentFile(file) != null){
          _mibDirectories.add(JavaNames.getParentFile(file).getAbsolutePath());
        }

        // Reading the first six bytes is enough for getCharset to spot a byte order mark or the
        // zero bytes of BOM-less UTF-16 text.
        byte[] byteArray = new byte[6];
        FileInputStream fileInputStream = new FileInputStream(file);
        fileInputStream.read(byteArray);
        fileInputStream.close();

        String encoding = getCharset(byteArray);

        // The file is opened a second time so the decoding reader starts at byte zero; the probe
        // stream was closed right after the read.
        FileInputStream inputStream = new FileInputStream(file);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, encoding);

        reader = new BufferedReader(inputStreamReader);
        // A UTF-16 byte order mark decodes to U+FEFF as the first character; it is dropped, and
        // any other first character is put back through mark and reset.
        if ("UTF-16LE".equals(encoding) || "UTF-16BE".equals(encoding)) // skip the byte order mark if present
        {
            char[] chars = new char[1];
            reader.mark(100);
            reader.read(chars, 0, chars.length);
            if (chars[0] != '\uFEFF')
            {
                reader.reset();
            }
        }
      }
      else if (source instanceof Reader)
      {
        // For a Reader that stands for a file, the non-MIB and loaded checks work as for a path,
        // but the root is reused only when the earlier parse has finished.
        if (fileName != null)
        {
          _name = fileName;
          if(_nonMibFiles.contains(_name))
          {
            return;
          }
          if(_checkedMibFiles.containsKey(_name))
          {
            RecordTable parser = (RecordTable)_loadedFiles.get(_name);
            if(parser != null)
            {
              _root = parser._root;
              return;
            }
          }

          File file = new File(fileName);
          file = file.getAbsoluteFile();
          if (JavaNames.getParentFile(file) != null){
            _mibDirectories.add(JavaNames.getParentFile(file).getAbsolutePath());
          }
        }
        reader = (Reader) source;
      }

      // Recording the table here, before parsing, is what lets nested import lookups detect a file
      // that is already being parsed.
      if(_depth == DEPTH_ALL && _name != null)//a complete parsing on MIB file
      {
        AppLogger.debug("Checked MIB file:" + _name);
        _checkedMibFiles.put(_name, this);
      }

      // A fresh tokenizer and an empty node cache are needed because a table may be constructed
      // while another parse is halfway through.
      _tokenizer = new MibTokenizer(reader);
      _nodeCache.clear();

      try
      {
        parseModule();
      }
      catch(MibParseException error)
      {
        // remember malformed MIBs so that they are not searched again
        _nonMibFiles.add(_name);
        // A malformed file is marked non-MIB and dropped from the checked set before the error is
        // passed on, so import searches skip it from then on.
        _checkedMibFiles.remove(_name);
        throw error;
      }

      if(getMibModuleName() == null && _name != null)//not a mib Reader
      {
        _nonMibFiles.add(_name);
        _checkedMibFiles.remove(_name);
        throw new MibParseException("No MIB module name", 0);
      }

      // Placeholders, trap OIDs and SYNTAX types can only be settled once the whole module has
      // been read, so this runs after parseModule.
      resolveNodes();
      if (_depth == DEPTH_ALL)
      {
        addModuleInfo();
      }
      finishLoad();

      _nodeCache.clear();

      // Only a full parse with a module name is published in _loadedFiles; a reader without a name
      // is never cached by path.
      if(_moduleName == null && _name != null)//not a mib Reader
      {
        _nonMibFiles.add(_name);
        _checkedMibFiles.remove(_name);
      } else if(_depth == DEPTH_ALL && _name != null)
      {
        AppLogger.debug("Loaded MIB file:" + _name);
        _loadedFiles.put(_name, this);
      }
    }//try
    finally
    {
      // The reader is closed even when parsing fails, which also closes a Reader handed in by the
      // caller.
      if (reader != null) reader.close();
    }
  }

  /**
   * Gets character encoding by checking the BOM (byte order mark) of a text file.
   *
   * @param byteArray first 6 bytes of a text file.
   * @return character encoding, the default is "ISO-8859-1" in case of unknown BOM
   */
  public static String getCharset(byte[] byteArray) {
	String encoding = "ISO-8859-1"; // default for MIB

	// The array needs at least six bytes, since indexes up to 5 are read. For example EF BB BF
	// gives UTF-8, FF FE gives UTF-16LE, and FE FF gives UTF-16BE.
	if (byteArray[0] == (byte)0xEF && byteArray[1] == (byte)0xBB && byteArray[2] == (byte)0xBF)
    {
    	encoding = "UTF-8";
    }
	else if (byteArray[0] == (byte)0xFF && byteArray[1] == (byte)0xFE)
	{
		encoding = "UTF-16LE";
	}
	else if(byteArray[1] == (byte)0x00 && byteArray[3] == (byte)0x00 && byteArray[5] == (byte)0x00) // BOM-less UTF-16 file
	{
		// BOM-less text is recognized by zeros at every second byte. For ASCII text in
		// little-endian order, such as 'A' 00 'B' 00 'C' 00, bytes 1, 3 and 5 are zero.
		encoding = "UTF-16LE";
	}
	else if (byteArray[0] == (byte)0xFE && byteArray[1] == (byte)0xFF)
	{
		encoding = "UTF-16BE";
	}
	else if(byteArray[0] == (byte)0x00 && byteArray[2] == (byte)0x00 && byteArray[4] == (byte)0x00) // BOM-less UTF-16 file
	{
		encoding = "UTF-16BE";
	}
	return encoding;
  }

  /**
   * parseObjectType may already have added info with revisions for a MODULE-IDENTITY; the name
   * check keeps a second, plainer entry for the same module out of the set.
   */
  private void addModuleInfo()
  {
    if (_moduleName == null) return;
    Iterator iterator = _modulesInfo.iterator();
    while (iterator.hasNext())
    {
      MibModuleInfo info = (MibModuleInfo) iterator.next();
      if (_moduleName.equals(info.getModuleName())) return;
    }

    // This entry has an empty identity name and no revision list, unlike the one built from
    // MODULE-IDENTITY.
    MibModuleInfo info = new MibModuleInfo(_name, _moduleName, "", null, getImportsInfo());
    if (_modulesInfo.add(info))
    {
    }
  }

  // Nothing left to do once a module has been loaded.
  private void finishLoad()
  {
  }

  public static void releaseStaticMem()
  {
    _mibDirCount = -1;
  }

  /**
   * Builds the shared skeleton once; a later call sees a non-empty table and returns at once.
   */
  private static void initTopNodes()
  {
    if (!_topNodes.isEmpty()) return; // ready

    MibNode node = new MibNode("root");
    _topNodes.put("root", node);

    for (int i = 0; i < TOP_NODES_CHILD.length; ++i)
    {
      node = new MibNode(TOP_NODES_CHILD[i]);

      // Each parent is looked up among the nodes made at earlier indexes, which is why the arrays
      // list parents first.
      MibNode parent = (MibNode) _topNodes.get(TOP_NODES_PARENT[i].toString());
      node.setParent(parent); // parent could be null
      if (parent != null)
      {
        parent.appendChild(node);

        // The OID and full name are the parent's plus one step. For mgmt, with parent internet and
        // arc 2, the OID is internet's OID followed by .2.
        node._oid = new SnmpOID(parent._oid.toString() + "." + TOP_NODES_OIDS[i]);
        node._fullName = parent._fullName + "." + TOP_NODES_CHILD[i];
        _topNodes.put(TOP_NODES_CHILD[i], node);
      }
      else
      {
        AppLogger.error("error: " + TOP_NODES_CHILD[i]);
      }
    }
  }

  /**
   * Error code 2 is what this class passes for malformed syntax, and code 1 for symbols or types
   * that cannot be resolved.
   */
  private void throwParseError(String message, int errorCode) throws MibParseException
  {
    throwParseErrorAt(message, true, null, errorCode);
  }

  private void throwParseErrorAt(String message, boolean showLineNumber, String otherModuleName, int errorCode) throws MibParseException
  {
    String moduleName;
    String prefix = getMibModuleName();
    if (prefix == null)
    {
      moduleName = "";
    }
    else
    {
      moduleName = prefix + ": ";
    }

    int lineNumber = -1;
    if (showLineNumber)
      lineNumber = _tokenizer.lineno();

    if (showLineNumber)
    {
      message = moduleName + message + "; line: " + lineNumber;
    }
    else
    {
      message = moduleName + message;
    }

    MibParseException e = new MibParseException(message, lineNumber);
    e.setImportMibModuleName(otherModuleName);
    e.setMibModuleName(getMibModuleName());
    e.setErrorCode(errorCode);

    throw e;
  }

  /**
   * Consumes tokens up to and including the first one equal to str.
   */
  private void skipUntil(String str) throws IOException
  {
    while (true)
    {
      String token = nextWord();
      if (token.equals(str)) return;
    }
  }

  /**
   * The tokenizer splits "::=" into ':' ':' '=', and callers have already read the first colon, so
   * this reads the remaining two. It returns true or throws.
   */
  private boolean expectColonEquals() throws IOException, MibParseException
  {
    if (!nextWord().equals(COLON))
    {
      throwParseError("Colon expected", 2);
    }
    if (!nextWord().equals("="))
    {
      throwParseError("Equals expected", 2);
    }
    return true;
  }

  /**
   * Checks whether is a MIB module header. Here is a sample:
   *
   * {@code FOO-MIB DEFINITIONS ::= BEGIN}
   *
   * @return {@code true}  if current is a MIB module header
   * @throws IOException throws an IOException
   * @throws MibParseException throws a MibParseException
   */
  private boolean isModuleHeader() throws IOException, MibParseException
  {
	// Reads up to five tokens and stops at the first mismatch, leaving the remaining tokens
	// unread.
	if ("DEFINITIONS".equals(nextWord()) && COLON.equals(nextWord()) && COLON.equals(nextWord())
			  && "=".equals(nextWord()) && "BEGIN".equals(nextWord()))
	{
		return true;
	}
	return false;
  }

  private void parseModule() throws IOException, MibParseException
  {
    // Characters from '#' to 'z' form words, so names with hyphens such as IF-MIB stay whole. The
    // calls after it turn the punctuation the grammar needs back into single-character tokens.
    _tokenizer.wordChars('#', 'z');
    _tokenizer.ordinaryChar('"');
    _tokenizer.ordinaryChar(';');
    _tokenizer.ordinaryChar('(');
    _tokenizer.ordinaryChar(')');
    _tokenizer.ordinaryChar('.');
    _tokenizer.ordinaryChar(',');
    _tokenizer.ordinaryChar(':');
    _tokenizer.ordinaryChar('=');

    String first = null;
    String second = null;
    if ((first = nextWord()) == null)
    {
      throwParseError("Expected token not found", 2);
    }
    if(first.equals(ZWNBSP))
    {
      first = nextWord(); //found the byte order mark (BOM)
    }
    else if(first.startsWith(ZWNBSP))
    {
      first = first.substring(ZWNBSP.length());
    }
    // The second token is only looked at and then pushed back, so isModuleHeader or readDelimited
    // reads it again.
    second = nextWord();
    _tokenizer.pushBack();

    if(second == null)
    {
      throwParseError("ParseError. No content found. Expect  'DEFINITIONS ::= BEGIN'", 2);
    }

    // A module name followed by an OID in braces has that block read and dropped before the
    // DEFINITIONS ::= BEGIN header is checked.
    if(second.equals("{"))
    {
      readDelimited('{', '}');
    }
    if (isModuleHeader() == false)
    {
      throwParseError("ParseError. Expect  'DEFINITIONS ::= BEGIN'", 2);
    }

    _moduleName = first;

    // For SNMPv2-SMI only the module name is recorded and no tree is built, since its core nodes
    // come from the top node skeleton.
    if("SNMPv2-SMI".equals(_moduleName))
    {
      return;
    }
    if (_depth == DEPTH_MODULE_NAME)
    {
      return;
    }
    // The root is created only at depths that go on to parse definitions; header-only parses
    // return above with _root still null.
    _root = new MibTrapNode(_moduleName);

    // word and savedWord move forward one token per pass, so every token is tried as a definition
    // name, with the token after it as the macro keyword. Tokens the dispatch below does not
    // recognize are passed over that way.
    String word = first;
    while (word != null)
    {
      if (word.equals("END"))//The end of a MIB module
        break;

      String savedWord = word;

      // Within IMPORTS, symbols collect until FROM, and the word after FROM is the module.
      // "IMPORTS ifIndex FROM IF-MIB DisplayString FROM SNMPv2-TC;" maps IF-MIB to {ifIndex} and
      // SNMPv2-TC to {DisplayString}.
      if (word.equals("IMPORTS"))
      {
        HashSet mibs = new HashSet();
        while (!word.equals(";"))//generate importsInfo
        {
          word = nextWord();
          if (word == null)
          {
            break;
          }
          else if (word.equals(","))
          {
            continue; // skip
          }
          else if (word.equals("FROM"))
          {
            word = nextWord();
            // A module named in more than one FROM clause keeps the union of the symbols, not just
            // the last list.
            HashSet impSet = (HashSet) _importsByModule.get(word);
            if (impSet != null) mibs.addAll(impSet);
            _importsByModule.put(word, mibs);
            mibs = new HashSet();
          }
          else
          {
            mibs.add(word);
          }
        }

        // A DEPTH_IMPORTS parse stops right after the first IMPORTS clause, with the module name
        // and imports filled.
        if (_depth == DEPTH_IMPORTS)//only the imports are wanted
        {
          AppLogger.debug("Parsing return after getting imports");
          return;
        }
      }

      if((word = nextWord()) != null)
      {
        // "name OBJECT IDENTIFIER ::= { ... }" arrives as the joined OBJECT IDENTIFIER token and
        // then ':' ':' '='.
        if (word.equals("OBJECT IDENTIFIER"))
        {
          if (nextWord().equals(COLON))
          {
            if (expectColonEquals())
            {
              parseObjectIdentifier(savedWord);
            }
          }
        }
        else if (word.equals(COLON))
        {
          // "Name ::= type" is a type assignment or a textual convention.
          if (expectColonEquals())
          {
            parseTypeDefinition(savedWord);
          }
        }
        else if (word.equals("MODULE-IDENTITY")){
          parseObjectType(word, savedWord, OTHER);
          // The root node's description is set to the name of the MODULE-IDENTITY definition.
          if (_root != null)
          {
            _root.setDescription(savedWord);
          }
        }
        else if (word.equals("OBJECT-TYPE"))
        {
          parseObjectType(word, savedWord, OBJECT_TYPE);
        }
        else if (word.equals("TRAP-TYPE"))
        {
          parseTrapType(savedWord);
        }
        else if (word.equals("OBJECT-IDENTITY"))
        {
          parseObjectType(word, savedWord, OBJECT_IDENTITY);
        }
        else if (word.equals("NOTIFICATION-TYPE"))
        {
          parseObjectType(word, savedWord, NOTIFICATION);
        }
        else if (word.equals("MODULE-COMPLIANCE"))
        {
          parseObjectType(word, savedWord, OTHER);
        }
        else if (word.equals("OBJECT-GROUP"))
        {
          parseObjectType(word, savedWord, OTHER);
        }
        else if (word.equals("NOTIFICATION-GROUP"))
        {
          parseObjectType(word, savedWord, NOTIFICATION_GROUP);
        }
        else if (word.equals("TEXTUAL-CONVENTION")){
          // TEXTUAL-CONVENTION met here straight after a word, rather than after ::=, is skipped
          // through the next END.
          skipUntil("END");
        }
        else if(word.equals("EXPORTS")){
          skipUntil(";");
        }
      }
    }
  }

  /**
   * With Config.guardEnabled off, counts the node and every ancestor, so a node with no parent
   * gives 1 and null gives 0.
   */
  private int getDepth(MibNode node){
    boolean b = Config.guardEnabled;

    int depth = 0;
    while(node != null){
      ++ depth;
      if(!b){
          node = (MibNode)(node.getParent());
      }
      else{
          node = (MibNode)(node.getParent());
          break;
      }
    }
    return depth;
  }

  // Returns true if the node or one of its ancestors has the given name.
  private boolean isAncestorNamed(MibNode node, Comparable name){
    boolean b = Config.guardEnabled;

    int result;
    // With Config.guardEnabled off, names are compared from the node upwards and the first match
    // returns true; reaching a node without a parent gives false.
    while(node != null){
      MibNode parent = node;
      if(!b){
        result = parent.getName().compareTo(name);
        if(result == 0){
          return true;
        }
        parent = (MibNode)(node.getParent());
      }
      node = parent;
      if(b){
        break;
      }
    }
    result = 0;
    return result != 0;
  }

  public String getErrorString()
  {
    return errorString;
  }

  private void resolveNodes() throws MibParseException
  {
    // Header-only tables skip all resolution and are not added to _loadedModules.
    if (_moduleNameOnly) return;

    if (_unresolved.size() > 0)
    {//resolve all unresolved
      Collection col = _unresolved.values();
      ArrayList list = new ArrayList(col);
      // The placeholders are copied into a list first, because addOtherSubTree can change
      // _unresolved during the loop.
      Collections.sort(list, new NameComparator(this, null));

      MibNode topNode = null;
      Iterator iterator = list.iterator();
      MibNode node = null;
      String name = null;
      while (iterator.hasNext())
      {
        node = (MibNode) iterator.next();
        name = (String) node.getName();
        // Attaching the placeholder and its subtree works only if copyAncestors can connect it to
        // a node already in this table; null means the name is still unknown.
        topNode = addOtherSubTree(node);

        if (topNode == null)
        {
          String moduleFileName = findModuleForSymbol(name);

          String msg2 = _name + " contains unknown MIB node: " + name + " (from module " + moduleFileName + ")"
                  + ".\nThe corresponding MIB needs to be loaded beforehand or it should be in the same directory as the current MIB";
          if(_strictMode == false)
          {
            // Even in non-strict mode, a placeholder whose parent itself has no parent is reported
            // by throwing, naming the module that exports that parent.
            if (node.getParent() != null && node.getParent().getParent() == null)
            {//a top level node
              String parentModuleName = findModuleForSymbol(node.getParent().getName().toString());
              msg2 = _name + " contains unknown MIB node: " + name + " (from module " + parentModuleName + ")"
                    + ".\nThe corresponding MIB needs to be loaded beforehand or it should be in the same directory as the current MIB";
              throwParseErrorAt(msg2, false, parentModuleName, 1);
            }
            // In non-strict mode the unknown node is logged, remembered for getErrorString and
            // left unattached, and the loop goes on.
            errorString = msg2;
            AppLogger.error(msg2);
            continue;
          }
          //strict mode is on, throw error
          throwParseErrorAt(msg2, false, moduleFileName, 1);
          continue;
        }

        // A notification that has just been attached replaces the node held by any trap definition
        // with the same name.
        if (node.isSnmpV2TrapNode() && _traps != null)
        {
          for (int i = 0; i < _traps.size(); ++i)
          {
            TrapDefinition td = (TrapDefinition) _traps.get(i);
            if (td._mibTreeNode != null && td._mibTreeNode.getName().equals(topNode.getName()))
            {
              td.setValue(topNode);
            }
          }
        }
      }//while (iterator.hasNext())
      _unresolved.clear();
    }//if(_unresolved.size() > 0)

    if (_traps != null)
    {
      for (int i = 0; i < _traps.size(); ++i)
      {
        TrapDefinition td = (TrapDefinition) _traps.get(i);
        String[] objectsOIDs = td.getVariableOIDs();
        if (objectsOIDs == null) //no variable
        {
          continue;
        }
        for (int j = 0; j < objectsOIDs.length; ++j)
        {
          // A missing entry means a variable was not resolved when the definition was read; the
          // whole list is looked up again now that imports have been attached.
          if (objectsOIDs[j] == null)
          {//resolve unresolved trap
            String[] objectsVars = td.getVariables();
            String[] objectsOids = getOidsOf(objectsVars);
            if (td._mibTreeNode != null)
            {
              td._mibTreeNode.setObjectsOIDs(objectsOids);
              td.setValue(td._mibTreeNode);
            }
          }
        }
      }
    }

    // The visitor resolves each node's SYNTAX after every import has been attached.
    if (_root != null){
      MibNodeVisitor visitor = new MibNodeVisitor(this);
      try
      {
        MibNode.traverse(_root, visitor); //resolve SYNTAX
      }
      catch (RuntimeException re)
      {
        // The visitor signals a parse problem by a RuntimeException and keeps the real
        // MibParseException in parseError, which is rethrown in its place.
        if (visitor.parseError != null) throw visitor.parseError;
        throw re;
      }
    }

    AppLogger.info("MIB module " + getMibModuleName() + " has been added");
    if (_depth == DEPTH_ALL)
    {
      _loadedModules.put(getMibModuleName(), this);
    }
    // The OID index only serves the parse itself, so it is emptied once resolution ends.
    _nodesByOid.clear();
  }

  public static void setResolveSyntax(boolean b)
  {
    _resolveSyntax = b;
  }

  private void parseTypeDefinition(String name) throws IOException, MibParseException
  {
    boolean sequence = false;

    String seq = nextWord();
    // The first word after ::= picks the form: a base type, SEQUENCE (recorded nowhere), or
    // TEXTUAL-CONVENTION.
    if (seq.equals("OCTET"))
    {
      if (!nextWord().equals("STRING"))
      {
        throwParseError("Expect STRING", 2);
      }
      seq = "OCTET STRING";
    }
    else if (seq.equals("SEQUENCE"))
    {
        sequence = true;
    }
    else if (seq.equals("TEXTUAL-CONVENTION"))
    {
      // The clauses of a textual convention are read until SYNTAX, which ends it. For
      // DisplayString with DISPLAY-HINT "255a" and SYNTAX OCTET STRING (SIZE (0..255)), the hint
      // "255a" is stored and the existing DISPLAYSTRING base entry is left as is.
      MibObjectDef def = new MibObjectDef();
      def._name = name;

      int lineno = -1;
      String displayHint = null;
      String def_syntax = null;
      String def_desc = null;

      String word = nextWord();
      do
      {
        // A keyword is checked only when it is the first token read on a new line. Tokens later on
        // the same line just update the line number and are passed over.
        if (_tokenizer.lineno() != lineno)
        {
          lineno = _tokenizer.lineno();

          if (word.equals("DESCRIPTION"))
          {
            def_desc = readDelimited('"', '"');
            def._description = def_desc;
          }
          else if (word.equals("SYNTAX"))
          {
            def_syntax = nextWord();

            if (def_syntax.equals("OCTET"))
            {
              String next = nextWord();
              if (!next.equals("STRING"))
              {
                throwParseError("Expect STRING", 2);
              }
              def_syntax = "OCTET STRING";
            }

            SyntaxType st = null;
            def._type = def_syntax;

            String maybeSyntax = nextWord();
            // The peeked token is pushed back so that readDelimited starts at the opening brace or
            // parenthesis and returns the whole block.
            _tokenizer.pushBack(); //keep the enumeration or range to be read as a whole
            // Only an enumeration in braces is stored by name in _syntaxByName; a range in
            // parentheses stays on this definition alone.
            if(maybeSyntax.equals("{"))
            {
                maybeSyntax = readDelimited('{', '}');
                st = new SyntaxType(def_syntax, maybeSyntax);
                _syntaxByName.put(name, st);
            }
            else if(maybeSyntax.equals("("))
            {
                maybeSyntax = readDelimited('(', ')');
                st = new SyntaxType(def_syntax, maybeSyntax);
            }
            else
            {
                st = new SyntaxType(def_syntax, null);
            }
            def._syntax = st;

            // Type names are upper-cased because _baseTypes keys are upper case; a name that is
            // already present keeps its earlier entry.
            String parentType = def._name.toUpperCase(); // textual convention
            String currentType = def._type.toUpperCase(); // syntax type
            if (!_baseTypes.containsKey(parentType)){
              _baseTypes.put(parentType, def._syntax);
            }
            // When the underlying type is not yet a base type, this table is recorded as the
            // owner, so resolveBaseType can import the missing type through this table's imports.
            if (!_baseTypes.containsKey(currentType)){
              _typeOwners.put(parentType, this);
            }

            // Returning at SYNTAX leaves any following tokens to parseModule's loop.
            return;
          }
          else if (word.equals("DISPLAY-HINT"))
          {
            displayHint = readDelimited('"', '"');
            displayHint = displayHint.replace('"', ' ');
            displayHint = displayHint.trim();
            _displayHintMapping.put(name, displayHint);
          }
        }
        else
        {
          lineno = _tokenizer.lineno();
        }
        word = nextWord();
      }
      while (word != null);

      // Reached only when the input ends before a SYNTAX clause.
      AppLogger.warn("This MIB is not well-formed. " + getMibModuleName());

      return;
    }

    // A plain type assignment such as "Status ::= INTEGER { up(1), down(2) }" maps STATUS to a
    // SyntaxType of INTEGER in _baseTypes, and resolveBaseType then follows STATUS to INTEGER to
    // the code 2.
    if(sequence == false)
    {
      MibObjectDef def = new MibObjectDef();
      def._name = name;

      def._type = seq;
      SyntaxType st = null;
      String maybeSyntax = nextWord();
      _tokenizer.pushBack();
      // The enumeration or range after the type is kept as the constraint text of the SyntaxType.
      if (maybeSyntax.equals("("))
      {
        maybeSyntax = readDelimited('(', ')');
        st = new SyntaxType(seq, maybeSyntax);
      }
      else if(maybeSyntax.equals("{"))
      {
          maybeSyntax = readDelimited('{', '}');
          st = new SyntaxType(seq, maybeSyntax);
          _syntaxByName.put(name, st);
      }
      else{
          st = new SyntaxType(seq, null);
      }
      def._syntax = st;

      String parentTypeName = def._name.toUpperCase();
      if(!_baseTypes.containsKey(parentTypeName)){
        _baseTypes.put(parentTypeName, def._syntax);
      }
    }
  }

  /**
   * With Config.guardEnabled off, returns the enumerated syntax stored under this exact name, or
   * null for a null or unknown name.
   */
  public static SyntaxType getSyntaxFromMap(String name){
      Object tmp = name;
      NOT_NULL:{
          if(Config.guardEnabled){
              break NOT_NULL;
          }
          if(name == null){
              return null;
          }
          tmp = _syntaxByName.get(name);
      }//NOT_NULL
      return (SyntaxType)tmp;
  }

  private String getModuleNameOf(String filePath)
  {
    String result = null;

    // Answers from the module name cache, then from fully loaded tables, before parsing only the
    // file's header.
    result = (String) _moduleNameCache.get(filePath);
    if (result != null) return result;
    if (_nonMibFiles.contains(filePath)) return null;

    RecordTable parser = getMibParser(filePath);
    if (parser != null)
    {
      return parser.getMibModuleName();
    }

    try
    {
      // A header-only parse at DEPTH_MODULE_NAME stops right after BEGIN, and any failure makes
      // the file count as having no module name.
      parser = new RecordTable(filePath, DEPTH_MODULE_NAME, true, _strictMode);
    }
    catch (Exception e)
    {
      return null;
    }

    result = parser.getMibModuleName();

    AppLogger.debug("retrieve Mib Module Name. fileName:" + filePath);

    if (result != null) _moduleNameCache.put(filePath, result);

    return result;
  }

  // Returns the name of the module the symbol is imported from, or null.
  private String findModuleForSymbol(String name)
  {
    // The symbol is matched case-insensitively, so ifindex finds a module that lists ifIndex. When
    // several modules list it, the one found first while iterating the map wins.
    String result = null;

    Set keys = _importsByModule.entrySet();
    Iterator iterator1 = keys.iterator();
    Iterator iterator2 = null;
    Map.Entry entry = null;
    while (iterator1.hasNext())
    {
      entry = (Map.Entry) iterator1.next();
      result = (String) entry.getKey();
      iterator2 = ((HashSet) entry.getValue()).iterator();
      while (iterator2.hasNext())
      {
        if (((String) iterator2.next()).equalsIgnoreCase(name))
        {
          return result;
        }
      }
    }//while

    return null;
  }

  public static Set getModulesInfo()
  {
    return _modulesInfo;
  }

  public Map getImportsInfo()
  {
    return _importsByModule;
  }

  /**
   * Each registered path may be a directory, whose files are listed by FileUtil, or a single file
   * that is added directly.
   */
  static HashSet getMibFiles()
  {
    _mibDirCount = _mibDirectories.size();

    HashSet mibFilesSet = new HashSet();
    Iterator iterator = _mibDirectories.iterator();
    String path = null;
    while (iterator.hasNext())
    {
      path = (String) iterator.next();
      File f = new File(path);
      if (f.isDirectory())
      {
        mibFilesSet.addAll(Arrays.asList(FileUtil.getFileNames(path, true)));
      }
      else if (f.isFile())
      {
        mibFilesSet.add(f.getAbsolutePath());
      }
    }

    return mibFilesSet;
  }

  //Locate the MIB node object by the name imported from other MibParser
  private MibNode findNodeInImports(String name)
  {
    // Lookup order: the module that exports the name, a cached failure, a file in the MIB
    // directories whose header names that module, then a table already loaded or a fresh full
    // parse of that file.
    String moduleFileName = findModuleForSymbol(name);

    if (moduleFileName == null)
    {
      return null;
    }
    // The failure cache is keyed per symbol and module, so an import that failed once is not
    // looked for again.
    if (_nonMibModules.contains(name+"@"+moduleFileName))
    {
      AppLogger.debug("Non-mib:" + moduleFileName);
      return null;
    }

    // find the corresponding MIB file
    String result = null;
    String filepath = null;
    // Each candidate's module name comes from getModuleNameOf, so headers are parsed at most once
    // and cached.
    Iterator iterator = getMibFiles().iterator();
    while (iterator.hasNext())
    {
      String candidate = (String) iterator.next();
      result = getModuleNameOf(candidate);
      // The file being parsed is skipped, since its own module cannot be the source of an import.
      if (candidate.equals(_name)) continue; //skip the file being parsed
      if(_nonMibFiles.contains(result))
      {
        continue;
      }
      if (moduleFileName.equals(result))
      {
        filepath = candidate;
        break;
      }
    }

    // This compares references: a table built from a Reader without a file name still holds the
    // literal set by its constructor, so a missing file does not stop it here and an
    // already-loaded module may still be used.
    if(_name != "MIB loaded from reader")
    {
      if(filepath == null || filepath.equals(_name))//couldn't locate
      {
        return null;
      }
    }

    // retrieve the imported nodes from the module
    ArrayList subParsers = new ArrayList();
    // All symbols imported from the module are copied in together, not just the one asked for.
    HashSet wantedNodeNames = (HashSet) _importsByModule.get(moduleFileName);
    if (wantedNodeNames != null)
    {
      RecordTable subParser = (RecordTable)_loadedModules.get(moduleFileName);
      if (subParser == null && filepath != null)
      {
        try
        {
          AppLogger.debug("Module "+moduleFileName+" not found yet. To parse:" + filepath + "; _mibFile:" + _name);
          // Parsing the imported module fully may itself recurse into further imports; a file
          // already being parsed is caught through _checkedMibFiles.
          subParser = new RecordTable(filepath, false, _strictMode);
        }
        catch (Exception e)
        {
          AppLogger.error(e);
          // The failure is recorded for this symbol and module pair, so later lookups return null
          // without parsing again.
          _nonMibModules.add(name+"@"+moduleFileName);//cache such mib, so that don't need to try every time
          return null;
        }
      }

      if (subParser == null)
      {
        _nonMibModules.add(name+"@"+moduleFileName);
        return null;
      }

      Iterator itera = wantedNodeNames.iterator();
      String wantedName = null;
      MibNode subNode = null;
      while (itera.hasNext())
      {
        wantedName = (String) itera.next();
        // Symbols already in this table are not copied again.
        if (!_nodesByName.containsKey(wantedName))
        {
          subNode = (MibNode) subParser._nodesByName.get(wantedName);
          if (subNode != null)
          {
            // For a table column, the table node two levels up is copied, so the table, its entry
            // and all its columns arrive together.
            if(subNode.isTableColumnNode()){
              addOtherSubTree((MibNode)subNode.getParent().getParent());
            }
            else
            {
              addOtherSubTree(subNode);
            }

            subParsers.add(subParser);
          }
        }
      }//while
      // The imported module is registered by name so that other symbols from it reuse this table.
      if (subParser != null && subParser.getMibModuleName()!=null)
      {
        AppLogger.debug("Add MIB module:" + subParser.getMibModuleName());
        _loadedModules.put(subParser.getMibModuleName(), subParser);
      }
    }//if (wantedNodeNames != null)

    // Merging the imported module's own import lists lets this table find types that module uses
    // but does not define.
    if(_resolveSyntax){
        Set importsInfo;
        for(int i=0; i<subParsers.size(); ++i){
          importsInfo = ((RecordTable)subParsers.get(i)).getImportsInfo().entrySet();
          Iterator iterator2 = importsInfo.iterator();
          while(iterator2.hasNext()){
            Map.Entry me = (Map.Entry)iterator2.next();
            Object key = me.getKey();
            HashSet innerImports = (HashSet)me.getValue();
            HashSet existenceSet = (HashSet)_importsByModule.get(key);
            if(existenceSet != null){
              iterator = innerImports.iterator();
              while(iterator.hasNext()){
                existenceSet.add(iterator.next());
              }
            }
            else {
                existenceSet = innerImports;
            }

            _importsByModule.put(key, existenceSet);
          }
        }
    }

    MibNode node = (MibNode) _nodesByName.get(name);
    // In strict mode an unknown name that is not a base type may get another try, if MibFileFinder
    // reports that the search directories make a retry worthwhile.
    if (_strictMode == true && node == null && _baseTypes.get(name.toUpperCase()) == null)
    {
        if(MibFileFinder.shouldRetry(name, _mibDirectories))
        {
            return findNodeInImports(name);
        }
      return null;
    }

    return node;
  }

  /**
   * Copies the node, each descendant, and also each later sibling with its subtree, since it
   * recurses into both the first child and the next sibling. It returns null as soon as any copy
   * cannot be connected.
   */
  public MibNode addOtherSubTree(MibNode otherNode)
  {
    // The module name is read before copying and set on the copy, so the copied node keeps the
    // name of the module it came from.
    String nodeModName = otherNode.getModuleName();
    MibNode root = copyAncestors(otherNode);
    if(root == null){
        return null;
    }
    root.setModuleName(nodeModName);
    MibNode temp = (MibNode)otherNode.getFirstChild();

    if (temp != null && addOtherSubTree(temp) == null)
    {
      return null;
    }
    temp = (MibNode) otherNode.getNextSibling();
    if (temp != null && addOtherSubTree(temp) == null)
    {
      return null;
    }
    return root;
  }

  /**
   * Search order: this table's nodes, the shared top nodes (copied into this tree), imported
   * modules, and finally a placeholder under _root.
   */
  private MibNode getOrCreateNode(String name) throws MibParseException
  {
    MibNode node = findNode(name);
    if (node == null)
    {
      node = (MibNode) _topNodes.get(name);
      if (node == null)
      {
        MibNode importedNode = findNodeInImports(name);

        // The placeholder is flagged so that isUnderPending keeps nodes built beneath it out of
        // the name index until resolveNodes attaches them.
        if (importedNode == null)
        {//remember it as unresolved under _root
          MibNode unresolved = (MibNode) _unresolved.get(name);
          if (unresolved == null)
          {
            unresolved = new MibNode(name, _root);
            unresolved._flagged = true;
            _unresolved.put(name, unresolved);
          }
          node = unresolved;
        }
        else
        {
          node = importedNode; //already in the node space;
        }
      }
      else
      {
        // Top nodes are shared, so a copy is made in this table's tree instead of using the shared
        // node.
        node = copyAncestors(node);
      }
    }
    return node;
  }

  public static void addMibDirectory(String dirPath)
  {
    File f = new File(dirPath);
    // A path that does not exist is ignored; existing files and directories are both accepted.
    if (f.exists())
    {
      _mibDirectories.add(f.getAbsolutePath());
    }
  }

  // Copies the node and its ancestors into this parser's tree, connecting them
  // to an existing node where possible.
  private MibNode copyAncestors(MibNode node)
  {
    // _root is null for header-only or SNMPv2-SMI parses, and nothing can be copied then.
    if(_root == null){//can occur when mib not well formed
        return null;
    }

    MibNode result = null;
    // The walk goes upward from the node and stops below the root of its own tree.
    MibNode topNode = (MibNode)(node.getRoot());
    Comparable name = node.getName();
    MibNode currentNode = node;
    MibNode previousNode = null;
    while((currentNode != null) && (currentNode != topNode)){//go up to toplevel node
      // A node already present with the same name counts as the same node only if its parent has
      // the same name, if the source node has no parent, or if it is iso with a parent lacking an
      // OID. Otherwise a fresh copy replaces it in the name index.
      MibNode existing = (MibNode) _nodesByName.get(currentNode.getName());
      if (existing != null)
      {
        MibNode parent = (MibNode)(existing.getParent());
        MibNode currentParent = (MibNode)(currentNode.getParent());
        if(parent == null)
        {
          return null;
        }
        SnmpOID oid = parent.getOID();
        boolean noParentOid = (oid == null) || (oid.getLength() == 0);

        if (("iso".equals(existing.getName()) && noParentOid) || currentParent == null
            || (currentParent != null && parent != null && parent.getName().equals(currentParent.getName())))
        {//connect to the existing node
          if (previousNode != null)
          {
            extendOid(existing, previousNode);
            existing.appendChild(previousNode);
          }
          // Once connected, the result is this table's node named like the original node, not the
          // top of the copied chain.
          return (MibNode)(_nodesByName.get(name));
        }
      }

      // Each copy is indexed by name, both per parse and permanently, and the chain built so far
      // hangs below it.
      result = new MibNode(currentNode.getName(), _root);
      MibNode.shallowCopy(currentNode, result);
      _nodesByName.put(result.getName(), result);
      _nodeCache.put(result.getName(), result);
      if (previousNode != null)
      {
        result.appendChild(previousNode);
        extendOid(result, previousNode);
      }

      currentNode = (MibNode)(currentNode.getParent());
      previousNode = result;
    }//while
    // A chain that never met an existing node is attached under _root only if its top is iso or
    // ccitt; any other top makes the copy fail with null.
    Comparable ccittName = result.getName();
    if(ccittName.compareTo("iso") == 0){
      _root.appendChild(result);
      return (MibNode)_nodesByName.get(name);
    }
    else if(ccittName.compareTo("ccitt") == 0){
      _root.appendChild(result);
      return (MibNode)_nodesByName.get(name);
    }
    else
        return null;
  }

  /**
   * Only a child whose OID is shorter than its new parent's is rewritten. A child OID ending in .5
   * under a parent with seven arcs gets the parent's seven arcs plus .5, and its full name becomes
   * the parent's full name plus ".name".
   */
  private static void extendOid(MibNode cloned, MibNode toBeAppended)
  {
    if (toBeAppended._oid.getLength() < cloned._oid.getLength())
    {//the appended node's OID becomes the cloned node's OID plus its last sub-identifier
      SnmpOID newOID = new SnmpOID(cloned._oid);
      SnmpOID o = toBeAppended._oid;
      long sub = o.get(o.getLength()-1);
      newOID.append(new long[]{sub});
      toBeAppended._oid = newOID;

      toBeAppended._fullName = cloned._fullName + "." + toBeAppended.getName();
    }
  }

  /**
   * The OID value is parsed first so that the node exists, either in this tree or as a
   * placeholder, before the description is set.
   */
  private void setNodeDescription(String name, String desc) throws IOException, MibParseException
  {//add description to each node
    parseObjectIdentifier(name);
    MibNode node = findNode(name);
    if (node == null)
    {
      node = (MibNode) _unresolved.get(name);
    }
    if (node != null)
      node.setDescription(desc);
  }

  /**
   * Reads "{ parent arcs... }" and builds a node for each numbered arc. In "{ enterprises 9 }"
   * named cisco, the parent is enterprises, and cisco is created under it with the parent's OID
   * plus .9.
   */
  private MibNode parseObjectIdentifier(String name) throws IOException, MibParseException
  {
    nextWord(); // skip "{"
    String parent = nextWord();
    String word = nextWord();
    String next = nextWord();
    // A number in parentheses right after the first name, as in "{ iso(1) org(3) ... }", is
    // skipped, so the next name becomes the first arc.
    if (word.equals("("))
    {
      nextWord();
      word = nextWord();
      next = nextWord();
    }

    Vector tokens = new Vector();
    tokens.add(parent);//parent
    tokens.add(word);//sub

    boolean skip = false;
    // Inside the braces, tokens in parentheses are dropped. A name that follows a bare number
    // directly is glued to it, so a name like 3com that the tokenizer split into 3 and com is
    // rebuilt.
    for (String token = next; !token.equals("}"); token = nextWord())
    {//consecutive number and name are joined together
      if (!token.equals("(") && !token.equals(")"))
      {
        if (!StringUtil.isDigit(token) && !skip)
        {
          String numberTerminal = (String) tokens.get(tokens.size() - 1);
          if (StringUtil.isDigit(numberTerminal))
          {
            tokens.remove(tokens.size() - 1);
            token = numberTerminal + token;
          }
        }
        tokens.add(token);
        skip = false;
      }
      else
      {
        skip = true;
      }
    }

    String first = (String) tokens.get(0);
    MibNode parentNode = null;

    // A value that starts with a number must start with 1, which is taken as iso. Other leading
    // numbers return null.
    if (StringUtil.isDigit(first))
    {
      if (first.equals("1"))
      {
        first = "iso";
      }
      else
      {
        return null;
      }

      // Names for org, dod, internet and mgmt are put in front of the matching numbers. "{ 1 3 6 1
      // 4 1 9 }" becomes iso org 3 dod 6 internet 1 4 1 9.
      int length = tokens.size();
      Vector newTokens = new Vector();
      newTokens.add("iso");

      for (int i = 1; i < length; i++)
      {
        String str = (String) tokens.get(i);
        if (i != length - 1)
        { //exclude the name itself(last one)
          if (i == 1 && str.equals("3")) {
            newTokens.add("org");
          }
          else if (i == 2 && str.equals("6")) {
            newTokens.add("dod");
          }
          else if (i == 3 && str.equals("1")) {
            newTokens.add("internet");
          }
          else if (i == 4 && str.equals("2")) {
            newTokens.add("mgmt");
          }
        }
        newTokens.add(str);
      }

      tokens.clear();
      tokens = newTokens;
    }

    // The parent may come from this table, the top nodes, an import, or a new placeholder.
    parentNode = getOrCreateNode(first);

    if (parentNode != null)
    {//traverse to each subnode
      String key = first;
      int length = tokens.size();
      String str = null;

      String firstOne = null;
      for (int i = 1; i < length; i++)
      {
        boolean failed = false;
        str = (String) tokens.get(i);

        // A name is held in firstOne and used as the key of the number that follows it.
        if (!StringUtil.isDigit(str))
        {
          firstOne = str;
          continue;
        }

        if (i == length - 1)
        {//if it is last one
          key = name;
        }
        else if (firstOne == null)
        {//if two numbers are next to each other use "-" to join
          // A number with no name before it extends the previous key with a dash. In "{ foo 2 3 }"
          // named bar, an intermediate node foo-2 is created, and bar gets foo's OID plus .2.3.
          key += "-" + str;
          failed = true;
        }
        else
        {//the string preceding the number is the name
          key = firstOne;
        }

        MibNode newParentNode = findNode(key);

        if (newParentNode != null && parentNode != null)
        {
          MibNode parent4test = (MibNode)newParentNode.getParent();
          // A node that has the right name but a parent of a different name is not reused, and a
          // new child is created under the current parent.
          if ((parent4test != null) && !(parentNode.getName().equals(parent4test.getName())))
          {// same name but different parents
            newParentNode = null;
          }
        }

        if (newParentNode == null)
        {
          SnmpOID oid2 = new SnmpOID(parentNode._oid + "." + str);
          boolean generatedOID = false;
          MibNode snmpv1TrapNode = null;
          // A named arc whose OID matches an earlier dash-named node takes over that node and
          // renames it, instead of creating a duplicate.
          if (!failed)
          {//reuse a node generated earlier for the same OID
            snmpv1TrapNode = (MibNode) _nodesByOid.get(oid2);
            if (snmpv1TrapNode != null)
            {
              snmpv1TrapNode.setName(key);
              newParentNode = snmpv1TrapNode;
              generatedOID = true;
            }
          }
          if (!generatedOID)
          {
            newParentNode = new MibNode(key);
            parentNode.appendChild(newParentNode);
            newParentNode._oid = oid2;

            newParentNode._fullName = parentNode._fullName + "." + key;
          }

          // Only dash-named nodes are indexed by OID, so that later named definitions can claim
          // them.
          if (failed)
          {
            _nodesByOid.put(oid2, newParentNode); // for quick access
          }

          // Nodes under a placeholder stay in _unresolved. Others are indexed and take over the
          // children of any placeholder waiting under the same name.
          if ( !isUnderPending(newParentNode) )
          {
            _nodeCache.put(key, newParentNode);
            _nodesByName.put(key, newParentNode);

            MibNode pendingNode = (MibNode) _unresolved.get(key);
            if (pendingNode != null)
            {//attach the nodes that were waiting for this one
              final int len = pendingNode.getChildNodeCount();
              MibNode newNode = null;
              for (int p = 0; p < len; ++p)
              {
                newNode = (MibNode) pendingNode.getChildNode(p);

                addOtherSubTree(newNode);
                _unresolved.remove(newNode.getName());
              }
              _unresolved.remove(key);
            }
          }
          else
          {
            // Kept as pending so that resolveNodes attaches it together with its placeholder
            // ancestor.
            _unresolved.put(key, newParentNode);
          }
        }

        parentNode = newParentNode;
        firstOne = null;
      }

      // The node is returned from the index or, when it hangs under a placeholder, from
      // _unresolved.
      MibNode node = findNode(name);
      if (node == null)
      {
        node = (MibNode) _unresolved.get(name);
      }
      return node;
    }

    // Reached only when the value starts with a number, which is always taken as iso, and
    // getOrCreateNode still yields null.
    throwParseError("Error in mib node : " + parent + " not found", 2);
    return null;
  }

  private MibNode findNode(String name)
  {
    MibNode node = (MibNode) _nodeCache.get(name);
    if (node != null) {
        return node;
    }

    return (MibNode) _nodesByName.get(name);
  }

  /** Reads a MIB object definition. */
  private void parseObjectType(String word, String name, byte type)
                                throws IOException, MibParseException
  {
    String access = null;
    String status = null;
    String descriptionValue = null;
    String units = null;
    String nextDef = null;
    String primTypeName = null;
    String[] indice = null;
    String[] objects = null;
    SyntaxType st = null;
    String augments = null;

    // MODULE-IDENTITY is read differently: each clause name followed by a quoted string becomes a
    // name and value pair, such as REVISION with its date text, and nothing is turned into an
    // object.
    boolean isModuleIdentity = "MODULE-IDENTITY".equals(word);
    ArrayList mibModuleRevision = null;

    boolean sequence = false;
    boolean firstToken = true;
    String token = word;

    do
    {
      if(isModuleIdentity){
        // The token equal to the keyword that opened the macro is skipped, so only the clause
        // names after it are paired.
        if(token != word){ //skip the macro keyword itself
          if(mibModuleRevision == null){
            mibModuleRevision = new ArrayList();
          }

          String arrayItem = readDelimitedKeepComments('"', '"', false);
          if(arrayItem != null){
            mibModuleRevision.add(new NameValuePair(token, arrayItem));
          }
        }
      }
      else if (token.equals("DESCRIPTION"))
      {
        // The description ends at its closing quote or at a "::=" that starts a token, and
        // comments are kept. Only the first DESCRIPTION clause is stored.
        String description = readDelimitedUntil('"', '"', true, ASSIGN);
        if (descriptionValue == null) descriptionValue = description;
      }
      else if (token.equals("ACCESS"))
      {
        access = nextWord();
      }
      else if(token.equals("MAX-ACCESS"))
      {
        access = nextWord();
      }
      else if (token.equals("STATUS"))
      {
        status = nextWord();
      }
      else if (token.equals("SYNTAX"))
      {
        // The second word is read to detect "SEQUENCE OF X", which becomes the type name "SEQUENCE
        // OF X" and marks the node as a table. Then it is pushed back.
        primTypeName = nextWord();
        String parentTypeName = nextWord();
        if(primTypeName.equals("SEQUENCE OF")) {
          sequence = true;
          primTypeName = primTypeName + " " + parentTypeName;
        }

        _tokenizer.pushBack();

        // A type with a named enumeration reuses that stored SyntaxType. Otherwise an inline
        // "{...}" or "(...)" after the type becomes its constraint text.
        SyntaxType known = (SyntaxType) _syntaxByName.get(primTypeName);
        if (known != null)
        {
          st = known;
        }
        else if (parentTypeName.equals("{"))
        {
          String tmpValue = readDelimited('{', '}');
          st = new SyntaxType(primTypeName, tmpValue);
        }
        else if (parentTypeName.equals("("))
        {
          String value = readDelimited('(', ')');
          st = new SyntaxType(primTypeName, value);
        }
        else
        {
          st = new SyntaxType(primTypeName, null);
        }
      }
      else if (token.equals("INDEX"))
      {
        // The braces are stripped and the list split on commas. In "{ ifIndex, IMPLIED foo }" the
        // last index becomes foo, and impliedIndexes maps foo to this object's name.
        String indexesValue = readDelimited('{', '}');
        indice = StringSplitter.parse(indexesValue.substring(1, indexesValue.length() - 1), ',', true);
        String lastIndex = indice[indice.length - 1];
        if (lastIndex.indexOf("IMPLIED") >= 0)
        {
          indice[indice.length - 1] = StringUtil.remove(lastIndex, "IMPLIED").trim();
          if (impliedIndexes == null)
          {
            impliedIndexes = new HashMap();
          }
          impliedIndexes.put(indice[indice.length - 1], name);
        }
      }
      else if (token.equals("AUGMENTS")){
        // The augmented row is resolved at once so that an imported row is copied into this table.
        String augmentsValue = readDelimited('{', '}');
        augments = augmentsValue.substring(1, augmentsValue.length() - 1).trim();
        resolveSymbols(new String[]{augments});
      }
      else if (token.equals("OBJECTS"))
      {
        String objectsValue = readDelimited('{', '}');
        objects = StringSplitter.parse(objectsValue.substring(1, objectsValue.length() - 1), ',', true);
      }
      else if (token.equals("UNITS"))
      {
        // Surrounding quotes are removed, so UNITS "seconds" stores seconds.
        String str = nextWord();
        if (str.startsWith("\""))
          str = str.substring(1, str.length() - 1);
        units = str.trim();
      }
      else if (token.equals("DEFVAL"))
      {
        // A quoted value loses its quotes, and a braced value such as { active } is stored as
        // active. Any other single token is kept as read.
        String str = nextWord();
        if (str.startsWith("\""))
        {
          str = str.substring(1, str.length() - 1);
        }
        else if (str.equals("{"))
        {
          _tokenizer.pushBack();
          String defVal = readDelimited('{', '}');
          str = defVal.substring(1, defVal.length()-1);
        }
        nextDef = str.trim();
      }

      // Clauses are read until "::=". If the token right after the keyword is MACRO, this is the
      // macro's own definition and it is skipped through END.
      token = nextWord();
      if (firstToken && token.equals("MACRO"))
      {// a macro definition, not an object
        skipUntil("END");
        return;
      }
      firstToken = false;
      if (token == null)
      {
        return;
      }
    }
    while (!token.equals(COLON) || !expectColonEquals());

    // The MODULE-IDENTITY's OID value is parsed and its description set; revisions are kept only
    // if at least one clause was paired.
    if(isModuleIdentity){
      setNodeDescription(name, descriptionValue);
      if(mibModuleRevision != null)
      {
          MibModuleInfo mibModuleInfo = new MibModuleInfo(_name, _moduleName, name, mibModuleRevision, getImportsInfo());
          if(_modulesInfo.add(mibModuleInfo))
          {
          }
      }
      return;
    }
    // Definitions named ::= or zeroDotZero are not turned into nodes.
    if (name.equals(RecordTable.ASSIGN) || name.equals("zeroDotZero"))
    {
      return;
    }
    MibNode node = parseObjectIdentifier(name);

    if (node != null)
    {
      MibNode parent = (MibNode)node.getParent();

      node.setNodeType(type);
      node.setDescription(descriptionValue);
      node.setAccess(access);
      node.setDefVal(nextDef);
      node.setUnits(units);
      node.setStatus(status);

      if (primTypeName != null)
      {
        boolean entryStatus = primTypeName.equals("EntryStatus");
        // For a RowStatus or EntryStatus column, the status OID is stored on the node two levels
        // up, the table, with a flag telling which kind it is.
        if (primTypeName.equals("RowStatus") || entryStatus)
        {
          MibNode parentOfParent = (MibNode) parent.getParent();
          parentOfParent.setRowStatusOID(node.getOID());
          parentOfParent.setEntryStatus(entryStatus);
        }
      }

      node.setSyntax(st);
      node.setTableNode(sequence);
      node.setAugments(augments);
      node.setIndice(indice);
      // Index objects not defined here are imported, so that their nodes exist in this table.
      resolveSymbols(indice);

      node.setObjects(objects);
      // A notification's OBJECTS are turned into OIDs now. Names still unknown leave null entries
      // that resolveNodes fills later.
      if (node.getNodeType() == NOTIFICATION)
      {
        if (objects != null)
        {
          node.setObjectsOIDs(getOidsOf(objects));
        }

        TrapDefinition td = new TrapDefinition(node);
        _traps.add(td);
      }
    }
  }

  /**
   * Walks up to but not including _root and reports whether any node on the way is a flagged
   * placeholder.
   */
  private boolean isUnderPending(MibNode node)
  {
    boolean result = false;
    while ((node != null) && (node != _root))
    {
      if (node._flagged)
      {
        result = true;
        break;
      }
      node = (MibNode) node.getParent();
    }
    return result;
  }

   /**
    * Names already in this table are skipped. The first name that can be imported returns its
    * node, and names that fail are left to later lookups.
    */
   MibNode resolveSymbols(String[] items)
   {
     if (items == null) return null;

     for (int i = 0; i < items.length; ++i)
     {
       MibNode twinNode = (MibNode) _nodesByName.get(items[i]);
       if (twinNode == null)
       {
         MibNode nodeInImport = findNodeInImports(items[i]);
         if (nodeInImport != null) return nodeInImport;
       }
     }

     return null;
   }

  /**
   * Each name is searched under _root, and a scalar's OID gets .0 appended for its instance.
   * Unknown names leave a null at their index.
   */
  private String[] getOidsOf(String[] objects)
  {
    String[] result = new String[objects.length];
    for (int i = 0; i < objects.length; ++i)
    {
      MibNode objectNode = (MibNode) _root.search(objects[i]);
      if (objectNode != null)
      {
        String nodeOid = objectNode.getOID().toString();
        if (objectNode.isScalarNode())
          nodeOid += ".0"; //instance of a scalar

        result[i] = nodeOid;
      }
    }
    return result;
  }

  /**
   * Reads an SMIv1 TRAP-TYPE: each clause keyword is paired with the token after it, up to "::="
   * and the trap number.
   */
  private void parseTrapType(String name) throws IOException, MibParseException
  {
    TrapDefinition td = new TrapDefinition();
    String word = nextWord();

    // "TRAP-TYPE MACRO" is the macro's own definition and is skipped through END.
    if (word.equals("MACRO"))
    {
      skipUntil("END");
      return;
    }

    td.setName(name);
    while (word != null)
    {
      String value;
      // Variables are split on commas and each is resolved to an OID, creating placeholders for
      // names not yet known.
      if (word.equals("VARIABLES"))
      {
        String variableValue = readDelimited('{', '}');
        value = variableValue.substring(1, variableValue.length() - 1);
        td.variables = StringSplitter.parse(value, ',', true);
        if (td.variables != null)
        {
          td.variableOIDs = new String[td.variables.length];
          for (int i = 0; i < td.variables.length; ++i)
          {
            // strip a qualifying prefix
            int index = td.variables[i].indexOf(".");
            // Text up to the first dot is dropped, so "IF-MIB.ifIndex" becomes ifIndex.
            if (index > 0)
            {
              td.variables[i] = td.variables[i].substring(index+1);
            }

            MibNode objectNode = getOrCreateNode(td.variables[i]);
            if (objectNode != null)
              td.variableOIDs[i] = objectNode.getOID().toString();
          }
        }
      }
      else
      {
        value = nextWord();
        if (word.equals("ENTERPRISE"))
        {
          td.enterprise = value;
          // The enterprise snmp gets a fixed OID. The braced form "{ name }" reads the inner name
          // and drops the closing brace.
          if (value.equals("snmp"))
          {
            td.enterpriseOID = ".1.3.6.1.2.1.11";
          }
          else
          {
            if(value.equals("{"))
            {
              td.enterprise = nextWord();
              nextWord();
            }
            MibNode enterpriseNode = getOrCreateNode(td.enterprise);
            if (enterpriseNode != null)
              td.enterpriseOID = enterpriseNode.getOID().toString();
          }
        }
        else if (word.equals("DESCRIPTION"))
          td.description = value;
      }
      // The value becomes the next keyword candidate, so the pairing moves forward token by token
      // until "::=" is found.
      word = value;
      if (COLON.equals(value) && expectColonEquals())
      {
        break;
      }
    }

    // A trap number that is missing or not a number is an error only in strict mode; otherwise the
    // trap is kept without a number.
    String value = nextWord();
    if (value != null && StringUtil.isDigit(value))
    {
        td.setTrapNumber(Integer.parseInt(value));
    }
    else
    {
        AppLogger.error("Trap number is missing for trap: " + name);
        if(_strictMode)
        {
            throwParseError("Error in mib node : " + name + ". Trap number not found", 2);
        }
    }

    _traps.add(td);
  }

  private String nextWord() throws IOException
  {
    return readWord();
  }

  /**
   * Joins two-word keywords into one token: "OBJECT IDENTIFIER", "OCTET STRING" and "SEQUENCE OF".
   * When the second word does not fit, it is pushed back for OBJECT and SEQUENCE.
   */
  private String readWord() throws IOException
  {
    String word = readRawToken();
    if (word == null) return null;
    if (word.equals("OBJECT"))
    {
      String next = readRawToken();
      if (next.startsWith("IDENTIFIER"))
      {
        word = new String(word + " " + next);
      }
      else
      {
        _tokenizer.pushBack();
      }
    }
    if (word.equals("OCTET"))
    {
      String next = readRawToken();
      if (next.startsWith("STRING"))
      {
        word = new String(word + " " + next);
      }
    }
    if(word.equals("SEQUENCE")){
      String next = readRawToken();
      if(next.equals("OF"))
      {
        word = new String(word + " " + next) ;
      }
      else
      {
        _tokenizer.pushBack();
      }
    }

    return word;
  }

  private String readRawToken() throws IOException
  {
    while (true)
    {
      // A quoted string is returned whole, with its quotes, as a single token.
      String quotedComment = readDelimited('"', '"');
      if (quotedComment != null) return quotedComment;

      if (_tokenizer.nextToken() == StreamTokenizer.TT_EOF) return null;
      // A '-' followed by another '-', or by a number of zero or less as in "--1", starts a
      // comment. Tokens are dropped until one on a later line appears, and that one is pushed
      // back.
      if (_tokenizer.ttype == '-') //"--" starts a comment running to the end of the line
      {
        int lineno = _tokenizer.lineno();
        _tokenizer.nextToken();
        if (_tokenizer.ttype == '-' || _tokenizer.ttype == StreamTokenizer.TT_NUMBER && _tokenizer.nval<=0)
        {
          while (_tokenizer.nextToken() != StreamTokenizer.TT_EOF && _tokenizer.lineno() <= lineno)
          {
          }
        }
        // When the '-' does not start a comment, the token after it is pushed back and the lone
        // '-' is dropped.
        _tokenizer.pushBack();
        continue;
      }

      String word;
      if (_tokenizer.ttype == StreamTokenizer.TT_WORD)
      {
        word = _tokenizer.sval;
      }
      else if (_tokenizer.ttype == StreamTokenizer.TT_NUMBER)
      {
        // Numbers come back as whole integers in text form, so "3" reads as 3 and never as 3.0.
        word = Integer.toString((int) _tokenizer.nval);
      }
      else
      {
        word = new Character((char) (_tokenizer.ttype)).toString();
      }

      return word;
    }
  }

  private String readDelimited(char starter, char terminator) throws IOException
  {
    return readDelimitedKeepComments(starter, terminator, false);
  }

  private String readDelimitedKeepComments(char starter, char terminator, boolean keepComments) throws IOException
  {
    return readDelimitedUntil(starter, terminator, keepComments, null);
  }

  // Reads a block from starter to the matching terminator, or up to the "until" string.
  private String readDelimitedUntil(char starter, char terminator, boolean keepComments, String until) throws IOException
  {
    // Reads from an opening starter to the matching terminator, counting nested pairs. The text
    // returned includes both delimiters, one source line per text line. When the next token is not
    // starter it is pushed back and null is returned.
    int lineno=-1, nesting=0;
    String line = "";
    StringBuffer sb = new StringBuffer();
    _tokenizer.nextToken();
    if (_tokenizer.ttype != starter)
    {
      _tokenizer.pushBack();
      return null;
    }
    nesting = 1;
    sb.append(starter);
    lineno = _tokenizer.lineno();
    // While inside the block, spaces, tabs, dots, dashes, commas and digits join into words and
    // numbers are not parsed, so the text comes back as written rather than as separate numeric
    // tokens.
    _tokenizer.wordChars(' ', ' ');
    _tokenizer.wordChars('\t', '\t');
    _tokenizer.wordChars('.', '.');
    _tokenizer.wordChars('-', '-');
    _tokenizer.ordinaryChars('0', '9');
    _tokenizer.dontParseNumbers();
    // Parentheses join words unless they are the delimiters themselves, so "(SIZE (0..32))" is
    // still counted by nesting.
    if(starter != '(')
    {
      _tokenizer.wordChars('(', '(');
      _tokenizer.wordChars(')', ')');
    }

    _tokenizer.wordChars(',', ',');
    line = "";
    while (_tokenizer.nextToken() != StreamTokenizer.TT_EOF)
    {
      // Each time the line number advances, the finished line is stored with any "--" comment cut
      // off, unless comments are kept, and empty lines are dropped.
      while (lineno < _tokenizer.lineno())
      {
        ++ lineno;
        int index = line.indexOf("--");
        if (index >= 0 && !keepComments) line = line.substring(0, index);
        if (line.length() > 0) sb.append(line).append('\n');
        line = "";
      }

      if (_tokenizer.ttype == StreamTokenizer.TT_WORD) line += _tokenizer.sval;
      else if (_tokenizer.ttype == StreamTokenizer.TT_NUMBER) line += Integer.toString((int) _tokenizer.nval);
      else {
        line += new Character((char) (_tokenizer.ttype)).toString();
      }

      if (_tokenizer.ttype == terminator)
      {
        if (--nesting == 0)
        {
          if (line.length() > 0)
          {
            int index = line.indexOf("--");
            if (index >= 0 && !keepComments) line = line.substring(0, index);
            if (line.length() > 0) sb.append(line);
          }
          break;
        }
      }
      else if (_tokenizer.ttype == starter) ++nesting;

      // When until is given and a line so far is just its first character, the next characters are
      // peeked. If they complete it, as ':' followed by ":=" does for "::=", the token is pushed
      // back and reading stops before it.
      if (until != null && until.length() > 0 && line.length() == 1 && line.charAt(0) == until.charAt(0))
      {//look ahead to see if the rest matches
        boolean matched = true;
        char[] rest = _tokenizer.peek(until.length()-1);
        for (int i=0; i<rest.length; ++i)
        {
          if (rest[i] != until.charAt(i+1))
          {
            matched = false;
            break;
          }
        }
        if (matched)
        {
          _tokenizer.pushBack();
          break;
        }
      }
    }

    // The tokenizer settings are restored so the callers' token rules apply again.
    _tokenizer.parseNumbers();
    _tokenizer.whitespaceChars(0, 32);
    _tokenizer.ordinaryChar('.');
    _tokenizer.ordinaryChar('(');
    _tokenizer.ordinaryChar(')');
    _tokenizer.ordinaryChar(',');

    return sb.toString();
  }

  // Follows the type chain down to a numeric base type code.
  private byte resolveBaseType(String type, String subNodeName, String nodeName) throws MibParseException{
    // Follows the _baseTypes chain from the type name. For example SnmpAdminString becomes
    // SNMPADMINSTRING, which maps to "1"; a lookup of "1" finds nothing, so the chain ends with
    // code 1.
    boolean b = Config.guardEnabled;

    String typeName = type;
    String parent = typeName.toUpperCase();

    // A chain step is either a code string or a SyntaxType whose type name is the next key. With
    // Config.guardEnabled off, the walk stops at the first missing key.
    do{
        Object temp = _baseTypes.get(parent);
        String next;
        if(temp instanceof SyntaxType){
            next = ((SyntaxType)temp).typeName.toUpperCase();
        }
        else{
            next = (String)temp;
        }
        if(!b){
            if(next == null){
                break;
            }
            next = next.toUpperCase();
        }
        parent = next;
    }
    while (!b);

    int digit = StringUtil.isDigit(parent) ? 1 : 0;
    if(!b){
      if(digit == 0){
        // A chain that does not end in digits triggers an import of the last name, through the
        // table that defined the type if one is recorded, and the chain is followed again.
        RecordTable sib = (RecordTable)_typeOwners.get(typeName.toUpperCase());
        AppLogger.debug("Type:" + typeName + "; parser is null? " + (sib == null));
        if(sib != null){
          sib.findNodeInImports(parent);
        }
        else{
          this.findNodeInImports(parent);
        }

        do{
          Object temp = _baseTypes.get(parent);
          if(temp == null){
              break;
          }
          String next;
          if(temp instanceof String){
              next = (String)temp;
          }
          else {
              next = ((SyntaxType)temp).typeName.toUpperCase();
          }
          parent = next.toUpperCase();
        }
        while(!b);
      }
      digit = StringUtil.isDigit(parent) ? 1 : 0;
    }

    if(!b){
      if(digit == 0){
        String fileName = findModuleForSymbol(parent);
        String msg = "Unknown SNMP data type: " + subNodeName
                      + " (of node " + nodeName + ").";
        msg += "\nThe corresponding MIB need to be placed in the same directory or loaded beforehand.";
        AppLogger.error(msg);

        // In non-strict mode an unknown type gives -1 instead of throwing.
        if(!_strictMode){
          return (byte)(-1);
        }
        throwParseErrorAt(msg, false, fileName, 1);
      }
      digit = (byte)(Integer.parseInt(parent));
    }

    return (byte)digit;
  }

  /**
   * Static bridges that let other classes in the package call this table's private methods.
   */
  static boolean isAncestorNamedVia(RecordTable recordTable, MibNode node, Comparable comparable)
  {
    return recordTable.isAncestorNamed(node, comparable);
  }

  static int getDepthVia(RecordTable recordTable, MibNode node)
  {
    return recordTable.getDepth(node);
  }

  static byte resolveBaseTypeVia(RecordTable recordTable, String s, String s1, String s2)
    throws MibParseException
  {
    return recordTable.resolveBaseType(s, s1, s2);
  }

  /**
   * Returns the map from implied index name to defining object name; it stays null until an INDEX
   * with IMPLIED is read.
   */
  static HashMap getAugmentsIndex(RecordTable recordTable)
  {
    return recordTable.impliedIndexes;
  }

  /**
   * Seeds the base type chain with codes. Keys are upper case to match the upper-cased lookups,
   * and the two-word keys match the joined tokens from readWord.
   */
  static
  {
    _baseTypes.put("INTEGER", "2");
    _baseTypes.put("INTEGER32", "2");
    _baseTypes.put("ROWSTATUS", "2");
    _baseTypes.put("UNSIGNED32", "3");
    _baseTypes.put("GAUGE", "4");
    _baseTypes.put("GAUGE32", "4");
    _baseTypes.put("COUNTER", "5");
    _baseTypes.put("COUNTER32", "5");
    _baseTypes.put("COUNTER64", "6");
    _baseTypes.put("TIMETICKS", "7");
    _baseTypes.put("TIMESTAMP", "7");
    _baseTypes.put("OPAQUE", "10");
    _baseTypes.put("OBJECT IDENTIFIER", "0");
    _baseTypes.put("OCTET STRING", "1");
    _baseTypes.put("DISPLAYSTRING", "1");
    _baseTypes.put("PHYSADDRESS", "1");
    _baseTypes.put("IPADDRESS", "8");
    _baseTypes.put("NETWORKADDRESS", "8");
    _baseTypes.put("BITS", "9");
    _baseTypes.put("TESTANDINCR", "2");
    _baseTypes.put("SNMPADMINSTRING", "1"); //SnmpAdminString ::= OCTET STRING(SIZE (0..32))
  }
}
